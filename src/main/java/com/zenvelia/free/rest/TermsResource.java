package com.zenvelia.free.rest;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * API resource for accepting the terms.
 * Retrofit implements this interface at runtime from the annotations.
 */
public interface TermsResource {

    /**
     * The map is sent as the request body, and the response is read as a Boolean.
     */
    @POST("/opt-in")
    Call<Boolean> create(@Body Map body);
}
