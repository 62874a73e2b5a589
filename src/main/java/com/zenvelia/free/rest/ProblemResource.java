/*
 * Lists the problems of one jab, and posts a string-to-string map for that jab, receiving a
 * problem list back.
 */
package com.zenvelia.free.rest;

import com.zenvelia.free.model.calendar.Problem;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ProblemResource {

    @GET("/jab/{jab_id}/problem")
    Call<List<Problem>> getProblems(@Path("jab_id") Long id);

    @POST("/jab/{jab_id}/problem")
    Call<List<Problem>> setProblems(@Path("jab_id") Long jabId, @Body Map<String, String> body);

}
