package com.talvirio.android.southtravel.gaosulukuang.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.talvirio.android.southtravel.R;

import java.util.List;

/**
 * Rows of the route search history, each showing its "start-end" key.
 */
public class AdapterSearchHistory extends ArrayAdapter<String> {

	public AdapterSearchHistory(List<String> routes, Context context) {
		super(context, R.layout.layout_searchcity_list_item, routes);
	}
}
