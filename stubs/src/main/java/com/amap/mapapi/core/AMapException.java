/*
 * Stand-in for the AMap 2D SDK's com.amap.mapapi.core.AMapException (served by no registry): a failed
 * search or route request.
 */
package com.amap.mapapi.core;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
