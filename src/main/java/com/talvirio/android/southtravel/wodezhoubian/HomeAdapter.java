/*
 * Feeds a grid from an array of names and a list of icon resource ids, matched by position. The
 * names alone decide the cell count and each position's item. Views are reused, and each call
 * looks up both children and rebinds them.
 */
package com.talvirio.android.southtravel.wodezhoubian;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.android.southtravel.R;

import java.util.List;

/**
 * 加油站服务设施网格的适配器：每格一个图标和名称。
 */
public class HomeAdapter extends BaseAdapter {
	private Context mContext;
	private String[] names;
	private List<Integer> icons; // 图标资源 id，与 names 同序

	public HomeAdapter(Context context, String[] names, List<Integer> icons) {
		this.mContext = context;
		this.names = names;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		// The count comes from names only, so icons beyond the names are never shown. Positions
		// that have no icon are handled in getView.
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no view holder, so both child views are found again on every call, whether the
		// cell is new or reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_home, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_homeitem_icon);
		TextView name = (TextView) convertView.findViewById(R.id.tv_homeitem_name);
		// A position past the end of the icon list clears the image, so a reused cell does not
		// keep an earlier icon. For example, 5 names with 4 icons leave cell 4 without a picture.
		if (position < icons.size()) {
			icon.setImageResource(icons.get(position));
		} else {
			icon.setImageDrawable(null);
		}
		name.setText(names[position]);
		return convertView;
	}
}
