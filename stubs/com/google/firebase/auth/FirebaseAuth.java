// Stand-in for Firebase Auth: a credential with a token signs in at once; one without fails.
package com.google.firebase.auth;

import android.text.TextUtils;

import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (TextUtils.isEmpty(credential.token)) {
            return Task.forException(new IllegalArgumentException("credential has no token"));
        }
        // Unlike Firebase, no server checks the token: the uid hashes the provider plus the token,
        // so each new token makes a new user.
        String uid = UUID.nameUUIDFromBytes((credential.provider + credential.token).getBytes(StandardCharsets.UTF_8)).toString();
        currentUser = new FirebaseUser(uid, credential.provider);
        return Task.forResult(new AuthResult(currentUser));
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
