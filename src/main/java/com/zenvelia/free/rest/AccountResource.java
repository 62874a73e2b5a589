/*
 * Declares account, last-activity, recovery and sign-up endpoints as Retrofit calls, which callers
 * execute or enqueue. @Path values fill the braces, and @Query values are appended to the URL,
 * with null query values left out.
 */
package com.zenvelia.free.rest;

import com.google.gson.JsonElement;
import com.zenvelia.free.model.Account;
import com.zenvelia.free.model.LastActivity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * API resource of an account.
 * Retrofit implements this interface at runtime from the annotations.
 */
public interface AccountResource {

    @GET("/account/{email}")
    Call<Account> get(@Path("email") String email, @Query("include") String include);

    /**
     * Uses the same path as get but sends the checkLastActivityUuid query, and reads the response
     * as a Boolean rather than an Account.
     */
    @GET("/account/{email}")
    Call<Boolean> checkLastActivityUuid(@Path("email") String email, @Query("checkLastActivityUuid") String uuid);

    @GET("/last-activity")
    Call<LastActivity> getLastActivity();

    @GET("/account-recovery/{username}")
    Call<JsonElement> recover(@Path("username") String username);

    @POST("/account-recovery")
    Call<JsonElement> updatePassword(@Body Map body);

    @PUT("/account/{id}")
    Call<Account> update(@Path("id") String id, @Body Account account);

    @POST("/sign-up")
    Call<Account> create(@Body Account account);

    @GET("/sign-up")
    Call<JsonElement> verifyAccount(@Query("verify") String verifyKey);
}
