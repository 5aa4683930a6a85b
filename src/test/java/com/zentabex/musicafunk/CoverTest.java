/*
 * Serves a small PNG from a local HTTP server and saves a one-song queue whose image URL points at
 * it. Each test then launches the app and checks what the posted notification shows. The texts are
 * read at once. The cover arrives later, when Glide loads it and the notification is posted again,
 * so Host.awaitCover waits for it. The bitmap width tells the served cover (5) apart from the
 * default image (96).
 */
package com.zentabex.musicafunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.zentabex.musicafunk.extras.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Base64;

/** The notification's texts and its cover, loaded by Glide from the song's image URL. */
@RunWith(RobolectricTestRunner.class)
public class CoverTest {
    /** A 5 x 3 PNG, so that it is told apart from the 96 x 96 default image. */
    static final byte[] COVER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAUAAAADCAIAAADUVFKvAAAAEElEQVR42mM4ISeHjBgI8AF31Q89EgF8iwAAAABJRU5ErkJggg==");
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // Port 0 lets the system pick a free port, which start reads back when it builds the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cover.png", exchange -> {
            exchange.sendResponseHeaders(200, COVER.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(COVER);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void start(String id, String album) {
        String image = "http://127.0.0.1:" + server.getAddress().getPort() + "/cover.png";
        // The album is passed already quoted, so a test can give an empty one as ''.
        Host.saveQueue("[{id:'" + id + "', song:'Song', artist:'Artist', album:" + album
                + ", image:'" + image + "'}]", 0);
        Host.launch();
    }

    @Test
    public void showsTheTextsAndTheCoverFromTheImageUrl() throws Exception {
        start("7", "'Album'");

        Notification notification = Host.posted();
        assertEquals("Song - Artist", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Song - Artist", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Song - Artist", notification.tickerText.toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActivityMain.class.getName(), tap.getComponent().getClassName());
        // A tap on the notification opens ActivityMain with SHOWBIGPLAYER set.
        assertTrue(tap.getBooleanExtra(Config.SHOWBIGPLAYER, false));
        View view = Host.awaitCover();
        assertEquals("Artist", Host.text(view, R.id.not_artist));
        assertEquals("Album", Host.text(view, R.id.not_album));
        assertTrue(Host.shown(view, R.id.not_album));
        // Width 5 belongs to the served PNG, so the cover came from the URL and not from the
        // default image.
        assertEquals(5, Host.coverWidth(view));
    }

    @Test
    public void anEmptyAlbumHidesItsRowAndAnEmptyIdShowsTheDefaultImage() throws Exception {
        // An empty id keeps the default image even though the URL serves a cover, as the 96-pixel
        // width shows.
        start("", "''");

        View view = Host.awaitCover();
        assertFalse(Host.shown(view, R.id.not_album));
        assertEquals(96, Host.coverWidth(view));
    }
}
