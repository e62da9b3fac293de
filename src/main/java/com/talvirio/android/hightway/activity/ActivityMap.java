/*
 * Shows a map with the device position and, after the first location fix, plots a route from there
 * to the destination in the "info" Intent extra. initView reads the extra and wires the views,
 * siteMap sets up the controller, and siteMapLocatin adds a location overlay whose first fix posts
 * FIRST_LOCATION to mHandler. The handler centers the map, builds the end point and calls
 * calculateRoute, which queries routes on an AsyncTask and draws the first one. Location and
 * compass tracking are switched on in onResume and off in onPause.
 */
package com.talvirio.android.hightway.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapController;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.MyLocationOverlay;
import com.amap.mapapi.map.RouteOverlay;
import com.amap.mapapi.route.Route;
import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.model.modelNodeForJson;

import java.util.List;

/**
 * 地图
 *
 */
public class ActivityMap extends MapActivity implements View.OnClickListener {
	private ImageView tvHeaderBack;
	private TextView tvHeader;
	private GeoPoint mPoint;
	// 路线规划方式
	private int mode = 12;
	private MapView mapView;
	private MapController mapController;
	private GeoPoint mMyLocation;
	private MyLocationOverlay mMyLocationOverlay;
	private static final int FIRST_LOCATION=0x0;
	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs only after the
	 * background step has finished.
	 */
	private List<Route> mRoutes;

	private Route route;

	
	
	
	
	/**导航终点位置**/
	private GeoPoint mEndPoint;
	 private GeoPoint mStartPoint;
	/**
	 * Null when the Intent has no "info" extra; then the map is only centered and no route is
	 * requested.
	 */
	private modelNodeForJson infos;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_layout_lib);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The overlay already exists at the first onResume because onCreate runs before it; later
		// calls restart the tracking that onPause stopped.
		if (mMyLocationOverlay != null) {
			mMyLocationOverlay.enableMyLocation();
			mMyLocationOverlay.enableCompass();
		}
	}

	@Override
	protected void onPause() {
		if (mMyLocationOverlay != null) {
			mMyLocationOverlay.disableMyLocation();
			mMyLocationOverlay.disableCompass();
		}
		super.onPause();
	}
	
	 /**
	  * The Handler is built during construction on the main thread, so FIRST_LOCATION is handled
	  * there and the map calls below run on the UI thread.
	  */
	 private Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what==FIRST_LOCATION) {
					// Any failure, such as a non-numeric latitude or a null location, is caught
					// and printed, and the map stays without a route.
					try {
						mapController.animateTo(mMyLocationOverlay.getMyLocation());
						if(infos!=null)
						{
							// Degrees are scaled to integer microdegrees, e.g. 23.123456 becomes
							// 23123456.
							double  latE6 =Double.parseDouble(infos.getLat())*1E6;
							double  lngE6 =Double.parseDouble(infos.getLng())*1E6;
							// The casts truncate, so 113.9999999 gives 113999999.9 and then
							// 113999999.
							mEndPoint = new GeoPoint((int) (latE6), (int) lngE6);
							Route.FromAndTo mFromAndTo = new Route.FromAndTo(mMyLocationOverlay.getMyLocation(),mEndPoint);
								if (mFromAndTo != null) {
									calculateRoute(mFromAndTo);
								}
							
						}
						
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			
			}
			
		};

	private void initView() {
		infos=(modelNodeForJson) getIntent().getSerializableExtra("info");
		mapView =(MapView) findViewById(R.id.mvDistrictRoadMap);
		mapView.setOnClickListener(this);
		
		tvHeaderBack = (ImageView) findViewById(R.id.tvHeaderBack);
		tvHeaderBack.setOnClickListener(this);
		tvHeader = (TextView) findViewById(R.id.tvHeader);
		tvHeader.setText("绕行路线");
		siteMap();

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvHeaderBack) {
			finish();
		}
		
	}
	public void siteMap() {
		mapView.setBuiltInZoomControls(true);
		mapController = mapView.getController();
		siteMapLocatin();
	}

	// 定位到位置
	public void siteMapLocatin() {
		// The overlay is added to the map's overlays so it is drawn, and runOnFirstFix registers
		// the callback that starts the route request.
		mMyLocationOverlay = new MyLocationOverlay(this, mapView);
		// 启用定位
		mMyLocationOverlay.enableMyLocation();
		// 启用指南针
		mMyLocationOverlay.enableCompass();
		mapView.getOverlays().add(mMyLocationOverlay);
		mMyLocationOverlay.runOnFirstFix(new Runnable() {
			public void run() {
	
				// The handler reads the position from the overlay itself, so it does not depend on
				// mMyLocation, which is set only after the message is sent.
				mHandler.sendMessage(Message.obtain(mHandler, FIRST_LOCATION));
				mMyLocation = mMyLocationOverlay.getMyLocation();
			}
		});

	}


	/**
	 * Runs Route.calculateRoute off the main thread and adds the first returned route to mapView
	 * as an overlay.
	 */
	private void calculateRoute(final Route.FromAndTo mFromAndTo) {
		// 规划线路默认在另开一个线程下进行
		AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				try {
					mRoutes = Route.calculateRoute(ActivityMap.this, mFromAndTo, mode);
					if (mRoutes != null) {
						return mRoutes;
					}
				} catch (AMapException e) {
					e.printStackTrace();
				}
				// An AMapException or a null list both reach this point; onPostExecute checks
				// mRoutes rather than this result.
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				// A null or empty route list draws nothing.
				if (mRoutes!=null && !mRoutes.isEmpty()) {
					route=mRoutes.get(0);
					 RouteOverlay routeOverlay = new RouteOverlay(ActivityMap.this, route);
				      // 将路线添加到地图上
				      routeOverlay.addToMap(mapView);

				}
			}
		};
		task.execute();

	}

}
