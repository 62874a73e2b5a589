/* Stand-in for the Places API picker (com.google.android.gms.location.places, not served here): only the members the app calls. The picker is an activity result whose extras carry the place. */
package com.google.android.gms.location.places;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface Place {
    String getId();

    CharSequence getName();

    CharSequence getAddress();

    CharSequence getPhoneNumber();

    Uri getWebsiteUri();

    List<Integer> getPlaceTypes();

    LatLng getLatLng();

    float getRating();
}
