// Stand-in for Tapjoy's offerwall SDK, an ad service that is not rebuilt: connect succeeds at once, and placements deliver their content when asked.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

public class Tapjoy {
    private static volatile boolean connected;

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        Log.i("Tapjoy", "connect " + sdkKey + " " + flags);
        connected = true;
        if (listener != null) {
            listener.ahS();
        }
        return true;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(name, listener);
    }
}
