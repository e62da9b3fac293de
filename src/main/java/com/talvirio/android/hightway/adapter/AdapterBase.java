/*
 * Base for list adapters that keeps the data list, the Context and a LayoutInflater built from
 * that Context. Subclasses supply only getView, and it should read rows through mData so they
 * match getCount.
 */
package com.talvirio.android.hightway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有数据、Context 和 LayoutInflater，子类只写 getView
 */
public abstract class AdapterBase<T> extends BaseAdapter {

	protected List<T> mData;
	protected LayoutInflater mInflater;
	protected Context mContext;

	public AdapterBase(List<T> data, Context context) {
		mData = data;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		// There is no null or range check, so callers must keep position below getCount().
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
