// Stand-in for the maker's plugin bridge, a host SDK that is not rebuilt: keeps the listener and hands it each plugin result.
package com.hsifwow.common;

public class Hsifwow {
    private static OnPluginResultListener listener;

    public interface OnPluginResultListener {
        void callBackToCocos(String shortName, String result);
    }

    public static void setCocosPluginListener(OnPluginResultListener pluginListener) {
        listener = pluginListener;
    }

    // A plugin has finished: its result goes to the listener.
    public static void onPluginResult(String shortName, String result) {
        if (listener != null) {
            listener.callBackToCocos(shortName, result);
        }
    }
}
