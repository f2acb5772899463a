/*
 * Static helpers for device queries, app launching, sharing, feedback mail and Firebase sign-in
 * state, nearly all working through the shared static AppState.currentActivity, which must be set
 * before most calls. Methods that take a string argument parse it as JSON with Gson into PatchInfo
 * or StringPair, then post the intent work to the UI thread with runOnUiThread. Device checks
 * delegate to RootUtil, DeviceUtils, AdIdFetcher, UTDevice, Settings.Secure and PackageManager.
 * Many methods have empty bodies or return a fixed value, and isStubbed returning true decides the
 * results of isValidBuild and isNotStub.
 */
package com.bridalix.bubble;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;
import com.ut.device.UTDevice;

import app.util.AdIdFetcher;
import app.util.AppNetUtil;
import app.util.DebugLog;
import app.util.DeviceUtils;
import app.util.RootUtil;

import app.model.PatchInfo;
import app.model.StringPair;

import app.config.AppState;

import codec.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class DeviceHelper {

    /**
     * Shared log tag for logVerbose and logDebug; it is static but not final, so it can be
     * reassigned at run time.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    public static void logVerbose(String message) {
        DebugLog.v(TAG, message);
    }

    /**
     * Empty body: the event id is ignored.
     */
    public static void onEvent(String id) {
    }

    public static void logDebug(String message) {
        DebugLog.d(TAG, message);
    }

    /**
     * Empty body: calling it does not end the process.
     */
    public static void exit() {
    }

    /**
     * Toasts must be shown on the main thread, so the call is posted there;
     * AppState.currentActivity is read again when the runnable runs, not when it is posted.
     */
    public static void showToast(String message) {
        AppState.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppState.currentActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 跳转应用市场或链接
     * @param javaScriptString
     */
    public static void launchPackageOrUrl(String javaScriptString) {
        // Parsing happens on the calling thread and outside the try below, so malformed JSON
        // throws back to the caller; Gson returns null for empty input, and the resulting
        // exception inside run is caught there.
        final PatchInfo info = AppState.gson.fromJson(javaScriptString, PatchInfo.class);
        AppState.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    // When the target package is this app itself it is never relaunched; instead
                    // the market intent (no url) or the url is opened, e.g. toVersion
                    // "com.bridalix.bubble" takes this branch.
                    if (TextUtils.equals(info.getToVersion(), AppState.currentActivity.getPackageName())) {
                        if (TextUtils.isEmpty(info.getUrl())) {
                            // buildInviteIntent may return null, in which case nothing is started.
                            Intent marketIntent = AppNetUtil.buildInviteIntent(AppState.currentActivity, info.getToVersion(), false);
                            if (marketIntent != null) {
                                AppState.currentActivity.startActivity(marketIntent);
                            }
                        } else {
                            Intent webIntent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(info.getUrl()));
                            AppState.currentActivity.startActivity(webIntent);
                        }
                        return;
                    } else {
                        // getLaunchIntentForPackage returns null when the package is not installed
                        // or has no launcher entry, which leads to the market or url fallback
                        // below.
                        Intent intent = AppState.currentActivity.getPackageManager().getLaunchIntentForPackage(info.getToVersion());
                        if (intent != null) {
                            AppState.currentActivity.startActivity(intent);
                            return;
                        } else {
                            if (TextUtils.isEmpty(info.getUrl())) {
                                Intent marketIntent = AppNetUtil.buildInviteIntent(AppState.currentActivity, info.getToVersion(), false);
                                if (marketIntent != null) {
                                    AppState.currentActivity.startActivity(marketIntent);
                                }
                            } else {
                                Intent webIntent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(info.getUrl()));
                                AppState.currentActivity.startActivity(webIntent);
                            }

                        }
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * 是否是ROOT
     * @return "true":是ROOT, "false":不是ROOT
     */
    public static boolean isRoot() {
        // Returns RootUtil.isDeviceRooted unchanged.
        return RootUtil.isDeviceRooted();
    }

    public static boolean isEmulator() {
        // Returns the result of DeviceUtils.hasVpnInterface as is.
        return DeviceUtils.hasVpnInterface();
    }

    /**
     * 是否使用代理
     * @return "true":是, "false":不是
     */
    public static boolean isProxy() {
        return DeviceUtils.isProxy();
    }


    /**
     * 获取安卓ID
     * @return 安卓ID
     */
    public static String getAndroidId() {
        try {
            // A missing or empty Secure setting, or any exception, yields the same decoded default
            // string.
            String androidId = Settings.Secure.getString(AppState.currentActivity.getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(androidId)) {
                return StringDecoder.decode(new byte[]{}, "");
            }
            return androidId;
        } catch (Exception e) {
        }
        return StringDecoder.decode(new byte[]{}, "");
    }


    public static String getAppChannel() {
        try {
            // On exception the stack trace is printed and an empty string is returned.
            return AdIdFetcher.getAdvertisingId(AppState.currentActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获取UTDID
     * @return UTDID
     */
    public static String getUtdid() {
        // Reads currentActivity without a null check, unlike getSignatureHash.
        return UTDevice.getUtdid(AppState.currentActivity);
    }

    /**
     * 获取签名哈希
     * @return 签名哈希
     */
    public static String getSignatureHash() {
        // Result is the Base64 text of a message digest over the first signing certificate's
        // encoded bytes; returns "" when there is no current activity.
        if (AppState.currentActivity == null) return "";
        //获得包管理器
        PackageManager pm = AppState.currentActivity.getPackageManager();
        //获得包对象
        String pkName = AppState.currentActivity.getPackageName();
        PackageInfo pkInfo = null;
        try {
            pkInfo = pm.getPackageInfo(pkName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Signature signatures[] = pkInfo.signatures;

        // Only the first entry of the signature array is hashed; any further signers are ignored.
        byte []data = signatures[0].toByteArray();

        InputStream is = new ByteArrayInputStream(data);

        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
        } catch (CertificateException e) {
            e.printStackTrace();
        }

        X509Certificate sign = null;
        try {
            sign = (X509Certificate) cf.generateCertificate(is);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        // Stays null and is returned as null if the digest step throws.
        String myKey=null;
        try {
            MessageDigest md5=MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            byte[] publicKey=md5.digest(sign.getEncoded());

            // NO_WRAP keeps the result on one line with no trailing newline.
            myKey= Base64.encodeToString(publicKey,Base64.NO_WRAP);

        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return myKey;
    }


    public static String getPlaceholderString() {
        return StringDecoder.decode(new byte[]{}, "");
    }


    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getLocale() {
        // Locale.toString gives a form such as "en_US".
        return AppState.currentActivity.getResources().getConfiguration().locale.toString();
    }

    public static String getManufacturer() {
        // Build.MANUFACTURER is passed through DeviceUtils.normalizeSpaces before returning.
        return DeviceUtils.normalizeSpaces(Build.MANUFACTURER);
    }

    public static String getModel() {
        return DeviceUtils.normalizeSpaces(Build.MODEL);
    }

    public static String getDeviceId() {
        // Returns DeviceUtils.getNetworkName for the current activity.
        return DeviceUtils.getNetworkName(AppState.currentActivity);
    }

    public static boolean isValidBuild() {
        // isStubbed returns true unconditionally, so this method returns false on every call and
        // the placeholder check is not reached.
        if (isStubbed()) return false;
        if (isPlaceholderEnv()) {
            return true;
        }
        return false;
    }

    public static boolean isPlaceholderEnv() {
        return TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    public static boolean isNotStub() {
        // With isStubbed returning true, this also returns false on every call.
        if (isStubbed() || isPlaceholderEnv()) return false;
        return true;
    }

    public static boolean isSignedIn() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Signed in means FirebaseAuth has a current user.
        return auth != null && auth.getCurrentUser() != null;
    }

    public static void logAndSignOut() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth != null) {
            FirebaseUser user = auth.getCurrentUser();
            if (user != null) {
                // Profile fields (email, photo URL, display name, uid) are read before signOut,
                // since the current user is cleared afterwards; null fields appear as "null" in
                // the concatenation.
                DebugLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + user.getEmail() + StringDecoder.decode(new byte[]{}, "") + user.getPhotoUrl() + StringDecoder.decode(new byte[]{}, "") + user.getDisplayName() + StringDecoder.decode(new byte[]{}, "") + user.getUid());
            }
            // signOut runs even when no user is signed in.
            auth.signOut();
        }
    }

    public static boolean isStubbed() {
        // Fixed value that drives isValidBuild and isNotStub.
        return true;
    }

    /**
     * Empty body; the event is not recorded.
     */
    public static void recordEvent(String id, String label) {

    }

    /**
     * Empty body; the event is not tracked.
     */
    public static void trackEvent(String id) {

    }

    /**
     * Empty body; nothing is stored.
     */
    public static void putString(String key, String value) {

    }

    public static void checkAndRequestPermission(String js) {
        // pair.first is the text for the first share attempt; pair.second is used only if that
        // attempt returns false.
        final StringPair pair = new Gson().fromJson(js, StringPair.class);
        AppState.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure, pair.second is copied to the clipboard and then shared again with a
                // null target.
                if (!ShareHelper.share(AppState.currentActivity, StringDecoder.decode(new byte[]{}, ""), pair.first)) {
                        //到剪贴板
                        ShareHelper.copyToClipboard(AppState.currentActivity, pair.second, StringDecoder.decode(new byte[]{}, ""));
                        ShareHelper.share(AppState.currentActivity, null, pair.second);
                    }
            }
        });
    }

    public static void openLinkOrMarket(String params) {
        //打开市场或者链接
        try {
            // Falls back to an intent built from a decoded action and a decoded prefix plus params
            // when no market intent can be built; exceptions are swallowed.
            Intent marketIntent = AppNetUtil.buildInviteIntent(AppState.currentActivity, params, false);
            if (marketIntent != null) {
                AppState.currentActivity.startActivity(marketIntent);

            } else {
                AppState.currentActivity.startActivity(new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(StringDecoder.decode(new byte[]{}, "")+params)));
            }

        }catch (Exception e){
        }
    }

    public static void openUrl(String params) {
        // There is no try here, so an ActivityNotFoundException from startActivity reaches the
        // caller.
        Intent webIntent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(params));
        AppState.currentActivity.startActivity(webIntent);
    }

    public static Boolean isAppInstalled(String packageName) {
        // Returns a boxed Boolean, so callers unboxing it depend on DeviceUtils never returning
        // null.
        return DeviceUtils.isAppInstalled(AppState.currentActivity, packageName);
    }

    public static void showDialog(String param, String title_s) {
        // Only calls ShareHelper.copyToClipboard with the two arguments; no dialog is built here.
        ShareHelper.copyToClipboard(AppState.currentActivity, param, title_s);
    }

    /**
     * The body is built in order: subject, a blank line, optional device info, build version,
     * manufacturer and model, OS release, app version name, locale, then a trailing blank line;
     * newlines are then replaced and the pieces are encoded into a URI.
     */
    public static void shareFeedback(Context context, String title, int delay, String textSubject, String buildVersion, String devicesInfo) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName stays "" if the package lookup fails.
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }

        // Joined with versionName without a separator, e.g. the app name followed directly by
        // "1.0.0".
        String textTitle = context.getString(R.string.app_name);


        String textBody = textSubject + "\n\n";

        //第二行信息
        if (!TextUtils.isEmpty(devicesInfo)) {
            // The device-info line is added only when devicesInfo is non-empty.
            textBody += StringDecoder.decode(new byte[]{}, "") + devicesInfo;
        }

        textBody += StringDecoder.decode(new byte[]{}, "") + buildVersion;

        //设备信息
        textBody += StringDecoder.decode(new byte[]{}, "") + Build.MANUFACTURER + " " + Build.MODEL;

        textBody += StringDecoder.decode(new byte[]{}, "") + Build.VERSION.RELEASE;

        textBody += StringDecoder.decode(new byte[]{}, "") + versionName;

        textBody += StringDecoder.decode(new byte[]{}, "") + context.getResources().getConfiguration().locale.toString();

        textBody += "\n\n";

        // replaceAll treats "\n" as a regex and the replacement as a pattern in which $ and \ are
        // special.
        textBody = textBody.replaceAll("\n", StringDecoder.decode(new byte[]{}, ""));

        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        // Each part goes through Uri.encode, so spaces, ampersands and line breaks do not split
        // the query.
        intent.setData(Uri.parse(StringDecoder.decode(new byte[]{}, "")
                + Uri.encode(title) + StringDecoder.decode(new byte[]{}, "")
                + Uri.encode(textTitle + versionName)
                + StringDecoder.decode(new byte[]{}, "")
                + Uri.encode(textBody)));

        // resolveActivity checks that some app can handle the intent before the chooser opens;
        // otherwise a toast is shown instead of an ActivityNotFoundException being thrown.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, StringDecoder.decode(new byte[]{}, "")));
        } else {
            Toast.makeText(context, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }
    }

    public static int getVersionCode() {
        // Returns the compile-time constant, not the version reported by PackageManager.
        return AppBuildInfo.VERSION_CODE;
    }

    /**
     * Empty body; calling it has no effect.
     */
    public static void noOpStubOne() {
        // no-op
    }

    public static void noOpStubTwo() {
        // no-op
    }

    public static void noOpStubThree() {
        // no-op
    }

    /**
     * Fixed false regardless of state.
     */
    public static boolean isDisabledA() {
        return false;
    }

    public static boolean isDisabledB() {
        return false;
    }

    public static void noOpStubFour() {
        // no-op
    }

    public static void noOpStubFive() {
        // no-op
    }

    public static void noOpStubSix() {
        // no-op
    }

    /**
     * Fixed empty string.
     */
    public static String getDefaultValue() {
        return "";
    }

    public static String getDefaultName() {
        return "";
    }

    public static String getDefaultId() {
        return "";
    }

    public static void showMessageDialog(String path) {
        // Despite the name, this posts DeviceUtils.launchApp with path to the UI thread.
        AppState.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.launchApp(AppState.currentActivity, path);
            }
        });

    }

    public static String getString(String key, String message) {
        // Both arguments are ignored; the result is always "".
        return "";
    }

    /**
     * Empty body; the count is not recorded.
     */
    public static void recordCount(String count, int num) {

    }

    public static boolean isFeatureOff() {
        // Fixed false regardless of state.
        return false;
    }
}
