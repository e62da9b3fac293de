/*
 * Keeps one process-wide Baidu LocationClient that asks for a fix every five minutes and caches
 * the newest result. The private constructor configures the client through initConfig and then
 * starts it through baiduLocation. From then on, the listener overwrites the location field with
 * each non-null fix, and getLocation returns that field, which stays null until the first callback
 * arrives. After stopLocation, calling baiduLocation builds a new client before starting it again.
 */
package com.talvirio.android.southtravel.wodezhoubian.location;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.f;

public class BaiduLocation extends BaseLocation {

    private static BaiduLocation instance = null;
    private Context mContext;
    private LocationClient mClient;
    /**
     * Newest non-null fix from either listener callback, returned as-is by getLocation.
     */
    private BDLocation location;

    private BaiduLocation(Context context) {
        super(context);
        mContext = context;
        initConfig();
        baiduLocation();
    }

    /**
     * Double-checked creation: only the context passed on the very first call is kept, and
     * contexts passed later are ignored.
     */
    public static BaiduLocation getInstance(Context context) {
        if (instance == null) {
            synchronized (BaiduLocation.class) {
                if (instance == null) {
                    instance = new BaiduLocation(context);
                }
            }
        }
        return instance;
    }

    private void initConfig() {
        mClient = new LocationClient(mContext);
        mClient.registerLocationListener(mLocationListener);
        LocationClientOption option = new LocationClientOption();
        // The scan span set below is 5 * 60 * 1000 = 300000 ms, so periodic fixes come five
        // minutes apart.
        option.setOpenGps(true);
        // 设置是否打开gps进行定位
        option.setCoorType("bd09ll");
        // 设置坐标系
        option.setAddrType("all");
        // 设置地址信息，仅设置为“all”时有地址信息
        option.setScanSpan(5 * 60 * 1000);
        // 设置扫描间隔，单位为毫秒
        // 设置周边POI个数
        option.setPoiNumber(5);
        // 设置是否需要POI信息
        option.setPoiExtraInfo(true);

        mClient.setLocOption(option);
        // Starts service class f; stopLocation stops it with an intent built the same way.
        mContext.startService(new Intent(mContext, f.class));
    }

    /**
     * Acts only if the client is running. Afterwards mClient is null until baiduLocation()
     * configures a new client.
     */
    public void stopLocation() {
        if (mClient != null && mClient.isStarted()) {
            mClient.stop();
            mClient.unRegisterLocationListener(mLocationListener);
            mClient = null;
            mContext.stopService(new Intent(mContext, f.class));
        }
    }

    /**
     * Both callbacks ignore null results, so a failed fix leaves the previous location in place.
     */
    private BDLocationListener mLocationListener = new BDLocationListener() {

        @Override
        public void onReceivePoi(BDLocation loc) {
            if (loc != null) {
                location = loc;
            }
        }

        @Override
        public void onReceiveLocation(BDLocation loc) {
            if (loc != null) {
                location = loc;
            }
        }
    };

    @Override
    public BDLocation getLocation() {
        Log.d("BaiduLocation","---BaiduLocation---");
        return location;
    }

    @Override
    public void baiduLocation() {
        // mClient is null after stopLocation, so a fresh client is configured and registered
        // before it is used.
        if (mClient == null) {
            initConfig();
        }
        if (mClient.isStarted()) {
            mClient.requestLocation();
        } else {
            // A stopped client is started before the request, while a client that is already
            // running only gets a new request.
            mClient.start();
            mClient.requestLocation();
        }
    }
}
