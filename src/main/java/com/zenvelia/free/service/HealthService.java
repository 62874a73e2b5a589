/*
 * Checks the backend's health endpoint, reports the server's build on the Otto bus and keeps the
 * last build in the Cache. It also asks the server whether the local cache must be cleared and
 * stores a notify-user flag in private SharedPreferences. Results arrive asynchronously:
 * checkHealth posts AppVersionValidatedEvent, OldAppVersionEvent or AppVersionValidationFailed,
 * while checkCache posts ClearCacheEvent or falls back to AccountService.silentSignIn.
 */
package com.zenvelia.free.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.squareup.otto.Bus;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.ApiBuild;
import com.zenvelia.free.rest.HealthResource;
import com.zenvelia.free.util.Cache;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HealthService {
    public class OldAppVersionEvent {
    }
    private static final String TAG = HealthService.class.getSimpleName();
    private static final String KEY_NOTIFY_USER = "notify_user";
    @Inject HealthResource healthResource;
    @Inject VaxApp context;
    @Inject AccountService accountService;
    @Inject Bus bus;
    @Inject Cache cache;

    /**
     * Returns the build stored by the last successful checkHealth, read from the Cache rather than
     * fetched.
     */
    public String getApiBuildVersion() {
        return cache.getApiVersion();
    }

    public void checkHealth() {
        // The no-argument form uses request id 0. The id is copied into the validated and failed
        // events so a caller can match replies to its own request.
        checkHealth(0);
    }

    public void checkHealth(final int requestId) {
        Call<ApiBuild> health = healthResource.health();

        health.enqueue(new Callback<ApiBuild>() {
            @Override
            public void onResponse(Call<ApiBuild> call, Response<ApiBuild> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "API is healthy");
                    cache.storeApiVersion(response.body().getBuild());
                    bus.post(new AppVersionValidatedEvent(response.body().getBuild(), requestId));
                } else {
                    Log.d(TAG, "Something wrong happens with API");
                    // A 401 with an error body posts OldAppVersionEvent, which carries no request
                    // id. Every other failed status posts AppVersionValidationFailed with the id;
                    // for example, a 500 for request 3 gives AppVersionValidationFailed(3).
                    if (null != response.errorBody() && response.code() == 401) {
                        bus.post(new OldAppVersionEvent());
                    } else {
                        bus.post(new AppVersionValidationFailed(requestId));
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiBuild> call, Throwable t) {
                Log.v("ERROR", t.getMessage());
                bus.post(new AppVersionValidationFailed(requestId));
            }
        });
    }

    public boolean shouldNotifyUser() {
        // Both preference methods use a file named after the class's simple name. The flag reads
        // as true until setNotifyUser stores a value.
        SharedPreferences preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return preferences.getBoolean(KEY_NOTIFY_USER, true);
    }

    public void setNotifyUser(boolean notifyUser) {
        SharedPreferences preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but the new value is visible to shouldNotifyUser
        // at once.
        preferences.edit().putBoolean(KEY_NOTIFY_USER, notifyUser).apply();
    }

    public void checkCache() {
        Call<Boolean> check = healthResource.checkCache();
        check.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Cache check successful");
                    bus.post(new ClearCacheEvent(response.body()));
                } else {
                    Log.d(TAG, "Cache check failed");
                    accountService.silentSignIn();
                }
            }

            // A transport failure in checkCache is ignored: no event and no sign-in.
            @Override
            public void onFailure(Call<Boolean> call, Throwable throwable) {
            }
        });
    }

    public class AppVersionValidatedEvent {
        public String build;
        public int requestId;

        private AppVersionValidatedEvent(String build, int requestId) {
            this.build = build;
            this.requestId = requestId;
        }
    }

    public class AppVersionValidationFailed {
        public int requestId;

        private AppVersionValidationFailed(int requestId) {
            this.requestId = requestId;
        }
    }

    public class ClearCacheEvent {
        public Boolean mustClearCache;

        private ClearCacheEvent(Boolean mustClearCache) {
            this.mustClearCache = mustClearCache;
        }
    }
}
