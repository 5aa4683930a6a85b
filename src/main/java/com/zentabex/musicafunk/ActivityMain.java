package com.zentabex.musicafunk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zentabex.musicafunk.extras.Config;
import com.zentabex.musicafunk.services.PlayerService;

public class ActivityMain extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the saved queue and plays it, unless the player runs already or nothing is saved.
        if (!Config.playerServiceStarted && !Config.getCurrentData().isEmpty()) {
            Config.serviceIntent = new Intent(this, PlayerService.class);
            startService(Config.serviceIntent);
            Config.playerServiceStarted = true;
        }
    }
}
