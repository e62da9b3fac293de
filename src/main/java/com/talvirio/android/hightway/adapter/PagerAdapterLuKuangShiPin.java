/*
 * Pager adapter that uses the given views themselves as its pages, adding each view to the
 * container on demand and removing it when the pager drops it.
 */
package com.talvirio.android.hightway.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 每页一个 View 的 ViewPager 适配器
 */
public class PagerAdapterLuKuangShiPin extends PagerAdapter {

	private List<View> mViews;

	public PagerAdapterLuKuangShiPin(List<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page View itself as its key, so a plain identity check
		// matches a page to its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// A View can have only one parent, so a page must be out of the container before it is
		// added again; destroyItem removes it.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
