/* Stand-in for the Places API picker (com.google.android.gms.location.places, not served here): only the members the app calls. The picker is an activity result whose extras carry the place. */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PlacePicker {
    public static final String ACTION = "com.google.android.gms.location.places.ui.PICK_PLACE";

    public static class IntentBuilder {
        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION);
        }
    }

    /** The place the picker answered with, read from its extras: id, name, address, phone, website, types, latitude, longitude, rating. */
    public static Place getPlace(Context context, final Intent data) {
        return new Place() {
            public String getId() {
                return data.getStringExtra("id");
            }

            public CharSequence getName() {
                return data.getStringExtra("name");
            }

            public CharSequence getAddress() {
                return data.getStringExtra("address");
            }

            public CharSequence getPhoneNumber() {
                return data.getStringExtra("phone");
            }

            public Uri getWebsiteUri() {
                String website = data.getStringExtra("website");
                return website == null ? null : Uri.parse(website);
            }

            public List<Integer> getPlaceTypes() {
                List<Integer> types = data.getIntegerArrayListExtra("types");
                return types == null ? new ArrayList<Integer>() : types;
            }

            public LatLng getLatLng() {
                return new LatLng(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0));
            }

            public float getRating() {
                return data.getFloatExtra("rating", 0);
            }
        };
    }
}
