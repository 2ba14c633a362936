package com.google.firebase.messaging;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the missing Firebase Cloud Messaging library: remembers the topics the app
// subscribes to, without contacting any server.
public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final List<String> topics = new ArrayList<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** Records the topic; subscribing to a topic already recorded changes nothing. */
    public synchronized void subscribeToTopic(String topic) {
        if (!topics.contains(topic)) {
            topics.add(topic);
        }
    }

    /** The recorded topics, in subscription order. */
    public synchronized List<String> getSubscribedTopics() {
        return new ArrayList<>(topics);
    }
}
