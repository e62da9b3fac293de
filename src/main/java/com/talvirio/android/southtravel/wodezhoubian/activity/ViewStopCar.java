/*
 * Shows a paged list of nearby companies around the device's current location, with a distance for
 * each row, and links to a detail screen and to four sibling category screens. onCreate checks
 * connectivity and starts progressThread, whose worker calls loadCompanyInfo and reports back
 * through mHandler. mHandler fills the shown rows, computes distances and attaches the adapter.
 * Scrolling to the footer row starts loadMoreInfoThread, which fetches a list 10 rows longer and
 * appends the new rows before LOAD_MORE_INFO refreshes the distances. The worker threads and the
 * main thread share companyInfoList, addmoreitem, itemNumber and the message field.
 */
package com.talvirio.android.southtravel.wodezhoubian.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.talvirio.android.southtravel.ApplicationDock;
import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.usercenter.Activityabout;
import com.talvirio.android.southtravel.wodezhoubian.AdapterAmbitusCompanyInfo;
import com.talvirio.android.southtravel.wodezhoubian.ManagerCompanyInfo;
import com.talvirio.android.southtravel.wodezhoubian.ModelCompanyInfo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewStopCar extends Activity implements OnClickListener {
	private Intent intent;
	private String companyDistance;// 公司距离本人的距离
	private TextView titleView;
	private String latitude;
	private String longitude;
	// 下面是listview 的所需数据
	private static ListView companyInfoListView;
	// 用于显示访问网络后的结果信息
	private AdapterAmbitusCompanyInfo adapterAmbitusCompanyInfo;
	// 用于存放公司信息
	private List<ModelCompanyInfo> companyInfoList;
	/**
	 * Reused by both worker threads, with a fresh Message assigned before each send.
	 */
	private Message message;
	private ProgressDialog progress;
	// 存放页面能显示的最大条目数
	private int maxVisibleItemCount = 20;
	// 表示在这一页能看到ListView最后一个Item的Id
	private int visibleLastIndex = 0;
	// 用于存放BaseAdaptere 的列表数据
	private List<ModelCompanyInfo> addMoreCompanyInfoList = new ArrayList<ModelCompanyInfo>();
	/**
	 * Footer row under the list while more rows can be loaded. Its text and progress views are
	 * looked up only when the first page has 20 or more rows.
	 */
	private View footerView;
	private TextView footerViewText;
	private ProgressBar footerViewprogress;
	/**
	 * Codes mHandler switches on. Each background thread sends exactly one code per run.
	 */
	private final int DISMISS_PROGRESSDIALOG = 0x000;
	private final int LOAD_MORE_INFO = 0x001;
	// 查询条件数据
	private String searchContent;
	/**
	 * distance and companyInfoType are only logged in loadCompanyInfo; while unset they print as
	 * "null".
	 */
	private Integer distance;
	private final int AMBITUS_PARKING_LOT_TITLE = 0x015;
	private final int AMBITUS_GAS_STATION_TITLE = 0x016;
	private final int AMBITUS_SERVICE_AREA_TITLE = 0x017;
	private final int AMBITUS_CAR_SERVICE_TITLE = 0x018;
	private final int AMBITUS_4S_SHOP_TITLE = 0x019;
	private Integer companyInfoType = null;
	// 用于因没有搜索到的信息提示
	private RelativeLayout emptyRelativeLayout;
	/**
	 * Sent when the first query fails or returns no rows.
	 */
	protected static final int NO_DATA = 0x01e;
	// 用于控制companyInfoList 的页数
	private int pageCode = 0;

	/**
	 * Formatted kilometre distances, one per entry of companyInfoList in its order. mHandler
	 * rebuilds it and hands it to the adapter with the shown rows.
	 */
	private List<String> companyDistanceList = new ArrayList<String>();
	private ImageView near_search;
	private LinearLayout ll_stop_car;
	private ImageView iv_stop_car;
	private LinearLayout ll_iv_addoil;
	private ImageView iv_addoil;
	private LinearLayout	ll_iv_4s_shop;
	private ImageView	iv_fix_car;
	private LinearLayout ll_iv_fix_car;
	private LinearLayout ll_iv_service;
	private ImageView	iv_shop;
	private ImageView	iv_service;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ambitus_list);
		ImageView tvback = (ImageView) findViewById(R.id.tvHeaderBack);
		tvback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewStopCar.this.finish();
			}
		});
		ImageView iv_login = (ImageView) findViewById(R.id.iv_login);
		iv_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ViewStopCar.this, Activityabout.class);
				ViewStopCar.this.startActivity(intent);

			}
		});
		companyInfoListView = (ListView) findViewById(R.id.activity_ambitus_list);
		emptyRelativeLayout = (RelativeLayout) findViewById(R.id.activity_ambitus_list_empty);
		ll_stop_car = (LinearLayout) findViewById(R.id.ll_stop_car);
		// Marks this screen's own tab. Only the other four tab layouts get click listeners.
		ll_stop_car.setBackgroundResource(R.drawable.near_011);
		ll_iv_addoil = (LinearLayout) findViewById(R.id.ll_iv_addoil);
		ll_iv_addoil.setOnClickListener(this);
		ll_iv_fix_car  = (LinearLayout) findViewById(R.id.ll_iv_fix_car);
		ll_iv_fix_car.setOnClickListener(this);
		ll_iv_service  = (LinearLayout) findViewById(R.id.ll_iv_service);
		ll_iv_service.setOnClickListener(this);
		iv_stop_car  = (ImageView) findViewById(R.id.iv_stop_car);
		iv_addoil= (ImageView) findViewById(R.id.iv_addoil);
		ll_iv_4s_shop  = (LinearLayout) findViewById(R.id.ll_iv_4s_shop);
		ll_iv_4s_shop.setOnClickListener(this);
		iv_fix_car= (ImageView) findViewById(R.id.iv_fix_car);
		iv_shop= (ImageView) findViewById(R.id.iv_shop);
		iv_service= (ImageView) findViewById(R.id.iv_service);
		// 初始化list列表对象
		companyInfoList = new ArrayList<ModelCompanyInfo>();
		// 初始化充当脚部信息的布局文件
		footerView = LayoutInflater.from(this).inflate(
				R.layout.ambitus_companyinfo_footer, null);

		// 首先进行网络状态的判断
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, hence the null check before
		// isAvailable.
		NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
		// 判断网络是否可用
		if (netWorkInfo == null || !netWorkInfo.isAvailable()) {
			Toast.makeText(this, "无法连接网络，请检查网络状态", Toast.LENGTH_SHORT).show();
		} else {
			// Without a network, neither the data load nor the scroll listener is set up, so the
			// list stays empty.
			progressThread();
			// 为ListView添加滑动事件监听
			companyInfoListView.setOnScrollListener(new onListViewScrollListener());
		}
	}

	/**
	 * 该方法用于通过异步线程完成加载查询的记录的相关信息
	 */
	protected void progressThread() {
		// Dismissed by mHandler after the rows are shown, or by loadCompanyInfo when the query
		// returns nothing.
		progress = new ProgressDialog(ViewStopCar.this);
		progress.setMessage("正在获取数据，请稍候...");
		progress.show();
		// 后台线程加载数据
		new Thread() {
			public void run() {
				// loadCompanyInfo 用于加载记录信息
				loadCompanyInfo();
				// loadCompanyInfo runs on this worker thread. The outcome goes to mHandler as
				// NO_DATA when the request failed or the list is empty, otherwise as
				// DISMISS_PROGRESSDIALOG.
				if (companyInfoList == null || companyInfoList.size() == 0) {
					message = new Message();
					message.what = NO_DATA;
					mHandler.sendMessage(message);
				} else {
					message = new Message();
					message.what = DISMISS_PROGRESSDIALOG;
					mHandler.sendMessage(message);
				}
			};
		}.start();

	}

	/**
	 * 通过异步分页查询显示记录信息
	 */
	protected void loadMoreInfoThread() {
		new Thread() {
			public void run() {
				// addmoreitem grows by 10 only while it does not exceed the rows last fetched. It
				// stops at 1800, and at that value the footer is removed so no further load is
				// offered.
				if (addmoreitem <= companyInfoList.size()
						&& addmoreitem != 1800)
					addmoreitem = addmoreitem + 10;
				if (addmoreitem == 1800) {
					runOnUiThread(new Runnable() {
						public void run() {
							footerView.setVisibility(View.GONE);
							companyInfoListView.removeFooterView(footerView);
						}
					});
				}
				// 重新获取数据
				List<ModelCompanyInfo> fetched = ManagerCompanyInfo.getCompanyInfo(
						"searchNearByComp", searchContent, 500,
						longitude, latitude, 30, addmoreitem, pageCode);
				// A failed request leaves the shown rows as they are.
				if (fetched == null)
					return;
				// Replaces the list rather than extending it. The request asks again with a count
				// of addmoreitem from the same pageCode, so the result holds the earlier rows too.
				companyInfoList = fetched;
				// Copies only the newly added range, on the main thread that shows the list. For
				// example, after the first page itemNumber is 20, addmoreitem becomes 30, and rows
				// 20 to 29 are appended.
				runOnUiThread(new Runnable() {
					public void run() {
						for (; itemNumber < Math.min(addmoreitem, companyInfoList.size()); itemNumber++)
							addMoreCompanyInfoList.add(companyInfoList
									.get(itemNumber));
					}
				});

				// runOnUiThread above posts the copy to the main thread before this message is
				// queued there, so the new rows are in place when LOAD_MORE_INFO runs.
				message = new Message();
				message.what = LOAD_MORE_INFO;
				mHandler.sendMessage(message);
			};
		}.start();
	}

	/**
	 * 该方法通过经纬度计算两地间的距离
	 * 
	 * @param lat1
	 * @param lat2
	 * @param lon1
	 * @param lon2
	 * @return 两地间的距离（公里，保留一位小数）
	 */
	public static String getDistance(double lat1, double lat2, double lon1,
			double lon2) {
		// Haversine great-circle distance on a sphere of radius 6371 km, with degrees converted to
		// radians. For example, a latitude difference of 1 degree at the same longitude gives dLat
		// ≈ 0.017453, a ≈ 7.6e-5, c ≈ 0.017453, d ≈ 111.19 km, formatted as "111.2".
		double R = 6371; // km
		double dLat = (lat2 - lat1) * Math.PI / 180;
		double dLon = (lon2 - lon1) * Math.PI / 180;
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1
				* Math.PI / 180)
				* Math.cos(lat2 * Math.PI / 180)
				* Math.sin(dLon / 2)
				* Math.sin(dLon / 2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double d = R * c;
		DecimalFormat df = new DecimalFormat("0.0");// 格式化小数
		String distanceString = String.valueOf(df.format(d));
		// A place less than 0.05 km away would print as "0.0", so it is shown as "0.1" instead.
		if ("0.0".equals(distanceString)) {
			distanceString = "0.1";
		}
		return distanceString;
	}

	/**
	 * Runs on the worker thread from progressThread. It stores the current location as strings
	 * that loadMoreInfoThread reuses, and requests the first maxVisibleItemCount (20) rows for
	 * pageCode.
	 */
	public void loadCompanyInfo() {
		BDLocation location = ApplicationDock.getInstance().getLocation();
		longitude = String.valueOf(location.getLongitude());
		latitude = String.valueOf(location.getLatitude());
		Log.e("longitude-经度", longitude);
		Log.e("latitude-纬度", latitude);
		Log.e("searchContent", searchContent == null ? "空" : searchContent);
		Log.e("companyInfoType", String.valueOf(companyInfoType));
		Log.e("distance", String.valueOf(distance));
		companyInfoList = ManagerCompanyInfo.getCompanyInfo(
				"searchNearByComp", searchContent, 500, longitude,
				latitude, 30, maxVisibleItemCount, pageCode);
		if (companyInfoList == null || companyInfoList.size() == 0) {
			// The NO_DATA case does not close the dialog, so it is dismissed here.
			progress.dismiss();
		} else {
			Log.e("companyInfoList", String.valueOf(companyInfoList.size()));
		}
	}

	/**
	 * Number of rows requested by loadMoreInfoThread. It starts at 20 to match the first page and
	 * grows by 10 per load.
	 */
	int addmoreitem = 20;
	/**
	 * Index in companyInfoList of the next row to copy into the shown rows.
	 */
	int itemNumber = 0;
	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread. The background threads report back through message codes, and hand their rows over
	 * through runOnUiThread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISMISS_PROGRESSDIALOG:
				// 获取数据，并进行数据处理
				if (companyInfoList.size() < 20) {
					// With fewer than 20 rows, every row is shown and no footer is added. Because
					// addmoreitem (20) then exceeds the size, the scroll listener never loads
					// more.
					for (; itemNumber < companyInfoList.size(); itemNumber++) {
						addMoreCompanyInfoList.add(companyInfoList
								.get(itemNumber));
					}
				} else {
					// With 20 or more rows, only the first 20 are shown, and the footer offers the
					// rest.
					for (; itemNumber < maxVisibleItemCount; itemNumber++) {
						addMoreCompanyInfoList.add(companyInfoList
								.get(itemNumber));
					}
					footerView.setVisibility(View.VISIBLE);
					footerViewText = (TextView) footerView
							.findViewById(R.id.footerView_text);
					footerViewText.setText(R.string.loading_data);
					footerViewprogress = (ProgressBar) footerView
							.findViewById(R.id.footerViewprogressBar);
					footerViewprogress.setVisibility(View.VISIBLE);
					// Added before setAdapter below, so the footer row sits at position getCount()
					// of the adapter.
					companyInfoListView.addFooterView(footerView);
				}
				// Covers every remaining entry, including ones not shown yet. Because rows are
				// removed from both lists, the shown rows stay a prefix of companyInfoList.
				for (Iterator<ModelCompanyInfo> iterator = companyInfoList.iterator(); iterator.hasNext();) {
					ModelCompanyInfo cominfo = iterator.next();
					BDLocation location = ApplicationDock.getInstance()
							.getLocation();
					// Entries with an empty latitude or longitude are removed, also from the shown
					// rows, so companyDistanceList holds one distance per shown entry.
					// iterator.remove is used because removing inside a for-each loop throws
					// ConcurrentModificationException.
					if("".equals(cominfo.getLat())||"".equals(cominfo.getLng())){
						iterator.remove();
						addMoreCompanyInfoList.remove(cominfo);
					}else{
						// getDistance takes both latitudes first, then both longitudes.
						companyDistance = ViewStopCar.getDistance(location.getLatitude(),
								Double.parseDouble(cominfo.getLat()), location.getLongitude(),
								Double.parseDouble(cominfo.getLng()));
						// 距离计算成功则加入companyDistanceList
						if (null!=companyDistance) {
							companyDistanceList.add(companyDistance);
						} 
					}
				}
				// The adapter is built only here, once. Later loads change these same lists in
				// place and call notifyDataSetChanged.
				adapterAmbitusCompanyInfo = new AdapterAmbitusCompanyInfo(
						ViewStopCar.this, addMoreCompanyInfoList,companyDistanceList);
				companyInfoListView.setAdapter(adapterAmbitusCompanyInfo);
				companyInfoListView
						.setOnItemClickListener(new OnAmbitusItemClickListener());
				progress.dismiss();
				// The next load copies from index 20 onward.
				itemNumber = 20;
				break;
			// 下面控制加载更多信息!
			case LOAD_MORE_INFO:
				// 已无更多数据时移除脚部信息条
				if (addmoreitem > companyInfoList.size()) {
					// The last fetch returned fewer rows than requested, so nothing more can be
					// loaded.
					footerView.setVisibility(View.GONE);
					companyInfoListView.removeFooterView(footerView);
				}
				if(companyDistanceList.size()>0){
					// Distances are recomputed from scratch because companyInfoList was replaced
					// with the refetched list.
					companyDistanceList.clear();
				}
				for (Iterator<ModelCompanyInfo> iterator = companyInfoList.iterator(); iterator.hasNext();) {
					ModelCompanyInfo cominfo = iterator.next();
					BDLocation location = ApplicationDock.getInstance()
							.getLocation();
					if("".equals(cominfo.getLat())||"".equals(cominfo.getLng())){
						iterator.remove();
						addMoreCompanyInfoList.remove(cominfo);
					}else{
						companyDistance = ViewStopCar.getDistance(location.getLatitude(),
								Double.parseDouble(cominfo.getLat()), location.getLongitude(),
								Double.parseDouble(cominfo.getLng()));
						// 距离计算成功则加入companyDistanceList
						if (null!=companyDistance) {
							companyDistanceList.add(companyDistance);
						} 
					}
				}
				adapterAmbitusCompanyInfo.notifyDataSetChanged();
				Log.e("Handleraddmoreitem", String.valueOf(addmoreitem));
				// This runs only after a load-more, which requires the first page to have had 20
				// or more rows, so footerViewText has already been assigned.
				footerViewText.setText(R.string.click_add_mord);
				break;
			// Sent by progressThread when the first query returns nothing.
			case NO_DATA:
				// The progress dialog was already dismissed in loadCompanyInfo.
				companyInfoListView.setEmptyView(emptyRelativeLayout);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 定义一个监听ListView实现用户的跳转的类
	 */
	public class OnAmbitusItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 首先初始化Intent 相关的信息对象
			Intent intent = new Intent(ViewStopCar.this,
					ActivityAmbitusCompanyInfoDetailed.class);
			Bundle mBundle = new Bundle();
			// The tapped row's company; the footer row has none.
			if (parent.getItemAtPosition(position) != null) {
				Log.e("companyInfoList.get(position)", parent.getItemAtPosition(
						position).toString());
				// The cast needs the row object to be Serializable; otherwise it throws
				// ClassCastException.
				mBundle.putSerializable("companyinfo",
						(Serializable) parent.getItemAtPosition(position));
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		}
	}

	// 设置ListView 监听事件
	public class onListViewScrollListener implements OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 以便在滑动到列表以后，判断最后一个需要显示出来的列表项子项视
			visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		}

		/**
		 * ListView puts footer rows after the adapter's rows, so the footer's position equals
		 * getCount(). For example, with 20 rows plus the footer, visibleLastIndex reaches 20 only
		 * when the footer is on screen. Without a footer, the last position is getCount() - 1, so
		 * this never matches.
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 获取listview中的字现象总数量
			int lastIndex = adapterAmbitusCompanyInfo.getCount();
			// 滚动停止且到达最后一条时加载更多
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
					&& visibleLastIndex == lastIndex
					&& addmoreitem <= companyInfoList.size()) {
				// The addmoreitem check stops a load once the last fetch came back short.
				loadMoreInfoThread();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each sibling tab starts its own screen and finishes this one, so this screen is not left
		// underneath it.
		switch (v.getId()) {
		
		case R.id.ll_iv_addoil:
			intent = new Intent(this, ViewAddOil2.class);
			this.startActivity(intent);
			finish();
		break;
	case R.id.ll_iv_fix_car:
		intent = new Intent(this, ViewFixCar.class);
		this.startActivity(intent);
		finish();
		break;
	
	case R.id.ll_iv_4s_shop:
		intent = new Intent(this, View4Sshop.class);
		this.startActivity(intent);
		finish();
		break;
	case R.id.ll_iv_service:
		intent = new Intent(this, ViewServiceStation.class);
		this.startActivity(intent);
		finish();
		break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
