/* Stand-in for Firebase Cloud Messaging (the served versions lack FirebaseInstanceIdService, and there is no push server here): only the members the app calls. */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
