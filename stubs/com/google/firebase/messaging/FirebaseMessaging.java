// Stand-in for Firebase Messaging: keeps the auto-init flag and the topics subscribed to.
package com.google.firebase.messaging;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private volatile boolean autoInitEnabled;
    private final Set<String> topics = new CopyOnWriteArraySet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    // shrunk name: sets auto-init
    public void E(boolean enabled) {
        autoInitEnabled = enabled;
    }

    // shrunk name: subscribes to a topic
    public void eq(String topic) {
        topics.add(topic);
    }
}
