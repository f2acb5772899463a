/*
 * Sets up shared objects and third-party services when the process starts. onCreate stores the
 * instance and installs a crash-handler filter. It then routes every Analytics overload to the
 * matching MobclickAgent call and runs initMain, which starts the ad network, Firebase, hidden API
 * access, the advertising ID lookup, Umeng and the referrer tracker in that order. The Gson and
 * OkHttpClient are built when the class loads and are shared through static getters.
 */
package com.bridalix.bubble;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.analytics.AnalyticsListener;
import app.util.DeviceUtils;

import app.analytics.Analytics;
import codec.StringDecoder;

import java.util.Map;

import okhttp3.OkHttpClient;

public class App extends MultiDexApplication {
    private static Gson gson=new Gson();
    public static Gson getGson(){
        return  gson;
    }

    /**
     * A single client for the whole process, so callers share one connection pool instead of each
     * building their own.
     */
    private static OkHttpClient sOkHttpClient=new OkHttpClient();
    public static OkHttpClient getOkHttpClient(){
        return sOkHttpClient;
    }

    /**
     * Null until onCreate runs, so static readers must not use it any earlier.
     */
    public static App instance;
    public static String UID="";
    public static String INVITE_CODE="";
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
        // Installed before initMain, so an uncaught exception thrown on another thread while the
        // SDKs start already passes through the filter.
        fixGMSException();
        Analytics.setListener(new AnalyticsListener() {
            @Override
            public void onEvent(Context ctx, String eventId) {
                MobclickAgent.onEvent(ctx,eventId);
            }

            @Override
            public void onEvent(Context ctx, String eventId, String label) {
                MobclickAgent.onEvent(ctx,eventId,label);
            }

            @Override
            public void onEvent(Context ctx, String eventId, Map<String, String> params) {
                MobclickAgent.onEvent(ctx,eventId,params);
            }

            @Override
            public void onEventValue(Context context, String key, Map<String, String> variableValueMap, int du) {
                MobclickAgent.onEventValue(context,key,variableValueMap,du);
            }
        });
        initMain();
    }



    /**
     * fetchIDFA starts its own thread and returns at once, so initUM and the referrer tracker do
     * not wait for the advertising ID to be stored.
     */
    private void initMain(){
        AudienceNetworkAds.initialize(getApplicationContext());
        FirebaseApp.initializeApp(this);
        DeviceUtils.bypassHiddenApi();
        fetchIDFA();
        initUM();
        ReferrerTracker.getInstance().init(this);
    }

    /**
     * Passes the locale text, such as en_US, as Umeng's channel argument. If resources,
     * configuration or locale is missing, it passes null instead.
     */
    private void initUM(){
        String nation = null;
        if (getResources()!=null&&getResources().getConfiguration()!=null&&getResources().getConfiguration().locale!=null){
            nation =  getResources().getConfiguration().locale.toString();
        }
        UMConfigure.init(this, AppConstants.cacheDirName,nation , UMConfigure.DEVICE_TYPE_PHONE, null);
        /**
         * 设置组件化的Log开关
         * 参数: boolean 默认为false，如需查看LOG设置为true
         */
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }






    /**
     * Any exception while installing the handler is ignored, and startup continues with the
     * default handler unchanged.
     */
    private void fixGMSException(){
        try {
            handleGMSException();
        }catch (Exception e){
            return;
        }
    }

    /**
     * Wraps the handler that is the default at this moment. Throwables that isGMSException rejects
     * are passed on to it unchanged. Matching ones are dropped, so that thread ends while the
     * process keeps running.
     */
    private void handleGMSException() {
        Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(
                new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(
                            Thread paramThread, Throwable paramThrowable) {
                        // GMS exceptions are swallowed without System.exit(); everything else goes to the previous handler
                        if (!isGMSException(paramThread, paramThrowable)) {
                            oldHandler.uncaughtException(paramThread,paramThrowable);
                        }
                    }
                });
    }


    /**
     * Thread id 1 and null throwables never match. A throwable matches only when its top stack
     * frame's text and its message each contain a decoded marker, so an empty trace or a null
     * message goes to the previous handler.
     */
    private boolean isGMSException(Thread paramThread, Throwable paramThrowable) {

        if (paramThrowable == null || paramThread.getId() == 1) {
            return false;
        }

        final StackTraceElement[] stackTrace = paramThrowable.getStackTrace();
        if (stackTrace == null || stackTrace.length <= 0) {
            return false;
        }
        return stackTrace[0].toString().contains(StringDecoder.decode(new byte[]{},""))
                && paramThrowable.getMessage() != null && paramThrowable.getMessage().contains(StringDecoder.decode(new byte[]{},""));
    }

    /**
     * Runs on a new thread because the advertising ID lookup blocks and must not run on the main
     * thread. Any failure is ignored and nothing is saved.
     */
    private void fetchIDFA() {
        new Thread() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(App.this);
                    String advertId = idInfo.getId();
                    DeviceUtils.saveString(App.this,StringDecoder.decode(new byte[]{},""),advertId);
                } catch (Exception e) {
                    return;
                }

            }
        }.start();
    }


}
