/*
 * Reads the device's last known location, trying the network provider first and falling back to
 * GPS, and can turn that location into a city name with Geocoder on a background thread. The
 * constructor does the first lookup, and updateLocation can be called again to refresh it. The
 * coordinate getters and requestCityName all read the location field that updateLocation sets. No
 * location updates are subscribed to; each value comes from getLastKnownLocation.
 */
package com.calrovel.live.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import java.util.List;

/**
 * 获取地址位置
 */

public class GpsTracker {
    private Context context;
    /**
     * Kept between calls; updateLocation refreshes it only when a LocationManager is available.
     */
    private boolean networkEnabled = false;
    // 是否GPS和网络可用
    private boolean locationAvailable = false;
    // GPS纬度 南北
    private double latitude = 0;
    // GPS经度 东西
    private double longitude = 0;
    /**
     * Stays null until a provider returns a fix.
     */
    private Location location = null;
    // 位置管理器
    private LocationManager locationManager;

    public GpsTracker(Context context) {
        this.context = context;
        updateLocation();
    }

    /**
     * The switch has no real case, so every message returns false and stays unhandled;
     * stopTracking clears this handler's queue.
     */
    private android.os.Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;

            }
            return false;
        }
    });

    /**
     * Retrieve current information of location
     *
     * @return location
     */
    public Location updateLocation() {
        try {
            if (context != null) {

                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                // getting provider status
                boolean gpsEnabled = false;
                if (locationManager != null) {
                    gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                }
                if (!gpsEnabled && !networkEnabled) {
                    // no provider is enabled
                    return location;
                } else {
                    this.locationAvailable = true;
                    // First get location from Network Provider
                    if (networkEnabled) {
                        requestLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                    // fall back to GPS Provider when the network gave no location
                    if (location == null) {
                        requestLastKnownLocation(LocationManager.GPS_PROVIDER);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return location;
    }

    /**
     * Stops tracking and releases the location manager
     */
    public void stopTracking() {
        // Only the handler queue and the manager reference are cleared; no location listener is
        // registered here, so nothing else needs stopping.
        handler.removeCallbacksAndMessages(null);
        if (locationManager != null) {
            locationManager = null;
        }
    }

    private void requestLastKnownLocation(String provider) {
        // Either fine or coarse permission is enough; without both, location is left untouched.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (locationManager != null) {
                // location is overwritten even with null, so a provider with no fix clears the old
                // value, and that null is what lets updateLocation fall back to GPS.
                location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
            }
        }
    }


    public interface getCityLinster {
        void onCityResult(String cityName);
    }

    /**
     * The callback runs on the new worker thread, not the main thread. It receives the locality of
     * the first address, or an empty string when there is no location, no address or an error.
     * getLocality can itself return null.
     */
    public void requestCityName(final getCityLinster listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (location == null) {
                    listener.onCityResult("");
                    return;
                }
                Geocoder gc = new Geocoder(context);
                try {
                    // Up to five addresses are requested, but only the first is used.
                    List<Address> locationList = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 5);
                    if (locationList != null && locationList.size()>0){
                        Address locationAddress = locationList.get(0);
                        listener.onCityResult(locationAddress.getLocality());
                    }else{
                        listener.onCityResult("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onCityResult("");
                }
            }
        }).start();
    }

    // get latitude
    public double getLatitude() {
        // Refreshes the cached value from location when a fix exists; returns 0 before any fix.
        if (location != null) {
            latitude = location.getLatitude();
        }
        return latitude;
    }

    // get longitude
    public double getLongitude() {
        // Same rule as getLatitude: returns 0 until a fix exists.
        if (location != null) {
            longitude = location.getLongitude();
        }
        return longitude;
    }
}
