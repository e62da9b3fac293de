/*
 * Stand-in for the AMap 2D SDK's com.amap.mapapi.map.ItemizedOverlay (served by no registry). populate()
 * takes the subclass's items (size(), createItem()); draw() draws the marker at each item's point, the last
 * item first so that item 0 lies on top; a tap whose pixel falls on an item's marker goes to onTap(index).
 */
package com.amap.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    /** Sets the marker's bounds so that its bottom centre sits on the point. */
    protected static Drawable boundCenterBottom(Drawable marker) {
        int w = marker.getIntrinsicWidth();
        int h = marker.getIntrinsicHeight();
        marker.setBounds(-w / 2, -h, w - w / 2, 0);
        return marker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected final void populate() {
        items.clear();
        int n = size();
        for (int i = 0; i < n; i++) {
            items.add(createItem(i));
        }
    }

    public final Item getItem(int i) {
        return items.get(i);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow || defaultMarker == null) {
            return;
        }
        Projection projection = mapView.getProjection();
        for (int i = items.size() - 1; i >= 0; i--) {
            Point p = projection.toPixels(items.get(i).getPoint(), null);
            canvas.save();
            canvas.translate(p.x, p.y);
            defaultMarker.draw(canvas);
            canvas.restore();
        }
    }

    /** A tap on item i; true when taken. */
    protected boolean onTap(int i) {
        return false;
    }

    @Override
    public boolean onTap(GeoPoint p, MapView mapView) {
        Projection projection = mapView.getProjection();
        Point tap = projection.toPixels(p, null);
        Rect bounds = defaultMarker != null ? defaultMarker.getBounds() : new Rect();
        for (int i = 0; i < items.size(); i++) {
            Point at = projection.toPixels(items.get(i).getPoint(), null);
            int x = tap.x - at.x;
            int y = tap.y - at.y;
            if (x >= bounds.left && x <= bounds.right && y >= bounds.top && y <= bounds.bottom) {
                return onTap(i);
            }
        }
        return false;
    }
}
