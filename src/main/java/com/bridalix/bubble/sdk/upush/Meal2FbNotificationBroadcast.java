/*
 * Receives notification clicks and dismissals, reading an int action code and a message string
 * from the broadcast intent's extras. For ACTION_CLICK it records an analytics event with the
 * message when AppState.currentActivity is set, then starts AppState.activityClass with the
 * message attached. ACTION_DISMISS only writes a debug log. Any other code, including the
 * NO_ACTION default, does nothing.
 */
package com.bridalix.bubble.sdk.upush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.config.AppState;
import app.util.DebugLog;
import app.analytics.Analytics;

import codec.StringDecoder;

/**
 * 处理通知栏的点击与忽略
 */
public class Meal2FbNotificationBroadcast extends BroadcastReceiver {
    public static final int NO_ACTION = -1;
    
    public static final int ACTION_CLICK = 10;
    public static final int ACTION_DISMISS = 11;
    
    public static String ACTION_KEY = "";
    public static String MESSAGE_KEY = "";

    static {
        ACTION_KEY = StringDecoder.decode(new byte[]{}, "");
        MESSAGE_KEY = StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Default message, used when the intent has no message extra.
        String message = StringDecoder.decode(new byte[]{}, "");
        if (intent.hasExtra(MESSAGE_KEY)) {
            message = intent.getStringExtra(MESSAGE_KEY);
        }

        int action = NO_ACTION;
        if (intent.hasExtra(ACTION_KEY)) {
            // A missing extra, or one that is not an int, yields NO_ACTION, which no case handles.
            action = intent.getIntExtra(ACTION_KEY, NO_ACTION);
        }

        switch (action){
            case ACTION_CLICK:
                if (AppState.currentActivity != null){
                    Analytics.onEvent(AppState.currentActivity,StringDecoder.decode(new byte[]{}, ""),message);
                }
                
                //点击了通知栏
                DebugLog.debug(StringDecoder.decode(new byte[]{}, ""));
                //打开指定的Activity
                openTargetActivity(context, message);
                break;
            case ACTION_DISMISS:
                //忽略了通知栏
                DebugLog.debug(StringDecoder.decode(new byte[]{}, ""));
                break;
        }


    }

    /**
     * Does nothing when AppState has no activity class, and attaches the message only when it is
     * non-empty. NEW_TASK is required because a receiver's context is not an activity. CLEAR_TOP
     * brings an existing instance of the target forward instead of stacking a new one.
     */
    private void openTargetActivity(Context context, String message){
        if (AppState.activityClass != null) {
            Intent targetActivity = new Intent(context, AppState.activityClass);
            if (!TextUtils.isEmpty(message)){
                targetActivity.putExtra(StringDecoder.decode(new byte[]{}, ""),message);
            }
            targetActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(targetActivity);
        }
    }
}
