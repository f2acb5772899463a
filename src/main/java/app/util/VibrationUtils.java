/*
 * Starts a one-shot vibration or cancels the current one through the system Vibrator, and does
 * nothing when that service is absent.
 */
package app.util;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrationUtils {

    public static void vibrate(Context context, long milliseconds, int amplitude) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // createOneShot needs API 26 and throws IllegalArgumentException unless amplitude is 1
            // to 255 or DEFAULT_AMPLITUDE.
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude));
        }
    }

    public static void cancel(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
