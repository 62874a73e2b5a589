/* Stand-in for Firebase Cloud Messaging (the served versions lack FirebaseInstanceIdService, and there is no push server here): only the members the app calls. */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The push library calls onTokenRefresh when the token changes. */
public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
