// Stand-in for Firebase Cloud Messaging (not served): topic subscriptions go to the back-end stand-in
// (standin.BackendServer, POST /firebase/topics/<topic>).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import standin.BackendCall;

/** Subscribes this install to topics. */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        // The topic is sent unchecked; Firebase rejects a topic name outside its allowed format.
        BackendCall.send("POST", "firebase/topics/" + topic, (json, error) -> {
            if (error != null) {
                source.setException(error);
            } else {
                source.setResult(null);
            }
        });
        return source.getTask();
    }
}
