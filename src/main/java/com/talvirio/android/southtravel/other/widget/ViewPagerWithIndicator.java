/*
 * A vertical layout that pairs a ViewPager with a row of clickable title labels and a sliding
 * indicator image. Pages are registered with setViews as title and view pairs. initAdapter must
 * then be called once to build the labels, size the indicator from the screen width and attach the
 * pager adapter. Tapping a label selects its page. Selecting a page, by tap or swipe, recolours
 * the labels and animates the indicator from the previous slot to the new one, with prev holding
 * the last selected index.
 */
package com.talvirio.android.southtravel.other.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.android.southtravel.R;
import com.talvirio.android.hightway.adapter.PagerAdapterLuKuangShiPin;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerWithIndicator extends LinearLayout implements View.OnClickListener{

	private Context mContext;

	private LayoutInflater mInflater;
	private ViewPager mViewPager;
	private LinearLayout mLayoutTitles;
	private ImageView ivIndicator;
	private List<String> mTitles;
	private List<View> mViews;
	private List<TextView> mTitleViews;

	/**
	 * 动画图片偏移量
	 */
	private int offset = 0;
	/**
	 * Indicator width in pixels, set in initAdapter; together with offset it fixes how far the
	 * indicator moves per page.
	 */
	private int bmpW;

	/**
	 * 记录上一次选中的页
	 */
	private int prev;
	
	public ViewPagerWithIndicator(Context context) {
		this(context, null);
	}
	
	public ViewPagerWithIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.setOrientation(VERTICAL);
		mViews = new ArrayList<View>();
		mTitles = new ArrayList<String>();
		mTitleViews = new ArrayList<TextView>();
		initView();
	}

	private void initView() {
		View view = mInflater.inflate(R.layout.view_pagerview_with_indicator,
				null);

		mLayoutTitles = (LinearLayout)view.findViewById(R.id.llPagerViewWithIndicatorTitles);
		mViewPager = (ViewPager)view.findViewById(R.id.vpPagerViewWithIndicatorContent);
		ivIndicator = (ImageView) view.findViewById(R.id.ivPagerViewWithIndicatorIndicator);

		ivIndicator.setImageResource(R.drawable.icon_lukuangshipin_tag_selected);
		addView(view);
	}

	/**
	 * Only queues the pair; nothing is shown until initAdapter runs, so every page must be added
	 * before that call, and the titles keep the order of the pages.
	 */
	public void setViews(String title, View view) {
		mTitles.add(title);
		mViews.add(view);
	}
	
	public void initAdapter(){
		for (String tvTitileStr : mTitles) {
			final TextView tvTitle = new TextView(mContext);
			tvTitle.setText(tvTitileStr);
			tvTitle.setGravity(Gravity.CENTER);
			tvTitle.setTag(tvTitileStr);
			tvTitle.setTextColor(Color.BLACK);
			tvTitle.setTextSize(16);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 1;
			tvTitle.setLayoutParams(layoutParams);
			tvTitle.setOnClickListener(this);

			mLayoutTitles.addView(tvTitle);
			mTitleViews.add(tvTitle);
		}
		
		/**
		 * 获取屏幕尺寸
		 */
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// This is the full screen width, so each label slot is widthPixels divided by the page
		// count; the cast of getContext() means the widget must live inside an Activity.
		int mScreen1_4 = dm.widthPixels;// 获取分辨率宽度
		// There must be at least one title, or the division fails; for example, 1080 px and 4
		// titles give 270 + 9 = 279.
		bmpW = mScreen1_4 / mTitles.size() + 9;// 指示条宽度

		ViewTreeObserver vto = ivIndicator.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Runs once: the listener removes itself, then sets the indicator width to bmpW
				// while keeping the height it was laid out with.
				ivIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(bmpW, ivIndicator.getHeight());

				ivIndicator.setLayoutParams(lp);
			}
		});

		// Because bmpW is 9 px wider than a slot, this is negative; in the 4-title example, (270 -
		// 279) / 2 truncates to -4.
		offset = ((mScreen1_4 / mTitles.size()) - bmpW) / 2;// 计算偏移量

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);

		ivIndicator.setImageMatrix(matrix);// 设置动画初始位置
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		mViewPager.setAdapter(new PagerAdapterLuKuangShiPin(mViews));
		mViewPager.setCurrentItem(0);
		// Marks the first label as selected, matching the initial page and prev's starting value
		// of 0.
		mTitleViews.get(0).setTextColor(Color.WHITE);
	}

	/**
	 * 标题点击时切换到对应页
	 */
	@Override
	public void onClick(View v) {
		for (int i = 0; i < mTitleViews.size(); i++) {
			View tabhost_item = mTitleViews.get(i);
			if (tabhost_item.getTag() == v.getTag()) {
				mViewPager.setCurrentItem(i);
			}
		}
	}

	public int getViewPagerCurrentItem(){
		return mViewPager.getCurrentItem();
	}


	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Per-page step, computed when the listener is created at the end of initAdapter, after
		 * offset and bmpW are set: -8 + 279 = 271 px in the example.
		 */
		private int tab = offset * 2 + bmpW;

		public void onPageSelected(int item) {

			mTitleViews.get(prev).setBackgroundColor(Color.TRANSPARENT);
			mTitleViews.get(prev).setTextColor(Color.BLACK);

			// Slides from the old slot to the new one; for example, page 1 to page 3 goes from 271
			// to 813 px, so prev must be read before it is overwritten.
			Animation animation = new TranslateAnimation(prev * tab, tab * item, 0, 0);

			prev = item;
			animation.setFillAfter(true);// true:图片停在动画结束位置

			animation.setDuration(150);
			animation.setInterpolator(new LinearInterpolator());
			ivIndicator.startAnimation(animation);
			mTitleViews.get(item).setTextColor(Color.WHITE);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	} 

}
