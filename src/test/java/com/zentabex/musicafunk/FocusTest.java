/*
 * Drives audio focus changes through the listener that the player's focus request registered with
 * the audio manager. Each test then checks whether play or pause shows in the expanded
 * notification, where a visible play button means paused.
 */
package com.zentabex.musicafunk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;

/** The player follows audio focus through the listener that it registered. */
@RunWith(RobolectricTestRunner.class)
public class FocusTest {
    private ShadowAudioManager audio;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.saveQueue(StartTest.QUEUE, 0);
        audio = shadowOf(Host.app().getSystemService(AudioManager.class));
    }

    @Test
    public void aLossPausesADuckKeepsPlayingAndAGainPlays() {
        Host.launch();
        // The listener comes from the last focus request, the one made when the launch played.
        AudioManager.OnAudioFocusChangeListener listener = audio.getLastAudioFocusRequest().listener;

        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(Host.shown(Host.bigView(), R.id.not_play));
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(Host.shown(Host.bigView(), R.id.not_pause));
        // A duckable loss leaves the player playing, so pause stays shown.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertTrue(Host.shown(Host.bigView(), R.id.not_pause));
    }

    @Test
    public void aRefusedRequestLeavesThePlayerPaused() {
        // Launching plays, so the refused request is that first one.
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        Host.launch();

        assertTrue(Host.shown(Host.bigView(), R.id.not_play));
    }
}
