/*
 * Shows a list of companies near the device's current location, fetched page by page and labelled
 * with their distance from the device. onCreate checks connectivity and starts progressThread,
 * whose background request fills companyInfoList and posts a message to mHandler. On the main
 * thread, mHandler copies rows into addMoreCompanyInfoList, computes one distance per kept row
 * into companyDistanceList, and binds both lists to the adapter. When the list is scrolled to its
 * footer, loadMoreInfoThread repeats the request with a larger count and appends only the rows not
 * yet shown, using itemNumber and addmoreitem as shared counters. The row of category buttons
 * opens sibling list screens.
 */
package com.talvirio.android.southtravel.wodezhoubian.activity;

import android.app.ActivityGroup;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class View4Sshop extends ActivityGroup implements View.OnClickListener{

	private static ListView companyInfoListView;
	private View footerView;

	private TextView titleView;// 标题栏的文本显示控件

	private RelativeLayout emptyRelativeLayout;

	private ProgressBar footerViewprogress;

	private TextView footerViewText;

	/**
	 * Row count requested for the first page; the handler also uses 20 as the first-page size.
	 */
	private int maxVisibleItemCount = 20;// 设置每次返回数据的个数

	/**
	 * Index of the last visible list position, including the footer, updated on every scroll.
	 */
	private int visibleLastIndex = 0;

	private AdapterAmbitusCompanyInfo adapterAmbitusCompanyInfo;
	
	/**
	 * Rows actually shown by the adapter, a growing prefix copied out of companyInfoList.
	 */
	private List<ModelCompanyInfo> addMoreCompanyInfoList = new ArrayList<ModelCompanyInfo>();

	protected static final int NO_DATA = 30;// 无数据

	private final int DISMISS_PROGRESSDIALOG = 0;

	private final int LOAD_MORE_INFO = 1;

	private final int AMBITUS_PARKING_LOT_TITLE = 21;// 周边停车场标题

	private final int AMBITUS_GAS_STATION_TITLE = 22;// 周边加油站标题

	private final int AMBITUS_SERVICE_AREA_TITLE = 23;// 周边服务区标题

	private final int AMBITUS_CAR_SERVICE_TITLE = 24;// 周边汽车服务标题

	private final int AMBITUS_4S_SHOP_TITLE = 25;// 周边4S店标题

	private Integer companyInfoType = null;

	private String companyDistance;

	/**
	 * Latest server response; each load-more replaces it with a longer response rather than a
	 * single new page.
	 */
	private List<ModelCompanyInfo> companyInfoList;

	private int pageCode = 00000;// 请求服务端分页的变量

	/**
	 * One formatted distance per kept row, parallel to the shown rows by index.
	 */
	private List<String> companyDistanceList = new ArrayList<String>();

	private String searchContent;// 搜索内容

	private ProgressDialog progress;

	private Message message;

	/**
	 * Row count asked for on each load-more: it starts at 20, grows by 20 per load and stops
	 * growing at 1800.
	 */
	int addmoreitem = 20;

	/**
	 * Next index in companyInfoList to copy into the shown list.
	 */
	int itemNumber = 0;
	
	/**
	 * Coordinates stored by loadCompanyInfo and reused by loadMoreInfoThread, so later pages are
	 * searched around the same point as the first.
	 */
	private String longitude;
	private String latitude;
	
	private LinearLayout ll_iv_addoil, ll_iv_fix_car, ll_iv_service, ll_stop_car,
	ll_iv_4s_shop;
	private ImageView iv_stop_car,iv_addoil,iv_fix_car,iv_shop,iv_service;
	private ImageView near_search;

	private Integer distance;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ambitus_list);
		ImageView tvback=(ImageView) findViewById(R.id.tvHeaderBack);
		tvback.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	    ImageView iv_login = (ImageView)findViewById(R.id.iv_login);
	    iv_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(View4Sshop.this,
						Activityabout.class);
				startActivity(intent);
				
			}
		});
		companyInfoListView = (ListView) findViewById(R.id.activity_ambitus_list);
		emptyRelativeLayout = (RelativeLayout) findViewById(R.id.activity_ambitus_list_empty);// 当listview的适配器为空时显示

		
		ll_iv_4s_shop = (LinearLayout) findViewById(R.id.ll_iv_4s_shop);
		ll_iv_4s_shop.setBackgroundResource(R.drawable.near_021);
		ll_stop_car = (LinearLayout) findViewById(R.id.ll_stop_car);
		
		ll_iv_addoil = (LinearLayout) findViewById(R.id.ll_iv_addoil);
		ll_iv_addoil.setOnClickListener(this);
		ll_iv_fix_car = (LinearLayout) findViewById(R.id.ll_iv_fix_car);
		ll_iv_fix_car.setOnClickListener(this);
		ll_iv_service = (LinearLayout) findViewById(R.id.ll_iv_service);
		ll_iv_service.setOnClickListener(this);
		ll_stop_car = (LinearLayout) findViewById(R.id.ll_stop_car);
		ll_stop_car.setOnClickListener(this);
		
		iv_stop_car = (ImageView) findViewById(R.id.iv_stop_car);
		iv_addoil = (ImageView) findViewById(R.id.iv_addoil);
		iv_fix_car = (ImageView) findViewById(R.id.iv_fix_car);
		iv_shop = (ImageView) findViewById(R.id.iv_shop);
		iv_service = (ImageView) findViewById(R.id.iv_service);
		companyInfoList = new ArrayList<ModelCompanyInfo>();
		// Inflated without a parent so it can later be attached with addFooterView.
		footerView = LayoutInflater.from(this).inflate(
				R.layout.ambitus_companyinfo_footer, null);// 绑定公司信息列表的页脚视图
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// With no usable network, nothing is requested and the scroll listener is never set, so
		// load-more cannot start.
		if (info != null && info.isAvailable()) {
			progressThread();// 开启线程
			companyInfoListView
					.setOnScrollListener(new onListViewScrollListener());// listview触底监听
		} else {
			Toast.makeText(this, "无法连接网络，请检查网络状态", Toast.LENGTH_SHORT).show();
		}



	}

	/**
	 * Shows the dialog on the main thread, then does the blocking request on a worker thread and
	 * reports back through mHandler, which touches the views on the main thread.
	 */
	protected void progressThread() {
		progress = new ProgressDialog(this);
		progress.setMessage("正在获取数据，请稍候...");
		progress.show();
		new Thread() {
			public void run() {
				loadCompanyInfo();
				// The empty-list check picks the message: NO_DATA shows the empty view (also after a
				// failed request), and DISMISS_PROGRESSDIALOG fills the list.
				if (companyInfoList == null || companyInfoList.size() == 0) {
					message = new Message();
					message.what = NO_DATA;
					mHandler.sendMessage(message);
				} else {
					message = new Message();
					message.what = DISMISS_PROGRESSDIALOG;
					mHandler.sendMessage(message);
				}

			}
		}.start();
	}

	// 当listview滚到底时异步获取更多数据的线程
	protected void loadMoreInfoThread() {
		new Thread() {
			public void run() {

				// Grows the request only when the last response was full, meaning addmoreitem is
				// at most its size. For example, 20 rows shown and a 25-row response raises
				// addmoreitem from 20 to 40.
				if (addmoreitem > companyInfoList.size()
						|| addmoreitem == 1800) {

				} else {
					addmoreitem += 20;
				}

				// At the 1800 cap the footer is removed on the main thread, so the scroll listener
				// can no longer reach the footer position, and no further load starts.
				if (addmoreitem == 1800) {

					runOnUiThread(new Runnable() {
						public void run() {
							footerView.setVisibility(View.GONE);
							companyInfoListView.removeFooterView(footerView);
						}
					});
				}
				
				// Fixed arguments match the first request; only the count differs. Example: a
				// 35-row answer to a 40-row request appends rows 20 to 34 and leaves itemNumber at
				// 35.
				List<ModelCompanyInfo> fetched = ManagerCompanyInfo.getCompanyInfo(
						"searchNearByComp", searchContent,
						105, longitude, latitude, 30,
						addmoreitem, pageCode);
				// A failed request leaves the shown rows as they are.
				if (fetched == null)
					return;
				companyInfoList = fetched;

				// Copying starts at itemNumber, so only rows not already shown are appended, up to
				// the end of a response shorter than addmoreitem. The main thread, which shows the
				// list, does the copying.
				runOnUiThread(new Runnable() {
					public void run() {
						if (itemNumber < companyInfoList.size()) {
							while (itemNumber < Math.min(addmoreitem, companyInfoList.size())) {
								addMoreCompanyInfoList.add(companyInfoList
										.get(itemNumber));
								itemNumber++;
							}

						}
					}
				});
				// Both the copy runnable and this message go to the main thread's queue in this
				// order, so the rows are appended before notifyDataSetChanged runs.
				message = new Message();
				message.what = LOAD_MORE_INFO;
				mHandler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * Created on the main thread, so every case runs there and may change the list views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISMISS_PROGRESSDIALOG:

				// Fewer than 20 rows means there is no second page, so all rows are shown and no
				// footer is added.
				if (companyInfoList.size() < 20) {
					while (itemNumber < companyInfoList.size()) {
						addMoreCompanyInfoList.add(companyInfoList
								.get(itemNumber));
						itemNumber++;
					}

				} else {
					while (itemNumber < 20) {
						addMoreCompanyInfoList.add(companyInfoList
								.get(itemNumber));
						itemNumber++;
					}
					// A full first page shows the loading footer, which gives the scroll listener
					// a position one past the last row to detect.
					footerView.setVisibility(View.VISIBLE);
					footerViewText = (TextView) footerView
							.findViewById(R.id.footerView_text);// 获得footerView视图里控件对象
					footerViewText.setText(R.string.loading_data);// 设置显示的文本
					footerViewprogress = (ProgressBar) footerView
							.findViewById(R.id.footerViewprogressBar);// 获得porgressbar对象
					footerViewprogress.setVisibility(View.VISIBLE);// 显示加载动画
					companyInfoListView.addFooterView(footerView);

				}

				// Rows with an empty latitude or longitude are dropped, from the shown rows too.
				// Every kept row gets exactly one distance, because getDistance never returns null,
				// so the distance list stays aligned with the kept rows.
				for (Iterator<ModelCompanyInfo> iterator = companyInfoList.iterator(); iterator.hasNext();) {
					ModelCompanyInfo cominfo = iterator.next();
					// Falls back to the device location for each row; the first argument pair
					// below is device and company latitude, and the second is device and company
					// longitude.
					BDLocation location = ApplicationDock.getInstance().getLocation();
					if ("".equals(cominfo.getLat())
							|| "".equals(cominfo.getLng())) {
						iterator.remove();
						addMoreCompanyInfoList.remove(cominfo);
					} else {
						companyDistance = getDistance(location.getLatitude(), Double
								.parseDouble(cominfo.getLat()), location.
								getLongitude(), Double.parseDouble(cominfo
								.getLng()));
						if (companyDistance != null) {
							companyDistanceList.add(companyDistance);
						}
					}
				}

				adapterAmbitusCompanyInfo = new AdapterAmbitusCompanyInfo(
						View4Sshop.this, addMoreCompanyInfoList,
						companyDistanceList);
				companyInfoListView.setAdapter(adapterAmbitusCompanyInfo);// 为ListView添加适配器
				companyInfoListView
						.setOnItemClickListener(new OnAmbitusItemClickListener());
				progress.dismiss();
				// Later appends start copying at index 20, the end of the first page.
				itemNumber = 20;
				break;

			case LOAD_MORE_INFO:

				// A response shorter than the requested count is the last one, so the footer is
				// taken away.
				if (addmoreitem > companyInfoList.size()) {

					footerView.setVisibility(View.GONE);

					companyInfoListView.removeFooterView(footerView);
				}

				// Distances are rebuilt for every row of the latest response, because appending
				// copies rows by index from that same list.
				if (companyDistanceList.size() > 0) {
					companyDistanceList.clear();
				}
				for (Iterator<ModelCompanyInfo> iterator = companyInfoList.iterator(); iterator.hasNext();) {
					ModelCompanyInfo cominfo = iterator.next();
					BDLocation location = ApplicationDock.getInstance().getLocation();
					if ("".equals(cominfo.getLat())
							|| "".equals(cominfo.getLng())) {
						iterator.remove();
						addMoreCompanyInfoList.remove(cominfo);
					} else {
						companyDistance = getDistance(location.getLatitude(), Double
								.parseDouble(cominfo.getLat()), location.
								getLongitude(), Double.parseDouble(cominfo
								.getLng()));
						if (companyDistance != null) {
							companyDistanceList.add(companyDistance);
						}
					}
				}
				adapterAmbitusCompanyInfo.notifyDataSetChanged();

				Log.e("Handleraddmoreitem", String.valueOf(addmoreitem));
				// After a load, the footer text changes from the loading string to the
				// click_add_mord string.
				footerViewText.setText(R.string.click_add_mord);
				break;

			case NO_DATA:
				companyInfoListView.setEmptyView(emptyRelativeLayout);
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 两经纬度计算两地球面点之间的距离的方法
	public static String getDistance(double lat1, double lat2, double lon1,
			double lon2) {
		double R = 6371;
		double distancekm = 0;
		double dLat = (lat2 - lat1) * Math.PI / 180;
		double dLon = (lon2 - lon1) * Math.PI / 180;
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.PI * lat1 / 180)
				* Math.cos(Math.PI * lat2 / 180) * Math.sin(dLon / 2)
				* Math.sin(dLon / 2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		distancekm = R * c;
		DecimalFormat df = new DecimalFormat("0.0");
		String companyDistanceLine = String.valueOf(df.format(distancekm));
		if ("0.0".equals(companyDistanceLine)) {
			companyDistanceLine = "0.1";
		}
		return companyDistanceLine;
	}

	// 发送请求
	public void loadCompanyInfo() {
		BDLocation location = ApplicationDock.getInstance().getLocation();
		longitude = String.valueOf(location.getLongitude());
		latitude = String.valueOf(location.getLatitude());

		Log.e("longitude-经度", longitude);
		Log.e("latitude-纬度",latitude);

		Log.e("searchContent", searchContent == null ? "空" : searchContent);
		Log.e("companyInfoType", String.valueOf(companyInfoType));
		Log.e("distance", String.valueOf(distance));
		companyInfoList = ManagerCompanyInfo.getCompanyInfo(
				"searchNearByComp", searchContent,
				105, longitude, latitude, 30,
				maxVisibleItemCount, pageCode);
		if (companyInfoList == null || companyInfoList.size() == 0) {
			// The NO_DATA case in the handler does not dismiss the dialog, so it is closed here
			// when the result is null or empty.
			progress.dismiss();

		} else {

			Log.e("companyInfoList", String.valueOf(companyInfoList.size()));
		}
	}

	public class onListViewScrollListener implements
			android.widget.AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView v, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// With a footer attached, the footer sits at the position equal to the adapter's
			// count. For example, with 20 rows and items 12 to 20 visible, 12 + 9 − 1 = 20.
			visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView v, int status) {

			// The adapter's count excludes the footer, so equality with visibleLastIndex means the
			// footer is on screen.
			int lastIndex = adapterAmbitusCompanyInfo.getCount();

			// The last condition starts a load only if the previous response filled the requested
			// count, meaning more rows may exist.
			if (status == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& visibleLastIndex == lastIndex
					&& addmoreitem <= companyInfoList.size()) {

				loadMoreInfoThread();

			}
		}
	}

	public class OnAmbitusItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(View4Sshop.this,
					ActivityAmbitusCompanyInfoDetailed.class);
			Bundle mBundle = new Bundle();
			// The tapped row's company; the footer row has none.
			if (parent.getItemAtPosition(position) != null) {
				Log.e("companyInfoList.get(position)", parent
						.getItemAtPosition(position).toString());
				mBundle.putSerializable("companyinfo", (ModelCompanyInfo) parent
						.getItemAtPosition(position));
				intent.putExtras(mBundle);
				startActivity(intent);
			}

		}
	}

	@Override
	public void onClick(View v) {

		// The parking entry keeps this screen on the back stack; the fuel, repair and service
		// entries finish it after opening their screen.
		switch(v.getId()){
			case R.id.ll_stop_car:
				intent = new Intent(this, ViewStopCar.class);
				startActivity(intent);
				break;
			case R.id.ll_iv_addoil:
				intent = new Intent(this, ViewAddOil2.class);
				startActivity(intent);
				finish();
				break;
			case R.id.ll_iv_fix_car:
				intent = new Intent(this, ViewFixCar.class);
				startActivity(intent);
				finish();
				break;
			case R.id.ll_iv_service:
				intent = new Intent(this, ViewServiceStation.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
		}
		
	}

	protected void onResume () {
		super.onResume();
	}
	protected void onPause () {
		super.onPause();
	}
}
