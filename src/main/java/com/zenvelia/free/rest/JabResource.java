/*
 * Create, read, update and delete calls for a user's jabs, all under /user/{userId}/jab. create
 * and update send the Jab as the body and return the Jab the server answers with. delete returns
 * the raw JSON response.
 */
package com.zenvelia.free.rest;

import com.google.gson.JsonElement;
import com.zenvelia.free.model.calendar.Jab;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface JabResource {

    @GET("/user/{userId}/jab/")
    Call<List<Jab>> get(@Path("userId") Long userId);

    @POST("/user/{userId}/jab/")
    Call<Jab> create(@Path("userId") Long userId, @Body Jab jab);

    @PUT("/user/{userId}/jab/{jabId}")
    Call<Jab> update(@Path("userId") Long userId, @Path("jabId") Long jabId, @Body Jab jab);

    @DELETE("/user/{userId}/jab/{jabId}")
    Call<JsonElement> delete(@Path("userId") Long userId, @Path("jabId") Long jabId);
}
