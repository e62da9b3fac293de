/*
 * Map overlay showing one marker for each ActionInfo and forwarding the index of a tapped marker
 * to a MyOverlayActionOnClick. The constructor converts each record to an OverlayItem in list
 * order and then calls populate(), so the base ItemizedOverlay can read the items via size() and
 * createItem(). draw() renders the titles next to their points, and then the base class draws the
 * markers over them.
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
import com.talvirio.android.southtravel.wodezhoubian.ActionInfo;

import java.util.ArrayList;
import java.util.List;

public class CityTrafficeEventItem extends ItemizedOverlay<OverlayItem> {
	private List<OverlayItem> GeoList = new ArrayList<OverlayItem>();
	public Drawable myMarker;
	private MyOverlayActionOnClick mOnClick;
	private Context mContext;
	private List<ActionInfo> ActionInfoList;

	public CityTrafficeEventItem(Drawable marker, Context context,
			MyOverlayActionOnClick onclick, List<ActionInfo> cityCameraList) {
		super(boundCenterBottom(marker));
		myMarker = marker;
		mContext = context;
		this.ActionInfoList = cityCameraList;
		mOnClick = onclick;

		for (ActionInfo camera : ActionInfoList) {
			// getLatitude and getLongitude already return numbers, so no parsing is done. Each
			// value is scaled to microdegrees and truncated, so 23.12345678 becomes 23123456.
			GeoPoint p = new GeoPoint((int) (camera.getLatitude() * 1E6),
					(int) (camera.getLongitude() * 1E6));
			GeoList.add(new OverlayItem(p, "", ""));
		}

		// Called after the loop so the base class sees the complete GeoList when it reads size()
		// and createItem().
		populate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Projection pj = mapView.getProjection();

		int len = this.size();
		// The loop runs backwards over the items. For each one it projects the point to screen
		// pixels and draws the title 20 dp left and 20 dp down from it, in bold black 25 px text.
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
		// i is a position in GeoList, and therefore also in ActionInfoList, since both have the
		// same order.
		mOnClick.onClick(i);
		return true;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		return super.onTap(p, mapView);
	}

	public static interface MyOverlayActionOnClick {
		void onClick(int i);
	}

	public interface CameraOnClick {
		void onClick();
	}

}
