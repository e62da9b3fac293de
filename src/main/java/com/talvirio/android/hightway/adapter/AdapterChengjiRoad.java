/*
 * Binds each road entry to a single-text row that shows only its road name. The list, the inflater
 * and the item lookup come from AdapterBase. A recycled row reuses the holder stored in its tag,
 * so findViewById runs only once for each inflated row.
 */
package com.talvirio.android.hightway.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.model.modelHightwayforJson;

import java.util.List;

public class AdapterChengjiRoad extends AdapterBase<modelHightwayforJson> {

	private ViewHolder holder;
	public AdapterChengjiRoad(List<modelHightwayforJson> data, Context context) {
		super(data, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		modelHightwayforJson model = mData.get(position);
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_chengji_road_lib,
					null);
			holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_item.setText(model.getRoadName());
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_item;
	}
}
