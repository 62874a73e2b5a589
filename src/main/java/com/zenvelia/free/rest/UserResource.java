/*
 * Calls for users: findAll lists an account's users, and the rest read, create, update or delete
 * one user by numeric id.
 */
package com.zenvelia.free.rest;

import com.google.gson.JsonElement;
import com.zenvelia.free.model.User;

import java.util.Set;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * API resource of the user.
 * Retrofit implements this interface at runtime from the annotations.
 */
public interface UserResource {

    /**
     * The account id travels as a string query. The reply fills a Set, so users that are equal by
     * equals collapse into one.
     */
    @GET("/user")
    Call<Set<User>> findAll(@Query("account_id") String id);

    @GET("/user/{id}")
    Call<User> get(@Path("id") Long id);

    @POST("/user")
    Call<User> create(@Body User user);

    @PUT("/user/{id}")
    Call<User> update(@Path("id") Long id, @Body User user);

    @DELETE("/user/{id}")
    Call<JsonElement> delete(@Path("id") Long id);
}
