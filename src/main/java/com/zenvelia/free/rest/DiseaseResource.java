/*
 * Fetches the disease list, sending the locale string as the locale query; a null locale omits it.
 */
package com.zenvelia.free.rest;

import com.zenvelia.free.model.calendar.Disease;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DiseaseResource {

    @GET("/disease")
    Call<List<Disease>> list(@Query("locale") String locale);

}
