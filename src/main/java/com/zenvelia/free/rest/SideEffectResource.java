/*
 * Three reads of /side-effect that differ only in their filter: none, a diseaseIds string, or one
 * product id.
 */
package com.zenvelia.free.rest;

import com.zenvelia.free.model.calendar.SideEffect;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SideEffectResource {

    @GET("/side-effect")
    Call<List<SideEffect>> listAll();

    @GET("/side-effect")
    Call<List<SideEffect>> listByDiseases(@Query("diseaseIds") String diseaseIds);

    @GET("/side-effect")
    Call<List<SideEffect>> listByProduct(@Query("productId") long productId);

}
