/*
 * Fetches the disease list for a product from the REST resource in the background and reports the
 * outcome on the Otto bus. A successful response is posted as a DiseaseListAcquiredEvent carrying
 * the body. A non-success status triggers AccountService.silentSignIn instead of an event, and a
 * transport failure posts a DiseaseListFailedEvent.
 */
package com.zenvelia.free.service;

import android.util.Log;

import com.squareup.otto.Bus;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.calendar.Disease;
import com.zenvelia.free.rest.DiseaseResource;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiseaseService {
    private static final String TAG = DiseaseService.class.getSimpleName();
    @Inject DiseaseResource diseaseResource;
    @Inject Bus bus;
    @Inject VaxApp appContext;
    @Inject AccountService accountService;

    public void list(String product) {
        Call<List<Disease>> call = this.diseaseResource.list(product);
        call.enqueue(new Callback<List<Disease>>() {
            @Override
            public void onResponse(Call<List<Disease>> call, Response<List<Disease>> response) {
                // The body is passed on as is, so an empty successful body reaches subscribers as
                // a null list.
                if (response.isSuccessful()) {
                    Log.d(TAG, "Successfully listed diseases");
                    bus.post(new DiseaseListAcquiredEvent(response.body()));
                } else {
                    Log.d(TAG, "Failed to obtain diseases");
                    // No event is posted on this path, and list is not called again here after the
                    // sign-in.
                    accountService.silentSignIn();
                }
            }

            @Override
            public void onFailure(Call<List<Disease>> call, Throwable throwable) {
                bus.post(new DiseaseListFailedEvent());
            }
        });
    }

    public class DiseaseListAcquiredEvent {
        public List<Disease> diseaseList;

        private DiseaseListAcquiredEvent(List<Disease> diseaseList) {
            this.diseaseList = diseaseList;
        }
    }

    private class DiseaseListFailedEvent {
    }
}
