/*
 * Share calls under /user/{user_id}/share: shareUser posts a raw HashMap body, deleteShare removes
 * the share with the given id, and listSharers returns UserShare records.
 */
package com.zenvelia.free.rest;

import com.google.gson.JsonElement;
import com.zenvelia.free.model.UserShare;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ShareResource {

    @POST("/user/{user_id}/share")
    Call<JsonElement> shareUser(@Path("user_id") Long user_id, @Body HashMap body);

    @DELETE("/user/{user_id}/share/{id}")
    Call<JsonElement> deleteShare(@Path("user_id") Long userId, @Path("id") Long id);

    @GET("/user/{user_id}/share")
    Call<List<UserShare>> listSharers(@Path("user_id") Long userId);
}
