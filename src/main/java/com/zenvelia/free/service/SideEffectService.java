/*
 * Loads side effects from the REST API, by product, by a set of diseases or in full, and reports
 * each outcome as an event on the Otto bus. Every request is enqueued asynchronously. The callback
 * turns a successful body into a list event, an error status into a silent sign-in request
 * followed by a failure event, and a transport failure into the failure event alone. The two
 * filtered lookups give empty results their own event, while listAll posts whatever list arrives.
 */
package com.zenvelia.free.service;

import android.util.Log;

import com.squareup.otto.Bus;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.calendar.Disease;
import com.zenvelia.free.model.calendar.SideEffect;
import com.zenvelia.free.rest.SideEffectResource;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SideEffectService {
    private static final String TAG = DiseaseService.class.getSimpleName();

    @Inject
    Bus bus;

    @Inject
    VaxApp appContext;

    @Inject
    AccountService accountService;

    @Inject
    SideEffectResource sideEffectResource;

    public SideEffectService() {
    }

    public void listByProduct(long productId) {
        Call<List<SideEffect>> call = sideEffectResource.listByProduct(productId);

        call.enqueue(new Callback<List<SideEffect>>() {
            @Override
            public void onResponse(Call<List<SideEffect>> call, Response<List<SideEffect>> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Successfully listed side effects by product");

                    // An empty body is posted as SideEffectListEmptyEvent rather than as a list
                    // event holding zero items, so subscribers can handle the no-data case
                    // separately.
                    if (response.body().size() > 0) {
                        bus.post(new SideEffectListEvent(response.body()));
                    } else {
                        bus.post(new SideEffectListEmptyEvent());
                    }
                } else {
                    Log.d(TAG, "Failed to obtain side effects by product");
                    // Any non-success status, not just 401, requests a new session. The list call
                    // itself is not repeated, and the failure event follows right away.
                    accountService.silentSignIn();
                    bus.post(new SideEffectListFailedEvent());
                }
            }

            @Override
            public void onFailure(Call<List<SideEffect>> call, Throwable t) {
                bus.post(new SideEffectListFailedEvent());
            }
        });
    }

    public void listByDiseases(List<Disease> diseases) {
        // Disease IDs travel as one comma-separated string built by getDiseasesIds.
        Call<List<SideEffect>> call = sideEffectResource.listByDiseases(getDiseasesIds(diseases));

        call.enqueue(new Callback<List<SideEffect>>() {
            @Override
            public void onResponse(Call<List<SideEffect>> call, Response<List<SideEffect>> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Successfully listed side effects by diseases");

                    if (response.body().size() > 0) {
                        bus.post(new SideEffectListEvent(response.body()));
                    } else {
                        bus.post(new SideEffectListEmptyEvent());
                    }
                } else {
                    Log.d(TAG, "Failed to obtain side effects by diseases");
                    accountService.silentSignIn();
                    bus.post(new SideEffectListFailedEvent());
                }
            }

            @Override
            public void onFailure(Call<List<SideEffect>> call, Throwable t) {
                bus.post(new SideEffectListFailedEvent());
            }
        });
    }

    private String getDiseasesIds(List<Disease> diseases) {
        // Joins the IDs with commas and no trailing separator. Diseases with IDs 3, 7 and 9 give
        // "3,7,9", a single disease gives just its ID, and an empty list gives an empty string.
        String idsString = "";

        for (int i = 0; i < diseases.size(); i++) {
            idsString += diseases.get(i).getId();

            if (i < diseases.size() - 1)
                idsString += ",";
        }

        return idsString;
    }

    public void listAll() {
        Call<List<SideEffect>> call = sideEffectResource.listAll();

        call.enqueue(new Callback<List<SideEffect>>() {
            @Override
            public void onResponse(Call<List<SideEffect>> call, Response<List<SideEffect>> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Successfully listed all side effects");

                    // No empty check here: a zero-length list is still posted as
                    // SideEffectListAllEvent.
                    bus.post(new SideEffectListAllEvent(response.body()));
                } else {
                    Log.d(TAG, "Failed to obtain all side effects");
                    accountService.silentSignIn();
                    bus.post(new SideEffectListFailedEvent());
                }
            }

            @Override
            public void onFailure(Call<List<SideEffect>> call, Throwable t) {
                bus.post(new SideEffectListFailedEvent());
            }
        });
    }

    /**
     * Shared by the product and disease lookups, so a subscriber cannot tell from the event which
     * request produced it.
     */
    public class SideEffectListEvent {
        public List<SideEffect> sideEffects;

        private SideEffectListEvent(List<SideEffect> sideEffects) {
            this.sideEffects = sideEffects;
        }
    }

    public class SideEffectListAllEvent {
        public List<SideEffect> sideEffects;

        private SideEffectListAllEvent(List<SideEffect> sideEffects) {
            this.sideEffects = sideEffects;
        }
    }

    public class SideEffectListEmptyEvent {
    }

    /**
     * Posted for both error statuses and transport failures of all three requests.
     */
    public class SideEffectListFailedEvent {
    }

}
