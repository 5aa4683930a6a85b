/*
 * Turns start commands into player state. onStartCommand picks a branch by the intent's action and
 * moves Config.mCurrentPosition for next and previous. It then rebuilds the notification through
 * NotificationHandler and plays. Playing first asks AudioFocusHelper for focus, and the helper's
 * callbacks switch the notification between play and pause. The static mPlayerService points at
 * the running instance from onCreate to onDestroy.
 */
package com.zentabex.musicafunk.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zentabex.musicafunk.extras.AudioFocusHelper;
import com.zentabex.musicafunk.extras.Config;
import com.zentabex.musicafunk.extras.MusicFocusable;
import com.zentabex.musicafunk.extras.NotificationHandler;

/**
 * The player: shows the current song of Config's queue in the notification and acts on its buttons
 * and on audio focus.
 */
public class PlayerService extends Service implements MusicFocusable {
    public static PlayerService mPlayerService;
    private AudioFocusHelper mAudioFocusHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayerService = this;
        mAudioFocusHelper = new AudioFocusHelper(this, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or an action that matches no button, falls to the last branch, which
        // posts the notification anew and plays.
        String action = intent == null ? null : intent.getAction();
        if (Config.NOTIFICATION_PAUSE.equals(action)) {
            NotificationHandler.setPause();
        } else if (Config.NOTIFICATION_PLAY.equals(action)) {
            play();
        } else if (Config.NOTIFICATION_NEXT.equals(action)) {
            // Past the end getCurrentPosition gives the first song again.
            Config.mCurrentPosition = Config.getCurrentPosition() + 1;
            load();
        } else if (Config.NOTIFICATION_PREVIOUS.equals(action)) {
            int previous = Config.getCurrentPosition() - 1;
            // From position 0 the step gives -1, which wraps to the last song: index 2 in a queue
            // of three.
            Config.mCurrentPosition = previous < 0 ? Config.getCurrentData().size() - 1 : previous;
            load();
        } else if (Config.NOTIFICATION_CLOSE.equals(action)) {
            NotificationHandler.delete();
            mAudioFocusHelper.abandonFocus();
            // Clearing the flag lets ActivityMain start the service again on its next launch.
            Config.playerServiceStarted = false;
            stopSelf();
        } else {
            NotificationHandler.create();
            play();
        }
        return START_NOT_STICKY;
    }

    /** Disables the controls while the current song loads, then shows it playing. */
    private void load() {
        NotificationHandler.disableButtons();
        NotificationHandler.create();
        play();
    }

    private void play() {
        if (mAudioFocusHelper.requestFocus())
            NotificationHandler.setPlay();
        else
            NotificationHandler.setPause();
    }

    @Override
    public void onGainedAudioFocus() {
        NotificationHandler.setPlay();
    }

    @Override
    public void onLostAudioFocus(boolean canDuck) {
        // A loss that allows ducking keeps the playing state; only a full or transient loss
        // pauses.
        if (!canDuck)
            NotificationHandler.setPause();
    }

    @Override
    public void onDestroy() {
        mPlayerService = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
