package com.zenvelia.free.rest;

import com.zenvelia.free.model.ApiBuild;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * API resource to check if the backend is online
 * Retrofit implements this interface at runtime from the annotations.
 */
public interface HealthResource {
    @GET("/health")
    Call<ApiBuild> health();

    /**
     * This is a separate endpoint from health() whose response is read as a Boolean, not an
     * ApiBuild.
     */
    @GET("/cache-health")
    Call<Boolean> checkCache();
}
