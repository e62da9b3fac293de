/*
 * Pager adapter over the given page views that makes the ViewPager rebuild every page each time
 * the adapter is notified.
 */
package com.talvirio.android.hightway.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * 广告栏的 PagerAdapter，页面即传入的图片 View 列表（调用方改动列表后刷新）
 */
public class MyPagerAdapterForAD extends PagerAdapterLuKuangShiPin {

	public MyPagerAdapterForAD(Context context, ArrayList<View> views) {
		super(views);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every page as changed, so notifyDataSetChanged re-instantiates all
		// pages after the list is edited.
		return POSITION_NONE;
	}
}
