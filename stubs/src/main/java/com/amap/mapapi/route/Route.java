/*
 * Stand-in for the AMap 2D SDK's com.amap.mapapi.route.Route (served by no registry). With no route
 * service, calculateRoute gives one route made of a straight leg from the start to the target; the mode
 * (driving, walking, ...) changes nothing.
 */
package com.amap.mapapi.route;

import android.content.Context;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class Route {
    private final GeoPoint startPos;
    private final GeoPoint targetPos;

    private Route(GeoPoint startPos, GeoPoint targetPos) {
        this.startPos = startPos;
        this.targetPos = targetPos;
    }

    public static List<Route> calculateRoute(Context context, FromAndTo fromAndTo, int mode) throws AMapException {
        if (fromAndTo == null || fromAndTo.mFrom == null || fromAndTo.mTo == null) {
            throw new AMapException("route needs a start and a target");
        }
        List<Route> routes = new ArrayList<Route>();
        routes.add(new Route(fromAndTo.mFrom, fromAndTo.mTo));
        return routes;
    }

    public GeoPoint getStartPos() {
        return startPos;
    }

    public GeoPoint getTargetPos() {
        return targetPos;
    }

    /** The ends of a route to be calculated. */
    public static class FromAndTo {
        public GeoPoint mFrom;
        public GeoPoint mTo;

        public FromAndTo(GeoPoint from, GeoPoint to) {
            mFrom = from;
            mTo = to;
        }
    }
}
