/*
 * Fetches emergency numbers for one country by placing its ISO code in the path. A null code makes
 * Retrofit throw instead of sending the request.
 */
package com.zenvelia.free.rest;

import com.zenvelia.free.model.EmergencyNumber;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface EmergencyNumberResource {

    @GET("/country/{iso}/emergency-number")
    Call<List<EmergencyNumber>> get(@Path("iso") String countryISO);

}
