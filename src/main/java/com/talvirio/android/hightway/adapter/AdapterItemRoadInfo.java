/*
 * Binds road event records to rows showing a shortened happen time, the event title after a dash,
 * and the message content. getCount and getItem treat a null list as empty. A recycled row reuses
 * the holder kept in its tag.
 */
package com.talvirio.android.hightway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.model.ModelRoadEventInfo;

import java.util.List;

public class AdapterItemRoadInfo extends BaseAdapter {
	private LayoutInflater inflater;
	List<ModelRoadEventInfo> modelRoadEventInfos;

	public AdapterItemRoadInfo(Context context,
			List<ModelRoadEventInfo> modelRoadEventInfos) {
		inflater = LayoutInflater.from(context);
		this.modelRoadEventInfos = modelRoadEventInfos;
	}

	@Override
	public int getCount() {
		return modelRoadEventInfos == null ? 0 : modelRoadEventInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return modelRoadEventInfos == null ? null : modelRoadEventInfos
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.view_zuixinlukuang_item_lib, null);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.road_time);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.road_name);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.road_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry at this position leaves the row's views holding whatever a previously bound
		// entry set.
		if (modelRoadEventInfos != null&&modelRoadEventInfos.get(position)!=null) {
			String happenTime = modelRoadEventInfos.get(position)
					.getHappenTime();
			// A null time, or one of 5 characters or fewer, shows an empty string; a longer value
			// keeps everything from index 5 on, so a 16-character value shows its last 11
			// characters.
			if (happenTime != null && happenTime.length() > 5) {
				String newHappenTime = happenTime.substring(5);
				holder.timeView.setText(newHappenTime);
			} else {
				holder.timeView.setText("");
			}
			String roadName = modelRoadEventInfos.get(position).getEventTitle();
			// A null title turns into the text "null" through Java string concatenation.
			holder.nameView.setText(" — " + roadName);
			holder.contentView.setText(modelRoadEventInfos.get(position)
					.getMessageContent());
		}
		return convertView;
	}

	private class ViewHolder {
		// 事件发生时间
		private TextView timeView;
		// 高速路名称
		private TextView nameView;
		// 事件内容
		private TextView contentView;
	}
}
