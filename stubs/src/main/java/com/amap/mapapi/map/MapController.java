/*
 * Stand-in for the AMap 2D SDK's com.amap.mapapi.map.MapController (served by no registry): moves its
 * MapView's centre and zoom level (at once; there is no animation).
 */
package com.amap.mapapi.map;

import com.amap.mapapi.core.GeoPoint;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    public void setCenter(GeoPoint point) {
        if (point != null) {
            mapView.moveTo(point, mapView.getZoomLevel());
        }
    }

    public int setZoom(int zoomLevel) {
        mapView.moveTo(mapView.getMapCenter(), zoomLevel);
        return mapView.getZoomLevel();
    }

    public boolean zoomIn() {
        int before = mapView.getZoomLevel();
        return setZoom(before + 1) != before;
    }

    public boolean zoomOut() {
        int before = mapView.getZoomLevel();
        return setZoom(before - 1) != before;
    }
}
