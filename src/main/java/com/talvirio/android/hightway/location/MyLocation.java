/*
 * Tracks the device position through LocationManager and keeps a trail of three fixes spaced more
 * than 50 metres apart. Construction picks the best enabled provider, registers the listener and
 * seeds the latest fix. If no provider is enabled, it instead shows a dialog leading to the
 * location settings. Each callback stores the raw fix, then shifts the trail and counts the shift.
 * getLocInfo releases the trail after three shifts, and getDistance supplies the metres used for
 * the spacing test.
 */
package com.talvirio.android.hightway.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.talvirio.android.hightway.model.ModelLocationInfo;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyLocation {
	private Context mContext;
	private LocationManager manager;
	private Criteria criteria;
	private String provider;
	private Location tempLocation;
	/**
	 * Trail slots, oldest in mInfo1 and newest in mInfo3, are created once and then overwritten in
	 * place by copyLocInfo.
	 */
	private ModelLocationInfo mInfo1 = new ModelLocationInfo();
	private ModelLocationInfo mInfo2 = new ModelLocationInfo();
	private ModelLocationInfo mInfo3 = new ModelLocationInfo();
	// 历史中已有的真实定位点数（三个点齐了才算定位完成）
	private int fixes = 0;
	private static MyLocation instance = null;
	private List<String> lngLat;
	LocationListener listener = new LocationListener() {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.i("location", "onStatusChanged");
		}

		@Override
		public void onProviderEnabled(String provider) {
			Log.i("location", "onProviderEnabled");
		}

		@Override
		public void onProviderDisabled(String provider) {
			Log.i("location", "onProviderDisabled");
		}

		@Override
		public void onLocationChanged(Location l) {
			// Stores the raw fix before the spacing test, so getLocation() follows every update
			// even when the trail stays put.
			getLocation(l);
			android.util.Log.i("location",
					l.getLongitude() + "|" + l.getLatitude());
			if (l != null) {

				if (mInfo3 == null) {
					copyLocInfo(l, mInfo3);
				} else {
				 // Distance is taken from the newest trail point, not from the previous fix, so
				 // two 30 m steps in a line reach 60 m and shift on the second.
				 double distance2 = getDistance(mInfo3.getLng(), mInfo3.getLat(), l.getLongitude(), l.getLatitude());
				// shift the history only after moving more than 50 meters
				if (distance2 > 50) {
					// Each slot is copied from the next newer one before that one is overwritten,
					// so trail A,B,C with new fix D becomes B,C,D.
					copyLocInfo(mInfo1, mInfo2);
					copyLocInfo(mInfo2, mInfo3);
					copyLocInfo(l, mInfo3);
					fixes++;
				}
				}
			}
			Log.i("location", "onStatusChanged");
		}
	};
	public MyLocation(Context context) {
		mContext = context;
		initConfig();
	}

	/**
	 * Creates the shared instance once under a class lock; the first caller's context is kept and
	 * later contexts are ignored.
	 */
	public static MyLocation getInstance(Context context) {
		// 双重检查加锁
		if (instance == null) {
			synchronized (MyLocation.class) {
				if (instance == null) {
					instance = new MyLocation(context);
				}
			}
		}
		return instance;
	}

	private void initConfig() {
		criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		manager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		provider = manager.getBestProvider(criteria, true);

		if (provider != null) {
			// Requests updates with a 3000 ms minimum interval and a 50 m minimum distance, the
			// same distance the listener uses for spacing.
			manager.requestLocationUpdates(provider, 3000, 50, listener);

			// Seeds tempLocation so getLocation() has a value before the first callback; a null
			// last fix leaves it unset.
			Location location = manager.getLastKnownLocation(provider);
			getLocation(location);
		} else {
			// No updates are requested on this path, so this instance's trail never fills; the
			// dialog only offers the settings screen.
			showSetNetworkDialog("开启GPS", "为了给您提供更好的服务,建议你开启GPS",
					"开启GPS");
		}
	}

	public void getLocation(Location l) {
		if (l != null) {
			tempLocation = l;
		}
	}

	public Location getLocation() {
		return tempLocation;
	}

	private void updataGpsWidthLocation(Location l) {
		tempLocation = null;
		if (l != null) {
			tempLocation = l;
		}

	}

	/**
	 * Appends the text as UTF-8 to a fixed file in the external storage root and returns true
	 * after the write. When storage is not mounted it shows a toast and returns false.
	 */
	public boolean saveTxt(String sb, Context mContext) {
		String path = Environment.getExternalStorageDirectory() + "/";
		FileOutputStream fos = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(path);
			file.exists();
			file.mkdirs();
			String destFilePath = path + "mylocationtest" + ".txt";
			try {
				fos = new FileOutputStream(new File(destFilePath), true);
				fos.write(new String(sb).getBytes("UTF-8"));
				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				if (fos != null) {
					try {
						fos.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			Toast.makeText(mContext, "SD 卡不可用", Toast.LENGTH_SHORT).show();
			return false;
		}
		return false;
	}

	private void copyLocInfo(Location l, ModelLocationInfo info) {
		info.setLng(l.getLongitude());
		info.setLat(l.getLatitude());
	}

	/**
	 * Copies the second argument into the first, the reverse of the Location overload's order.
	 */
	private void copyLocInfo(ModelLocationInfo info1, ModelLocationInfo info2) {
		info1.setLng(info2.getLng());
		info1.setLat(info2.getLat());
	}
	static double EARTH_RADIUS = 6378137;
    /**
     * Haversine distance in metres, with arguments given as longitude then latitude in degrees.
     * For (0,0) to (0,1) the angle is one degree, about 0.0174533 rad, and times the radius that
     * gives about 111319.4908 m.
     */
    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {  
        double Lat1 = rad(lat1); // 纬度  
        double Lat2 = rad(lat2);  
        double a = Lat1 - Lat2;//两点纬度之差  
        double b = rad(lon1) - rad(lon2); //经度之差  
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) + Math.cos(Lat1)*Math.cos(Lat2)*Math.pow(Math.sin(b/2),2)));//计算两点距离的公式  
        s =s * EARTH_RADIUS;//弧长乘地球半径（半径为米）  
        // Rounds to four decimals: 123.456789 becomes round(1234567.89) / 10000 = 123.4568.
        s =Math.round(s * 10000) / 10000.0;//精确距离的数值  
        return s;  
    }  
	 
    private static double rad(double d) {  
        
        return d * Math.PI / 180.0;  
    }
	
	/**
	 * Returns the live history objects, oldest first, so later fixes and caller changes show
	 * through; none until three fixes have come.
	 */
	public List<ModelLocationInfo> getLocInfo() {
		SimpleDateFormat df = new SimpleDateFormat(
				"yyyy-MM-dd   hh:mm:ss");
		List<ModelLocationInfo> list = new ArrayList<ModelLocationInfo>();
		if (fixes >= 3) {

			list.add(mInfo1);
			list.add(mInfo2);
			list.add(mInfo3);
		}

		return list;
	}

	/**
	 * Returns a fresh copy of the latest fix, or a default-constructed ModelLocationInfo, never
	 * null, when no fix exists.
	 */
	public ModelLocationInfo getSingelLocation() {
		ModelLocationInfo info1 = new ModelLocationInfo();
		if (tempLocation != null) {
			copyLocInfo(tempLocation, info1);
		}
		return info1;
	}

	public void stopLocation() {
		manager.removeUpdates(listener);
	}

	/**
	 * 显示设置网络提示信息
	 * 
	 * @param title
	 * @param message
	 * @param comfirm
	 */
	private void showSetNetworkDialog(String title, String message,
			String comfirm) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(comfirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								"android.settings.LOCATION_SOURCE_SETTINGS");
						mContext.startActivity(intent);
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
