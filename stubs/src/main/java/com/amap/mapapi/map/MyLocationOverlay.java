/*
 * Stand-in for the AMap 2D SDK's com.amap.mapapi.map.MyLocationOverlay (served by no registry). Once
 * enabled (until disabled) it takes the platform's fixes (at once the newest last known one of the GPS and network
 * providers, then their updates, through LocationManagerProxy), keeps the latest as getMyLocation(), runs
 * the runOnFirstFix tasks when the first fix comes, and draws a dot there. The compass is only a switch:
 * no sensor is read.
 */
package com.amap.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.location.LocationManagerProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyLocationOverlay extends Overlay {
    private final Context context;
    private final MapView mapView;
    private final List<Runnable> firstFixTasks = new ArrayList<Runnable>();
    private GeoPoint myLocation;
    private boolean locationEnabled;
    private boolean compassEnabled;

    private final LocationListener listener = new LocationListener() {
        public void onLocationChanged(Location location) {
            fix(location);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    public MyLocationOverlay(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
    }

    public boolean enableMyLocation() {
        if (locationEnabled) {
            return true;
        }
        LocationManagerProxy proxy = LocationManagerProxy.getInstance(context);
        List<String> providers = new ArrayList<String>(proxy.getProviders(false));
        providers.retainAll(Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER));
        if (providers.isEmpty()) {
            return false;
        }
        locationEnabled = true;
        Location newest = null;
        for (String provider : providers) {
            Location l = proxy.getLastKnownLocation(provider);
            if (l != null && (newest == null || l.getTime() > newest.getTime())) {
                newest = l;
            }
            proxy.requestLocationUpdates(provider, 0, 0, listener);
        }
        if (newest != null) {
            fix(newest);
        }
        return true;
    }

    public void disableMyLocation() {
        if (locationEnabled) {
            locationEnabled = false;
            LocationManagerProxy.getInstance(context).removeUpdates(listener);
        }
    }

    public boolean enableCompass() {
        compassEnabled = true;
        return true;
    }

    public void disableCompass() {
        compassEnabled = false;
    }

    public GeoPoint getMyLocation() {
        return myLocation;
    }

    /** Runs the task at the first fix, or now when there is one already (then true). */
    public boolean runOnFirstFix(Runnable task) {
        synchronized (firstFixTasks) {
            if (myLocation == null) {
                firstFixTasks.add(task);
                return false;
            }
        }
        task.run();
        return true;
    }

    private void fix(Location location) {
        List<Runnable> tasks;
        synchronized (firstFixTasks) {
            myLocation = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
            tasks = new ArrayList<Runnable>(firstFixTasks);
            firstFixTasks.clear();
        }
        mapView.postInvalidate();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow || myLocation == null) {
            return;
        }
        Point p = mapView.getProjection().toPixels(myLocation, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(p.x, p.y, 8 * context.getResources().getDisplayMetrics().density, paint);
    }
}
