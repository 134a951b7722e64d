// Stand-in for Firebase Cloud Messaging, whose client needs Google Play services, a host that isn't here.
// It completes each call at once, keeps the subscribed topics and hands out one token that it makes.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Set<String> topics = new HashSet<>();
    /**
     * A random UUID made here, where Firebase gets the token from its servers.
     */
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return new Task<>(null, null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return new Task<>(null, null);
    }

    public Task<String> getToken() {
        return new Task<>(token, null);
    }
}
