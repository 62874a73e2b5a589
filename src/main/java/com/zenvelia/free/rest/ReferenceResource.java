/*
 * Fetches the schedule references for one country by placing its ISO code in the path.
 */
package com.zenvelia.free.rest;

import com.zenvelia.free.model.Reference;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ReferenceResource {

    @GET("/country/{iso}/schedule-resource")
    Call<List<Reference>> get(@Path("iso") String countryISO);

}
