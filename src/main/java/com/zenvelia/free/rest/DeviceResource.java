package com.zenvelia.free.rest;

import com.zenvelia.free.model.Device;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * API resource of the device.
 * Retrofit implements this interface at runtime from the annotations.
 */
public interface DeviceResource {
    /**
     * The raw Map is serialized by the configured converter as the request body.
     */
    @POST("/init")
    Call<Device> create(@Body Map body);
}
