package com.zentabex.musicafunk.extras;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The app's preferences store, over the default SharedPreferences. A list of objects is kept as one
 * JSON array under its key.
 */
public class TinyDB {
    private SharedPreferences preferences;

    public TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** Gives an empty list when nothing is kept under the key. */
    public <T> ArrayList<T> getListObject(String key, Class<T> mClass) {
        ArrayList<T> objects = new Gson().fromJson(preferences.getString(key, "[]"),
                TypeToken.getParameterized(ArrayList.class, mClass).getType());
        return objects == null ? new ArrayList<T>() : objects;
    }
}
