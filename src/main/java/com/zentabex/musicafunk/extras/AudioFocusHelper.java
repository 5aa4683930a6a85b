package com.zentabex.musicafunk.extras;

import android.content.Context;
import android.media.AudioManager;

/**
 * Forwards system audio focus changes to a MusicFocusable. With a null focusable every callback is
 * ignored, though focus can still be requested and abandoned.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    AudioManager mAM;
    MusicFocusable mFocusable;

    public AudioFocusHelper(Context ctx, MusicFocusable focusable) {
        mAM = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        mFocusable = focusable;
    }

    /** Requests audio focus. Returns whether request was successful or not. */
    public boolean requestFocus() {
        // Any result other than granted, including a delayed grant, returns false. The gain is not
        // transient, so focus is held until abandoned or taken.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                mAM.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
    }

    /** Abandons audio focus. Returns whether request was successful or not. */
    public boolean abandonFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (mFocusable == null) return;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mFocusable.onGainedAudioFocus();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            // A transient loss is handled the same as a permanent one, so the focusable cannot
            // tell the two apart.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus without permission to duck
                mFocusable.onLostAudioFocus(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus, but playback may continue at a lower volume
                mFocusable.onLostAudioFocus(true);
                break;
        }
    }
}
