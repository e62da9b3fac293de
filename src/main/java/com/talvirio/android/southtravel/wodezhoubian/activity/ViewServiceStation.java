/*
 * Lists nearby service-area companies around the location held by ApplicationDock and lets the
 * user load more of them. When a network is available, onCreate calls progressThread. Its
 * background thread runs loadCompanyInfo and then posts NO_DATA or DISMISS_PROGRESSDIALOG to
 * mHandler. The handler copies up to 20 fetched rows into addMoreCompanyInfoList, the list the
 * adapter shows, and computes one distance string per company. Scrolling onto the footer runs
 * loadMoreInfoThread, which refetches with the larger count in addmoreitem, appends the new rows
 * from itemNumber and posts LOAD_MORE_INFO so the distances are rebuilt.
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

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewServiceStation extends Activity implements View.OnClickListener {

	/**
	 * Passed as the search text to every getCompanyInfo call and logged.
	 */
	private String searchContent;
	private RelativeLayout emptyRelativeLayout;
	
	private TextView titleView;
	
	private Intent intent;
	
	private static ListView companyInfoListView;
	private AdapterAmbitusCompanyInfo adapterAmbitusCompanyInfo;
	
	private int maxVisibleItemCount = 20; //每次加载20条
	/**
	 * Set by onScroll and compared with the adapter count to tell when the footer row is on
	 * screen.
	 */
	private int visibleLastIndex = 0;
	
	private Message message;
	private ProgressDialog progress;
	
	// 加载更多
	private View footerView;
	private TextView footerViewText;
	private ProgressBar footerViewprogress;

	/**
	 * Latest full result of getCompanyInfo. Each load-more fetch replaces it with a longer list
	 * that again starts from the first company.
	 */
	private List<ModelCompanyInfo> companyInfoList;
	/**
	 * Rows given to the adapter. New rows are appended from companyInfoList, and companies with an
	 * empty latitude or longitude are removed.
	 */
	private List<ModelCompanyInfo> addMoreCompanyInfoList = new ArrayList<ModelCompanyInfo>();
	
	/**
	 * These are message codes for mHandler; NO_DATA below is the third one.
	 */
	private final int DISMISS_PROGRESSDIALOG = 0;
	private final int LOAD_MORE_INFO = 1;

	private final int AMBITUS_PARKING_LOT_TITLE = 21;
	private final int AMBITUS_GAS_STATION_TITLE = 22;
	private final int AMBITUS_SERVICE_AREA_TITLE = 23;
	private final int AMBITUS_CAR_SERVICE_TITLE = 24;
	private final int AMBITUS_4S_SHOP_TITLE = 25;

	protected final static int NO_DATA = 30;
	
	private String companyDistance;
	
	private String longitude;
	private String latitude;
	
	private Integer companyInfoType=null; //公司类型
	private Integer distance;  //距离
	
	private int pageCode=0;

	/**
	 * One distance string for each company in companyInfoList that has coordinates, in the same
	 * order.
	 */
	private List<String> companyDistanceList = new ArrayList<String>();

	private ImageView iv_stop_car;
	private ImageView iv_addoil;
	private ImageView iv_fix_car;
	private ImageView iv_shop;
	private ImageView iv_service;
	
	private LinearLayout ll_stop_car;
	private LinearLayout ll_iv_addoil;
	private LinearLayout ll_iv_fix_car;
	private LinearLayout ll_iv_4s_shop;
	private LinearLayout ll_iv_service;
	
	private ImageView near_search;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ambitus_list);
		
		ImageView tvback = (ImageView) findViewById(R.id.tvHeaderBack);
		tvback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView iv_login =(ImageView) findViewById(R.id.iv_login);
		iv_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(ViewServiceStation.this,Activityabout.class);
				startActivity(i);
			}
		});
		companyInfoListView = (ListView) findViewById(R.id.activity_ambitus_list);
		emptyRelativeLayout = (RelativeLayout)findViewById(R.id.activity_ambitus_list_empty);
		
		
		ll_stop_car = (LinearLayout) findViewById(R.id.ll_stop_car);
		ll_stop_car.setOnClickListener(this);
		ll_iv_addoil = (LinearLayout) findViewById(R.id.ll_iv_addoil);
		ll_iv_addoil.setOnClickListener(this);
		ll_iv_fix_car = (LinearLayout) findViewById(R.id.ll_iv_fix_car);
		ll_iv_fix_car.setOnClickListener(this);
		ll_iv_4s_shop = (LinearLayout) findViewById(R.id.ll_iv_4s_shop);
		ll_iv_4s_shop.setOnClickListener(this);
		ll_iv_service = (LinearLayout) findViewById(R.id.ll_iv_service);
		// Marks this category as selected. Unlike the other four tabs it gets no click listener,
		// so onClick has no case for it.
		ll_iv_service.setBackgroundResource(R.drawable.near_031);
		
		companyInfoList = new ArrayList<ModelCompanyInfo>();
		
		// Inflated without a parent. It is attached to the list only when the first fetch returns
		// 20 or more rows.
		footerView = LayoutInflater.from(this).inflate(R.layout.ambitus_companyinfo_footer, null);
		
		
		iv_stop_car = (ImageView) findViewById(R.id.iv_stop_car);
		
		iv_addoil = (ImageView) findViewById(R.id.iv_addoil);
		
		iv_fix_car = (ImageView) findViewById(R.id.iv_fix_car);
		
		iv_shop = (ImageView) findViewById(R.id.iv_shop);
		
		iv_service = (ImageView) findViewById(R.id.iv_service);
		

		
		
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// With no network nothing is fetched and no scroll listener is set; only a toast is shown.
		if ((info != null) && (info.isAvailable())) {
			progressThread();
			companyInfoListView.setOnScrollListener(new onListViewScrollListener());
		} else {
			Toast.makeText(this, "无法连接网络，请检查网络状态", Toast.LENGTH_SHORT).show();
		}
		
		
	}
	
	/**
	 * 显示ProgressDialog，并在后台线程加载数据
	 * 
	 */
	protected void progressThread() {
		progress = new ProgressDialog(ViewServiceStation.this);
		progress.setMessage("正在获取数据，请稍候...");
		progress.show();

		// The results return to the main thread through mHandler. That handler belongs to the main
		// looper because it is created while the activity is constructed.
		new Thread() {
			public void run() {
				loadCompanyInfo();
				System.out.println(companyInfoList);
				// A null or empty result posts NO_DATA, which only shows the empty view. The
				// dialog for that case is closed inside loadCompanyInfo.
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
	
	
	
	public void loadCompanyInfo() {
		BDLocation location = ApplicationDock.getInstance().getLocation();
		// The coordinates are kept in fields so that loadMoreInfoThread repeats the query around
		// the same point.
		longitude = String.valueOf(location.getLongitude());
		latitude = String.valueOf(location.getLatitude());
		
		
		
		Log.e("longitude-经度", longitude);
		Log.e("latitude-纬度", latitude);
		
		Log.e("searchContent", searchContent==null?"空":searchContent);
		Log.e("companyInfoType", String.valueOf(companyInfoType));
		Log.e("distance", String.valueOf(distance));
		// Requests the first maxVisibleItemCount (20) companies. pageCode stays 0 in every call
		// shown.
		companyInfoList = ManagerCompanyInfo.getCompanyInfo("searchNearByComp", searchContent, 107, longitude, 
				latitude, 30, maxVisibleItemCount, pageCode);

		if (companyInfoList != null && companyInfoList.size() != 0) {
			
			Log.e("companyInfoList", String.valueOf(companyInfoList.size()));
			
		} else {
			// Closes the dialog here because the NO_DATA branch of mHandler does not close it.
			progress.dismiss();
		}
	}
	
	

	@Override
		public void onClick(View v) {
			// Each of the other four category tabs opens its own screen and finishes this one, so
			// pressing back does not return here.
			switch (v.getId()) {
			case R.id.ll_stop_car:
				intent = new Intent(ViewServiceStation.this, ViewStopCar.class);
				startActivity(intent);
				finish();
				break;
			case R.id.ll_iv_addoil:
				intent = new Intent(ViewServiceStation.this, ViewAddOil2.class);
				startActivity(intent);
				finish();
				break;
			case R.id.ll_iv_fix_car:
				intent = new Intent(ViewServiceStation.this, ViewFixCar.class);
				startActivity(intent);
				finish();
				break;
			case R.id.ll_iv_4s_shop:
				intent = new Intent(ViewServiceStation.this, View4Sshop.class);
				startActivity(intent);
				finish();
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

	/**
	 * Example: with 20 rows shown and 20 fetched, addmoreitem becomes 30. If 27 come back, rows 20
	 * to 26 are appended and itemNumber ends at 27.
	 */
	protected void loadMoreInfoThread() {
		new Thread() {
			public void run() {	
				
				// The requested count grows by 10 only while the last fetch filled it, and it
				// stops at 1800, which 20 reaches after exactly 178 steps.
				if (addmoreitem <= companyInfoList.size() && addmoreitem != 1800) {	
					
					addmoreitem += 10;
				}
				
				// Without the footer the last visible index is at most count minus one, so
				// onScrollStateChanged no longer triggers further loads.
				if(addmoreitem == 1800){
					runOnUiThread(new Runnable() {
						public void run() {
							footerView.setVisibility(View.GONE);
							companyInfoListView.removeFooterView(footerView);
						}
					});
				}
				
				List<ModelCompanyInfo> fetched = ManagerCompanyInfo.getCompanyInfo("searchNearByComp", searchContent, 107, longitude, 
						latitude, 30, addmoreitem, pageCode);
				// A failed request leaves the shown rows as they are.
				if (fetched == null)
					return;
				companyInfoList = fetched;
				
				// The shown rows change on the main thread only.
				runOnUiThread(new Runnable() {
					public void run() {
						if (itemNumber < companyInfoList.size()) {
							// Appends only the rows not yet shown. The limit is the smaller of the
							// requested count and the number of rows returned.
							while (itemNumber < Math.min(addmoreitem, companyInfoList.size())) {
								addMoreCompanyInfoList.add(companyInfoList.get(itemNumber));
								itemNumber++;
							}
						}
					}
				});

					// This is posted after the Runnable above to the same main-thread queue, so
					// LOAD_MORE_INFO is handled after the rows are appended.
					message = new Message();
					message.what = LOAD_MORE_INFO;
					mHandler.sendMessage(message);
			}
		}.start();
	}
	
	/**
	 * 
	 * @return 两点之间的距离(基于经度纬度)
	 */
	public static String  getDistance(double lat1, double lat2, double lon1, double lon2) {
		double EARTH_R = 6371;  
		double d2r = Math.PI / 180;
		double dlong = (lon2 - lon1) * d2r;
		double dlat = (lat2 - lat1) * d2r;
		double a = Math.pow(Math.sin(dlat / 2.0), 2) + Math.cos(lat1 * d2r)*Math.cos(lat2 * d2r) * Math.pow(Math.sin(dlong / 2.0), 2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double d = EARTH_R * c;

		DecimalFormat  df = new  DecimalFormat( "0.0" );  //格式化小数 
        String s=String.valueOf(df.format(d));  //返回的是String类型  
        // A distance that rounds to "0.0", such as two identical points, is shown as "0.1".
        if("0.0".equals(s)){
        	s="0.1";
        }
        
		return s;
	}
	
	/**
	 * Index of the next companyInfoList row to copy into addMoreCompanyInfoList. The handler and
	 * the load-more Runnable share it, and both run on the main thread.
	 */
	int itemNumber=0;
	
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NO_DATA:
				companyInfoListView.setEmptyView(emptyRelativeLayout);
				break;

			case DISMISS_PROGRESSDIALOG:
		
				// Fewer than 20 rows are all shown with no footer. Otherwise exactly the first 20
				// are shown and the footer is added as the load-more trigger.
				if (companyInfoList.size() < 20) {					
					while (itemNumber < companyInfoList.size()) {
						addMoreCompanyInfoList.add(companyInfoList.get(itemNumber));
						itemNumber++;
					}
				} else {			
					while (itemNumber < 20) {					
						addMoreCompanyInfoList.add(companyInfoList.get(itemNumber));
						itemNumber++;				
					}
					
					footerView.setVisibility(View.VISIBLE);
					footerViewText = (TextView) footerView.findViewById(R.id.footerView_text);
					footerViewText.setText(R.string.loading_data);
					footerViewprogress = (ProgressBar) footerView.findViewById(R.id.footerViewprogressBar);
					footerViewprogress.setVisibility(View.VISIBLE);
					
					companyInfoListView.addFooterView(footerView);
				}
				
				ModelCompanyInfo cominfo=null;
				
				// 计算每个公司的距离，没有坐标的公司从列表中移除
				for (Iterator<ModelCompanyInfo> iterator = companyInfoList.iterator(); iterator.hasNext();) {
					cominfo=iterator.next();
					BDLocation location = ApplicationDock.getInstance().getLocation();
					if(!"".equals(cominfo.getLat()) && !"".equals(cominfo.getLng())){
						// The arguments are the own latitude, the company latitude, the own
						// longitude and the company longitude, which matches getDistance's order.
						// Distances cover every fetched company, not only the rows shown.
						companyDistance=getDistance(location.getLatitude(), Double.parseDouble(cominfo.getLat()), location.getLongitude(), Double.parseDouble(cominfo.getLng()));
						companyDistanceList.add(companyDistance);
					}else{
						// Removing through the iterator avoids a ConcurrentModificationException.
						// The same company is also dropped from the shown rows.
						iterator.remove();
						addMoreCompanyInfoList.remove(cominfo);
					}
				}
					
				
				
				adapterAmbitusCompanyInfo = new AdapterAmbitusCompanyInfo(ViewServiceStation.this, addMoreCompanyInfoList, companyDistanceList);
								
				companyInfoListView.setAdapter(adapterAmbitusCompanyInfo);
				companyInfoListView.setOnItemClickListener(new OnAmbitusItemClickListener());
				progress.dismiss();	
				// Marks the first 20 rows as consumed, so loadMoreInfoThread appends from here.
				itemNumber = 20;
				break;
				
			case LOAD_MORE_INFO:
				// The fetch returned fewer companies than requested, so the end of the list has
				// been reached and the footer goes.
				if(addmoreitem>companyInfoList.size()){
					footerView.setVisibility(View.GONE);
					companyInfoListView.removeFooterView(footerView);
				}				
				if (companyDistanceList.size()>0){
					// The list is rebuilt from empty because companyInfoList was replaced by the
					// longer fetch.
					companyDistanceList.clear();
				}
				
				
					
				for (Iterator<ModelCompanyInfo> iterator = companyInfoList.iterator(); iterator.hasNext();) {
					cominfo=iterator.next();
					BDLocation location = ApplicationDock.getInstance().getLocation();
					if(!"".equals(cominfo.getLat()) && !"".equals(cominfo.getLng())){
						companyDistance=getDistance(location.getLatitude(), Double.parseDouble(cominfo.getLat()), location.getLongitude(), Double.parseDouble(cominfo.getLng()));
						companyDistanceList.add(companyDistance);
					}else{
						iterator.remove();
						addMoreCompanyInfoList.remove(cominfo);
					}
				}
				
				adapterAmbitusCompanyInfo.notifyDataSetChanged();
				Log.e("Handleraddmoreitem", String.valueOf(addmoreitem));
				// footerViewText was set in the 20-or-more branch, the only case in which a footer
				// exists and a load-more can start.
				footerViewText.setText(R.string.click_add_mord);
		
			    break;

			}
			super.handleMessage(msg);
		}	
	};
	
	
	
	
	
	/**
	 * Number of companies asked for on the latest fetch. It starts at 20 to match the first page
	 * and grows by 10 per load-more.
	 */
	int addmoreitem=20;

	public class onListViewScrollListener implements AbsListView.OnScrollListener{

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// Position of the last row on screen, counting the footer.
			visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
					
			int lastIndex = adapterAmbitusCompanyInfo.getCount();
			// With the footer attached it sits at position getCount(); for example, 20 rows put it
			// at 20. Equality therefore means the footer is visible once scrolling stops, and the
			// size check means the last fetch filled its request.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex && addmoreitem<=companyInfoList.size()) {
				loadMoreInfoThread();
			}
		}		
	}
	
	/**
	 * Opens the detail screen for the company in the tapped row.
	 */
	public class OnAmbitusItemClickListener implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(ViewServiceStation.this, ActivityAmbitusCompanyInfoDetailed.class);
			
			Bundle mBundle = new Bundle();
			// The detail screen receives the company as a Serializable extra under the key
			// "companyinfo".
			// The tapped row's company; the footer row has none.
			if (parent.getItemAtPosition(position) != null) {
				Log.e("companyInfoList.get(position)", parent.getItemAtPosition(position).toString());
				mBundle.putSerializable("companyinfo", (Serializable) parent.getItemAtPosition(position));
				
				intent.putExtras(mBundle);
				startActivity(intent);	
			}
			
			
		}
		
	}	
}
