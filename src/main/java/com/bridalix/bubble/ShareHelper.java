/*
 * Builds and launches share intents for text and files, optionally aimed at one app package, and
 * copies text to the clipboard. share and shareFile get their intent either from findShareTarget,
 * which searches installed activities that accept the text and file MIME types for one in the
 * requested package, or from a generic intent. They then open it in a chooser with
 * SHARE_REQUEST_CODE. After each launch, beginShare clears shareWindowOpen and posts a callback
 * that sets it true 3.5 seconds later; recycle cancels that pending callback, and
 * isShareWindowOpen reports the flag.
 */
package com.bridalix.bubble;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import codec.StringDecoder;

import java.io.File;
import java.util.List;

public class ShareHelper {
    public static final String SHARE_TAG;
    /**
     * Package for which findShareTarget builds a fresh text intent instead of copying the queried
     * one; the static block assigns its value.
     */
    public static String preferredPackage = "";
    /**
     * Request code passed to startActivityForResult for every chooser launched here, so the
     * caller's onActivityResult can recognize the share result.
     */
    public static final int SHARE_REQUEST_CODE = 10;
    public static final int SHARE_RESULT_CODE = 11;
    private static String plainTextType = "";
    private static String fileType = "";

    static {
        preferredPackage = StringDecoder.decode(new byte[]{}, "");
        SHARE_TAG = StringDecoder.decode(new byte[]{}, "");
        plainTextType = StringDecoder.decode(new byte[]{}, "");
        fileType = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * The toast appears only when the clipboard service was found and the clip was set. A null or
     * empty toast skips the message but not the copy.
     */
    public static void copyToClipboard(Context context, String clipboardText, String toast) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        ClipData clip = ClipData.newPlainText(StringDecoder.decode(new byte[]{}, ""), clipboardText);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            if (!TextUtils.isEmpty(toast)) {
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns false without launching when activity is null, or when pkg is given but no installed
     * activity from that package accepts the share intents. A null pkg falls back to the generic
     * plain-text intent.
     */
    public static boolean share(Activity activity, String pkg, String text) {
        if (activity == null) {
            return false;
        }

        Intent shareIntent;
        if (pkg != null) {
            shareIntent = findShareTarget(activity, pkg);
        } else {
            shareIntent = createShareIntent(activity, plainTextType);
        }

        if (shareIntent == null) {
            return false;
        }
        // The text is added after the target is chosen, so both branches carry it.
        shareIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), text);
        activity.startActivityForResult(Intent.createChooser(shareIntent, activity.getText(R.string.app_name)), SHARE_REQUEST_CODE);
        beginShare(activity);
        return true;
    }

    /**
     * Returns false for a null activity, an empty path, a missing file, a failed URI or an
     * unmatched package. From Android N on, the URI comes from FileProvider with an authority
     * built from the app's package name plus a decoded suffix; that authority has to match a
     * provider the app declares. Older versions use a plain file URI.
     */
    private static boolean shareFile(Activity activity, String pkg, String text, String filePath) {
        if (activity == null) {
            return false;
        }

        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + file.getAbsolutePath());

        Uri uri = null;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + StringDecoder.decode(new byte[]{}, ""), file);
            } else {
                uri = Uri.fromFile(file);
            }
        }
        catch (Exception e) {
        }

        if (uri == null) {
            Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return false;
        }

        Intent shareIntent;
        if (pkg != null) {
            shareIntent = findShareTarget(activity, pkg);
        } else {
            shareIntent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        }

        if (shareIntent == null) {
            return false;
        }

        // The file MIME type replaces the plain-text type that findShareTarget always sets.
        shareIntent.setType(fileType);
        shareIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), uri);
        if (!TextUtils.isEmpty(text)) {
            shareIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), text);
        }

        activity.startActivityForResult(Intent.createChooser(shareIntent, activity.getText(R.string.app_name)), SHARE_REQUEST_CODE);
        beginShare(activity);

        return true;
    }

    private static boolean shareWindowOpen = false;

    /**
     * Resets the flag before startShare schedules it to turn true, so it reads false for the first
     * 3.5 seconds after each launch.
     */
    private static void beginShare(Activity activity) {
        shareWindowOpen = false;
        startShare();
    }

    /**
     * Every intent built here gets FLAG_ACTIVITY_NEW_TASK and carries the app name in two extras.
     */
    private static Intent createShareIntent(Context context, String mimeType) {
        Intent shareIntent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        shareIntent.setType(mimeType);
        shareIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        shareIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return shareIntent;
    }

    /**
     * Returns an intent pinned to the first resolved activity whose package equals pkg, or null if
     * none matches. Both branches produce an intent with the plain-text type, even when the match
     * came from the file query.
     */
    public static Intent findShareTarget(Context context, String pkg) {
        Intent textIntent = createShareIntent(context, plainTextType);
        List<ResolveInfo> textTargets = context.getPackageManager().queryIntentActivities(textIntent, 0);

        Intent fileIntent = createShareIntent(context, fileType);
        List<ResolveInfo> targets = context.getPackageManager().queryIntentActivities(fileIntent, 0);
        // addAll appends to the file-query list, so file-type matches are checked before text-type
        // ones. An activity that accepts both types appears twice, but the loop returns on its
        // first match.
        targets.addAll(textTargets);

        for (ResolveInfo target : targets) {
            ActivityInfo activity = target.activityInfo;

            if (TextUtils.equals(pkg, activity.packageName) == false) {
                continue;
            }

            Intent shareIntent;
            if (TextUtils.equals(pkg, preferredPackage)) {
                shareIntent = createShareIntent(context, plainTextType);
            } else {
                shareIntent = new Intent(textIntent);
            }
            shareIntent.setComponent(new ComponentName(activity.applicationInfo.packageName, activity.name));
            return shareIntent;
        }

        return null;
    }

    public static boolean isShareWindowOpen() {
        return shareWindowOpen;
    }

    private static final Handler handler = new Handler();

    private static Runnable shareRunnable;
    /**
     * Cancels any pending callback first, so repeated shares restart the countdown instead of
     * stacking timers.
     */
    public static void startShare() {
        recycle();
        shareRunnable = new Runnable() {
            @Override
            public void run() {
                shareWindowOpen = true;
            }
        };
        // The handler was created when the class loaded, so the callback runs on that thread's
        // looper after 3500 ms.
        handler.postDelayed(shareRunnable,3500);
    }

    private static Thread worker;
    /**
     * Removes the pending callback if there is one; shareWindowOpen keeps whatever value it
     * already had.
     */
    public static void recycle() {
        if (shareRunnable != null) {
            handler.removeCallbacks(shareRunnable);
            shareRunnable = null;
        }
    }

}
