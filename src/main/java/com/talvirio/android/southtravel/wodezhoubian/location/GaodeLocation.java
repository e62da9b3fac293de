/*
 * Singleton that reads last-known positions through the AMap LocationManagerProxy and subscribes
 * itself for further updates. The constructor runs getLocationObject once with this as the
 * listener and stores the returned map, which gaodeLocation then hands out unchanged. Later fixes
 * arrive in onLocationChanged and update only the inherited location field, not the map.
 * getAddressbyGeoPoint turns a Location into at most one Address using the platform Geocoder.
 */
package com.talvirio.android.southtravel.wodezhoubian.location;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.amap.mapapi.location.LocationManagerProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GaodeLocation extends BaseLocation implements LocationListener {
	private static GaodeLocation instance;
	/**
	 * Snapshot taken at construction, keyed by "gps" or "network"; it holds at most one entry.
	 */
	Map<String, Location> map;
	Context mContext;

	private GaodeLocation(Context context) {
		super(context);
		map = getLocationObject(context, this);
		mContext = context;
	}

	/**
	 * Only the context from the first call is used to build the instance.
	 */
	public static GaodeLocation getInstance(Context context) {
		if (instance == null) {
			synchronized (GaodeLocation.class) {
				if (instance == null) {
					instance = new GaodeLocation(context);
				}
			}
		}
		return instance;
	}

	@Override
	public Map<String, Location> gaodeLocation() {
		return map;
	}

	/**
	 * 获取坐标系统
	 * 
	 * @param context
	 * @param locationListener
	 */
	public Map<String, Location> getLocationObject(Context context,
			LocationListener locationListener) {
		Map<String, Location> lMap = new HashMap<String, Location>();
		LocationManagerProxy locationManager = LocationManagerProxy
				.getInstance(context);
		List<String> lp = locationManager.getProviders(true);
		// The loop stops at the first enabled provider named gps or network, so only that provider
		// is read and subscribed. For example, with providers [passive, network, gps] the network
		// branch runs and gps is never reached; an empty list gives an empty map and no
		// subscription.
		for (String provider : lp) {
			if (Constants.GPS.equals(provider)) {
				Location l = locationManager.getLastKnownLocation(provider);
				// A null last-known fix adds no entry, but updates are still requested below.
				if (l != null)
					lMap.put(Constants.GPS, l);
				locationManager.requestLocationUpdates(provider,
						Constants.LOCATIONUPDATEMINTIME,
						Constants.LOCATIONUPDATEMINDISTANCE, locationListener);
				break;
			}
			if (Constants.NETWORK.equals(provider)) {
				Location l = locationManager.getLastKnownLocation(provider);
				if (l != null)
					lMap.put(Constants.NETWORK, l);
				locationManager.requestLocationUpdates(provider,
						Constants.LOCATIONUPDATEMINTIME,
						Constants.LOCATIONUPDATEMINDISTANCE, locationListener);
				break;
			}
		}
		return lMap;
	}

	/**
	 * 获取坐标系统
	 * 
	 * @param context
	 * @param cri
	 * @param locationListener
	 * @param mLocationUpdateMinTime
	 * @param mLocationUpdateMinDistance
	 */
	public Map<String, Location> getLocationObject(Context context,
			Criteria cri, LocationListener locationListener,
			long mLocationUpdateMinTime, float mLocationUpdateMinDistance) {
		Map<String, Location> lMap = new HashMap<String, Location>();
		LocationManagerProxy locationManager = LocationManagerProxy
				.getInstance(context);
		List<String> lp = locationManager.getProviders(true);
		// Same selection as the two-argument overload, but with an interval and distance supplied
		// by the caller.
		for (String provider : lp) {
			if (Constants.GPS.equals(provider)) {
				Location l = locationManager.getLastKnownLocation(provider);
				if (l != null)
					lMap.put(Constants.GPS, l);
				locationManager.requestLocationUpdates(provider,
						mLocationUpdateMinTime, mLocationUpdateMinDistance,
						locationListener);
				break;
			}
			if (Constants.NETWORK.equals(provider)) {
				Location l = locationManager.getLastKnownLocation(provider);
				if (l != null)
					lMap.put(Constants.NETWORK, l);
				locationManager.requestLocationUpdates(provider,
						mLocationUpdateMinTime, mLocationUpdateMinDistance,
						locationListener);
				break;
			}
		}
		return lMap;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Writes into the public field inherited from BaseLocation.
		this.location = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * 获取地址信息
	 * 
	 * @param location
	 */
	public List<Address> getAddressbyGeoPoint(Location location) {
		// Stays null when location is null or the geocoder throws; exceptions are printed, not
		// rethrown.
		List<Address> result = null;
		try {
			if (location != null) {
				Geocoder gc = new Geocoder(mContext, Locale.getDefault());
				result = gc.getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
