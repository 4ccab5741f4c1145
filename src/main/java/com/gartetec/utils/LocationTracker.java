/*
 * Obtains a device location from the network location provider only. getLocation asks for one
 * fresh fix with this object as the listener, and returns the last known network location straight
 * away. When the fix arrives later, onLocationChanged stores it in lastLocation, where the next
 * getLocation call may replace it again. The object extends Service but is built directly with a
 * Context, and onBind returns null.
 */
package com.gartetec.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.gartetec.ads.adutils.WSLog;

/**
 * 
 * Location Tracker using the network provider
 * 
 */
public class LocationTracker extends Service implements LocationListener {

    private boolean networkEnabled = false;

    private Location lastLocation;
    protected LocationManager locationManager;

    public LocationTracker(Context context) {
        if (locationManager == null) {
            // The application context is used for the system service, so the manager does not hold
            // on to the caller's context.
            locationManager = (LocationManager) context.getApplicationContext().getSystemService(LOCATION_SERVICE);
        }
    }

    /**
     * 
     * @return current location
     */
    public final Location getLocation() {
        try {
            // If the provider is disabled, the method returns null, even when an earlier location
            // is stored.
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!networkEnabled) {
                // no network provider is enabled
                return null;
            } else {

                // The fix is not awaited. With a null looper, Android delivers the callback on the
                // calling thread's looper, so that thread must have one.
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, null);
                // This overwrites any stored location, and may overwrite it with null if the
                // provider has no cached fix.
                lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (Exception e) {
            // On any failure, such as missing location permission, the previously stored location
            // is returned unchanged.
            WSLog.d("Get location exception occured");
        }
        return lastLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Holds the single-update result for the next getLocation call.
        this.lastLocation = location;
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

}
