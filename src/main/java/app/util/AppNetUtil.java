/*
 * Two Android helpers: one reports whether an active network is connected, the other builds a
 * store-page view intent for a package.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class AppNetUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and having no active network both give false instead of
        // throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // The store page of the package, or null where nothing on the device can open it.
    public static Intent buildInviteIntent(Context context, String packageName, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // resolveActivity gives null when no activity matches, so callers can skip startActivity
        // and avoid ActivityNotFoundException.
        return intent.resolveActivity(context.getPackageManager()) == null ? null : intent;
    }
}
