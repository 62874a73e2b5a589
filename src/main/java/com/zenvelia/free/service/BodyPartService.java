/*
 * Loads body parts lazily from a string-array resource, parsing one JSON entry at a time with the
 * injected Gson, and caches the list for lookups by code or position. gson must be injected before
 * the first call to getBodyParts.
 */
package com.zenvelia.free.service;

import com.google.gson.Gson;
import com.zenvelia.free.R;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.BodyPart;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class BodyPartService {
    @Inject
    Gson gson;

    private List<BodyPart> bodyParts;

    public BodyPart getByCode(String code) {
        for (BodyPart part : getBodyParts()) {
            // The placeholder's code is "", so an empty code returns the placeholder.
            if (part.getCode().equals(code))
                return part;
        }
        return null;
    }

    public List<BodyPart> getBodyParts() {
        // The list is built only on the first call; later calls reuse it and do not reread the
        // resource.
        if (bodyParts == null) {
            bodyParts = new ArrayList<>();
            String[] partJsons = VaxApp.getInstance().getResources().getStringArray(R.array.body_parts);

            // Empty placeholder entry at position 0
            BodyPart part = new BodyPart();
            part.setName("");
            part.setCode("");
            bodyParts.add(part);

            for (String json: partJsons) {
                bodyParts.add(gson.fromJson(json, BodyPart.class));
            }
        }
        return bodyParts;
    }

    public int getPositionByCode(String code) {
        // An empty code gives 0, the placeholder. An unknown code makes getByCode return null, and
        // indexOf of null gives -1 unless the list holds a null entry.
        return getBodyParts().indexOf(getByCode(code));
    }
}
