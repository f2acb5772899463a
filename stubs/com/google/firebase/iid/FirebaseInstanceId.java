// Stand-in for Firebase's instance id: a token made once per install and kept.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import install.InstallIds;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (app == null) {
            // Firebase fails earlier, in getInstance, when no app is initialised.
            return Task.forException(new IllegalStateException("FirebaseApp is not initialized"));
        }
        return Task.forResult(new InstanceIdResult(InstallIds.get(app.getApplicationContext(), "firebase_token")));
    }
}
