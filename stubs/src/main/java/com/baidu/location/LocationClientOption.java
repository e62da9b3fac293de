/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (the SDK is served by no
 * registry). It keeps the settings; LocationClient reads the GPS choice and the scan span.
 */
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType;
    String addrType;
    int scanSpan;
    int poiNumber;
    boolean poiExtraInfo;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setPoiNumber(int poiNumber) {
        this.poiNumber = poiNumber;
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
        this.poiExtraInfo = poiExtraInfo;
    }
}
