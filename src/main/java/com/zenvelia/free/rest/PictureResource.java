package com.zenvelia.free.rest;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * API resource for picture uploads.
 * Retrofit implements this interface at runtime from the annotations.
 */
public interface PictureResource {

    @Multipart
    @POST("/upload")
    Call<ResponseBody> upload(@Part MultipartBody.Part file, @Part("dest") RequestBody dest);
}
