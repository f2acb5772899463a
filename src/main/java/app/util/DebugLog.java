/*
 * Thin wrappers over android.util.Log: the verbose and debug variants either pass a tag through or
 * fill in AppConstants.DEFAULT_TAG, and every path ends in Log.v or Log.d.
 */
package app.util;

import android.util.Log;

import com.bridalix.bubble.AppConstants;

public class DebugLog {

    public static void verbose(String message) {
        v(AppConstants.DEFAULT_TAG, message);
    }

    public static void verbose(String tag, String message) {
        v(tag, message);
    }

    public static void verboseWithTag(String tag, String message) {
        v(tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String message) {
        d(AppConstants.DEFAULT_TAG, message);
    }
}
