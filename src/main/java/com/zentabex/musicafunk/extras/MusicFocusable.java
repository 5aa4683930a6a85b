package com.zentabex.musicafunk.extras;

/**
 * canDuck true means playback may go on at a lower volume rather than stopping.
 */
public interface MusicFocusable {
    /** Signals that audio focus was gained. */
    public void onGainedAudioFocus();

    /** Signals that audio focus was lost. */
    public void onLostAudioFocus(boolean canDuck);
}
