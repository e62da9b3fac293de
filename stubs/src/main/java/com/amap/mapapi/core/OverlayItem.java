/*
 * Stand-in for the AMap 2D SDK's com.amap.mapapi.core.OverlayItem (served by no registry): one marker of an
 * ItemizedOverlay, a point with a title and a snippet.
 */
package com.amap.mapapi.core;

public class OverlayItem {
    protected final GeoPoint mPoint;
    protected final String mTitle;
    protected final String mSnippet;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        mPoint = point;
        mTitle = title;
        mSnippet = snippet;
    }

    public GeoPoint getPoint() {
        return mPoint;
    }

    public String getTitle() {
        return mTitle;
    }

}
