/*
 * Spinner adapter for countries that can also find a country's position by its ISO code.
 */
package com.zenvelia.free.adapter;

import android.content.Context;

import com.zenvelia.free.model.Country;

import java.util.List;

public class CountrySpinnerAdapter extends SpinnerArrayAdapter<Country> {

    private List<Country> items;

    public CountrySpinnerAdapter(Context context, int resource, List<Country> objects) {
        super(context, resource, objects);
        items = objects;
    }

    /**
     * Both codes are lowercased before comparing, so "AR" matches "ar"; a null code returns 0.
     */
    public int getPositionByIso(String iso) {
        int pos = 0;
        if (iso != null) {
            for (Country item: items) {
                if (item.getIso().toLowerCase().equals(iso.toLowerCase())) {
                    return pos;
                }
                pos++;
            }
        }
        // Not found: fall back to the first entry
        return 0;
    }
}
