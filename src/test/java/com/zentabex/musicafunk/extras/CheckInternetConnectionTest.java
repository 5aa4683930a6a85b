/*
 * Points the shadowed ConnectivityManager at one active network after another and checks
 * CheckInternetConnection.isConnectingToInternet against each. Connected and connecting give true;
 * disconnected and no network at all give false. The same check object is reused, so each answer
 * comes from the network active at the call.
 */
package com.zentabex.musicafunk.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The connection check. */
@RunWith(RobolectricTestRunner.class)
public class CheckInternetConnectionTest {

    @Test
    public void trueForAConnectedOrConnectingNetworkFalseForNone() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        CheckInternetConnection check = new CheckInternetConnection(context);

        for (NetworkInfo.State state : new NetworkInfo.State[] {NetworkInfo.State.CONNECTED,
                NetworkInfo.State.CONNECTING, NetworkInfo.State.DISCONNECTED}) {
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null,
                    ConnectivityManager.TYPE_WIFI, 0, true, state));
            // The state's name labels a failing case.
            assertEquals(state.name(), state != NetworkInfo.State.DISCONNECTED, check.isConnectingToInternet());
        }
        // Having no active network at all must give false, not an exception.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(check.isConnectingToInternet());
    }
}
