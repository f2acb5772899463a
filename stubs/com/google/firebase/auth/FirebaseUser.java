// Stand-in for Firebase Auth's user: an id derived from the provider and its token; no profile is fetched.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String uid;
    private final String provider;

    FirebaseUser(String uid, String provider) {
        this.uid = uid;
        this.provider = provider;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return null;
    }

    public String getEmail() {
        return null;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    // shrunk names: the provider and the id
    public String Bm() {
        return provider;
    }

    public String Bd() {
        return uid;
    }
}
