package io.ralrotec.www.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The device position from the platform LocationManager, and its city from Geocoder. The caller
 * must hold a location permission. Creating it asks the enabled providers for one fresh fix;
 * closeLocation stops asking.
 */
public class LocationUtils {
    private final Context mContext;
    private final LocationManager mLocationManager;
    private Location mLocation;

    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mLocation = location;
            // One fix is enough.
            closeLocation();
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
    };

    @SuppressLint("MissingPermission")
    public LocationUtils(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (mLocationManager == null) {
            return;
        }
        try {
            for (String provider : mLocationManager.getProviders(true)) {
                mLocationManager.requestLocationUpdates(provider, 0, 0, mListener, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            LogUtils.e("LocationUtils requestLocationUpdates: " + e);
        }
    }

    /**
     * The newest position known: a fix received since construction, else the most recent last
     * known fix of any enabled provider; null when there is none.
     */
    @SuppressLint("MissingPermission")
    public Location getLastKnownLocation() {
        if (mLocation != null || mLocationManager == null) {
            return mLocation;
        }
        Location best = null;
        try {
            for (String provider : mLocationManager.getProviders(true)) {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            LogUtils.e("LocationUtils getLastKnownLocation: " + e);
        }
        return best;
    }

    /**
     * The city (locality) of the current position, e.g. "杭州市"; null when there is no position
     * or Geocoder gives no answer. Geocoder may use the network, so this can block.
     */
    public String getLocationCity() {
        Location location = getLastKnownLocation();
        if (location == null || !Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                return address.getLocality() != null ? address.getLocality() : address.getAdminArea();
            }
        } catch (IOException | IllegalArgumentException e) {
            LogUtils.e("LocationUtils getLocationCity: " + e);
        }
        return null;
    }

    public void closeLocation() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mListener);
        }
    }
}
