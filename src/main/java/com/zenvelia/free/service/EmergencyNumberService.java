/*
 * Fetches the emergency numbers for a country code from the REST resource, keeps a per-user copy
 * in the Cache, and reports the result on the Otto bus. The active user is read once when the
 * request is made, and on success the list is stored under that user's id. On a failed status or
 * transport failure, that user's cached list is posted instead. EmergencyNumberAcquisitionFailed
 * is posted only when there is no user or no cached list.
 */
package com.zenvelia.free.service;

import android.util.Log;

import com.squareup.otto.Bus;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.EmergencyNumber;
import com.zenvelia.free.model.User;
import com.zenvelia.free.rest.EmergencyNumberResource;
import com.zenvelia.free.util.Cache;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmergencyNumberService {
    private static final String TAG = EmergencyNumberService.class.getSimpleName();
    @Inject EmergencyNumberResource emergencyNumberResource;
    @Inject
    UserService userService;
    @Inject Bus bus;
    @Inject Cache cache;
    @Inject VaxApp appContext;

    /**
     * The public overload always asks for bus events; the private one also accepts false, in which
     * case a success only refreshes the cache.
     */
    public void getEmergencyNumber(String countryCode) {
        getEmergencyNumber(countryCode, true);
    }

    private void getEmergencyNumber(String countryCode, final boolean notifyEvent) {
        // The user is captured before the call, so the cache key stays fixed even if the active
        // user changes while the request is in flight. With no active user, nothing is stored in
        // or read from the cache.
        final User user = userService.getActiveUser();

        Call<List<EmergencyNumber>> call = emergencyNumberResource.get(countryCode);
        call.enqueue(new Callback<List<EmergencyNumber>>() {
            @Override
            public void onResponse(Call<List<EmergencyNumber>> call, Response<List<EmergencyNumber>> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Emergency number acquired");
                    if (user != null) {
                        cache.storeEmergencyNumber(response.body(), user.getId());
                    }
                    if (notifyEvent) {
                        bus.post(new EmergencyNumberAcquiredEvent(response.body()));
                    }
                } else {
                    Log.d(TAG, "failed to retrieve emergency number");
                    // The cached numbers stand in for the answer when there are any.
                    List<EmergencyNumber> cached = null;
                    if (user != null) {
                        cached = cache.getEmergencyNumberForUser(user.getId());
                    }
                    if (notifyEvent) {
                        if (cached != null) {
                            bus.post(new EmergencyNumberAcquiredEvent(cached));
                        } else {
                            bus.post(new EmergencyNumberAcquisitionFailed());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<EmergencyNumber>> call, Throwable throwable) {
                // As for a failed status: the cached numbers when there are any, else the failure.
                List<EmergencyNumber> cached = user != null ? cache.getEmergencyNumberForUser(user.getId()) : null;
                if (notifyEvent) {
                    if (cached != null) {
                        bus.post(new EmergencyNumberAcquiredEvent(cached));
                    } else {
                        bus.post(new EmergencyNumberAcquisitionFailed());
                    }
                }
            }
        });
    }

    /**
     * Bases the answer on the user's cached reference entry, not on the cached emergency numbers.
     * Returns false when there is no active user.
     */
    public boolean hasOfflineContent() {
        User user = userService.getActiveUser();

        return user != null && cache.getReferenceForUser(user.getId()) != null;
    }

    /**
     * Carries either the server's list or the cached one, with no flag telling which.
     */
    public class EmergencyNumberAcquiredEvent {
        public List<EmergencyNumber> emergencyNumbers;

        private EmergencyNumberAcquiredEvent(List<EmergencyNumber> emergencyNumbers) {
            this.emergencyNumbers = emergencyNumbers;
        }
    }

    public class EmergencyNumberAcquisitionFailed {
    }
}
