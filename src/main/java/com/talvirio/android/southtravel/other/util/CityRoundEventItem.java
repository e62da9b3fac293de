/*
 * Map overlay that puts one marker at the position of each ModelCompanyInfo and passes the tapped
 * item's index to a MyRoundOverlayActionOnClick. The constructor builds one OverlayItem per
 * record, in list order, and then calls populate(), which makes the base ItemizedOverlay pull
 * items through size() and createItem(). Each draw() pass writes item titles as text first, and
 * then lets the base class paint the markers above them.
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
import com.talvirio.android.southtravel.wodezhoubian.ModelCompanyInfo;

import java.util.ArrayList;
import java.util.List;

public class CityRoundEventItem extends ItemizedOverlay<OverlayItem> {
	private List<OverlayItem> GeoList = new ArrayList<OverlayItem>();
	public Drawable myMarker;
	private MyRoundOverlayActionOnClick mOnClick;
	private Context mContext;
	private List<ModelCompanyInfo> companyInfoList;

	public CityRoundEventItem(Drawable marker, Context context,
			MyRoundOverlayActionOnClick onclick,
			List<ModelCompanyInfo> companyInfoList) {
		super(boundCenterBottom(marker));
		myMarker = marker;
		mContext = context;
		this.companyInfoList = companyInfoList;
		mOnClick = onclick;

		// getLat and getLng return degree strings, which are multiplied by 1E6 and truncated to
		// int microdegrees, so "23.5" becomes 23500000. An unparsable or null string throws and
		// stops construction.
		for (ModelCompanyInfo camera : companyInfoList) {
			GeoPoint p = new GeoPoint(
					(int) (Double.parseDouble(camera.getLat()) * 1E6),
					(int) (Double.parseDouble(camera.getLng()) * 1E6));
			GeoList.add(new OverlayItem(p, "", ""));
		}

		// populate() must run only after GeoList holds every item, since the base class counts and
		// fetches items through the overrides below.
		populate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Projection pj = mapView.getProjection();

		int len = this.size();
		// Items are painted from last to first. Each title is drawn in black, 25 px, fake-bold
		// text, 20 dp left of and 20 dp below the projected point.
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
		// The index matches the record's position in companyInfoList, because GeoList was filled
		// in that order.
		mOnClick.onClick(i);
		return true;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		return super.onTap(p, mapView);
	}

	public static interface MyRoundOverlayActionOnClick {
		void onClick(int i);
	}

	public interface CameraOnClick {
		void onClick();
	}

}
