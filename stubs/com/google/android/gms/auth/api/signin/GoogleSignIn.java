// Stand-in for Google Sign-In: the account comes back in the sign-in screen's result intent, under the extras below.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String EXTRA_ID = "googleSignInAccountId";
    public static final String EXTRA_ID_TOKEN = "googleSignInAccountIdToken";
    // the status of a sign-in that did not return an account
    private static final int SIGN_IN_REQUIRED = 4;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (id == null) {
            return Task.forException(new ApiException(SIGN_IN_REQUIRED));
        }
        return Task.forResult(new GoogleSignInAccount(id, data.getStringExtra(EXTRA_ID_TOKEN)));
    }
}
