/*
 * Reports whether the device has an active network that is connected or still connecting, using
 * the context's connectivity service; it does not check whether any server can be reached.
 */
package com.zentabex.musicafunk.extras;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternetConnection {
    private Context mContext;

    public CheckInternetConnection(Context context){
        this.mContext = context;
    }

    public boolean isConnectingToInternet(){
        ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
          // A missing connectivity service and a missing active network both fall through to
          // false.
          if (connectivityManager != null)
          {
              NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
              if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
                  return true;
          }
          return false;
    }
}
