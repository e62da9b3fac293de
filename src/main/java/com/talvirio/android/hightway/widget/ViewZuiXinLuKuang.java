/*
 * Shows a list of nearby road events, fetched a page at a time from a SOAP web service using the
 * location read once in the constructor. The constructor requests the first page.
 * getNearByRoadEvent runs the call on an AsyncTask and posts a success or failure message to
 * MyHandler, which appends results to mRoadEventInfos and creates or refreshes the adapter. The
 * scroll listener asks for the next page when scrolling stops, and isLoading plus the footer view
 * mark a pending request.
 */
package com.talvirio.android.hightway.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.adapter.AdapterItemRoadInfo;
import com.talvirio.android.hightway.location.MyLocation;
import com.talvirio.android.hightway.model.ModelLocationInfo;
import com.talvirio.android.hightway.model.ModelRoadEventInfo;
import com.talvirio.android.hightway.model.PageInfo;
import com.talvirio.android.hightway.model.PubAuth;
import com.talvirio.android.hightway.util.UtilSoapObjectToModel;
import com.talvirio.android.hightway.util.UtilWebservice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ViewZuiXinLuKuang extends LinearLayout {
	private static final int MSG_SHOW_RESULT = 16;
	private static final int MSG_FAILED = 17;

	private Context mContext;
	private ListView lvSearchResult;
	private AdapterItemRoadInfo mAdapterItemRoadInfo;
	private List<ModelRoadEventInfo> mRoadEventInfos; //全部路况事件记录集合（包括之前查询的）
	private MyHandler mHandler;
	private View footerView;

	private int visibleLastIndex = 0; // 最后的可视项索引
	/**
	 * Page size sent with each request.
	 */
	private int addmoreitem = 5;

	private PageInfo mPageInfo;
	private int currentPage = 1;
	private int pageIndex = 1;
	private boolean isLoading = false;

	// 位置信息
	private String longitude;
	private String latitude;

	/**
	 * Holds the view weakly so queued messages do not keep it alive, and messages that arrive
	 * after it is collected are skipped. It must be given a ViewZuiXinLuKuang, since handleMessage
	 * casts to that type.
	 */
	private static final class MyHandler extends Handler {
		private WeakReference<LinearLayout> weak;

		public MyHandler(LinearLayout linearLayout) {
			weak = new WeakReference<LinearLayout>(linearLayout);
		}

		@Override
		public void handleMessage(Message msg) {
			ViewZuiXinLuKuang parent = (ViewZuiXinLuKuang) weak.get();

			if (weak.get() != null) {
				switch (msg.what) {
				case MSG_SHOW_RESULT:
					@SuppressWarnings("unchecked")
					List<ModelRoadEventInfo> mRoadEventInfo = (List<ModelRoadEventInfo>) msg.obj;
					// New rows are appended, so pages accumulate. The adapter is created on the
					// first success and only notified after that.
					parent.mRoadEventInfos.addAll(mRoadEventInfo);
					if (parent.mAdapterItemRoadInfo == null) {
						parent.mAdapterItemRoadInfo = new AdapterItemRoadInfo(parent.mContext, parent.mRoadEventInfos);
						((ViewZuiXinLuKuang) weak.get()).lvSearchResult.setAdapter(parent.mAdapterItemRoadInfo);
					} else {
						parent.mAdapterItemRoadInfo.notifyDataSetChanged();
					}
					((ViewZuiXinLuKuang) weak.get()).lvSearchResult.setVisibility(View.VISIBLE);
					// Once all records are loaded the footer is removed for good; otherwise it is
					// only hidden. With recordCount 12 and pages of 5, it is hidden after 5 and 10
					// rows and removed after 12.
					if (parent.mPageInfo.recordCount == parent.mRoadEventInfos.size()) {
						parent.lvSearchResult.removeFooterView(parent.footerView);
					} else {
						parent.footerView.setVisibility(View.GONE);
					}
					break;
				case MSG_FAILED:
					// A failure only hides the footer. isLoading is already false, so the next
					// idle scroll asks for the page again.
					parent.footerView.setVisibility(View.GONE);
					break;

				default:
					break;
				}
			}

			super.handleMessage(msg);
		}

	}

	public ViewZuiXinLuKuang(Context context) {
		this(context, null);
	}

	public ViewZuiXinLuKuang(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.view_zuixinlukuang_lib, null);

		LayoutInflater inflater = LayoutInflater.from(context);
		// Footer shown while a further page loads. It is added before any adapter is set and stays
		// hidden until needed.
		this.footerView = inflater.inflate(R.layout.ambitus_companyinfo_footer_lib, null);

		this.addView(view);
		lvSearchResult = (ListView) view.findViewById(R.id.lvChengJiGaoSuResult);
		// 设置标题
		TextView tvHeader = (TextView) view.findViewById(R.id.tvHeader);
		tvHeader.setText("最新路况");
		footerView.setVisibility(View.GONE);
		// 未显示
		lvSearchResult.addFooterView(footerView);
		mRoadEventInfos = new ArrayList<ModelRoadEventInfo>();
		mHandler = new MyHandler(this);
		lvSearchResult.setOnScrollListener(new onListViewScrollListener());
		// The location is read once here, so later pages use the same coordinates as the first.
		ModelLocationInfo singleLocation = MyLocation.getInstance(mContext).getSingelLocation();
		longitude = String.valueOf(singleLocation.getLng());
		latitude = String.valueOf(singleLocation.getLat());
		// The first page is requested without setting isLoading. The scroll listener ignores
		// scrolling until this result has created the adapter and page info.
		getNearByRoadEvent(currentPage);
	}

	/**
	 * 获取附近的路况事件
	 * 
	 * @param currentPage
	 */
	public void getNearByRoadEvent(int currentPage) {
		new AsyncTask<Object, Object, Object>() {
			protected void onPreExecute() {
				super.onPreExecute();

			};

			@Override
			protected Object doInBackground(Object... params) {
				// Arguments reach the service in the order passed to execute: auth model,
				// longitude, latitude, page number and page size.
				return UtilWebservice.getResponse("http://impl.services.biz.richinfo.cn/",
						"http://service10.talvirio.com/tsp-api-jax-ws/SpeedWayServiceImplPort?wsdl",
						"getRollingEventByPage", params[0], params[1], params[2], params[3], params[4]);
			}

			@Override
			protected void onPostExecute(Object result) {
				Message msg = mHandler.obtainMessage();
				// Runs on the main thread, the same thread as the scroll listener that reads
				// isLoading.
				isLoading = false;
				Log.i("", "获取事件信息----********---" + result);
				// A null result, a missing returnInfo property or a return code other than "0"
				// each become MSG_FAILED. Only code "0" stores page info and the event list.
				if (result != null) {
					SoapObject mSoapObject = (SoapObject) result;
					if (mSoapObject.hasProperty("returnInfo")) {
						SoapObject mSoapObject2 = (SoapObject) mSoapObject.getProperty("returnInfo");
						if ("0".equals(UtilSoapObjectToModel.getReturnInfo(mSoapObject2).getReturnCode())) {
							// Stored before the message is sent, so the scroll listener has the
							// record count once the adapter exists.
							mPageInfo = UtilSoapObjectToModel.convertSoapObjToPageInfo(mSoapObject);
							List<ModelRoadEventInfo> mRoadEventInfo = UtilSoapObjectToModel
									.convertSoapObjToModelRoadEvent(mSoapObject);
							msg.what = MSG_SHOW_RESULT;
							msg.obj = mRoadEventInfo;
							mHandler.sendMessage(msg);
						} else {
							msg.what = MSG_FAILED;// 错误

							mHandler.sendMessage(msg);
						}
					} else {
						msg.what = MSG_FAILED;// 错误

						mHandler.sendMessage(msg);
					}
				} else {
					msg.what = MSG_FAILED;// 错误
					mHandler.sendMessage(msg);
				}
			};

		}.execute(PubAuth.getModel(), longitude, latitude, currentPage, addmoreitem);
	}

	public class onListViewScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Index of the last visible row, e.g. a first visible row of 3 with 4 rows visible
			// gives 6.
			visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView listView, int scrollState) {
			// 首页数据尚未加载成功时不处理
			if (mAdapterItemRoadInfo == null || mPageInfo == null) {
				return;
			}
			// A request is made whenever scrolling stops while records remain and no request is
			// pending, wherever the list is positioned.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

				if (!isLoading && mPageInfo.recordCount > mRoadEventInfos.size()) {

					isLoading = true;
					footerView.setVisibility(View.VISIBLE);
					getNearByRoadEvent(mPageInfo.getNextPage());
				}
			}

		}
	}
}
