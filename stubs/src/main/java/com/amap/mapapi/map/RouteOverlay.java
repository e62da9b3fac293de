/*
 * Stand-in for the AMap 2D SDK's com.amap.mapapi.map.RouteOverlay (served by no registry): draws a Route as
 * a line from its start to its target; addToMap puts it on a MapView's overlays.
 */
package com.amap.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.amap.mapapi.route.Route;

public class RouteOverlay extends Overlay {
    private final Activity activity;
    private final Route route;

    public RouteOverlay(Activity activity, Route route) {
        this.activity = activity;
        this.route = route;
    }

    public void addToMap(MapView mapView) {
        if (!mapView.getOverlays().contains(this)) {
            mapView.getOverlays().add(this);
        }
        mapView.invalidate();
    }

    public Route getRoute() {
        return route;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow) {
            return;
        }
        Projection projection = mapView.getProjection();
        Point from = projection.toPixels(route.getStartPos(), null);
        Point to = projection.toPixels(route.getTargetPos(), null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(6 * activity.getResources().getDisplayMetrics().density);
        canvas.drawLine(from.x, from.y, to.x, to.y, paint);
    }
}
