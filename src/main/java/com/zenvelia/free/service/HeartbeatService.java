/*
 * Sends a heartbeat request to the backend in the background. A non-success status triggers
 * AccountService.silentSignIn, while a successful reply is only logged.
 */
package com.zenvelia.free.service;

import android.util.Log;

import com.zenvelia.free.rest.HeartbeatResource;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HeartbeatService {
    private static final String TAG = HeartbeatService.class.getSimpleName();
    @Inject HeartbeatResource heartbeatResource;
    @Inject AccountService accountService;

    public void send() {
        Call<Boolean> call = heartbeatResource.send();
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                if (response.isSuccessful())
                    Log.d(TAG, "Successfully sent heartbeat");
                else {
                    Log.d(TAG, "Failed to send heartbeat");
                    accountService.silentSignIn();
                }
            }

            // A transport failure is dropped with no log, sign-in or retry, so only a status-level
            // rejection leads to silentSignIn.
            @Override
            public void onFailure(Call<Boolean> call, Throwable throwable) {
            }
        });
    }
}
