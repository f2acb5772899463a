/*
 * Singleton that reads the Play install referrer through InstallReferrerClient. init connects;
 * when the response is OK, a timestamp is positive and the referrer is non-empty, handleReferrer
 * logs selected query parameters to Analytics, saves up to 1024 characters and hands the referrer
 * once to AppState.callback. Retries start only from the disconnect callback: the first 100
 * reconnect at once, the next 19 are posted three minutes apart, and they stop when retryCount
 * reaches 120. referrerReceived and retryCount are static, so all init calls share them.
 */
package com.bridalix.bubble;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import app.util.DeviceUtils;
import app.analytics.Analytics;

import app.config.AppState;

import codec.StringDecoder;

import installreferrer.InstallReferrerClient;
import installreferrer.InstallReferrerStateListener;
import installreferrer.ReferrerDetails;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReferrerTracker {
    public static String TAG= StringDecoder.decode(new byte[]{}, "");

    /**
     * A no-argument Handler binds to the looper of the thread that first loads this class, so that
     * thread must have one.
     */
    private static final Handler handler = new Handler();

    /**
     * Replaced on every init; callbacks read the field when they run, so they end whichever client
     * is current.
     */
    private InstallReferrerClient installReferrerClient;
    /**
     * One runnable is created lazily and reused for every delayed retry.
     */
    private Runnable runnable = null;

    private static boolean referrerReceived = false;
    private static int retryCount = 0;

    // 单例模式（内部静态类）
    private static class InstanceHolder {
        /**
         * Holder idiom: the instance is created lazily and thread-safely when getInstance first
         * touches this class.
         */
        private static final ReferrerTracker INSTANCE = new ReferrerTracker();
    }

    public static ReferrerTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ReferrerTracker() {
    }


    public void init(Context context) {
        // Restricted contexts are skipped with no connection and no retry.
        if (context.isRestricted()) {
            return;
        }
        // The application context is used so the client does not keep an activity alive.
        installReferrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        installReferrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.OK:
                        android.util.Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        try {
                            ReferrerDetails response = installReferrerClient.getInstallReferrer();
                            long beginTimestampSeconds = response.getInstallBeginTimestampSeconds();
                            long referrerClickTimestampSeconds = response.getReferrerClickTimestampSeconds();
                            // The referrer is read only when at least one of the two timestamps is
                            // positive.
                            if (beginTimestampSeconds > 0 || referrerClickTimestampSeconds > 0) {

                                String referrerUrl = response.getInstallReferrer();
                                android.util.Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + referrerUrl);

                                if (!TextUtils.isEmpty(referrerUrl)) {
                                    handleReferrer(context.getApplicationContext(), referrerUrl);
                                    // Set only after handling succeeds, which stops any further
                                    // retries from the disconnect callback.
                                    referrerReceived = true;
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 1:

                        android.util.Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                    case InstallReferrerClient.FEATURE_NOT_SUPPORTED:

                        android.util.Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                }

                // The connection is closed after every response code, including unlisted ones, and
                // no retry follows from here.
                if (installReferrerClient != null) {
                    installReferrerClient.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                android.util.Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                // 释放连接
                if (installReferrerClient != null) {
                    installReferrerClient.endConnection();
                }
                // Trace: retryCount 0 to 99 reconnect immediately; at 100 the else branch
                // increments to 101 and posts; posts continue through 119; the disconnect at 119
                // increments to 120 and removes the pending runnable.
                if (!referrerReceived && retryCount < 100) {
                    retryCount++;
                    init(context.getApplicationContext());
                } else if (!referrerReceived) {
                    retryCount++;
                    if (retryCount >= 120) {
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                            runnable = null;
                        }
                        return;
                    }

                    if (runnable == null) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                init(context.getApplicationContext());
                            }
                        };
                    }
                    // 180 * 1000 ms = 180000 ms, i.e. three minutes.
                    handler.postDelayed(runnable, 180 * 1000); // 3分钟

                }


            }
        });
    }

    private void handleReferrer(Context context, String referrer) {

        // Parameters are tracked from the full referrer, before it is truncated below.
        trackReferrerParams(context, referrer);

        // 限制长度，存储referrer信息
        if (referrer.length() > 1024) {
            referrer = referrer.substring(0, 1024);
        }
        DeviceUtils.saveString(context, StringDecoder.decode(new byte[]{}, ""), referrer);

        // The callback fires once and is cleared, so only a callback set before the referrer
        // arrives receives it.
        if (AppState.callback != null) {
            AppState.callback.onResult(referrer);
            AppState.callback = null;
        }

    }


    private void trackReferrerParams(Context context,String referrerUrl) {
        // The referrer is appended to a decoded prefix and parsed as a URI so that
        // getQueryParameter can read its keys.
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, "") + referrerUrl);
        List<String> allowedKeys = Arrays.asList(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")
        );

        // LinkedHashMap keeps allowedKeys order in the log lines and in the event map.
        Map<String, String> params = new LinkedHashMap<>();
        for (String key : allowedKeys) {
            putQueryParam(uri, key, params);
        }

        for (Map.Entry<String, String> entry : params.entrySet()) {
            android.util.Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + entry.getKey() + StringDecoder.decode(new byte[]{}, "") + entry.getValue());
        }
        // The event is sent even when no allowed key was found and the map is empty.
        Analytics.onEvent(context,StringDecoder.decode(new byte[]{}, ""),params);
    }

    private void putQueryParam(Uri uri, String key, Map<String, String> map) {
        String value = uri.getQueryParameter(key);
        // getQueryParameter returns null for an absent key; null and empty values are both left
        // out of the map.
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
