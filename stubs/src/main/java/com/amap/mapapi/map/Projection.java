/*
 * Stand-in for the AMap 2D SDK's com.amap.mapapi.map.Projection (served by no registry): converts between
 * positions and the MapView's pixels, in the Web Mercator projection of 256-pixel tiles, for the view's
 * centre, zoom level and size at the time it was taken.
 */
package com.amap.mapapi.map;

import android.graphics.Point;

import com.amap.mapapi.core.GeoPoint;

public class Projection {
    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final int halfWidth;
    private final int halfHeight;

    Projection(GeoPoint center, int zoom, int width, int height) {
        worldSize = 256.0 * Math.pow(2, zoom);
        centerX = worldX(center.getLongitudeE6());
        centerY = worldY(center.getLatitudeE6());
        halfWidth = width / 2;
        halfHeight = height / 2;
    }

    public Point toPixels(GeoPoint in, Point out) {
        if (out == null) {
            out = new Point();
        }
        out.x = (int) Math.round(worldX(in.getLongitudeE6()) - centerX) + halfWidth;
        out.y = (int) Math.round(worldY(in.getLatitudeE6()) - centerY) + halfHeight;
        return out;
    }

    public GeoPoint fromPixels(int x, int y) {
        double wx = centerX + x - halfWidth;
        double wy = centerY + y - halfHeight;
        double lng = wx / worldSize * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize))));
        return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lng * 1E6));
    }

    private double worldX(int lngE6) {
        return (lngE6 / 1E6 + 180.0) / 360.0 * worldSize;
    }

    private double worldY(int latE6) {
        double sin = Math.sin(Math.toRadians(latE6 / 1E6));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }
}
