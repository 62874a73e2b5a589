/*
 * Supplies the vaccine funding options by parsing each JSON string of a string-array resource with
 * the injected Gson. The list is built once and cached, with a blank entry always at position 0.
 * getById and getPositionById both search that cached list, so an id maps to the index a picker
 * shows.
 */
package com.zenvelia.free.service;

import com.google.gson.Gson;
import com.zenvelia.free.R;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.VaccineFunding;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class VaccineFundingService {

    @Inject
    Gson gson;

    private List<VaccineFunding> vaccineFundings;

    /**
     * Linear scan that returns the first entry whose id equals the argument, or null when none
     * does; an empty id matches the blank entry.
     */
    public VaccineFunding getById(final String id) {
        VaccineFunding result = null;
        for (VaccineFunding funding : getVaccineFundings()) {
            if (funding.getId().equals(id)) {
                result = funding;
                break;
            }
        }
        return result;
    }

    public List<VaccineFunding> getVaccineFundings() {
        // Built on first call only, so gson must already be injected before anything asks for the
        // list.
        if (vaccineFundings == null) {
            vaccineFundings = new ArrayList<>();

            String[] fundingJsons = VaxApp.getInstance().getResources().getStringArray(R.array.vaccine_funding);
            // Empty first entry stands for "no funding selected"
            VaccineFunding vaccineFunding = new VaccineFunding();
            vaccineFunding.setFundingType("");
            vaccineFunding.setId("");

            this.vaccineFundings.add(vaccineFunding);
            for (String json : fundingJsons) {
                this.vaccineFundings.add(gson.fromJson(json, VaccineFunding.class));
            }
        }
        return vaccineFundings;
    }

    public int getPositionById(String currentFunding) {
        // An unknown id makes getById return null, so indexOf reports no match (-1) unless the
        // list holds a null entry; "" gives 0.
        return getVaccineFundings().indexOf(getById(currentFunding));
    }
}
