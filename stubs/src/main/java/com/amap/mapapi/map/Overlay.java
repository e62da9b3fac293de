/*
 * Stand-in for the AMap 2D SDK's com.amap.mapapi.map.Overlay (served by no registry): a layer on a MapView,
 * drawn over the (here absent) map tiles and offered the taps on the map.
 */
package com.amap.mapapi.map;

import android.graphics.Canvas;

import com.amap.mapapi.core.GeoPoint;

public abstract class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** A tap on the map at p; true when this layer took it. */
    public boolean onTap(GeoPoint p, MapView mapView) {
        return false;
    }
}
