/*
 * Stand-in for the AMap 2D SDK's com.amap.mapapi.location.LocationManagerProxy (served by no registry):
 * AMap's look-alike of the platform LocationManager, here passing straight to it (updates on the main
 * thread). destory() removes every listener registered through it and lets the next getInstance start anew.
 */
package com.amap.mapapi.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A single shared instance forwards provider queries and location updates to the platform
 * LocationManager, delivering updates on the main looper, and records each listener so destory()
 * can unregister them together and clear the shared instance.
 */
public class LocationManagerProxy {
    private static LocationManagerProxy instance;

    private final LocationManager manager;
    private final List<LocationListener> listeners = new ArrayList<LocationListener>();

    private LocationManagerProxy(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerProxy(context);
        }
        return instance;
    }

    public List<String> getProviders(boolean enabledOnly) {
        return manager.getProviders(enabledOnly);
    }

    public Location getLastKnownLocation(String provider) {
        return manager.getLastKnownLocation(provider);
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
        manager.requestLocationUpdates(provider, minTime, minDistance, listener, Looper.getMainLooper());
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeUpdates(LocationListener listener) {
        manager.removeUpdates(listener);
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void destory() {
        synchronized (listeners) {
            for (LocationListener l : listeners) {
                manager.removeUpdates(l);
            }
            listeners.clear();
        }
        synchronized (LocationManagerProxy.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
