/*
 * Exercises the notification's buttons. Each test saves StartTest's three songs at index 2 and
 * launches the app. Host.press then clicks a button of the collapsed view, whose broadcast starts
 * PlayerService with that action. Checks read the expanded view posted afterwards.
 */
package com.zentabex.musicafunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.Parcel;
import android.view.View;

import com.zentabex.musicafunk.extras.Config;
import com.zentabex.musicafunk.services.PlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notification's buttons, through the receiver that their broadcasts reach. */
@RunWith(RobolectricTestRunner.class)
public class ButtonsTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // Starting at index 2, the last of three songs, makes a single next wrap to the first.
        Host.saveQueue(StartTest.QUEUE, 2);
        Host.launch();
    }

    @Test
    public void pauseAndPlayShowTheirState() {
        Host.press(R.id.not_pause);
        View view = Host.bigView();
        assertTrue(Host.shown(view, R.id.not_play));
        assertFalse(Host.shown(view, R.id.not_pause));

        Host.press(R.id.not_play);
        view = Host.bigView();
        assertTrue(Host.shown(view, R.id.not_pause));
        assertFalse(Host.shown(view, R.id.not_play));
    }

    @Test
    public void manyPressesDoNotGrowTheNotification() throws Exception {
        int size = pressAllAndMeasure();
        for (int i = 0; i < 10; i++)
            pressAllAndMeasure();
        // The parcel size after the first round must equal the size after eleven more rounds, so
        // repeated presses do not make the posted notification grow.
        assertEquals(size, pressAllAndMeasure());
    }

    /** Presses pause, play, next and previous, and gives the size of the notification then posted. */
    private static int pressAllAndMeasure() throws Exception {
        for (int id : new int[] {R.id.not_pause, R.id.not_play, R.id.not_next, R.id.not_prev})
            Host.press(id);
        // Waits until Glide has posted the notification again with its cover, so every measure
        // sees the same state.
        Host.awaitCover();
        Parcel parcel = Parcel.obtain();
        Host.posted().writeToParcel(parcel, 0);
        int size = parcel.dataSize();
        parcel.recycle();
        return size;
    }

    @Test
    public void nextAndPreviousWrapAroundTheQueue() {
        Host.press(R.id.not_next);
        View view = Host.bigView();
        assertEquals("First", Host.text(view, R.id.not_song));
        // After the wrap the new song shows as playing, and next is enabled again after load
        // disabled the buttons.
        assertTrue(Host.shown(view, R.id.not_pause));
        assertTrue(Host.shown(view, R.id.not_next));

        // Previous from index 0 wraps back to the last song.
        Host.press(R.id.not_prev);
        assertEquals("Third", Host.text(Host.bigView(), R.id.not_song));
    }

    @Test
    public void closeRemovesTheNotificationAndStopsTheService() {
        PlayerService service = PlayerService.mPlayerService;
        Host.press(R.id.not_close);

        assertNull(Host.posted());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(Config.playerServiceStarted);
        AudioManager audio = Host.app().getSystemService(AudioManager.class);
        // The listener given up must be the one registered when playing, so focus is returned for
        // that same request.
        assertSame(shadowOf(audio).getLastAudioFocusRequest().listener,
                shadowOf(audio).getLastAbandonedAudioFocusListener());
    }
}
