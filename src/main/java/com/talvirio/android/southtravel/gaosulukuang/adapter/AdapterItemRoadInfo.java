/*
 * Lists road notices from a list of string maps, each row showing the map's happenTime, eventTitle
 * and messageContent values. Rows are recycled, with a holder stored in each view's tag.
 */
package com.talvirio.android.southtravel.gaosulukuang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvirio.android.southtravel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdapterItemRoadInfo extends BaseAdapter {
	private LayoutInflater inflater; // 视图容器
	List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
	public AdapterItemRoadInfo(Context context, List<Map<String, String>> maps) {
		this.inflater = LayoutInflater.from(context);
		this.maps= maps;
	}

	public int getCount() {
		
		// A null list yields zero rows, and getItem returns null.
		return maps == null ? 0 : maps.size();
		
	}

	public Object getItem(int position) {
		return maps == null ? null : maps.get(position);
	
	}
	
	
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			 if (convertView == null) {
				  holder=new ViewHolder();
				  convertView = inflater.inflate(R.layout.view_zuixinlukuang_item, null);
				  holder.timeView = (TextView) convertView
						.findViewById(R.id.road_time);
				  holder.nameView=(TextView) convertView
							.findViewById(R.id.road_name);
				  holder.contentView = (TextView) convertView
							.findViewById(R.id.road_content);
				  convertView.setTag(holder);
			   }else {
				holder=(ViewHolder)convertView.getTag();
			   }
			  if (maps!=null&& maps.get(position)!=null) {
				  // happenTime must be present and at least five characters long; the first five
				  // characters are dropped, so "abcdefg" shows "fg".
				  String newHappenTime =maps.get(position).get("happenTime").substring(5);
				  holder.timeView.setText(newHappenTime);
				  String roadName = maps.get(position).get("eventTitle");
				  // The title is shown after a leading dash.
				  holder.nameView.setText("—"+roadName);
				  holder.contentView.setText(maps.get(position).get("messageContent"));
			   }
			  return convertView;
	}
		 private class ViewHolder {
				private TextView timeView,nameView;
				private TextView contentView;
		 }
}
