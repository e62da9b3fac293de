/*
 * Binds each ModelChar to one TextView, showing its name and using its selected flag to choose the
 * pressed or normal background colour.
 */
package com.talvirio.android.hightway.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.model.ModelChar;

import java.util.List;

/**
 * 高速列表右侧的字母索引，每项是一个 TextView，选中的字母换底色
 */
public class AdapterChar extends AdapterBase<ModelChar> {

	public AdapterChar(Context context, List<ModelChar> data) {
		super(data, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is reused as it is, so the row layout's root must be a TextView
		// or this cast fails.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = (TextView) mInflater.inflate(R.layout.view_character_hint_lib, parent, false);
		}
		ModelChar model = mData.get(position);
		tv.setText(model.getName());
		// Every row sets both colours, so a recycled row never keeps the background of a row that
		// was selected earlier.
		tv.setBackgroundResource(model.isSelected() ? R.color.bg_item_press : R.color.bg_item_normal);
		return tv;
	}
}
