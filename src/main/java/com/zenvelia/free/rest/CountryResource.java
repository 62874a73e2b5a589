package com.zenvelia.free.rest;

import com.zenvelia.free.model.Country;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * API resource for getting country information using GPS coordinates.
 * Retrofit implements this interface at runtime from the annotations.
 */
public interface CountryResource {

    /**
     * A null latitude or longitude is dropped from the query rather than sent empty.
     */
    @GET("/country")
    Call<Country> get(@Query("latitude") Double lat, @Query("longitude") Double lng);

}
