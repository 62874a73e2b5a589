package com.zenvelia.free.service;

import android.util.Base64;

import com.google.gson.Gson;
import com.zenvelia.free.model.Device;

import javax.inject.Inject;

public class DeviceService {
    @Inject Gson gson;

    /**
     * Base64.DEFAULT wraps long output and ends it with a newline.
     */
    public String getEncoded(Device device) {
        // Only Base64-encodes the JSON form of the device
        return Base64.encodeToString(gson.toJson(device).getBytes(), Base64.DEFAULT);
    }
}
