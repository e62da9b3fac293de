package com.talvirio.android.southtravel.nanfangzixun;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvirio.android.hightway.adapter.AdapterBase;
import com.talvirio.android.southtravel.R;

import java.util.List;

/**
 * 资讯列表适配器：每行显示资讯标题和发布时间。
 * The list is held by reference, so pages appended to it show after notifyDataSetChanged.
 */
public class AdapterSouthMessage extends AdapterBase<ModelInformations> {

	/**
	 * count is the number of items when the adapter is made; getCount follows the list itself.
	 */
	public AdapterSouthMessage(List<ModelInformations> list, Context context,
			int count) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_message_listview, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.list_title_text);
			holder.time = (TextView) convertView.findViewById(R.id.list_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ModelInformations info = mData.get(position);
		holder.title.setText(info.getTitle());
		holder.time.setText(info.getPublishTime());
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView time;
	}
}
