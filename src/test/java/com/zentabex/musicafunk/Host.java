package com.zentabex.musicafunk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentabex.musicafunk.extras.Config;
import com.zentabex.musicafunk.extras.NotificationHandler;
import com.zentabex.musicafunk.services.PlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The host's part that a device does by itself: it saves a queue, launches the app, runs the
 * services that the app started and reads the posted notification.
 */
public class Host {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Clears the player state that the app keeps in statics, which live on between runs. */
    static void reset() throws Exception {
        Config.mCurrentData = new ArrayList<>();
        Config.mCurrentPosition = -1;
        Config.playerServiceStarted = false;
        clear(Config.class, "Preference");
        NotificationHandler.mNotification = null;
        NotificationHandler.mNotificationBuilder = null;
        NotificationHandler.mNotificationManager = null;
        clear(NotificationHandler.class, "mSmallRemoteViews");
        clear(NotificationHandler.class, "mBigRemoteViews");
        PlayerService.mPlayerService = null;
        Glide.tearDown();
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Saves a queue (a JSON array of songs) and a position as TinyDB keeps them. */
    static void saveQueue(String songsJson, int position) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString(Config.PLAYER_CURRENT_DATA, songsJson)
                .putInt(Config.PLAYER_CURRENT_POSITION, position)
                .commit();
    }

    static void launch() {
        Robolectric.buildActivity(ActivityMain.class).setup();
        runStartedServices();
    }

    /** Runs in PlayerService each start that the app asked for. */
    static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (PlayerService.mPlayerService == null)
                Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1);
            else
                PlayerService.mPlayerService.onStartCommand(intent, 0, 1);
        }
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The posted player notification, or null. */
    static Notification posted() {
        return shadowOf(app().getSystemService(NotificationManager.class))
                .getNotification(NotificationHandler.NOTIFICATION_ID);
    }

    /** The expanded view of the posted notification, as the system shows it. */
    static View bigView() {
        return posted().bigContentView.apply(app(), null);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The width of the cover bitmap that the view shows, or 0 when none is set. */
    static int coverWidth(View root) {
        Drawable cover = ((ImageView) root.findViewById(R.id.not_image)).getDrawable();
        return cover instanceof BitmapDrawable ? ((BitmapDrawable) cover).getBitmap().getWidth() : 0;
    }

    /** Waits, at most ten seconds, for Glide to post the notification again with its cover. */
    static View awaitCover() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            if (coverWidth(bigView()) > 0)
                break;
            Thread.sleep(50);
        }
        return bigView();
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps a button of the posted notification's collapsed view, then runs what it started. */
    static void press(int id) {
        posted().contentView.apply(app(), null).findViewById(id).performClick();
        idle();
        runStartedServices();
    }
}
