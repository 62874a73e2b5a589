package com.zenvelia.free.rest;

import com.zenvelia.free.model.Token;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * API resource for signing in.
 * Retrofit implements this interface at runtime from the annotations.
 */
public interface SigninResource {

    /**
     * Credentials go in the POST body, not the URL, and the response is read as a Token.
     */
    @POST("/sign-in")
    Call<Token> login(@Body HashMap credentials);

}
