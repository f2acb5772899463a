// Stand-in for Google Sign-In's client: the intent of the sign-in screen, carrying the options.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        // This targets the app's own package, where Google's client opens the Play services
        // sign-in screen.
        return new Intent(ACTION_SIGN_IN).setPackage(context.getPackageName())
                .putExtra(EXTRA_SERVER_CLIENT_ID, options.serverClientId);
    }
}
