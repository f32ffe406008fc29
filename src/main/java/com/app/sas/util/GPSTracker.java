/*
 * Registers this listener with each enabled provider, GPS and then network, and seeds the location
 * from the last known fix. Any later fix from either provider replaces the stored one, so the
 * getters return whichever fix arrived last. getLatitude and getLongitude throw when
 * canGetLocation is false, and updates continue until stopUsingGPS is called.
 */
package com.app.sas.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Reads the device location from the GPS and network providers that are enabled. The caller
 * checks the location permissions first.
 */
@SuppressLint("MissingPermission")
public class GPSTracker implements LocationListener {

    LocationManager locationManager;
    Location location;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                // 60000 ms and 10 m are the minimum time and distance between updates.
                locationManager.requestLocationUpdates(provider, 60000, 10, this);
                // GPS is checked first, so its last fix wins; the network fix is used only when
                // GPS had none.
                if (location == null)
                    location = locationManager.getLastKnownLocation(provider);
            }
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public void stopUsingGPS() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
