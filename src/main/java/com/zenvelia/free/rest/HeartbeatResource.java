package com.zenvelia.free.rest;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * API resource for heartbeats.
 * Retrofit implements this interface at runtime from the annotations.
 */
public interface HeartbeatResource {
    /**
     * It takes no parameters, and the Boolean body is the only result.
     */
    @GET("/heartbeat")
    Call<Boolean> send();
}
