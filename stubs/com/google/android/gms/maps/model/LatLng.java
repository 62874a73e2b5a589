/* Stand-in for the Places API picker (com.google.android.gms.location.places, not served here): only the members the app calls. The picker is an activity result whose extras carry the place. */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
