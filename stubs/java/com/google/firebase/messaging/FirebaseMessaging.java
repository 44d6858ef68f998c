// Stand-in for Firebase Messaging: no server; topic subscriptions are kept in memory.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = ConcurrentHashMap.newKeySet();

    private FirebaseMessaging() {
    }

    /** The instance. */
    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Subscribes to a topic; the returned task is already complete. */
    public Task<Void> subscribeToTopic(String topic) {
        // Accepts any name, unlike Firebase's topic-name check.
        topics.add(topic);
        return Tasks.forResult(null);
    }
}
