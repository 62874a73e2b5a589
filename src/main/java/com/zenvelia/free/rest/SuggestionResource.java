/*
 * Fetches the suggestion list for one user, whose id is placed in the path.
 */
package com.zenvelia.free.rest;

import com.zenvelia.free.model.calendar.Suggestion;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface SuggestionResource {

    @GET("/user/{userId}/suggestion/")
    Call<List<Suggestion>> get(@Path("userId") Long userId);
}
