/*
 * Takes positions from the platform LocationManager and writes each fix's longitude and latitude,
 * as strings, into AlberelApplication. One instance is shared through getInstance. startLocation
 * removes this listener's earlier requests before adding new ones, so calling it again replaces
 * subscriptions rather than adding to them. Cached positions are pushed at once, and fresh fixes
 * then arrive on the main looper.
 */
package com.alberel.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.alberel.AlberelApplication;
import com.alberel.utils.Constants;
import com.alberel.utils.LogUtil;

/**
 * 定位服务：把最新位置保存到 AlberelApplication
 */
public class LocationService implements LocationListener {

    /**
     * Created by the first getInstance call; later calls ignore their context argument.
     */
    private static LocationService instance;
    private LocationManager locationManager;

    private LocationService(Context context) {
        // Only the manager is kept; the context passed in is not stored.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized LocationService getInstance(Context context) {
        if (instance == null) {
            instance = new LocationService(context);
        }
        return instance;
    }

    /**
     * @param keepUpdating true：每隔 Constants.LOCATION_DELAY 持续定位；false：只定位一次
     */
    public void startLocation(boolean keepUpdating) {
        try {
            // Clearing old requests first keeps repeated calls from stacking listeners on the same
            // providers.
            locationManager.removeUpdates(this);
            // Only enabled providers are listed. With none enabled, this call sets no location.
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    // A cached fix is reported immediately. With several providers, the last one
                    // listed that has a cache wins until updates arrive.
                    onLocationChanged(last);
                }
                if (keepUpdating) {
                    // Updates come every Constants.LOCATION_DELAY milliseconds with no minimum
                    // distance and are delivered on the main thread.
                    locationManager.requestLocationUpdates(provider, Constants.LOCATION_DELAY, 0, this, Looper.getMainLooper());
                } else {
                    locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // Without location permission the manager throws SecurityException. It is only logged,
            // so the caller gets no signal.
            LogUtil.i("定位权限未授予");
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Longitude is passed before latitude.
        AlberelApplication.getInstance().setCurrentLocation(String.valueOf(location.getLongitude()),
                String.valueOf(location.getLatitude()));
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
