/*
 * Holds app-wide settings and shared player state as static members: server and endpoint
 * addresses, preference keys, broadcast action names for the player and its notification, ad cache
 * timings and screen metrics. The current queue and position are restored lazily from the TinyDB
 * store, so getCurrentData and getCurrentPosition return the last saved queue after a restart. All
 * these fields are static, so activities, the player service and the notification helper read and
 * write the same values.
 */
package com.zentabex.musicafunk.extras;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.zentabex.musicafunk.MainApplication;
import com.zentabex.musicafunk.Pojo.Artist;
import com.zentabex.musicafunk.Pojo.Song;

import java.util.ArrayList;

public class Config {
    public static final int MinWidthDevice = 480;
    public static final String BASE_PACKAGE_NAME = "com.zentabex.musicafunk.";
    public static final String PLAYER_BASE_SERVICE = BASE_PACKAGE_NAME;

    // Site Basic Settings
    public static final String SERVER = "audiohub.example";
    /**
     * DOMAIN and CDN_DOMAIN are built by putting a subdomain in front of SERVER; CDN_DOMAIN ends
     * with a path segment and a slash, so relative artist paths can be added to it directly.
     */
    public static final String DOMAIN = "http://www." + SERVER;
    public static final String CDN_DOMAIN = "http://cdn." + SERVER+"/artists/";

    // API settings
    public static final String BASE_URL = "http://api."+SERVER+"/";
    /**
     * The endpoint paths below are relative, and each one begins with a slash.
     */
    public static final String GENRE_ARTISTS_SONGS_URL = "/genre-artists-songs.json";
    public static final String FULL_SEARCH = "/full-search.json";
    public static final String TOP_SONGS_URL = "/top.json";
    public static final String TOP_GENRES_URL = "/genres.json";
    public static final String TOP_ARTISTS_URL = "/artists.json";
    public static final String TOP_PLAYLISTS_URL = "/playlist.json";
    public static final String SONG_DETAIL_URL = "/song-detail.json";
    public static final String ARTISTS_DETAIL_URL = "/artist-songs.json";
    public static final String PLAYLIST_DETAIL_URL = "/playlist-songs.json";
    public static final String ALBUMS_URL = "/albums.json";
    public static final String ALBUMS_DETAIL_URL = "/album-songs.json";
    public static final String ARTIST_URL = "/artist.json";
    public static final String UPGRADE_URL = "/upgrade.admin";
    public static final String TOP_ARTISTS = "/artists-top.json";
    /**
     * CACHE_VERSION is a complete address built from BASE_URL, unlike the relative paths above.
     */
    public static final String CACHE_VERSION = BASE_URL+"vcache.admin";
    public static final String ADVERTISING_LIST_OWN = "funkmusicas.com.ADVERTISING_LIST_OWN."+"http://api.funkmusicas.com/vcache.admin";
    /**
     * Used as an intent extra key; NotificationHandler puts true under it in the intent that opens
     * the main activity from the notification.
     */
    public static String SHOWBIGPLAYER = "showbigplayer";




    //Intent comunication
    public static int imageToLoad = 2;

    //Música atual e lista
    public static ArrayList<Song> mCurrentData = new ArrayList<Song>();
    /**
     * Preference key under which the queue is saved as a list of Song objects.
     */
    public static final String PLAYER_CURRENT_DATA = "player_current_data";

    /**
     * -1 marks the position as not yet loaded, and getCurrentPosition replaces it with the saved
     * value on first use.
     */
    public static int mCurrentPosition = -1;
    public static final String PLAYER_CURRENT_POSITION = "player_current_position";

    public static String mCurrentId = "";
    public static final String PLAYER_CURRENT_INDEX = "player_current_index";

    public static final String PLAYER_CURRENT_MILLISECONDS = "player_current_time";
    public static final String PLAYER_START_AT_SECONDS = "player_start_at_seconds";
    public static final String PLAYER_LIST = "player_list";

    /**
     * One shared TinyDB instance, built by getPreference from the application context on its first
     * call and reused after that.
     */
    private static TinyDB Preference;
    public static TinyDB getPreference(){
        if(Preference == null)
        {
            Context context = MainApplication.getAppContext();
            Preference = new TinyDB(context);
        }
        return Preference;
    }

    //Ads Propagandas
    public static final String CacheName = "funkmusicas.com_CacheMN";
    public static final String CacheExpireInterstitial = "funkmusicas.com_CacheExpire";
    public static final String CacheExpireList = "funkmusicas.com_CacheExpire_List";
    public static final int cacheMinDurationList = 360;
    public static final int cacheDurationInterstitial = 13;
    /**
     * Two seconds in milliseconds, computed with DateUtils.SECOND_IN_MILLIS, which gives 2000.
     */
    public static final int timeToLoadInterstitial = (int) (2 * DateUtils.SECOND_IN_MILLIS);
    public static boolean ShowInterstitial = false;
    public static boolean GetExpireList = false;
    public static boolean availableOwnAds = true;


    //Attributes Class
    public static final String HOME="HOME";
    public static final String TOP_SONG_LIST="TOP_SONG_LIST";
    public static final String ARTIST_SONG_LIST="ARTIST_SONG_LIST";
    public static final String ARTIST_ALBUMS_LIST="ARTIST_ALBUMS_LIST";
    public static final String ARTIST_FAVORITE="ARTIST_FAVORITE";
    public static final String ARTIST="ARTIST";
    public static final String ALBUM="ALBUM";
    public static final String RECOMMENDED="RECOMMENDED";
    public static final String PLAYLIST="PLAYLIST";
    public static final String MYPLAYLIST="MY_PLAYLIST";
    public static final String MYPLAYLIST_SONG="MY_PLAYLIST_SONG";
    public static final String SEARCH="SEARCH";
    public static final String GENRE="GENRE";
    public static final String OTHER="OTHER";
    public static final String INTERVAL_ADS_OWN="ITV_ADS_OWN";
    public static final String INTERVAL_ADS_OWN_WHEN_EXIT="ITV_ADS_OWN_EXIT";
    public static final String GENRE_LIST="GENRE_LIST";
    public static final String LIST_OTHERS_1="LIST_OTHERS_1";
    public static final String INDEX_ADS_LIST="INDEX_ADS_LIST ";
    public static String CURRENT_FRAGMENT;
    public static Artist CURRENT_ARTIST;

    //Tempo de Ads Own
    public static final int intervalAdOwnMin = 60*4;
    public static final int intervalAdOwnMinWhenExit = 60*4; //Minutes

    //Player
    public static final String PLAYER_SERVICE_REFRESH_REPRO = Config.BASE_PACKAGE_NAME+"action.UPDATE_REPRO";
    public static final String PLAYER_SERVICE_REFRESH_PLAY_PAUSE = Config.BASE_PACKAGE_NAME+"action.UPDATE_PLAY_PAUSE";
    public static final String PLAYER_SERVICE_FINISH = Config.BASE_PACKAGE_NAME+"END_PLAYER";
    public static final String PLAYER_SERVICE_UPDATE = Config.BASE_PACKAGE_NAME+"UPDATE_PLAYER";
    public static final String NOTIFICATION_PREVIOUS = Config.BASE_PACKAGE_NAME+"notification.PREVIOUS";
    public static final String NOTIFICATION_CLOSE = Config.BASE_PACKAGE_NAME+"notification.CLOSE";
    public static final String NOTIFICATION_PLAY = Config.BASE_PACKAGE_NAME+"notification.PLAY";
    public static final String NOTIFICATION_PAUSE = Config.BASE_PACKAGE_NAME+"notification.PAUSE";
    public static final String NOTIFICATION_NEXT = Config.BASE_PACKAGE_NAME+"notification.NEXT";
    public static Intent serviceIntent;
    public static boolean playerServiceStarted = false;
    public static boolean playerShufleActive = false;

    //Time
    public static String CURRENT_DURATION = "currentDuration";
    public static String CURRENT_BUFFERING = "currentBuffering";
    public static String CURRENT_TOTAL_DURATION = "currentTotalDuration";

    /**
     * Loads the saved position when the field is still -1, using 0 if nothing was saved. It then
     * resets any position past the end of the queue to 0: a saved 5 with a 3-song queue becomes 0,
     * and an empty queue also gives 0. Because it checks getCurrentData, calling it also loads the
     * queue.
     */
    public static int getCurrentPosition() {
        if(mCurrentPosition<0)
            mCurrentPosition = Config.getPreference().getInt(Config.PLAYER_CURRENT_POSITION, 0);
        if(mCurrentPosition>=getCurrentData().size())
            mCurrentPosition = 0;
        return mCurrentPosition;
    }

    /**
     * Reloads from preferences whenever the list is null or empty, so an emptied queue is replaced
     * by the saved one on the next read. The shared field itself is returned, so a change made by
     * one caller is seen by every other reader.
     */
    public static ArrayList<Song> getCurrentData() {
        if(mCurrentData==null || mCurrentData.size()<=0)
            mCurrentData = Config.getPreference().getListObject(Config.PLAYER_CURRENT_DATA,Song.class);
        return mCurrentData;
    }

    //Others
    public static int deviceWidth;
    public static int deviceHeight;
    public static int deviceDensityDpi;
    public static final String BASENAME="funkmusicas";


}
