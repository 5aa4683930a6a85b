/*
 * Builds and updates the ongoing player notification, keeping one Notification, its builder, a
 * small and a big RemoteViews, and the manager in static fields that are created lazily and
 * rebuilt when asked. create() rebuilds everything for the current song from Config's queue and
 * position and runs PlayerService in the foreground. setPlay, setPause and disableButtons then
 * change which buttons are visible and post the notification again, and delete removes it. A flag
 * in Config's preference store records whether the notification is live; setPause and
 * disableButtons do nothing unless it is set. Each button sends a broadcast to
 * NotificationButtonsReceiver with one of Config's NOTIFICATION_* actions, and Glide loads the
 * album art straight into the posted notification.
 */
package com.zentabex.musicafunk.extras;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.NotificationTarget;
import com.zentabex.musicafunk.ActivityMain;
import com.zentabex.musicafunk.MainApplication;
import com.zentabex.musicafunk.Pojo.Song;
import com.zentabex.musicafunk.R;
import com.zentabex.musicafunk.receiver.NotificationButtonsReceiver;
import com.zentabex.musicafunk.services.PlayerService;

public class NotificationHandler {
// Model

    private static final String NOTIFICATION_CREATE="NOTIFICATION."+Config.BASENAME.toUpperCase()+".CREATE";
    public static NotificationCompat.Builder mNotificationBuilder;
    public static NotificationManagerCompat mNotificationManager;
    public static Notification mNotification;
    private static RemoteViews mSmallRemoteViews;
    private static RemoteViews mBigRemoteViews;
    private static NotificationTarget notificationTarget;

    /**
     * Gives "com.zentabex.musicafunk.01".
     */
    private static String CHANNEL_ID = Config.BASE_PACKAGE_NAME+"01";
    /**
     * startForeground, notify, cancel and the Glide NotificationTarget all use this one id, so
     * they all refer to the same notification.
     */
    public static final Integer NOTIFICATION_ID = 1;
    private static int PRIORITY_HIGH = 1;

    private static boolean create = false;

    private static void setCreate(boolean state){
        Config.getPreference().putBoolean(NOTIFICATION_CREATE,state);
    }

    private static boolean getCreate(){
        return Config.getPreference().getBoolean(NOTIFICATION_CREATE,false);
    }

    private static Notification getNotification(){
        return getNotification(false);
    }
    /**
     * Builds a new notification when none exists or when reset is true. A reset also rebuilds the
     * builder, so the text and timestamp are refreshed from the current song; without a reset the
     * cached object is returned even if the song has changed.
     */
    private static Notification getNotification(boolean reset){
        if(mNotification==null || reset)
            mNotification = getNotificationBuilder(reset).build();
        return mNotification;
    }

    private static NotificationCompat.Builder getNotificationBuilder(){
        return getNotificationBuilder(false);
    }

    private static NotificationCompat.Builder getNotificationBuilder(boolean reset){
        if(mNotificationBuilder==null || reset)
            mNotificationBuilder = createNotificationBuilder();//Build Notification
        return mNotificationBuilder;
    }

    /**
     * Created from the application context on first use and reused after that.
     */
    private static NotificationManagerCompat getNotificationManager(){
        if(mNotificationManager==null)
            mNotificationManager = NotificationManagerCompat.from(MainApplication.getAppContext());
        return mNotificationManager;
    }

    private static RemoteViews getSmallRemoteViews(){
        return getSmallRemoteViews(false);
    }

    /**
     * The new views are stored in the field before init runs, because init reaches them again
     * through getSmallRemoteViews(). If they were stored afterwards, that call would see null and
     * build and init another set, recursing without end.
     */
    private static RemoteViews getSmallRemoteViews(boolean reset){
        if(mSmallRemoteViews==null || reset) {
            mSmallRemoteViews = new RemoteViews(MainApplication.getAppContext().getPackageName(), R.layout.notification_small_player);
            initSmallRemoteViews();
        }
        return mSmallRemoteViews;
    }

    private static RemoteViews getBigRemoteViews(){
        return getBigRemoteViews(false);
    }

    /**
     * Stored in the field before initBigRemoteViews for the same reason as the small views.
     */
    private static RemoteViews getBigRemoteViews(boolean reset){
        if(mBigRemoteViews==null || reset) {
            mBigRemoteViews = new RemoteViews(MainApplication.getAppContext().getPackageName(), R.layout.notification_big_player);
            initBigRemoteViews();
        }
        return mBigRemoteViews;
    }

    /**
     * Wires each button to its own broadcast action, then shows the loading indicator and hides
     * both play and pause until setPlay or setPause picks one. Every PendingIntent uses request
     * code 0, but each has a different action, so the system keeps them as separate intents.
     */
    private static void initSmallRemoteViews(){


        getSmallRemoteViews().setOnClickPendingIntent(R.id.not_close,
            PendingIntent.getBroadcast(  MainApplication.getAppContext(),
                    0, new Intent( MainApplication.getAppContext(),
                            NotificationButtonsReceiver.class).setAction(Config.NOTIFICATION_CLOSE), 0));
        getSmallRemoteViews().setOnClickPendingIntent(R.id.not_play,
            PendingIntent.getBroadcast(  MainApplication.getAppContext(),
                    0, new Intent( MainApplication.getAppContext(),
                            NotificationButtonsReceiver.class).setAction(Config.NOTIFICATION_PLAY), 0));
        getSmallRemoteViews().setOnClickPendingIntent(R.id.not_pause,
            PendingIntent.getBroadcast( MainApplication.getAppContext(),
                    0, new Intent( MainApplication.getAppContext(),
                            NotificationButtonsReceiver.class).setAction(Config.NOTIFICATION_PAUSE), 0));
        getSmallRemoteViews().setOnClickPendingIntent(R.id.not_next,
            PendingIntent.getBroadcast( MainApplication.getAppContext(),
                    0, new Intent( MainApplication.getAppContext(),
                            NotificationButtonsReceiver.class).setAction(Config.NOTIFICATION_NEXT), 0));
        getSmallRemoteViews().setOnClickPendingIntent(R.id.not_prev,
            PendingIntent.getBroadcast( MainApplication.getAppContext(),
                    0, new Intent( MainApplication.getAppContext(),
                            NotificationButtonsReceiver.class).setAction(Config.NOTIFICATION_PREVIOUS), 0));

            // Resets prev to enabled, undoing an earlier disableButtons on these views.
            getSmallRemoteViews().setViewVisibility(R.id.not_loading_song,View.VISIBLE);
            getSmallRemoteViews().setViewVisibility(R.id.not_play,View.GONE);
            getSmallRemoteViews().setViewVisibility(R.id.not_pause,View.GONE);
            getSmallRemoteViews().setViewVisibility(R.id.not_prev,View.VISIBLE);
            getSmallRemoteViews().setViewVisibility(R.id.not_prev_disabled,View.GONE);

        //Setup Data
        setupUIPlayer(getSmallRemoteViews());

    }

    private static void initBigRemoteViews(){
        // Runs only on Jelly Bean and later, where expanded notification views exist; on older
        // versions the big views are created but never wired or filled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            getBigRemoteViews().setOnClickPendingIntent(R.id.not_close,
                PendingIntent.getBroadcast(  MainApplication.getAppContext(),
                    0, new Intent( MainApplication.getAppContext(),
                            NotificationButtonsReceiver.class).setAction(Config.NOTIFICATION_CLOSE), 0));
            getBigRemoteViews().setOnClickPendingIntent(R.id.not_play,
                PendingIntent.getBroadcast(  MainApplication.getAppContext(),
                    0, new Intent( MainApplication.getAppContext(),
                            NotificationButtonsReceiver.class).setAction(Config.NOTIFICATION_PLAY), 0));
            getBigRemoteViews().setOnClickPendingIntent(R.id.not_pause,
                PendingIntent.getBroadcast( MainApplication.getAppContext(),
                    0, new Intent( MainApplication.getAppContext(),
                            NotificationButtonsReceiver.class).setAction(Config.NOTIFICATION_PAUSE), 0));
            getBigRemoteViews().setOnClickPendingIntent(R.id.not_next,
                PendingIntent.getBroadcast( MainApplication.getAppContext(),
                    0, new Intent( MainApplication.getAppContext(),
                            NotificationButtonsReceiver.class).setAction(Config.NOTIFICATION_NEXT), 0));
            getBigRemoteViews().setOnClickPendingIntent(R.id.not_prev,
                PendingIntent.getBroadcast( MainApplication.getAppContext(),
                    0, new Intent( MainApplication.getAppContext(),
                            NotificationButtonsReceiver.class).setAction(Config.NOTIFICATION_PREVIOUS), 0));

                // The big layout resets both next and prev to enabled, undoing an earlier
                // disableButtons.
                getBigRemoteViews().setViewVisibility(R.id.not_loading_song,View.VISIBLE);
                getBigRemoteViews().setViewVisibility(R.id.not_play,View.GONE);
                getBigRemoteViews().setViewVisibility(R.id.not_pause,View.GONE);
                getBigRemoteViews().setViewVisibility(R.id.not_next,View.VISIBLE);
                getBigRemoteViews().setViewVisibility(R.id.not_next_disabled,View.GONE);
                getBigRemoteViews().setViewVisibility(R.id.not_prev,View.VISIBLE);
                getBigRemoteViews().setViewVisibility(R.id.not_prev_disabled,View.GONE);

            //Setup Data
            setupUIPlayer(getBigRemoteViews());
        }
    }

    /**
     * Fills in the song, album and artist text for the entry at Config's current position. A null
     * or empty album hides that row and clears its text, so no album from the previous song
     * remains. The art comes from the song's image URL when its id is not "", and from the bundled
     * default otherwise; a song with id "" always shows the default image.
     */
    private static void setupUIPlayer(RemoteViews rm){
        Song playerCurrentSong = Config.getCurrentData().get(Config.getCurrentPosition());
            rm.setTextViewText(R.id.not_song, playerCurrentSong.getSong());
        if(playerCurrentSong.getAlbum()==null || playerCurrentSong.getAlbum().length()==0) {
            rm.setViewVisibility(R.id.not_album,View.GONE);
            rm.setTextViewText(R.id.not_album, "");
        } else {
            rm.setViewVisibility(R.id.not_album,View.VISIBLE);
            rm.setTextViewText(R.id.not_album, playerCurrentSong.getAlbum());
        }
        rm.setTextViewText(R.id.not_artist, playerCurrentSong.getArtist());
        if(!playerCurrentSong.getId().equals("")) {
            putImageRemoteView( MainApplication.getAppContext(),rm,playerCurrentSong.getImage());
        } else {
            putDefaultImageRemoteView( MainApplication.getAppContext(),rm);
        }
    }

    /**
     * Points a Glide NotificationTarget at the image view in rm and at the current notification;
     * when the bitmap arrives, Glide sets it on the views and posts the notification again under
     * NOTIFICATION_ID. Exceptions are only printed, so a failed load leaves the layout as it was.
     */
    private static void putDefaultImageRemoteView(final Context context,final RemoteViews rm){
        try {
            notificationTarget = new NotificationTarget(context, R.id.not_image, rm, getNotification(), NOTIFICATION_ID);
            Glide.with(context.getApplicationContext()).asBitmap().load(R.drawable.ic_music_default).into(notificationTarget);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same as the default-image path, but loads the URL and shows the default drawable as a
     * placeholder while the image loads.
     */
    private static void putImageRemoteView(final Context context,final RemoteViews rm,final String imageUrl){
        try {
            notificationTarget = new NotificationTarget(context, R.id.not_image, rm, getNotification(), NOTIFICATION_ID);
            Glide.with(context.getApplicationContext())
                    .asBitmap().load(imageUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.ic_music_default))
                    .into(notificationTarget);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Tapping the notification opens ActivityMain with SHOWBIGPLAYER set to true. SINGLE_TOP with
     * CLEAR_TOP reuses a running instance instead of stacking a new one, and FLAG_UPDATE_CURRENT
     * refreshes the extras of a pending intent that already exists.
     */
    private static NotificationCompat.Builder createNotificationBuilder() {
        //Build Notification
        Song currentSong=Config.getCurrentData().get(Config.getCurrentPosition());

        Intent notificationIntent = new Intent( MainApplication.getAppContext(), ActivityMain.class);
        notificationIntent.putExtra(Config.SHOWBIGPLAYER,true);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity( MainApplication.getAppContext(), 0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Runs on every rebuild on Android O and later; the channel's sound is set to null so that
        // posting updates plays no sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "funkmusicas_chanel_name";
            String description = "funkmusicas_chanel_description";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            channel.setSound(null,null);
            NotificationManager notificationManager =   MainApplication.getAppContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        // setContent reads the small views and creates them if they do not exist yet. setOngoing
        // keeps the user from swiping the notification away. Title, text and ticker all use "song
        // - artist".
        return new NotificationCompat.Builder( MainApplication.getAppContext(),CHANNEL_ID)
                .setWhen(System.currentTimeMillis())
                .setContent(getSmallRemoteViews())
                .setContentText(currentSong.getSong() + " - " + currentSong.getArtist())
                .setContentTitle(currentSong.getSong() + " - " + currentSong.getArtist())
                .setSmallIcon(R.drawable.ic_music_box)
                .setAutoCancel(false)
                .setOngoing(true)
                .setTicker(currentSong.getSong() + " - " + currentSong.getArtist())
                .setContentIntent(contentIntent);
    }

    /**
     * Sets the created flag before building, so the update methods will act afterwards. It posts
     * through the static PlayerService.mPlayerService, which must already exist, and returns the
     * notification it just posted.
     */
    public static Notification create(){
        Config.imageToLoad=2;
        setCreate(true);

        // FLAG_NO_CLEAR is OR-ed into every rebuilt notification so that clearing all
        // notifications does not remove it.
        getNotification(true).flags |= Notification.FLAG_NO_CLEAR;
        // RemoteViews only ever add actions and bitmaps, so each song gets new views, made after
        // the Notification so that their image targets post it. Init wires the buttons, puts them
        // in the loading state and reads the current song.
        getSmallRemoteViews(true);
        getBigRemoteViews(true);
        // The notification was built while the views from before the reset still existed, so both
        // content views are pointed at the new ones here before posting.
        getNotification().contentView = getSmallRemoteViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getNotification().bigContentView = getBigRemoteViews();
        }

        PlayerService.mPlayerService.startForeground(NOTIFICATION_ID, getNotification());
        return getNotification();
    }

    /**
     * Shows play, hides pause and the loading indicator, and posts again through startForeground.
     * The rebuild refreshes the song text; the big views are attached again because the builder
     * carries only the small ones.
     */
    public static void setPause(){
        try {
            if(getCreate()) {
                getNotification(true).flags |= Notification.FLAG_NO_CLEAR;

                getSmallRemoteViews().setViewVisibility(R.id.not_play, View.VISIBLE);
                getSmallRemoteViews().setViewVisibility(R.id.not_pause, View.GONE);
                getSmallRemoteViews().setViewVisibility(R.id.not_loading_song, View.GONE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getBigRemoteViews().setViewVisibility(R.id.not_play, View.VISIBLE);
                    getBigRemoteViews().setViewVisibility(R.id.not_pause, View.GONE);
                    getBigRemoteViews().setViewVisibility(R.id.not_loading_song, View.GONE);

                    getNotification().bigContentView = getBigRemoteViews();
                }

                PlayerService.mPlayerService.startForeground(NOTIFICATION_ID, getNotification());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Mirrors setPause but shows pause instead of play. It sets the created flag itself, so it
     * still works after delete().
     */
    public static void setPlay(){
        try {
            setCreate(true);
            if(getCreate()) {
                getNotification(true).flags |= Notification.FLAG_NO_CLEAR;

                getSmallRemoteViews().setViewVisibility(R.id.not_play, View.GONE);
                getSmallRemoteViews().setViewVisibility(R.id.not_pause, View.VISIBLE);
                getSmallRemoteViews().setViewVisibility(R.id.not_loading_song, View.GONE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getBigRemoteViews().setViewVisibility(R.id.not_play, View.GONE);
                    getBigRemoteViews().setViewVisibility(R.id.not_pause, View.VISIBLE);
                    getBigRemoteViews().setViewVisibility(R.id.not_loading_song, View.GONE);

                    getNotification().bigContentView = getBigRemoteViews();
                }

                PlayerService.mPlayerService.startForeground(NOTIFICATION_ID, getNotification());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Puts the notification in a loading state: prev is shown as disabled (and next too on the big
     * layout), and neither play nor pause is visible.
     */
    public static void disableButtons(){
        try {
            if(getCreate()) {
                getNotification(true).flags |= Notification.FLAG_NO_CLEAR;

                getSmallRemoteViews().setViewVisibility(R.id.not_prev, View.GONE);
                getSmallRemoteViews().setViewVisibility(R.id.not_prev_disabled, View.VISIBLE);
                getSmallRemoteViews().setViewVisibility(R.id.not_play, View.GONE);
                getSmallRemoteViews().setViewVisibility(R.id.not_pause, View.GONE);
                getSmallRemoteViews().setViewVisibility(R.id.not_loading_song, View.VISIBLE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getBigRemoteViews().setViewVisibility(R.id.not_next, View.GONE);
                    getBigRemoteViews().setViewVisibility(R.id.not_next_disabled, View.VISIBLE);
                    getBigRemoteViews().setViewVisibility(R.id.not_prev, View.GONE);
                    getBigRemoteViews().setViewVisibility(R.id.not_prev_disabled, View.VISIBLE);
                    getBigRemoteViews().setViewVisibility(R.id.not_play, View.GONE);
                    getBigRemoteViews().setViewVisibility(R.id.not_pause, View.GONE);
                    getBigRemoteViews().setViewVisibility(R.id.not_loading_song, View.VISIBLE);

                    getNotification().bigContentView = getBigRemoteViews();
                }

                // stopForeground(false) takes the service out of the foreground but keeps the
                // notification, and notify then updates it in place under the same id.
                PlayerService.mPlayerService.stopForeground(false);
                getNotificationManager().notify(NOTIFICATION_ID, getNotification());

            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Clears the flag first, so later setPause and disableButtons calls are ignored.
     * stopForeground(true) then removes the notification, and cancel also runs when the app
     * context exists. Exceptions such as a missing service instance are only printed.
     */
    public static void delete(){
        try {
            setCreate(false);
            PlayerService.mPlayerService.stopForeground(true);
            if( MainApplication.getAppContext()!=null)
                getNotificationManager().cancel(NOTIFICATION_ID);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
