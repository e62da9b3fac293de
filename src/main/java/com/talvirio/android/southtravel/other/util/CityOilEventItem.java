/*
 * Map overlay that places one marker for each SinopecInfo at its latitude and longitude and
 * reports taps by index to a MyOverlayOilOnClick. The constructor turns each record into an
 * OverlayItem, in list order, and then calls populate(). After that, the base ItemizedOverlay
 * reads the items through size() and createItem(). draw() writes each item's title near its point
 * before the base class draws the markers.
 */
package com.talvirio.android.southtravel.other.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.Projection;
import com.talvirio.android.southtravel.gaosulukuang.model.SinopecInfo;
import com.talvirio.android.hightway.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class CityOilEventItem extends ItemizedOverlay<OverlayItem> {
	private List<OverlayItem> GeoList = new ArrayList<OverlayItem>();
	public Drawable myMarker;
	private MyOverlayOilOnClick mOnClick;
	private Context mContext;
	private List<SinopecInfo> sinopecInfos;

	public CityOilEventItem(Drawable marker, Context context,
			MyOverlayOilOnClick onclick, List<SinopecInfo> info) {
		// boundCenterBottom sets the marker's bounds so that the bottom centre of the drawable
		// sits on each item's point.
		super(boundCenterBottom(marker));
		myMarker = marker;
		mContext = context;
		sinopecInfos = info;
		mOnClick = onclick;

		// Coordinates arrive as decimal-degree strings and are scaled to integer microdegrees,
		// truncated toward zero, so "23.12345678" becomes 23123456. A null or non-numeric value
		// throws from Double.parseDouble and aborts construction.
		for (SinopecInfo camera : sinopecInfos) {
			GeoPoint p = new GeoPoint(
					(int) (Double.parseDouble(camera.getLat()) * 1E6),
					(int) (Double.parseDouble(camera.getLng()) * 1E6));
			GeoList.add(new OverlayItem(p, "", ""));
		}

		// populate() has to come after GeoList is filled, because it reads size() and createItem()
		// to build the base class's item set.
		populate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Projection pj = mapView.getProjection();

		int len = this.size();
		for (int i = len - 1; i >= 0; i--) {
			OverlayItem overLayItem = getItem(i);
			String title = overLayItem.getTitle();
			Point p = pj.toPixels(overLayItem.getPoint(), null);
			Paint paintText = new Paint();
			paintText.setColor(Color.BLACK);
			paintText.setTextSize(25);
			paintText.setFakeBoldText(true);
			canvas.drawText(title, p.x
					- ScreenUtil.dip2px(mContext, 20), p.y
					+ ScreenUtil.dip2px(mContext, 20), paintText);
		}
		super.draw(canvas, mapView, shadow);
		boundCenterBottom(myMarker);
	}

	@Override
	protected OverlayItem createItem(int i) {
		return GeoList.get(i);
	}

	@Override
	public int size() {
		return GeoList.size();
	}

	@Override
	protected boolean onTap(int i) {
		// i is the item's position in GeoList, which matches its position in the SinopecInfo list
		// because both follow the same order. Returning true marks the tap as handled.
		mOnClick.onClick(i);
		return true;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		return super.onTap(p, mapView);
	}

	public static interface MyOverlayOilOnClick {
		void onClick(int i);
	}

	public interface CameraOnClick {
		void onClick();
	}

}
