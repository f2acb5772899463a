/*
 * Registers itself for a decoded action as soon as it is constructed. On each broadcast it reports
 * network availability to Unity as the string true or false through UnitySendMessage.
 */
package com.bridalix.bubble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.unity3d.player.UnityPlayer;

import app.util.AppNetUtil;
import app.util.DebugLog;

import codec.StringDecoder;

public class BubbleNetworkChangedReceiver extends BroadcastReceiver {
    public BubbleNetworkChangedReceiver(Context context){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{},""));
        context.registerReceiver(this, intentFilter);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception is printed and dropped, so a broadcast never propagates a crash out of
        // onReceive.
        try {
            boolean isAvailable = AppNetUtil.isNetworkAvailable(context);
            System.out.println(StringDecoder.decode(new byte[]{},"")+isAvailable);
            DebugLog.verbose(StringDecoder.decode(new byte[]{},"")+isAvailable);
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{},""),
                    StringDecoder.decode(new byte[]{},""),String.valueOf(isAvailable));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
