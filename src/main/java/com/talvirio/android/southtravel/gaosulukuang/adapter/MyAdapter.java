/*
 * Shows each string of the list as one row in the platform's single-text-view item layout.
 */
package com.talvirio.android.southtravel.gaosulukuang.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One plain text row per label.
 */
public class MyAdapter extends ArrayAdapter<String> {

	public MyAdapter(Context context, List<String> labels) {
		super(context, android.R.layout.simple_list_item_1, labels);
	}
}
