/*
 * Turns each JSON string of a string-array resource into a VaccineInfo using the injected context
 * and Gson. Nothing is cached: every call re-reads and re-parses the resource and returns a new
 * list, and an empty array gives an empty list.
 */
package com.zenvelia.free.service;

import com.google.gson.Gson;
import com.zenvelia.free.R;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.VaccineInfo;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class VaccineInfoService {

    @Inject
    VaxApp context;

    @Inject
    Gson gson;

    public List<VaccineInfo> getVaccineInfo(){
        String[] vaccineInfo = context.getResources().getStringArray(R.array.vaccineInformation);

        List<VaccineInfo> infoList = new ArrayList<>();
        for (String vaccineInformation : vaccineInfo) {
            infoList.add(gson.fromJson(vaccineInformation, VaccineInfo.class));
        }

        return infoList;
    }
}
