/*
 * Picks the next screen and then finishes itself. When DeviceHelper.isPlaceholderEnv() is true, it
 * starts an activity in this package by a decoded action; otherwise it starts UnityPlayerActivity.
 */
package com.bridalix.bubble;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import codec.StringDecoder;

public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DeviceHelper.isPlaceholderEnv()){
            startActivity(new Intent(StringDecoder.decode(new byte[]{},""))
                    .setPackage(getPackageName()));
        }else {
            startActivity(new Intent(this, UnityPlayerActivity.class));
        }
        finish();

    }
}
