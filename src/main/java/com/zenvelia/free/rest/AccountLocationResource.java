package com.zenvelia.free.rest;

import com.zenvelia.free.model.Account;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * API resource of the account location.
 * Retrofit implements this interface at runtime from the annotations.
 */
public interface AccountLocationResource {
    /**
     * The leading slash resolves the path against the host root, ignoring any base URL path.
     */
    @POST("/account-location")
    Call<Account> create(@Body Map body);
}
