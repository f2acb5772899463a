/*
 * Groups device helpers: string-backed preferences in a file named after the package, dp
 * conversion, network, VPN and proxy checks, app lookup and launch, and a reflective exemption
 * from Android's hidden-API limits. Booleans go through saveString and getString, so the
 * preference file holds only text; the other helpers keep no state and do not depend on each
 * other.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtils {

    // Every value is kept as a string, so a key written as one type and read as another never throws.
    private static SharedPreferences prefs(Context context) {
        // Each call opens the same file by package name, so every helper here shares one store.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        // Stored as the text true or false, which getBoolean parses back.
        saveString(context, key, String.valueOf(value));
    }

    public static boolean getBoolean(Context context, String key, Boolean defaultValue) {
        String value = getString(context, key, null);
        // Boolean.parseBoolean ignores case and turns any other stored text into false.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5, which Math.round turns
        // into 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // Lifts the hidden API restrictions of Android 9 and later for this process.
    public static void bypassHiddenApi() {
        // The restrictions exist only from API 28 (P), so earlier versions return at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class<?> vmRuntime = Class.forName("dalvik.system.VMRuntime");
            Object runtime = vmRuntime.getMethod("getRuntime").invoke(null);
            // The array is cast to Object so reflection passes it as the single String[] argument
            // instead of spreading it as varargs.
            vmRuntime.getMethod("setHiddenApiExemptions", String[].class).invoke(runtime, (Object) new String[]{"L"});
        } catch (Throwable e) {
            // Any failure, including a missing class or method, is logged at verbose level and
            // otherwise ignored.
            DebugLog.verbose(e.toString());
        }
    }

    public static boolean hasVpnInterface() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = networkInterface.getName();
                // Names are matched by prefix, so tun0 or ppp1 count, and only while the interface
                // is up.
                if (networkInterface.isUp() && (name.startsWith("tun") || name.startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            // An error while listing interfaces yields false instead of propagating.
            DebugLog.verbose(e.toString());
        }
        return false;
    }

    public static boolean isProxy() {
        // Only the JVM's http.proxyHost property is read; an unset or empty value means no proxy.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    public static String normalizeSpaces(String text) {
        // Null becomes an empty string; a text such as "  a   b  " becomes "a b".
        return text == null ? "" : text.trim().replaceAll("\\s+", " ");
    }

    public static String getNetworkName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Gives the active network's type name, such as WIFI or MOBILE, or an empty string when
        // there is none.
        return info == null ? "" : info.getTypeName();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details, since only whether the lookup succeeds
            // matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package with no launcher activity yields null and nothing is started.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
