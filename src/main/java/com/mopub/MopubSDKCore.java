/*
 * Forwards each Android activity lifecycle callback and activity result unchanged to the shared
 * WowfishSDKCore instance, and adapts a Cocos-facing result listener onto Hsifwow's listener type.
 * Callers reach it only through getInstance, and it keeps no state of its own.
 */
package com.mopub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hsifwow.common.Hsifwow;
import com.jlog.IPublic;
import com.wowfish.core.WowfishSDKCore;

public class MopubSDKCore {
    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private MopubSDKCore() {

    }

    public static MopubSDKCore getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is initialized on the first getInstance call, so the JVM's class
     * initialization makes that creation lazy and thread-safe.
     */
    private static class SingletonHolder {
        static MopubSDKCore instance = new MopubSDKCore();
    }

    public void onActivityCreate(final Activity activity, final Bundle savedInstanceState){
        WowfishSDKCore.getInstance().onActivityCreate(activity, savedInstanceState);
    }

    public void onActivityStart(final Activity activity){
        WowfishSDKCore.getInstance().onActivityStart(activity);
    }

    public void onActivityResume(final Activity activity){
        WowfishSDKCore.getInstance().onActivityResume(activity);
    }

    public void onActivityPause(final Activity activity){
        WowfishSDKCore.getInstance().onActivityPause(activity);
    }

    public void onActivityStop(final Activity activity){
        WowfishSDKCore.getInstance().onActivityStop(activity);
    }

    public void onActivityDestroy(final Activity activity){
        WowfishSDKCore.getInstance().onActivityDestroy(activity);
    }

    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data){
        WowfishSDKCore.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public interface OnPluginResultListener extends IPublic {
       public abstract void callBackToCocos(String shortName, String result);
    }

    /**
     * Each callback from Hsifwow is passed straight through; a null listener is not checked here
     * and would fail only when a callback arrives.
     */
    public void setCocosPluginListener(final OnPluginResultListener listener) {
        Hsifwow.setCocosPluginListener(new Hsifwow.OnPluginResultListener() {
            @Override
            public void callBackToCocos(String shortName, String result) {
                listener.callBackToCocos(shortName, result);
            }
        });
    }
}
