/*
 * Builds the rows of a list of fuel stations from a List of SinopecInfo records, one inflated row
 * per station. getView recycles row views through a ViewHolder kept as the view's tag, fills in
 * text, the distance from the app's current location (computed by getDistance), fuel and service
 * badges, and an icon loaded asynchronously. The icon's URL is also stored as the ImageView's tag
 * so that a late download only lands on the row it was requested for. Each bind also rewires two
 * buttons: one places a phone call, the other opens a map screen for that station.
 */
package com.talvirio.android.southtravel.wodezhoubian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.talvirio.android.southtravel.ApplicationDock;
import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.gaosulukuang.model.SinopecInfo;
import com.talvirio.android.southtravel.other.util.ImageDownloader;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class AdapterOil extends BaseAdapter {
	/**
	 * Backing records, held by reference; getCount, getItem and every click listener read it live.
	 */
	private List<SinopecInfo> list;
	private Context mContext;
	private ImageDownloader mDownloader;
	/**
	 * Scratch value rewritten on every getView call; the download callback uses a final local copy
	 * so later rows cannot change it.
	 */
	private String imageUrl;
	public AdapterOil(List<SinopecInfo> list, Context mContext) {
		this.list = list;  
		this.mContext = mContext;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recyclable row, so inflate one and cache its child views in
		// a holder; otherwise reuse the cached holder.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.oil_list_item, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_oilname = (TextView) convertView.findViewById(R.id.tv_oilname);
			holder.bt_phone = (Button) convertView.findViewById(R.id.bt_phone);
			holder.bt_location = (Button) convertView.findViewById(R.id.bt_location);
			holder.iv_yi = (ImageView) convertView.findViewById(R.id.iv_yi);
			holder.iv_chong = (ImageView) convertView.findViewById(R.id.iv_chong);
			holder.tv_diatance = (TextView) convertView.findViewById(R.id.tv_diatance);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.oil_90 = (TextView) convertView.findViewById(R.id.oil_90);
			holder.oil_93 = (TextView) convertView.findViewById(R.id.oil_93);
			holder.oil_97 = (TextView) convertView.findViewById(R.id.oil_97);
			holder.oil_98 = (TextView) convertView.findViewById(R.id.oil_98);
			holder.oil_0 = (TextView) convertView.findViewById(R.id.oil_0);
			holder.oil_tian = (TextView) convertView.findViewById(R.id.oil_tian);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_oilname.setText(list.get(position).getOilStationName());
		holder.tv_address.setText(list.get(position).getAddress());
		holder.tv_phone.setText(list.get(position).getPhone());
		holder.tv_time.setText(list.get(position).getOperateTime());
		
		String lat = list.get(position).getLat(); // 中石化纬度
		String  lng = list.get(position).getLng(); // 经度
		// Distance runs from the device's current location to the station; parseDouble throws
		// NumberFormatException if a coordinate string is not numeric.
		BDLocation location = ApplicationDock.getInstance().getLocation();
		String distance = getDistance(location.getLatitude(), Double.parseDouble(lat), 
				location.getLongitude(), Double.parseDouble(lng));

		holder.tv_diatance.setText(distance + "km");
		
		String oilName = list.get(position).getOilNames();
		// Fuel types arrive as one pipe-separated string, e.g. "90#|0#" shows only the 90 and 0
		// badges; unknown tokens are ignored.
		String[] oilNames = oilName.split("\\|");
		// All badges are hidden first because a recycled row still shows the previous station's
		// badges.
		holder.oil_90.setVisibility(View.GONE);
		holder.oil_93.setVisibility(View.GONE);
		holder.oil_98.setVisibility(View.GONE);
		holder.oil_0.setVisibility(View.GONE);
		holder.oil_97.setVisibility(View.GONE);
		holder.oil_tian.setVisibility(View.GONE);
		for(int i = 0; i < oilNames.length; i++) {
			if("90#".equals(oilNames[i])) {
				holder.oil_90.setVisibility(View.VISIBLE);
			} else if("93#".equals(oilNames[i])) {
				holder.oil_93.setVisibility(View.VISIBLE);
			} else if("98#".equals(oilNames[i])) {
				holder.oil_98.setVisibility(View.VISIBLE);
			} else if("0#".equals(oilNames[i])) {
				holder.oil_0.setVisibility(View.VISIBLE);
			} else if("天然气".equals(oilNames[i])) {
				holder.oil_tian.setVisibility(View.VISIBLE);
			} else if("97#".equals(oilNames[i])) {
				holder.oil_97.setVisibility(View.VISIBLE);
			}
		}
		
		String serviceName = list.get(position).getServiceNames();
		String[] serviceNames = serviceName.split("\\|");
		// Same reset-then-enable pattern for the two service icons.
		holder.iv_yi.setVisibility(View.GONE);
		holder.iv_chong.setVisibility(View.GONE);
		for(int i = 0; i < serviceNames.length; i++) {
			if("便利店".equals(serviceNames[i])) {
				holder.iv_yi.setVisibility(View.VISIBLE);
			} else if("充值网点".equals(serviceNames[i])) {
				holder.iv_chong.setVisibility(View.VISIBLE);
			}
		}
		if(list.get(position).getPicUrl() != null && !"".equals(list.get(position).getPicUrl()))  {
			imageUrl = "http://img.example/imgServer/upload" + list.get(position).getPicUrl();
			// The placeholder is set in both branches so a recycled row never keeps the previous
			// station's picture while the new one loads.
			holder.iv_icon.setImageResource(R.drawable.item_icon);
		} else {
			imageUrl = null;
			holder.iv_icon.setImageResource(R.drawable.item_icon);
		}
		// Tagging the ImageView with the requested URL lets the callback detect whether this view
		// has since been rebound to another row.
		holder.iv_icon.setTag(imageUrl);

		if (imageUrl != null && !"".equals(imageUrl)) {
			mDownloader = new ImageDownloader();
			final ViewHolder iconHolder = holder;
			final String iconUrl = imageUrl;
			mDownloader.loadDrawable(imageUrl, new ImageDownloader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable) {
					// If the row was recycled for a different station before the download
					// finished, the tag no longer matches and the drawable is dropped.
					if(imageDrawable != null && iconUrl.equals(iconHolder.iv_icon.getTag()))
						iconHolder.iv_icon.setImageDrawable(imageDrawable); 
				}
			}, 0);
		}
		
		// Listeners are replaced on every bind so the captured position always matches the row
		// currently shown.
		holder.bt_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// ACTION_CALL dials immediately rather than opening the dialer.
				intent.setAction("android.intent.action.CALL");
				intent.setData(Uri.parse("tel:"+list.get(position).getPhone()));
				mContext.startActivity(intent);
			}
		});
		holder.bt_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent  = new Intent(mContext, ActivityGuangZhouLuKuang.class);
				// The record is passed whole as a Serializable extra, so SinopecInfo must
				// implement Serializable or this cast fails on click.
				intent.putExtra("sinopecInfo", (Serializable)list.get(position));
				intent.putExtra("finish", true);
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}
	/** 
	 * 计算两个经纬度点之间的距离 
	 * @param latx
	 * @param laty
	 * @param lonx
	 * @param lony
	 * @return
	 */
	public static String getDistance(double latx, double laty, double lonx, double lony)
	{
	       // Haversine great-circle distance on a 6371 km sphere; note the argument order is both
	       // latitudes, then both longitudes. Example: two points 1 degree of latitude apart on
	       // one meridian give dLat ≈ 0.017453, a ≈ 7.615e-5, c ≈ 0.017453, d ≈ 111.19, formatted
	       // "111.2".
	       double radius = 6371.0; //地球半径km  
	       double dLat = (laty-latx)*Math.PI/180;  
	       double dLon = (lony-lonx)*Math.PI/180;  
	       double a = Math.sin(dLat/2) * Math.sin(dLat/2)  
	             + Math.cos(latx * Math.PI / 180) * Math.cos(laty * Math.PI / 180)  
	             * Math.sin(dLon/2) * Math.sin(dLon/2);  
	       double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));  
	       double d = radius*c;  
	       // One decimal place, rounded by DecimalFormat's default half-even mode.
	       DecimalFormat df = new DecimalFormat("0.0");
	       
	       String distance = String.valueOf(df.format(d));
	       // Anything that formats as "0.0" (under about 50 m) is shown as "0.1" so the row never
	       // reads zero kilometres.
	       if("0.0".equals(distance)) {
	    	   distance = "0.1";
	       }
	       return distance;
	}   
	
	
	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	class ViewHolder{
		private ImageView iv_icon;
		private TextView tv_oilname;
		private Button bt_phone;
		private Button bt_location;
		private TextView oil_90;
		private TextView oil_93;
		private TextView oil_0;
		private TextView oil_tian;
		private ImageView iv_yi;
		private ImageView iv_chong;
		private TextView tv_diatance;
		private TextView tv_address;
		private TextView tv_phone;
		private TextView tv_time;
		private TextView oil_97;
		private TextView oil_98;
	}
}
