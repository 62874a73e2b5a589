/*
 * Keeps the signed-in account's Firebase token current. When Firebase reports a new token,
 * onTokenRefresh asks AccountService to refresh it for the current account, and does nothing when
 * no account is signed in.
 */
package com.zenvelia.free.push;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.Account;
import com.zenvelia.free.service.AccountService;

import javax.inject.Inject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = MyFirebaseMessagingService.class.getName();

    @Inject
    AccountService accountService;

    @Override
    public void onCreate() {
        // Injection runs first in onCreate, so accountService is already set when onTokenRefresh
        // uses it.
        VaxApp.getInstance().getObjectGraph().inject(this);
        super.onCreate();
    }

    /**
     * When a new token is generated the current accounts firebase token must be refreshed.
     */
    @Override
    public void onTokenRefresh() {
        Account currentAccount = accountService.getCurrentAccount();
        if (currentAccount != null) {
            this.accountService.firebaseTokenRefresh(currentAccount);
        }
    }
}
