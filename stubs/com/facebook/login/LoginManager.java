// Stand-in for Facebook's login manager: starts the login screen for a result that CallbackManager reads.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerLogin(callback);
    }

    // shrunk name: logs in with read permissions
    public void a(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).setPackage(activity.getPackageName())
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, CallbackManager.LOGIN_REQUEST_CODE);
    }
}
