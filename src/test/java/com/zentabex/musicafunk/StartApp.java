package com.zentabex.musicafunk;

import android.app.Notification;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * The README's start command, not a test: left out of the test run, it is run alone with
 * -Dtest=StartApp. It saves the queue of the JSON file -Dqueue at -Dposition, launches ActivityMain,
 * presses the notification's buttons named in -Dpress in order, and prints the notification after
 * each step.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final List<String> BUTTONS = Arrays.asList("play", "pause", "next", "previous", "close");
    private static final int[] IDS = {R.id.not_play, R.id.not_pause, R.id.not_next, R.id.not_prev, R.id.not_close};

    @Test
    public void start() throws Exception {
        String queue = new String(Files.readAllBytes(Paths.get(System.getProperty("queue"))), StandardCharsets.UTF_8);
        Host.saveQueue(queue, Integer.getInteger("position", 0));
        Host.launch();
        print("start");
        for (String button : System.getProperty("press", "").split(",")) {
            if (button.isEmpty())
                continue;
            if (!BUTTONS.contains(button))
                throw new IllegalArgumentException("no button " + button + ", only " + BUTTONS);
            Host.press(IDS[BUTTONS.indexOf(button)]);
            print(button);
        }
    }

    private static void print(String step) throws InterruptedException {
        Notification notification = Host.posted();
        if (notification == null) {
            System.out.println(step + ": " + (step.equals("start") ? "nothing was posted" : "the notification was removed"));
            return;
        }
        View view = Host.awaitCover();
        System.out.println(step + ": " + notification.extras.getString(Notification.EXTRA_TITLE)
                + "\n  song: " + Host.text(view, R.id.not_song)
                + "\n  artist: " + Host.text(view, R.id.not_artist)
                + "\n  album: " + (Host.shown(view, R.id.not_album) ? Host.text(view, R.id.not_album) : "(no row)")
                + "\n  shown: " + (Host.shown(view, R.id.not_play) ? "play " : "")
                + (Host.shown(view, R.id.not_pause) ? "pause " : "")
                + (Host.shown(view, R.id.not_loading_song) ? "loading " : "")
                + "\n  cover set: " + (Host.coverWidth(view) > 0 ? "yes" : "no"));
    }
}
