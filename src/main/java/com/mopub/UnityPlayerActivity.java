/*
 * Each lifecycle callback calls super first and then passes this activity to the MopubSDKCore
 * singleton; destroy reverses that order, notifying the core and quitting the player before
 * super.onDestroy runs.
 */
package com.mopub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

// Hosts the game's player view and hands each lifecycle call on to MopubSDKCore.
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Focus goes to the player view so key input reaches it.
        mUnityPlayer.requestFocus();
        // Runs after setContentView, so the core receives an activity whose player view is already
        // attached.
        MopubSDKCore.getInstance().onActivityCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MopubSDKCore.getInstance().onActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MopubSDKCore.getInstance().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MopubSDKCore.getInstance().onActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MopubSDKCore.getInstance().onActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        MopubSDKCore.getInstance().onActivityDestroy(this);
        // The player is null only if onCreate threw before assigning it.
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes reach the core unchanged, after the platform has handled
        // them.
        MopubSDKCore.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
