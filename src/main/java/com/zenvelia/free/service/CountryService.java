/*
 * Looks up the country for a device location through the REST resource and announces the answer on
 * the Otto bus as a CountryObtainedEvent. It also builds a country list from JSON strings held in
 * an app string-array resource. getCountry returns at once; the result arrives later through the
 * enqueued Retrofit callback.
 */
package com.zenvelia.free.service;

import android.location.Location;
import android.util.Log;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.zenvelia.free.R;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.Country;
import com.zenvelia.free.rest.CountryResource;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CountryService {
    private static final String TAG = CountryService.class.getSimpleName();
    @Inject CountryResource countryResource;
    @Inject VaxApp context;
    @Inject Bus bus;
    @Inject Gson gson;
    private CountryAcquiredCallback callback;

    /**
     * A null location is still sent, with both coordinates null, and is logged as "null".
     */
    public void getCountry(Location location) {
        Double latitude = null;
        Double longitude = null;
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        final String locationInfo = (location != null) ? location.toString() : "null";

        Log.d(TAG, "Get Country for location=" + locationInfo);

        Call<Country> call = this.countryResource.get(latitude, longitude);
        call.enqueue(new Callback<Country>() {
            @Override
            public void onResponse(Call<Country> call, Response<Country> response) {
                if (response.isSuccessful()) {
                    // A successful response with an empty body is logged as not found but still
                    // posted, so subscribers may receive an event whose country is null.
                    if (response.body() == null) {
                        Log.w(TAG, "Country not found for location=" + locationInfo);
                    } else
                        Log.d(TAG, "Country found=" + response);
                    bus.post(new CountryObtainedEvent(response.body()));
                } else
                    Log.d(TAG, "Failed to retrieve country for location=" + locationInfo);
            }

            // Like a non-success status, a transport failure is only logged and posts no event, so
            // subscribers hear nothing back.
            @Override
            public void onFailure(Call<Country> call, Throwable throwable) {
                Log.d(TAG, "Failed to retrieve country for location=" + locationInfo);
            }
        });
    }

    /**
     * The list holds one more entry than the resource array: a placeholder with empty iso and name
     * comes first, then one Gson-parsed Country per string in order. For example, three strings
     * give four entries.
     */
    public List<Country> getCountries() {
        String[] countryJson = context.getResources().getStringArray(R.array.countries);
        List<Country> countries = new ArrayList<>();

        Country country = new Country();
        country.setIso("");
        country.setName("");
        countries.add(country);

        for (String json : countryJson) {
            country = gson.fromJson(json, Country.class);
            countries.add(country);
        }
        return countries;
    }

    public interface CountryAcquiredCallback {
        void onCountryAcquired(Country country);
    }

    public class CountryObtainedEvent {
        public Country country;

        private CountryObtainedEvent(Country country) {
            this.country = country;
        }
    }
}
