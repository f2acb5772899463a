// Stand-in for the Facebook SDK's set-up: keeps the application context and the auto-logging flag.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context applicationContext;
    private static boolean autoLogAppEvents;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    // shrunk name: turns automatic app-event logging on or off
    public static void F(boolean enabled) {
        autoLogAppEvents = enabled;
    }
}
