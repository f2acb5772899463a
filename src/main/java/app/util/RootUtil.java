/*
 * Treats the device as rooted when the build tags contain test-keys or an su binary exists in any
 * of four system directories.
 */
package app.util;

import android.os.Build;

import java.io.File;

public class RootUtil {

    public static boolean isDeviceRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
