/* Stand-in for Firebase Cloud Messaging (the served versions lack FirebaseInstanceIdService, and there is no push server here): only the members the app calls. */
package com.google.firebase.iid;

import java.util.UUID;

/** The app instance's push token: made on first use, and anew after deleteInstanceId. */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    /** Drops the token; the next one differs, and the library then calls onTokenRefresh. */
    public void deleteInstanceId() {
        token = UUID.randomUUID().toString();
    }
}
