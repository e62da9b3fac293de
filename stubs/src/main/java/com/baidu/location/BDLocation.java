/*
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (the SDK is served by no registry).
 * One position fix, as LocationClient hands it to its listeners.
 */
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;

    public BDLocation() {
    }

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
