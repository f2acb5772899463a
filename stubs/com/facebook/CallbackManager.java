// Stand-in for Facebook's callback manager: turns the login screen's result into the registered callback's call.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.login.LoginResult;

public interface CallbackManager {
    int LOGIN_REQUEST_CODE = 64206;
    String EXTRA_USER_ID = "facebookUserId";
    String EXTRA_TOKEN = "facebookAccessToken";

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void registerLogin(FacebookCallback<LoginResult> callback);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                private FacebookCallback<LoginResult> login;

                @Override
                public void registerLogin(FacebookCallback<LoginResult> callback) {
                    login = callback;
                }

                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode != LOGIN_REQUEST_CODE || login == null) {
                        return false;
                    }
                    // Unlike Facebook's SDK, which gets the token from its own login activity, the
                    // token and user id here are read from the result intent's extras.
                    String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
                    if (resultCode == Activity.RESULT_CANCELED) {
                        login.onCancel();
                    } else if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(token)) {
                        login.onSuccess(new LoginResult(new AccessToken(token, data.getStringExtra(EXTRA_USER_ID))));
                    } else {
                        login.onError(new FacebookException("login returned no access token"));
                    }
                    return true;
                }
            };
        }
    }
}
