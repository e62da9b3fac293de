/*
 * Adapts a list of ModelEHPZL entries for a spinner, showing each entry's description in a new row
 * inflated from item_hpzl_model.
 */
package com.talvirio.android.southtravel.weizhangchaxun;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvirio.android.southtravel.R;

import java.util.ArrayList;

public class AdapterHPZLSpinner extends BaseAdapter {

	private Context mContext;
	private ArrayList<ModelEHPZL> list;
	private LayoutInflater inflater;

	public AdapterHPZLSpinner(Context context, ArrayList<ModelEHPZL> arrayList) {
		mContext = context;
		list = arrayList;

		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ModelEHPZL getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers must use the position or getItem, not the id, to know
		// which entry was chosen.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh view is inflated on every call and convertView is ignored, so no row is reused.
		View v = inflater.inflate(R.layout.item_hpzl_model, null);

		if (v != null) {
			TextView tvCarModel = (TextView) v.findViewById(R.id.tvCarModel);
			tvCarModel.setText(getItem(position).getDescription());
		}

		return v;
	}

}
