/*
 * A Unity player activity that hands notification intents arriving through onNewIntent to
 * Firebase's MessageForwardingService. Before its parent's onCreate runs, it quits and clears any
 * existing player.
 */
package com.mopub.v2;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.MessageForwardingService;
import com.mopub.UnityPlayerActivity;

public class MessagingUnityPlayerActivity extends UnityPlayerActivity {

    private static final String MESSAGE_ID_KEY = "message_id";

    @Override
    protected void onNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String google_message_id_key = "google.message_id";
            String message_id = extras.getString(google_message_id_key);
            if (message_id == null)
                message_id = extras.getString(MESSAGE_ID_KEY);
            // Only intents carrying a google.message_id or message_id extra are forwarded. They
            // are re-sent as a RECEIVE intent with the same extras and data.
            if (message_id != null) {
                Intent serviceIntent = new Intent(this, MessageForwardingService.class);
                serviceIntent.setAction("com.google.android.c2dm.intent.RECEIVE");
                serviceIntent.putExtras(intent);
                serviceIntent.setData(intent.getData());
                startService(serviceIntent);
            }
            // Called whenever extras exist, so getIntent afterwards returns this newer intent
            // rather than the one the activity started with.
            setIntent(intent);
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any player already held is quit and cleared, so the parent's onCreate runs with the
        // field null.
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }
        super.onCreate(savedInstanceState);
    }

}
