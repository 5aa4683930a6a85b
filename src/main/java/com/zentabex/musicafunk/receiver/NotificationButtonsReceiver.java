/*
 * Forwards a broadcast's action, unchanged, as a start of PlayerService. Each notification button
 * thereby reaches onStartCommand, and startService creates the service first if it is not running.
 */
package com.zentabex.musicafunk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentabex.musicafunk.services.PlayerService;

/** Hands the action of each notification button to PlayerService. */
public class NotificationButtonsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, PlayerService.class).setAction(intent.getAction()));
    }
}
