/*
 * Reads the device's last known position and decides whether it has moved far enough to count as a
 * change. The instance method uses the injected application as its Context, while the static
 * overload accepts any Context so it can be used without injection.
 */
package com.zenvelia.free.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.zenvelia.free.VaxApp;

import javax.inject.Inject;

public class LocationService {
    @Inject AccountService accountService;
    @Inject VaxApp context;

    public Location getLastKnownLocation() {
        return getLastKnownLocation(context);
    }
    /**
     * Prefers a cached GPS fix and falls back to the network provider, returning null when neither
     * has one.
     */
    public static Location getLastKnownLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (gpsLocation != null) return gpsLocation;
        return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Without permission the result is false and the position is not read at all.
     */
    public boolean locationChanged(int distanceInMeters, boolean locationPermitted) {
        Location lastCheckedLocation = getLastCheckedLocation();
        boolean locationChanged = false;
        if (locationPermitted) {
            Location lastKnownLocation = getLastKnownLocation();
            // A null checked location makes any known fix count as a change, whatever
            // distanceInMeters is.
            if (lastKnownLocation != null &&
                    (lastCheckedLocation == null || lastKnownLocation.distanceTo(lastCheckedLocation) > distanceInMeters))
            {
                locationChanged = true;
            }
        }
        return locationChanged;
    }

    // No checked location is stored, so none is returned.
    private Location getLastCheckedLocation() {
        accountService.getCurrentAccount();
        return null;
    }
}
