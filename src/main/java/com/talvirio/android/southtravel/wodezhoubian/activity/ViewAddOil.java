/*
 * Shows fuel stations near the current location, fetched page by page from a SOAP web service,
 * above a scrolling notice line filled from an ad query and three drop-down filter menus. onCreate
 * finds the views, starts the ad request and a repeating timer, and fills the filter option lists.
 * If a network is active it then runs the first station query behind a progress dialog; otherwise
 * it shows a toast and finishes. Every response appends to sinopecInfos, and mHandler on the main
 * thread copies a growing window of that list into addMoreCompanyInfoList, which backs the
 * AdapterOil in oil_list. Reaching the end of the list while idle grows the window by one, filter
 * picks rewrite fields of the shared sinopecRequest and call loadData, and the category layouts
 * open sibling screens.
 */
package com.talvirio.android.southtravel.wodezhoubian.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.talvirio.android.southtravel.ApplicationDock;
import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.gaosulukuang.adapter.MyAdapter;
import com.talvirio.android.southtravel.gaosulukuang.model.SinopecInfo;
import com.talvirio.android.southtravel.gaosulukuang.model.SinopecRequest;
import com.talvirio.android.hightway.model.OpAdInfo;
import com.talvirio.android.southtravel.other.util.PubAuth;
import com.talvirio.android.southtravel.other.util.UtilSoapObjectToModel;
import com.talvirio.android.southtravel.other.util.UtilWebservice;
import com.talvirio.android.southtravel.wodezhoubian.ModelCompanyInfo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.serialization.SoapObject;

/**
 * Implements OnClickListener so the four category layouts registered in onCreate share the single
 * onClick at the end of the class.
 */
public class ViewAddOil extends Activity implements OnClickListener{
	
	private static ListView companyInfoListView;
	private Intent intent;
	private AdapterOil adapterAmbitusCompanyInfo;
	private List<ModelCompanyInfo> companyInfoList;
	private int maxVisibleItemCount = 20;
	private int visibleLastIndex = 0;
	private View footerView;
	private RelativeLayout emptyRelativeLayout;
	/**
	 * Rows currently on screen. AdapterOil is built over this same list, so entries appended here
	 * appear after notifyDataSetChanged without a new adapter.
	 */
	private List<SinopecInfo> addMoreCompanyInfoList = new ArrayList<SinopecInfo>();
	private ProgressDialog progress;
	/**
	 * Message codes for mHandler: the first is sent when the first page holds at least one
	 * station, the second after each paging step.
	 */
	private final int DISMISS_PROGRESSDIALOG = 0;
	private final int LOAD_MORE_INFO = 1;
	
	private final int AMBITUS_PARKING_LOT_TITLE = 21;
	private final int AMBITUS_GAS_STATION_TITLE = 22;
	private final int AMBITUS_SERVICE_AREA_TITLE = 23;
	private final int AMBITUS_CAR_SERVICE_TITLE = 24;
	private final int AMBITUS_4S_SHOP_TITLE = 25;
	private ImageView iv_addoil,iv_stop_car,iv_fix_car,iv_shop,iv_service,near_search;
	private LinearLayout ll_iv_addoil,ll_stop_car,ll_iv_fix_car,ll_iv_service,ll_iv_4s_shop;
	private String searchContent;
	private Integer companyInfoType = null;
	/**
	 * One request object is shared by loadData, progressThread and loadMoreInfoThread. A filter
	 * value set on it is never reset in this class, so it rides along on every later request.
	 */
	private SinopecRequest sinopecRequest;
	private Integer distance;
	private int pageCode = 0;
	/**
	 * Delay and period of the notice timer, in milliseconds.
	 */
	private static final int PEROID =100;
	/**
	 * Distance strings for stations that have coordinates, in sinopecInfos order. LOAD_MORE_INFO
	 * clears and rebuilds it.
	 */
	private List<String> companyDistanceList = new ArrayList<String>();
	private String longitude;
	private String latitude;
	private String companyDistance;
	private ListView listView,listView1,listView2;
	private MyAdapter adapter,sheshiadapter,oiladapter;
	private PopupWindow pop;
	private Button sp_gongyingshan,sp_sheshi,sp_youpin;
	private List<String> shiplist=new ArrayList<String>();
	private List<String> sheshilist=new ArrayList<String>();
	private List<String> oilTypeList=new ArrayList<String>();
	private ArrayAdapter<String> ships;
	/**
	 * Every station parsed from any response, in arrival order; the displayed window is copied
	 * from the front of this list.
	 */
	private List<SinopecInfo> sinopecInfos = new ArrayList<SinopecInfo>();
	private List<SinopecInfo> informations;
	/**
	 * Index of the ad whose description fills the notice; nothing in this class changes it from 0.
	 */
	private int noticePage=0;
	private TextView tv_gonggao,tv_name;
	private TextView titleView,footerViewText;
	private List<OpAdInfo> list;
	/**
	 * Page number for the next load-more request. It starts at 2 because progressThread asks for
	 * page 1, and it is post-incremented on each load.
	 */
	private int pageIndex=2;
	private List<OpAdInfo> opAdInfos=new ArrayList<OpAdInfo>();
	private Handler handlerBanner;
	private Timer timerBanner;
	private TimerTask timerTaskBanner;
	private Message message;
	private ProgressBar footerViewprogress;
	/**
	 * What-code of timer ticks. handlerBanner does not inspect it and forwards GONGGAO on every
	 * tick.
	 */
	private static final int ID_TIMER=130;
	private ListView oil_list;
	protected static final int AD_LOAD_SUCCESS = 100;
	protected static final int GONGGAO = 20;
	protected static final int NO_DATA = 30;
	/**
	 * Exclusive end of the window of sinopecInfos that should be on screen. It starts at 6 to
	 * match the first page size, and each load-more raises it by one while it is no larger than
	 * the station count.
	 */
	int addmoreitem=6;
	/**
	 * Number of sinopecInfos entries already copied into addMoreCompanyInfoList, which is also the
	 * index of the next one to copy.
	 */
	int itemNumber=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before any findViewById call below, or every lookup returns
		// null.
		setContentView(R.layout.activity_addoil);
		ll_iv_addoil=(LinearLayout) findViewById(R.id.ll_iv_addoil);
		// Marks the fuel tab as the current page. This layout gets no click listener, so tapping
		// it does nothing.
		ll_iv_addoil.setBackgroundResource(R.drawable.near_021);
		ll_stop_car=(LinearLayout) findViewById(R.id.ll_stop_car);
		ll_stop_car.setOnClickListener(this);
		ll_iv_fix_car=(LinearLayout) findViewById(R.id.ll_iv_fix_car);
		ll_iv_fix_car.setOnClickListener(this);
		ll_iv_service=(LinearLayout) findViewById(R.id.ll_iv_service);
		ll_iv_service.setOnClickListener(this);
		ll_iv_4s_shop=(LinearLayout) findViewById(R.id.ll_iv_4s_shop);
		ll_iv_4s_shop.setOnClickListener(this);
		iv_stop_car=(ImageView) findViewById(R.id.iv_stop_car);
		iv_addoil=(ImageView)findViewById(R.id.iv_addoil);
		iv_fix_car=(ImageView)findViewById(R.id.iv_fix_car);
		iv_shop=(ImageView)findViewById(R.id.iv_shop);
		iv_service=(ImageView)findViewById(R.id.iv_service);
		//通过标题中的图标返回主界面
		ImageView tvback = (ImageView) findViewById(R.id.tvHeaderBack);
		tvback.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		// The static field keeps the reference past this instance.
		companyInfoListView = (ListView)findViewById(R.id.activity_ambitus_list);//获取listView
		emptyRelativeLayout = (RelativeLayout)findViewById(R.id.activity_ambitus_list_empty);
		companyInfoList = new ArrayList<ModelCompanyInfo>();
		// Inflated with no parent. It is attached to oil_list only when the first page holds six
		// or more stations.
		footerView = LayoutInflater.from(this).inflate(
				R.layout.ambitus_companyinfo_footer, null);							//初始化表尾视图
		ll_iv_addoil=(LinearLayout) findViewById(R.id.ll_iv_addoil);
		ll_iv_addoil.setBackgroundResource(R.drawable.near_021);
		ll_stop_car=(LinearLayout) findViewById(R.id.ll_stop_car);
		ll_stop_car.setOnClickListener(this);
		ll_iv_fix_car=(LinearLayout) findViewById(R.id.ll_iv_fix_car);
		ll_iv_fix_car.setOnClickListener(this);
		ll_iv_service=(LinearLayout) findViewById(R.id.ll_iv_service);
		ll_iv_service.setOnClickListener(this);
		ll_iv_4s_shop=(LinearLayout) findViewById(R.id.ll_iv_4s_shop);
		ll_iv_4s_shop.setOnClickListener(this);
		iv_stop_car=(ImageView) findViewById(R.id.iv_stop_car);
		iv_addoil=(ImageView)findViewById(R.id.iv_addoil);
		iv_fix_car=(ImageView)findViewById(R.id.iv_fix_car);
		iv_shop=(ImageView)findViewById(R.id.iv_shop);
		iv_service=(ImageView)findViewById(R.id.iv_service);
		// Has to exist before progressThread and the filter handlers fill it in.
		sinopecRequest=new SinopecRequest();
		
		
		
		
		// The ad and timer results come back through the main looper after onCreate returns, so
		// tv_gonggao, set later by initView, is ready when they arrive.
		loadAD();
		setTimer();
		// initListData fills the option lists before initView builds adapters over them. initView
		// has to run before initData, which sets listeners on views that initView looks up.
		initListData();
		initView();
		initData();
		
		tvback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		// With no active network the activity finishes before any station request. The ad request
		// and timer have already started, and onDestroy cancels the timer.
		ConnectivityManager  connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo  info = connectivityManager.getActiveNetworkInfo();
		 if(info!=null&&info.isAvailable())
		 {
			// The scroll listener is attached only on this path, so paging never starts without a
			// network.
			progressThread(); 
			oil_list.setOnScrollListener(new onListViewScrollListener());
		 }
		 else
		 {
			
			 Toast.makeText(ViewAddOil.this, "无法连接网络，请检查网络状态", Toast.LENGTH_SHORT).show();
			 finish();
		 }
		
	}
	
	
	/**
	 * 监听事件
	 */
	private void initData() {
		
		// Holds only until the first page arrives. DISMISS_PROGRESSDIALOG then installs
		// OnAmbitusItemClickListener, since a ListView keeps one item click listener at a time.
		oil_list.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent=new Intent(ViewAddOil.this,Activity_OilDetail.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("oil", (Serializable)informations.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
			});
		sp_gongyingshan.setOnClickListener(new OnClickListener() {
			
									@Override
									public void onClick(View v) {
										// Each click builds a new focusable PopupWindow around the
										// shared menu ListView and stores it in pop, which the
										// menu item handlers in initView dismiss after a pick.
										pop = new PopupWindow(listView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
										pop.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
										pop.showAsDropDown(sp_gongyingshan, 0, 0);
									}
								});
		sp_sheshi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop = new PopupWindow(listView1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
				pop.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
				pop.showAsDropDown(sp_sheshi, 0, 0);
			}
		});
		sp_youpin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop = new PopupWindow(listView2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
				pop.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
				pop.showAsDropDown(sp_youpin, 0, 0);
			}
		});
	}

	/**
	 * 初始化布局，设置监听器
	 */
	private void initView() {
		// Only finds views and builds the menus; the button click handlers that open the menus are
		// set in initData.
		tv_gonggao=(TextView)findViewById(R.id.tv_gonggao);
		sp_gongyingshan=(Button) findViewById(R.id.gongyingshan);
		sp_sheshi=(Button)findViewById(R.id.sheshi);
		sp_youpin=(Button)findViewById(R.id.youpin);
		sp_gongyingshan.setBackgroundResource(R.drawable.button_press);
		sp_sheshi.setBackgroundResource(R.drawable.button_press);
		sp_youpin.setBackgroundResource(R.drawable.button_press);
		oil_list=(ListView)findViewById(R.id.oillist);
		// These three ListViews are not in the layout; they are the contents of the drop-down
		// popups.
		listView=new ListView(getApplicationContext());
		listView1=new ListView(getApplicationContext());
		listView2=new ListView(getApplicationContext());
		// Each adapter wraps a list filled by initListData.
		adapter = new MyAdapter(this, shiplist);
		sheshiadapter = new MyAdapter(this, sheshilist);
		oiladapter = new MyAdapter(this, oilTypeList);
		listView.setAdapter(adapter);
		listView1.setAdapter(sheshiadapter);
		listView2.setAdapter(oiladapter);
		listView2.setVerticalScrollBarEnabled(false);
		
		listView2.setSelector(R.drawable.list_press);
		// Maps the first supplier entry to station type 1 and the second to 2, then reloads and
		// closes the menu. Any other text leaves the request and the menu unchanged.
		listView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (shiplist.get(position).equals("中国石化")) {
							sinopecRequest.setOilStationType(1);
							loadData();
							pop.dismiss();
						} else if(shiplist.get(position).equals("中国石油")){
							sinopecRequest.setOilStationType(2);
							loadData();
							pop.dismiss();
						}
					}
		});
		// Matches by text, giving the fourteen entries service ids "1" to "14" in list order; for
		// example the fifth entry sends "5". A new pick replaces the earlier id, so only one
		// facility filter is sent at a time.
		listView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (sheshilist.get(position).equals("自助加油")) {
					sinopecRequest.setServiceIds("1");
					loadData();
					pop.dismiss();
				} else if(sheshilist.get(position).equals("加气站")){
					sinopecRequest.setServiceIds("2");
					loadData();
					pop.dismiss();
				}else if(sheshilist.get(position).equals("充值网点")){
					sinopecRequest.setServiceIds("3");
					loadData();
					pop.dismiss();
				}else if(sheshilist.get(position).equals("售卡充值网点")){
					sinopecRequest.setServiceIds("4");
					loadData();
					pop.dismiss();
				}else if(sheshilist.get(position).equals("便利店")){
					sinopecRequest.setServiceIds("5");
					loadData();
					pop.dismiss();
				}else if(sheshilist.get(position).equals("银联POS机")){
					sinopecRequest.setServiceIds("6");
					loadData();
					pop.dismiss();
				}else if(sheshilist.get(position).equals("快餐")){
					sinopecRequest.setServiceIds("7");
					loadData();
					pop.dismiss();
				}else if(sheshilist.get(position).equals("加水")){
					sinopecRequest.setServiceIds("8");
					loadData();
					pop.dismiss();
				}else if(sheshilist.get(position).equals("自助充气")){
					sinopecRequest.setServiceIds("9");
					loadData();
					pop.dismiss();
				}else if(sheshilist.get(position).equals("便民油桶")){
					sinopecRequest.setServiceIds("10");
					loadData();
					pop.dismiss();
				}else if(sheshilist.get(position).equals("洗手间")){
					sinopecRequest.setServiceIds("11");
					loadData();
					pop.dismiss();
				}else if(sheshilist.get(position).equals("润滑油")){
					sinopecRequest.setServiceIds("12");
					loadData();
					pop.dismiss();
				}else if(sheshilist.get(position).equals("休息室")){
					sinopecRequest.setServiceIds("13");
					loadData();
					pop.dismiss();
				}else if(sheshilist.get(position).equals("自助洗车")){
					sinopecRequest.setServiceIds("14");
					loadData();
					pop.dismiss();
				}
			}
		});
		// Matches by text: "90#" gives oil id "1", "93#" "2", "97#" "3", "98#" "4", "0#" "5", and
		// the last entry "6". A pick replaces the earlier oil id.
		listView2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (oilTypeList.get(position).equals("90#")) {
					sinopecRequest.setOilIds("1");
					loadData();
					pop.dismiss();
				} else if(oilTypeList.get(position).equals("93#")){
					sinopecRequest.setOilIds("2");
					loadData();
					pop.dismiss();
				}else if(oilTypeList.get(position).equals("93#")){
					sinopecRequest.setOilIds("2");
					loadData();
					pop.dismiss();
				}else if(oilTypeList.get(position).equals("97#")){
					sinopecRequest.setOilIds("3");
					loadData();
					pop.dismiss();
				}else if(oilTypeList.get(position).equals("98#")){
					sinopecRequest.setOilIds("4");
					loadData();
					pop.dismiss();
				}else if(oilTypeList.get(position).equals("0#")){
					sinopecRequest.setOilIds("5");
					loadData();
					pop.dismiss();
				}else if(oilTypeList.get(position).equals("天然气")){
					sinopecRequest.setOilIds("6");
					loadData();
					pop.dismiss();
				}
			}
		});
	
	}
	
	/**
	 * 初始化ListView
	 */
		private void initListData() {
			// The handlers in initView compare these exact strings with equals, so an entry
			// renamed here without also changing it there selects nothing.
			shiplist.add("中国石化");
			shiplist.add("中国石油");
			sheshilist.add("自助加油");
			sheshilist.add("加气站");
			sheshilist.add("充值网点");
			sheshilist.add("售卡充值网点");
			sheshilist.add("便利店");
			sheshilist.add("银联POS机");
			sheshilist.add("快餐");
			sheshilist.add("加水");
			sheshilist.add("自助充气");
			sheshilist.add("便民油桶");
			sheshilist.add("洗手间");
			sheshilist.add("润滑油");
			sheshilist.add("休息室");
			sheshilist.add("自助洗车");
			oilTypeList.add("90#");
			oilTypeList.add("93#");
			oilTypeList.add("97#");
			oilTypeList.add("98#");
			oilTypeList.add("0#");
			oilTypeList.add("天然气");
		}
	

	/**
	 * 设置界面循环开始
	 */
	private void setTimer() {
		// A Timer runs its tasks on its own background thread, which is why the tick is handed to
		// a Handler.
		timerBanner = new Timer();
		// The TimerTask runs on the Timer's own thread. This handler is created on the main
		// thread, so it brings each tick back there before forwarding GONGGAO to
		// mHandler.
		handlerBanner = new Handler() {
		@Override
			public void handleMessage(Message msg) {
				// A fresh Message is built on each tick, because a Message cannot be sent again
				// while it is still queued.
				try {
					message=new Message();
					message.what=GONGGAO;
					mHandler.sendMessage(message);
				} catch (Exception ex) {
					Log.e("timer", ex.getMessage());
				}
			}
		};
		
		timerTaskBanner = new TimerTask() {
		@Override
			public void run() {
				Message message = new Message();
				message.what = ID_TIMER;
				handlerBanner.sendMessage(message);
			}
		};
		
		// First tick after PEROID (100 ms), then one every 100 ms, until onDestroy cancels the Timer.
		timerBanner.schedule(timerTaskBanner,PEROID,PEROID);
	}
	
	/**
	 * 加载加油站信息
	 */
	protected void loadData() {
		// 加载加油站信息开始
		BDLocation location=ApplicationDock.getInstance().getLocation();

		// Coordinates come from the application-wide location, converted to strings for the
		// request.
		longitude = String.valueOf(location.getLongitude());
		latitude = String.valueOf(location.getLatitude());
		// Radius 30 and page size 2. pageIndex is left at whatever the last request set.
		sinopecRequest.setDist(30);
		sinopecRequest.setLng(longitude);
		sinopecRequest.setLat(latitude);
		sinopecRequest.setPageSize(2);

		Log.e("longitude-经度",longitude);
		Log.e("latitude-纬度",latitude);
		// This posts nothing to mHandler. The parsed stations join sinopecInfos and reach the
		// screen only when a later load-more copies them into the window.
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				// params[0] is the auth model and params[1] the request, in the order passed to
				// execute.
				return UtilWebservice.getResponse(
						"http://impl.services.biz.vendor.example/",
						"http://api.roadservice.example/tsp-api-jax-ws/TourServiceImplPort?wsdl",
						"findNearbySinopec",
						params[0], params[1]);
			}

			@Override
			protected void onPostExecute(Object result) {
				try {
					if (result != null) {
						SoapObject obj = (SoapObject) result;
						if (obj.hasProperty("body")) {
							SoapObject soap = (SoapObject) obj
									.getProperty("body");

							// Finding sinopecInfoList only opens the loop; the loop then turns
							// every child of body, by index, into a SinopecInfo.
							if (soap.hasProperty("sinopecInfoList")) {
								int count = soap.getPropertyCount();
								for (int i = 0; i < count; i++) {
									SoapObject soaps = (SoapObject) soap
											.getProperty(i);
									sinopecInfos.add(UtilSoapObjectToModel
											.getSinopecInfo(soaps));
								}

							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}.execute(PubAuth.getModel(), sinopecRequest);

	}
	
	/**
	 * 加载广告信息
	 */
	private void loadAD() {
		// The parsed ads are appended to opAdInfos and sent to mHandler as AD_LOAD_SUCCESS.
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				return UtilWebservice.getResponse(
						"http://impl.services.biz.vendor.example/",
						"http://api.roadservice.example/tsp-api-jax-ws/NoticeServiceImplPort?wsdll",
						"queryAdInfos", params[0],
						params[1],params[2]);
			}

			@Override
			protected void onPostExecute(Object result) {
				if (result != null) {
					Log.i("广告",result.toString());

					try {
						SoapObject obj = (SoapObject) result;
						// Each child of adList becomes an OpAdInfo; a response without adList
						// leaves opAdInfos as it was.
						if (obj.hasProperty("adList")) {
							SoapObject soap = (SoapObject) obj
									.getProperty("adList");

							int count = soap.getPropertyCount();
							for (int i = 0; i < count; i++) {
								SoapObject so = (SoapObject) soap
										.getProperty(i);
								opAdInfos.add(UtilSoapObjectToModel
										.getOpAdInfo(so));
							}
						}
						// Both branches send AD_LOAD_SUCCESS with the whole list, so an empty list
						// still reaches mHandler and clears the notice text.
						if (opAdInfos.size() > 0)
						{
							int randNum = opAdInfos.size();
							// 创建消息，通知主线程
							Message msg = mHandler.obtainMessage();
							msg.what = AD_LOAD_SUCCESS;
							msg.obj = opAdInfos;
							mHandler.sendMessage(msg);
						}
						else {
							Message msg = mHandler.obtainMessage();
							msg.what = AD_LOAD_SUCCESS;
							msg.obj = opAdInfos;
							mHandler.sendMessage(msg);
						}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}

			}.execute(PubAuth.getModel(),96,39);

		}

	/**
	 *显示调整图进度条线程 
	 */
	protected void progressThread() {
		// 加载加油站信息开始
		progress = new ProgressDialog(this);
		progress.setMessage("正在获取数据，请稍候...");
		progress.show();
		
		BDLocation location=ApplicationDock.getInstance().getLocation();

		longitude = String.valueOf(location.getLongitude());
		latitude = String.valueOf(location.getLatitude());
		sinopecRequest.setDist(30);
		sinopecRequest.setLng(longitude);
		sinopecRequest.setLat(latitude);
		// Page 1 of six stations. This matches the initial addmoreitem of 6 and the pageIndex of 2
		// used by the first load-more.
		sinopecRequest.setPageSize(6);
		sinopecRequest.setPageIndex(1);

		Log.e("longitude-经度",longitude);
		Log.e("latitude-纬度",latitude);
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				// Same service and operation as loadData; only the request fields differ.
				return UtilWebservice.getResponse(
						"http://impl.services.biz.vendor.example/",
						"http://api.roadservice.example/tsp-api-jax-ws/TourServiceImplPort?wsdl",
						"findNearbySinopec",
						params[0], params[1]);
			}

			@Override
			protected void onPostExecute(Object result) {
				// A null result or a parsing exception shows the empty view, as an empty result does.
				if (result != null) {
					try {
						SoapObject obj = (SoapObject) result;
						if (obj.hasProperty("body")) {
							SoapObject soap = (SoapObject) obj
									.getProperty("body");

							if (soap.hasProperty("sinopecInfoList")) {
								int count = soap.getPropertyCount();
								for (int i = 0; i < count; i++) {
									SoapObject soaps = (SoapObject) soap
											.getProperty(i);
									sinopecInfos.add(UtilSoapObjectToModel
											.getSinopecInfo(soaps));
								}

							}
						}
						// At least one parsed station leads to the list path; otherwise the empty
						// view is shown.
						if (sinopecInfos.size()==0) {
							message = new Message();
							message.what = NO_DATA;
							mHandler.sendMessage(message);
						}else {
							message = new Message();
							message.what = DISMISS_PROGRESSDIALOG;
							mHandler.sendMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						message = new Message();
						message.what = NO_DATA;
						mHandler.sendMessage(message);
					}
					} else {
						message = new Message();
						message.what = NO_DATA;
						mHandler.sendMessage(message);
					}
			}
		}.execute(PubAuth.getModel(), sinopecRequest);
	}

	/**
	 * Created during field initialization, which runs on the main thread, so handleMessage runs
	 * there even for messages sent from the load-more thread.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// With no stations, the dialog closes and the list shows the empty layout.
			case NO_DATA:
				progress.dismiss();
				oil_list.setEmptyView(emptyRelativeLayout);
				break;
			// It builds one scrolling notice string, with the description
			// at noticePage appended once per ad and separated by spaces. An empty ad list gives
			// empty text.
			case AD_LOAD_SUCCESS:		
				// Replaces the notice text each time ads arrive.
				StringBuffer str=new StringBuffer();
				list=(List<OpAdInfo>) msg.obj;
				for(OpAdInfo info:list)
				{
					str.append(list.get(noticePage).getDescription()+"            ");
				}
				tv_gonggao.setText(str);
				break;
			case DISMISS_PROGRESSDIALOG :		
				// First window. For example, 4 stations give 4 rows and no footer, while 9
				// stations give 6 rows plus a footer showing the loading text.
				if (sinopecInfos.size() < 6) {
					while (itemNumber < sinopecInfos.size()) {
						addMoreCompanyInfoList.add(sinopecInfos.get(itemNumber));
						itemNumber++;
					}
				} else {
					while (itemNumber < 6) {
						addMoreCompanyInfoList.add(sinopecInfos.get(itemNumber));
						itemNumber++;
					}
						footerView.setVisibility(View.VISIBLE);
						footerViewText = (TextView) footerView
								.findViewById(R.id.footerView_text);
						footerViewText.setText(R.string.loading_data);
						footerViewprogress = (ProgressBar) footerView
								.findViewById(R.id.footerViewprogressBar);
						footerViewprogress.setVisibility(View.VISIBLE);
						oil_list.addFooterView(footerView);
					}
				// 去掉没有坐标的加油站，其余计算距离
				for (Iterator<SinopecInfo> iterator = sinopecInfos.iterator(); iterator.hasNext();) {
					SinopecInfo cominfo = iterator.next();
					BDLocation location=ApplicationDock.getInstance().getLocation();
					// An empty latitude or longitude string cannot be parsed, so the station
					// leaves both the source list and the shown rows.
					if ("".equals(cominfo.getLat())||"".equals(cominfo.getLng())) {
						iterator.remove();	
						addMoreCompanyInfoList.remove(cominfo);
					}else{
						// getDistance takes both latitudes first, then both longitudes.
						companyDistance = getDistance(location.getLatitude(),Double.parseDouble(cominfo.getLat()),
								location.getLongitude(),Double.parseDouble(cominfo.getLng()));
						if (companyDistance != null) {
							companyDistanceList.add(companyDistance);
						}
						}
					
				}
				// 初始化并设置适配器
				adapterAmbitusCompanyInfo = new AdapterOil(
						addMoreCompanyInfoList,ViewAddOil.this);
				oil_list.setAdapter(adapterAmbitusCompanyInfo);
				// Replaces the listener set in initData.
				oil_list.setOnItemClickListener(new OnAmbitusItemClickListener());
				progress.dismiss();
				// Paging continues copying after the shown stations, which are the first of
				// sinopecInfos now that those without coordinates are gone from both.
				itemNumber=addMoreCompanyInfoList.size();
				break;
			case LOAD_MORE_INFO:
				// Once the window end passes the station count, there is nothing more to page in
				// and the footer goes. For example, with 8 stations and addmoreitem at 9 the
				// footer is removed.
				if (addmoreitem > sinopecInfos.size()) {
					footerView.setVisibility(View.GONE);
					oil_list.removeFooterView(footerView);
					
				}
				
				// Distances are recomputed from scratch because removals and new pages change the
				// list.
				if (companyDistanceList.size() > 0) {
					companyDistanceList.clear();
				}
						// Same coordinate pruning as the first page, which also covers stations
						// appended by later responses.
						for (Iterator<SinopecInfo> iterator = sinopecInfos.iterator(); iterator.hasNext();) {
							SinopecInfo cominfo = iterator.next();
							BDLocation location = ApplicationDock
									.getInstance().getLocation();
							if ("".equals(cominfo.getLat())
									|| "".equals(cominfo.getLng())) {
								iterator.remove();
								addMoreCompanyInfoList.remove(cominfo);
							} else {
								companyDistance = getDistance(
										location.getLatitude(), Double
												.parseDouble(cominfo.getLat()),
										location.getLongitude(), Double
												.parseDouble(cominfo.getLng()));
								if (companyDistance != null) {
									companyDistanceList.add(companyDistance);
								}
							}
						}
				 	// Resynced after removals, so the next copy starts right after the last shown
				 	// row.
				 	itemNumber = addMoreCompanyInfoList.size();
				 	adapterAmbitusCompanyInfo.notifyDataSetChanged();
				 	Log.e("Handleraddmoreitem", String.valueOf(addmoreitem));
					// Switches the footer from the loading text to the tap-for-more text.
					footerViewText.setText(R.string.click_add_mord);
				break;
			
			}
			super.handleMessage(msg);
		}
		
	};
	
		/**
		 * Runs off the main thread and grows the window by at most one row per call. For example,
		 * with 10 stations, addmoreitem 6 and itemNumber 6, it raises addmoreitem to 7 and copies
		 * index 6.
		 */
		protected void loadMoreInfoThread() {
		
		new Thread() {
			@Override
			public void run() {
				// The 1800 check stops further growth; once addmoreitem equals 1800 the footer is
				// removed on the main thread.
				if (addmoreitem <= sinopecInfos.size()&&addmoreitem!=1800) {
					addmoreitem++;
				}
				if (addmoreitem==1800) {
					runOnUiThread(new Runnable() {
						public void run() {
							footerView.setVisibility(View.GONE);
							oil_list.removeFooterView(footerView);
						}
					});
				}
				// Views are not touched here; only request fields are rewritten.
				BDLocation location=ApplicationDock.getInstance().getLocation();
				longitude = String.valueOf(location.getLongitude());
				latitude = String.valueOf(location.getLatitude());
				sinopecRequest.setDist(30);
				sinopecRequest.setLng(longitude);
				sinopecRequest.setLat(latitude);
				// Sends the current page and then advances, so the first load-more asks for page
				// 2.
				sinopecRequest.setPageIndex(pageIndex++);
				Log.e("longitude-经度",longitude);
				Log.e("latitude-纬度",latitude);
				new AsyncTask<Object, Object, Object>() {

					@Override
					protected Object doInBackground(Object... params) {
						return UtilWebservice.getResponse(
								"http://impl.services.biz.vendor.example/",
								"http://api.roadservice.example/tsp-api-jax-ws/TourServiceImplPort?wsdl",
								"findNearbySinopec",
								params[0], params[1]);
					}

					@Override
					protected void onPostExecute(Object result) {
						try {
							if (result != null) {
								SoapObject obj = (SoapObject) result;
								if (obj.hasProperty("body")) {
									SoapObject soap = (SoapObject) obj
											.getProperty("body");

									if (soap.hasProperty("sinopecInfoList")) {
										int count = soap.getPropertyCount();
										for (int i = 0; i < count; i++) {
											SoapObject soaps = (SoapObject) soap
													.getProperty(i);
											// New stations are appended on the main thread in
											// onPostExecute and can arrive after this call has
											// already copied its window.
											sinopecInfos.add(UtilSoapObjectToModel
													.getSinopecInfo(soaps));
										}

									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}.execute(PubAuth.getModel(), sinopecRequest);
				// Copies entries from itemNumber up to addmoreitem - 1 into the displayed list, so
				// each entry is copied once. The main thread, which shows the list and appends to
				// sinopecInfos, does the copying.
				runOnUiThread(new Runnable() {
					public void run() {
						if (addmoreitem <= sinopecInfos.size()) {
							while (itemNumber < addmoreitem) {
								addMoreCompanyInfoList.add(sinopecInfos.get(itemNumber));
								itemNumber++;
							}
						}
					}
				});
				// This message and the runOnUiThread copy are queued on the main looper in that
				// order, so the copy runs before LOAD_MORE_INFO refreshes the adapter.
				message = new Message();
				message.what = LOAD_MORE_INFO;
				mHandler.sendMessage(message);
			}

		}.start();
	}

		/**
		 * listView加载条目的监听器
		 */
		public class onListViewScrollListener implements OnScrollListener {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index one past the last visible row.
				visibleLastIndex = firstVisibleItem + visibleItemCount;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Compares the visible end with AdapterOil's own count.
				int lastIndex = adapterAmbitusCompanyInfo.getCount();
				// Loads more only when scrolling has stopped, the end of the list is in view, and
				// sinopecInfos holds at least addmoreitem entries.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& visibleLastIndex == lastIndex&&addmoreitem<=sinopecInfos.size()) {
					loadMoreInfoThread();
				} 
			}}

		/**
		 * Opens the detail screen with the entry at the tapped position, passed as a Serializable
		 * extra under "companyinfo". A null entry opens nothing.
		 */
		public class OnAmbitusItemClickListener implements OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ViewAddOil.this,
						ActivityAmbitusCompanyInfoDetailed.class);

				Bundle mBundle = new Bundle();
				if (companyInfoList
						.get(position) != null) {
					Log.e("companyInfoList.get(position)",
							companyInfoList
									.get(position)
									.toString());
					mBundle.putSerializable("companyinfo",
							(Serializable) companyInfoList
									.get(position));
					intent.putExtras(mBundle);
					startActivity(intent);
				}
			}

		}

		// 计算两点之间的距离
		public static String getDistance(double lat1, double lat2, double lon1,
				double lon2) {
			// Haversine great-circle distance on a sphere with a mean radius of 6371 km.
			double R = 6371; // km
			// Degree differences are converted to radians before the sines.
			double dLat = (lat2 - lat1) * Math.PI / 180.0;
			double dLon = (lon2 - lon1) * Math.PI / 180.0;

			lat1 = Math.PI * lat1 / 180.0;
			lat2 = Math.PI * lat2 / 180.0;

			double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
					+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2)
					* Math.sin(dLon / 2);
			// c is the central angle in radians. For two points 0.01° of latitude apart on one
			// meridian, dLat is about 0.0001745 rad, so d is about 1.112 km, shown as "1.1".
			double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
			double d = R * c;
			DecimalFormat df = new DecimalFormat("0.0");

			String myValue = String.valueOf(df.format(d));
			// A distance under 0.05 km would print as "0.0", so it is shown as "0.1" and never as
			// zero.
			if ("0.0".equals(myValue)) {
				myValue = "0.1";
			}
			return myValue;
		}

		/**
		 * 加载周边信息列表
		 */
		public void loadCompanyInfo() {

		}

		@Override
		public void onClick(View v) {
			// Each layout opens its screen and finishes this one, so Back from that screen does
			// not return here.
			switch (v.getId()) {
			case R.id.ll_stop_car:
				intent=new Intent(this,ViewStopCar.class);
				startActivity(intent);
				finish();
				break;
			case R.id.ll_iv_fix_car:
				intent=new Intent(this,ViewFixCar.class);
				startActivity(intent);
				finish();
				break;
			case R.id.ll_iv_4s_shop:
				intent=new Intent(this,View4Sshop.class);
				startActivity(intent);
				finish();
				break;
			case R.id.ll_iv_service:
				intent=new Intent(this,ViewServiceStation.class);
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
	@Override
	protected void onDestroy() {
		// Cancelling the Timer stops further ticks. Clearing handlerBanner drops ticks already
		// queued, so none of them forwards GONGGAO after destruction.
		timerBanner.cancel();
		handlerBanner.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
