/*
 * Each test clears the statics through Host.reset, saves a queue and a position, and launches
 * ActivityMain. Host runs the service start at once, and the posted notification shows which song
 * was restored. The last test calls Config.getCurrentData directly, with no launch.
 */
package com.zentabex.musicafunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.view.View;

import com.zentabex.musicafunk.extras.Config;
import com.zentabex.musicafunk.services.PlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Launching ActivityMain restores the saved queue and posts its song, playing; and the rules of
 * Config's queue and position that the start rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Three songs with empty ids and images, reused by the other tests; the empty id keeps the
     * default image, as CoverTest shows.
     */
    static final String QUEUE = "["
            + "{id:'', song:'First', artist:'Ann', album:'One', image:''},"
            + "{id:'', song:'Second', artist:'Bob', album:'Two', image:''},"
            + "{id:'', song:'Third', artist:'Cid', album:'Three', image:''}]";

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    @Test
    public void launchPostsTheSavedSongPlayingInTheForeground() {
        Host.saveQueue(QUEUE, 1);
        Host.launch();

        Notification notification = Host.posted();
        assertEquals("Second - Bob", notification.extras.getString(Notification.EXTRA_TITLE));
        // The same notification is both posted and set as the service's foreground notification.
        assertSame(notification, shadowOf(PlayerService.mPlayerService).getLastForegroundNotification());
        View view = Host.bigView();
        assertEquals("Second", Host.text(view, R.id.not_song));
        assertTrue(Host.shown(view, R.id.not_pause));
        assertFalse(Host.shown(view, R.id.not_play));
    }

    @Test
    public void anEmptySavedQueuePostsNothing() {
        Host.launch();

        assertNull(Host.posted());
        // With nothing saved, ActivityMain does not start the service, so none is created.
        assertNull(PlayerService.mPlayerService);
    }

    @Test
    public void aSavedPositionPastTheEndStartsAtTheFirstSong() {
        // Position 5 is out of range in a queue of three, and Config.getCurrentPosition then gives
        // index 0.
        Host.saveQueue(QUEUE, 5);
        Host.launch();

        assertEquals("First - Ann", Host.posted().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theQueueIsReadFromThePreferencesOnlyWhileItIsEmpty() {
        Host.saveQueue(QUEUE, 0);
        assertEquals(3, Config.getCurrentData().size());

        Host.saveQueue("[{id:'', song:'Only', artist:'Dee', album:'', image:''}]", 0);
        // Config keeps the list it read, so a new save is not seen while the list still holds
        // songs.
        assertEquals(3, Config.getCurrentData().size());
        Config.mCurrentData.clear();
        assertEquals("Only", Config.getCurrentData().get(0).getSong());
    }
}
