/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (the SDK is served by no registry).
 * Instead of Baidu's service it asks the platform LocationManager: requestLocation() hands the newest last
 * known fix to the listeners, and while started every update from the providers (GPS only when the option
 * opens it, plus network) is handed on too, all as BDLocation on the main thread. Coordinates are passed on
 * as the platform gives them (no conversion to Baidu's bd09ll).
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        for (String provider : providers()) {
            manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0, updates, Looper.getMainLooper());
        }
    }

    public void stop() {
        if (started) {
            started = false;
            manager.removeUpdates(updates);
        }
    }

    /** Hands the newest last known fix to the listeners; 0 when asked, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        Location newest = null;
        for (String provider : providers()) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (newest == null || l.getTime() > newest.getTime())) {
                newest = l;
            }
        }
        if (newest != null) {
            deliver(newest);
        }
        return 0;
    }

    private List<String> providers() {
        List<String> result = new ArrayList<String>();
        List<String> all = manager.getAllProviders();
        if (option.openGps && all.contains(LocationManager.GPS_PROVIDER)) {
            result.add(LocationManager.GPS_PROVIDER);
        }
        if (all.contains(LocationManager.NETWORK_PROVIDER)) {
            result.add(LocationManager.NETWORK_PROVIDER);
        }
        return result;
    }

    private void deliver(Location location) {
        final BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude());
        Runnable r = new Runnable() {
            public void run() {
                List<BDLocationListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<BDLocationListener>(listeners);
                }
                for (BDLocationListener l : copy) {
                    l.onReceiveLocation(fix);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }
}
