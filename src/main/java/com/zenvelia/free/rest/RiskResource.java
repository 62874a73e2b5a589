/*
 * Fetches a user's risk strings for one country; userId is a primitive long, so it can never be
 * null.
 */
package com.zenvelia.free.rest;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface RiskResource {

    @GET("/user/{userId}/risks/{countryIso}")
    Call<List<String>> get(@Path("userId") long userId, @Path("countryIso") String countryIso);

}
