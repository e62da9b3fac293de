/*
 * Builds a tab bar of equal-width title TextViews above a ViewPager, with an image indicator that
 * slides between tabs. Callers add pages with setViews, then call initAdapter once, which creates
 * the titles, sizes the indicator from the screen width, and attaches the adapter and page
 * listener. A title click only moves the pager. The page listener then restyles the titles, pads
 * the selected one with spaces up to the longest title's length, animates the indicator, fires the
 * optional first-selection callback and reports an analytics event.
 */
package com.talvirio.android.hightway.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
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

import com.chinaMobile.MobileAgent;
import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.adapter.PagerAdapterLuKuangShiPin;
import com.talvirio.android.hightway.config.ConfigApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据titles数量 将屏幕均分为X个TextView的 类似选项卡的效果 内容区 为 ViewPager
 * 使用方法：依次调用 setViews 添加页面后 调用 initAdapter()
 */
public class ViewPagerWithIndicatorTrafficInfor extends LinearLayout implements View.OnClickListener{
	// 通过该变量将页面传入 ViewPager
	private List<View> mViews;
	// 下标view
	private ImageView ivIndicator;
	/**
	 * Width in pixels of one tab and of the indicator: the screen width divided by the number of
	 * titles.
	 */
	private int bmpW;
	/**
	 * Half a tab width, used as the indicator image's starting shift and in the per-page step of
	 * its animation.
	 */
	private int offset;
	// 上一个选中的页号
	private int prev;
	// 内容区 ViewPager
	private ViewPager mViewPager;
	// 标签底栏
	private LinearLayout mLayoutTitles;
	// 标签文字底栏的标签名
	private List<String> mTitles;
	// 底栏标签
	private List<TextView> mTitleViews;
	// View 实例化工具
	private LayoutInflater mInflater;
	private Context mContext;
	
	
	/**
	 * 点击回调定义
	 */
	public interface OnClick {
		/**
		 * Receives the index of a page the first time that page is selected.
		 */
		void click(int position);
	}
	/**
	 * 页面首次选中后回调
	 */
	OnClick pageSelectListener;
	

	public ViewPagerWithIndicatorTrafficInfor(Context context) {
		this(context, null);
	}

	public ViewPagerWithIndicatorTrafficInfor(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		// 设置默认朝向 方便viewpager布局
		setOrientation(LinearLayout.VERTICAL);
		mViews = new ArrayList<View>();
		mTitles = new ArrayList<String>();
		mTitleViews = new ArrayList<TextView>();
		// 初始化 类加载时 就填入view
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {

		// Inflated without a parent and then added to this layout, so the tab bar, indicator and
		// pager share one child view.
		View view = mInflater.inflate(R.layout.view_pagerview_with_indicator_lib, null);

		mLayoutTitles = (LinearLayout) view.findViewById(R.id.llPagerViewWithIndicatorTitles);
		mViewPager = (ViewPager) view.findViewById(R.id.vpPagerViewWithIndicatorContent);
		ivIndicator = (ImageView) view.findViewById(R.id.ivPagerViewWithIndicatorIndicator);
		// Hidden from the start, though initAdapter and onPageSelected still size, shift and
		// animate it.
		ivIndicator.setVisibility(View.GONE);
		ivIndicator.setImageResource(R.drawable.icon_lukuangshipin_tag_selected);
		
		addView(view);
	}
	
	/**
	 * 设置界面
	 */
	int maxLength = 0;
	/**
	 * Call this for every page before initAdapter, because titles and views are matched by index.
	 * The false tag marks the page as not yet selected. maxLength tracks the longest title, e.g.
	 * titles "ab" and "abcd" give 4.
	 */
	public void setViews(String title, View view) {
		mTitles.add(title);
		view.setTag(false);
		mViews.add(view);
		if(title.length()>maxLength) {
			maxLength = title.length();
		}
	}

	/**
	 * 屏幕分割完成并设置好内容
	 */
	public void initAdapter() {
		// Needs at least one setViews call, since the title count divides the screen width and
		// index 0 is styled below. Weight 1 on each title splits the bar evenly. Each title's tag
		// is its own title string, which onClick matches against.
		for(String title : mTitles) {
			TextView tvTitle = new TextView(mContext);
			tvTitle.setText(title);
			tvTitle.setGravity(Gravity.CENTER);
			tvTitle.setTag(title);
			tvTitle.setTextColor(Color.BLACK);
			tvTitle.setTextSize(16);
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			tvTitle.setLayoutParams(params);
			tvTitle.setOnClickListener(this);
			mLayoutTitles.addView(tvTitle);
			mTitleViews.add(tvTitle);
		}
		

		// The context must be an Activity, because it is cast to one to read the display width.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		//按标签数量均分屏幕
		bmpW = screenW / mTitles.size();
        ViewTreeObserver treeObserver = ivIndicator.getViewTreeObserver();
        // The indicator's height is only known after layout, so its width is set to bmpW here, once.
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            	ivIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            	LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(bmpW,ivIndicator.getHeight());
                ivIndicator.setLayoutParams(para);
            }


        });
        
		//此偏移量用来设置 指示物与控件的间隙
		offset = (screenW / mTitles.size()) / 2;
		// With that example offset is 180, so the indicator image starts shifted 180 pixels to the
		// right.
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		ivIndicator.setImageMatrix(matrix);
		// The listener is created only here, after bmpW and offset are set, because it computes
		// its step from them when it is constructed; created earlier, that step would be 0.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mViewPager.setAdapter(new PagerAdapterLuKuangShiPin(mViews));
		
		// 设定第一个选中
		mViewPager.setCurrentItem(0);
		// Page 0 is styled by hand to match prev, which starts at 0. Its spaces are padded the
		// same way onPageSelected pads them.
		mTitleViews.get(0).setTextColor(Color.WHITE);
		mTitleViews.get(0).setBackgroundResource(R.drawable.header_indicator);// 第一个标签的底色
		mTitleViews.get(0).setPadding(10, 0, 10, 0);
		if(mTitleViews.get(0).getText().length()<maxLength) {
			StringBuffer kongGes = new StringBuffer();
			for(int j=0;j<(maxLength-mTitleViews.get(0).getText().length());j++) {
				kongGes.append(" ");
			}
			
			mTitleViews.get(0).setText(kongGes.toString()+mTitleViews.get(0).getText()+kongGes.toString());
		}
	}

	  
	@Override  
	public void onClick(View v) {
		 // Each title's tag is its title string, so comparing tags by reference finds the index of
		 // the clicked title and moves the pager there. onPageSelected then does the restyling.
		 for(int i=0;i<mTitleViews.size();i++){  
	            View btn = (View) mTitleViews.get(i);  
	            if (btn.getTag() == v.getTag()) {
	            	mViewPager.setCurrentItem(i);
	            }
	        }  
	}
	
	
	/**
	 *	内容区滑动监听 改变标签指示符指示位置
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Pixels the indicator moves per page. With bmpW 360 and offset 180 this is 720, so going
		 * from page 0 to page 2 animates from 0 to 1440.
		 */
		private int tab = 2 * offset + bmpW;
		

		/**
		 * 页面选中 之后设置选项 对首次选中的页面 标记为true 只回调一次
		 */
		@Override
		public void onPageSelected(int arg0) {
			// setViews gives every page a Boolean tag, and flipping it to true makes the callback
			// fire only on that page's first selection.
			if (!(Boolean) mViews.get(arg0).getTag()) {
				mViews.get(arg0).setTag(true);
				//回调一下， 通知点击了哪一页内容
				if(pageSelectListener!=null) {
					pageSelectListener.click(arg0);
				}
			}
			/* 调整各标签的内边距 选中标签两侧补空格 */
			for (int i=0;i<mTitleViews.size();i++) {
				// Unselected titles lose their padding. The selected one gets 10 pixels on each
				// side and, if shorter than maxLength, that many missing spaces on both ends, e.g.
				// "ab" with maxLength 4 becomes "  ab  ".
				if(i!=arg0) {
					mTitleViews.get(i).setPadding(0, 0, 0, 0);
					if(mTitleViews.get(i).getText().length()<maxLength) {
						mTitleViews.get(i).setText((mTitleViews.get(i).getText())); 
					}	
				}
				
				if (i == arg0) {
					mTitleViews.get(i).setPadding(10, 0, 10, 0);
					if(mTitleViews.get(i).getText().length()<maxLength) {
						StringBuffer kongGes = new StringBuffer();
						for(int j=0;j<(maxLength-mTitleViews.get(i).getText().length());j++) {
							kongGes.append(" ");
						}
						
						mTitleViews.get(i).setText(kongGes.toString()+mTitleViews.get(i).getText()+kongGes.toString());
					}
				}
			}
			// 恢复上一个标签的样式

			mTitleViews.get(prev).setTextColor(Color.BLACK);
			mTitleViews.get(prev).setBackgroundColor(Color.TRANSPARENT);
			// Trimming strips the spaces that were added when this title was selected.
			mTitleViews.get(prev).setText(mTitleViews.get(prev).getText().toString().trim());
			// The animation is built from prev before prev is overwritten on the next line.
			// Fill-after keeps the indicator at its target once the 50 ms animation ends.
			Animation animation = new TranslateAnimation(prev * tab, tab * arg0, 0, 0);
			prev = arg0;	
			animation.setFillAfter(true);
			animation.setDuration(50);
			animation.setInterpolator(new LinearInterpolator());		
			ivIndicator.startAnimation(animation);
			
			// 选中标签的样式
			mTitleViews.get(arg0).setTextColor(Color.WHITE);
			mTitleViews.get(arg0).setBackgroundResource(R.drawable.header_indicator);// 标签的底色

			 // Page 0 sends one event id and every other page sends a second one; the log line
			 // prints the same id.
			 if (arg0 == 0) {
				 MobileAgent.onEventRT(mContext, "", "UserAction@@" + ConfigApp.PROJECTCODE + ConfigApp.USERACTIONID + "01" + "10");
				 Log.i("MobileAgent", ConfigApp.PROJECTCODE + ConfigApp.USERACTIONID + "01" + 10);
			} else {
				 MobileAgent.onEventRT(mContext, "", "UserAction@@" + ConfigApp.PROJECTCODE + ConfigApp.USERACTIONID + "01" + "20");
				 Log.i("MobileAgent", ConfigApp.PROJECTCODE + ConfigApp.USERACTIONID + "01" + 20);
			}
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	/** 返回当前页号
	 * @return
	 */
	public int getViewPagerCurrentItem() {
		return mViewPager.getCurrentItem();
	}
	
	/**
	 * 设置页面切换后回调
	 * @param listener
	 */
	public void setClick(OnClick listener) {
		this.pageSelectListener = listener;
	}

	

}
