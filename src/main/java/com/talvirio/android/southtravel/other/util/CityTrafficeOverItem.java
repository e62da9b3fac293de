/*
 * Map overlay that marks the position of each CameraInfo and hands the tapped marker's index to a
 * MyOverlayOnClick. The constructor parses each record's coordinates into an OverlayItem, keeping
 * list order, and then calls populate(). From then on the base ItemizedOverlay obtains items
 * through size() and createItem(). On each draw() the titles are written first and the base class
 * then draws the markers on top.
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
import com.talvirio.android.hightway.util.ScreenUtil;
import com.talvirio.android.southtravel.wodezhoubian.CameraInfo;

import java.util.ArrayList;
import java.util.List;

public class CityTrafficeOverItem extends ItemizedOverlay<OverlayItem> {
	private List<OverlayItem> GeoList = new ArrayList<OverlayItem>();
	public Drawable myMarker;
	private MyOverlayOnClick mOnClick;
	private Context mContext;
	private List<CameraInfo> roadInfoList;

	public CityTrafficeOverItem(Drawable marker, Context context,
			MyOverlayOnClick onclick, List<CameraInfo> roadInfoList) {
		super(boundCenterBottom(marker));
		myMarker = marker;
		mContext = context;
		this.roadInfoList = roadInfoList;
		mOnClick = onclick;

		for (CameraInfo camera : roadInfoList) {
			// The latitude and longitude strings are parsed as degrees, multiplied by 1E6 and cast
			// to int, which truncates, so "23.12345678" becomes 23123456. A null or malformed
			// value throws before the overlay is built.
			GeoPoint p = new GeoPoint(
					(int) (Double.parseDouble(camera.getLatitude()) * 1E6),
					(int) (Double.parseDouble(camera.getLongitude()) * 1E6));
			GeoList.add(new OverlayItem(p, "", ""));
		}

		// Must follow the loop, because populate() reads size() and createItem() and these depend
		// on GeoList being complete.
		populate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Projection pj = mapView.getProjection();

		int len = this.size();
		// Drawn from the last item to the first: black, 25 px, fake-bold titles placed 20 dp left
		// of and 20 dp below each projected point.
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
		// The reported index is the item's position in roadInfoList, because GeoList mirrors that
		// order.
		mOnClick.onClick(i);
		return true;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		return super.onTap(p, mapView);
	}

	public static interface MyOverlayOnClick {
		void onClick(int i);
	}

	public interface CameraOnClick {
		void onClick();
	}

}
