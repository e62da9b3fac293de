/*
 * Shows the petrol stations near the phone's location in a paged list, with three drop-down
 * filters (supplier, facilities, fuel type) and a rotating notice line above them. The station and
 * notice data come from SOAP calls run in AsyncTasks, and every result is posted to mHandler,
 * which is the only place that changes allList, the list that backs the station adapter. The
 * unfiltered list grows a page at a time on scroll, while picking a filter replaces the whole list
 * with a single filtered request. onCreate must call initView before initData, because initData
 * attaches listeners to views that initView looks up.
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
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.talvirio.android.southtravel.ApplicationDock;
import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.gaosulukuang.adapter.MyAdapter;
import com.talvirio.android.southtravel.gaosulukuang.model.SinopecInfo;
import com.talvirio.android.southtravel.gaosulukuang.model.SinopecRequest;
import com.talvirio.android.southtravel.nanfangzixun.ActivityAd;
import com.talvirio.android.hightway.model.OpAdInfo;
import com.talvirio.android.southtravel.other.util.PubAuth;
import com.talvirio.android.southtravel.other.util.UtilSoapObjectToModel;
import com.talvirio.android.southtravel.other.util.UtilWebservice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.serialization.SoapObject;

/**
 * 我的周边-----加油
 * 
 */
public class ViewAddOil2 extends Activity implements View.OnClickListener {
	ProgressDialog progress;// 加载等待RingProgressDialog
	// 显示广告
	protected static final int AD_LOAD_SUCCESS = 100;// 获取信息成功
	protected static final int AD_LOAD_FAIL = 11;// 数据为空
	protected static final int GET_OUT_TIME = 12;
	/**
	 * Sent only to handlerBanner, whose handleMessage ignores msg.what, so each timer tick
	 * advances the notice whatever the code is.
	 */
	private static final int ID_TIMER = 130;// 公告滚动的timer
	/**
	 * Milliseconds, used by setTimer as both the first delay and the repeat interval.
	 */
	private static final int PEROID = 5000;// 这个是定时器的时间
	/**
	 * Index of the notice on screen now; the notice click listener reads it when tapped, not when
	 * created.
	 */
	private int position = 0;
	/**
	 * Notices received through AD_LOAD_SUCCESS; stays null if loading fails, and the banner then
	 * does nothing.
	 */
	private List<OpAdInfo> list;

	/**
	 * Total record count from the last unfiltered page's pageInfo; scrolling requests more pages
	 * only while this exceeds allList.size().
	 */
	private int mPageInfo; // 记录的总数
	private SinopecRequest sinopecRequest;
	private List<SinopecInfo> fenleiSinopecInfos1;
	/**
	 * Rebuilt for each getMessage call and posted as the message object, so mHandler clears the
	 * same list after copying it into allList.
	 */
	private List<SinopecInfo> sinopecInfos;
	private TextView tv_name;
	/**
	 * Holds whichever filter popup was opened last; the item listeners in initView dismiss it
	 * after a choice.
	 */
	private PopupWindow pop;
	private ListView listView;
	private ListView listView1;
	private ListView listView2;
	private ArrayAdapter<String> ships;
	private List<String> shiplist = new ArrayList<String>();
	private List<String> sheshilist = new ArrayList<String>();
	private List<String> oilTypeList = new ArrayList<String>();
	private MyAdapter adapter;
	private MyAdapter sheshiadapter;
	private MyAdapter oiladapter;
	private Button sp_gongyingshan;// 加油供应商
	private Button sp_sheshi;// 服务设施
	private Button sp_youpin;// 油品
	private ListView oil_list;// 列表
	private AdapterOil adapterOil;// 适配器

	private LinearLayout ll_stop_car;// 停车场
	private ImageView near_search;
	private ImageView iv_addoil;
	private ImageView iv_fix_car;
	private ImageView iv_shop;
	private ImageView iv_service;
	private LinearLayout ll_iv_4s_shop;
	private LinearLayout ll_iv_addoil;
	private LinearLayout ll_iv_fix_car;
	private LinearLayout ll_iv_service;
	private Intent intent;
	private ImageView iv_stop_car;
	private TextView tv_gonggao;
	// 分类加油站
	private List<SinopecInfo> fenleiSinopecInfos;
	private Context mContext;
	private String longitude;
	private String latitude;
	// 广告
	private OpAdInfo opAdInfo;
	// 显示广告预留字段
	private List<OpAdInfo> opAdInfos = new ArrayList<OpAdInfo>();
	/**
	 * Next notice index to show; setTimer wraps it to 0 once it reaches the list size.
	 */
	private int noticePage = 0; // 跑马灯的事件
	private Handler handlerBanner;
	private Timer timerBanner;
	private TimerTask timerTaskBanner;

	// 加载更多view
	private static View footerView;
	private AdapterOil adapterOil1;
	/** 当前显示的最后的ListItem的索引 */
	private int visibleLastIndex = 0;
	/** 获得ListViewitem个数 */
	private int pageNo = 10;
	/**
	 * 1-based page number sent by getMessage; loadMoreInfoThread increments it and choosing 全部
	 * resets it to 1.
	 */
	private int pageIndex = 1;
	private ProgressBar footerViewprogress;
	private TextView footerViewText;
	private List<SinopecInfo> informations;
	/**
	 * Backing list of adapterOil and the source for item clicks; it is only changed on the main
	 * thread.
	 */
	private List<SinopecInfo> allList = new ArrayList<SinopecInfo>();

	/**
	 * Wires the four navigation tabs to onClick, starts the notice load, builds the filter lists
	 * and the station list, then starts the notice rotation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addoil);
		ll_iv_addoil = (LinearLayout) findViewById(R.id.ll_iv_addoil);
		ll_iv_addoil.setBackgroundResource(R.drawable.near_021);
		ll_stop_car = (LinearLayout) findViewById(R.id.ll_stop_car);
		ll_stop_car.setOnClickListener(this);

		ll_iv_fix_car = (LinearLayout) findViewById(R.id.ll_iv_fix_car);
		ll_iv_fix_car.setOnClickListener(this);

		ll_iv_service = (LinearLayout) findViewById(R.id.ll_iv_service);
		ll_iv_service.setOnClickListener(this);

		ll_iv_4s_shop = (LinearLayout) findViewById(R.id.ll_iv_4s_shop);
		ll_iv_4s_shop.setOnClickListener(this);

		iv_stop_car = (ImageView) findViewById(R.id.iv_stop_car);
		iv_addoil = (ImageView) findViewById(R.id.iv_addoil);
		iv_fix_car = (ImageView) findViewById(R.id.iv_fix_car);
		iv_shop = (ImageView) findViewById(R.id.iv_shop);
		iv_service = (ImageView) findViewById(R.id.iv_service);
		// 加载广告
		loadAD();
		// Must come before initView, which wraps these three lists in the popup adapters.
		initListData();
		// 加载列表信息
		initView();
		initData();
		// 启动广告滚动
		setTimer();

        ImageView tvback = (ImageView) findViewById(R.id.tvHeaderBack);

        tvback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
	}

	/**
	 * 公告滚动
	 *
	 */
	private void setTimer() {
		// The Handler is created here on the main thread, so its messages run there even though
		// the TimerTask runs on the Timer's own thread.
		timerBanner = new Timer();
		handlerBanner = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					if (list != null) {
						// With three notices, ticks show titles 0, 1 and 2, then the index hits 3,
						// wraps to 0, and the cycle repeats.
						if (noticePage == list.size()) {
							noticePage = 0;
						}
						tv_gonggao.setText(list.get(noticePage).getTitle());
						position = noticePage;
						// A new listener replaces the old one on each tick; it opens ActivityAd
						// with the notice description under "url".
						tv_gonggao.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(ViewAddOil2.this,
										ActivityAd.class);
								intent.putExtra("url", list
										.get(position).getDescription());
								startActivity(intent);
							}
						});
						noticePage = noticePage + 1;
					}
				} catch (Exception e) {

				}
			}

		};
		timerTaskBanner = new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = ID_TIMER;
				handlerBanner.sendMessage(msg);
			}
		};
		// First tick after 5 s, then one every 5 s until onDestroy cancels the timer.
		timerBanner.schedule(timerTaskBanner, PEROID, PEROID);
	}

	/**
	 * The labels here are also the keys that the popup item listeners in initView compare against,
	 * so renaming one changes which filter id is sent.
	 */
	private void initListData() {
		shiplist.add("全部");
		shiplist.add("中国石化");
		shiplist.add("中国石油");
		sheshilist.add("全部");
		sheshilist.add("自助加油");
		sheshilist.add("售卡充值网点");
		sheshilist.add("便利店");
		sheshilist.add("快餐");
		sheshilist.add("加水");
		sheshilist.add("自助充气");
		sheshilist.add("便民油桶");
		sheshilist.add("洗手间");
		sheshilist.add("休息室");
		sheshilist.add("自助洗车");
		oilTypeList.add("全部");
		oilTypeList.add("90#");
		oilTypeList.add("93#");
		oilTypeList.add("97#");
		oilTypeList.add("98#");
		oilTypeList.add("0#");
		oilTypeList.add("天然气");
	}

	private void initData() {

		// 设置当前listview的点击事件
		oil_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				Intent intent = new Intent(ViewAddOil2.this,
						Activity_OilDetail.class);
				Bundle bundle = new Bundle();
				// The position indexes allList, which is the list the adapter shows; the cast
				// requires SinopecInfo to be Serializable.
				bundle.putSerializable("oil", (Serializable) allList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		sp_gongyingshan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each click builds a new focusable PopupWindow around the same ListView and keeps
				// it in pop for the item listener to dismiss.
				pop = new PopupWindow(listView, android.view.WindowManager.LayoutParams.MATCH_PARENT,
						android.view.WindowManager.LayoutParams.WRAP_CONTENT, true);
				pop.setBackgroundDrawable(new ColorDrawable(Color.BLACK));// 0xFF000000
				pop.showAsDropDown(sp_gongyingshan, 0, 0);
			}
		});
		sp_sheshi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				pop = new PopupWindow(listView1, android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT, true);
				pop.setBackgroundDrawable(new ColorDrawable(Color.BLACK));// 0xFF000000
				pop.showAsDropDown(sp_sheshi, 0, 0);
			}
		});
		sp_youpin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pop = new PopupWindow(listView2, android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT, true);
				pop.setBackgroundDrawable(new ColorDrawable(Color.BLACK));// 0xFF000000
				pop.showAsDropDown(sp_youpin, 0, 0);
			}
		});

	}

	/**
	 * Sends one filtered request: station type (0 none, 1 and 2 for the two suppliers), one
	 * facility id or one fuel id, within distance 30, up to 30 rows. No page index is set, and the
	 * reply replaces the list through GET_FENLEI_SUCCESS.
	 */
	protected void loadData(int staionid, String sheshiid, String oiltypeid) {

		BDLocation location = ApplicationDock.getInstance().getLocation();

		longitude = String.valueOf(location.getLongitude());
		latitude = String.valueOf(location.getLatitude());
		fenleiSinopecInfos = new ArrayList<SinopecInfo>();

		sinopecRequest = new SinopecRequest();
		sinopecRequest.setDist(30);
		sinopecRequest.setLng(longitude);
		sinopecRequest.setLat(latitude);
		sinopecRequest.setPageSize(30);
		sinopecRequest.setOilStationType(staionid);
		sinopecRequest.setServiceIds(sheshiid);
		sinopecRequest.setOilIds(oiltypeid);
		Log.e("longitude-经度", longitude);
		Log.e("latitude-纬度", latitude);
		new AsyncTask<Object, Object, Object>() {
			// Shown before the call and dismissed on every path in onPostExecute: success, null
			// result or exception.
			ProgressDialog progress = new ProgressDialog(ViewAddOil2.this);

			@Override
			protected void onPreExecute() {
				progress.setMessage("正在加载中...");
				progress.show();
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object... params) {

				// params[0] is the auth model and params[1] the SinopecRequest, matching the
				// execute call below.
				return UtilWebservice
						.getResponse(
								"http://impl.services.biz.vendor.example/",
								"http://service.vendor.example/tsp-api-jax-ws/TourServiceImplPort?wsdl",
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
								// Every property of body is read as one station, which the
								// sinopecInfoList check only guards for presence.
								int count = soap.getPropertyCount();
								for (int i = 0; i < count; i++) {
									SoapObject soaps = (SoapObject) soap
											.getProperty(i);
									fenleiSinopecInfos
											.add(UtilSoapObjectToModel
													.getSinopecInfo(soaps));
								}
							}
						}
						// Posted even when no station was parsed, so mHandler can clear the list
						// and show the empty message.
						Message message = new Message();
						message.obj = fenleiSinopecInfos;
						progress.dismiss();
						message.what = GET_FENLEI_SUCCESS;
						mHandler.sendMessage(message);

					} else {
						progress.dismiss();
					}
				} catch (Exception e) {
					// Any parse or cast failure is reported as GET_OUT_TIME, so the user sees the
					// busy message and the list stays unchanged.
					Message message = new Message();
					progress.dismiss();
					message.what = GET_OUT_TIME;
					mHandler.sendMessage(message);
				}
			}
		}.execute(PubAuth.getModel(), sinopecRequest);

	}

	/**
	 * Code for a finished filter request; mHandler replaces allList with its result.
	 */
	protected static final int GET_FENLEI_SUCCESS = 80;

	/**
	 * Finds the filter buttons and station list, loads page 1 if a network is up, and builds the
	 * three popup lists with their choice handlers.
	 */
	private void initView() {
		tv_gonggao = (TextView) findViewById(R.id.tv_gonggao);
		sp_gongyingshan = (Button) findViewById(R.id.gongyingshan);
		sp_sheshi = (Button) findViewById(R.id.sheshi);
		sp_youpin = (Button) findViewById(R.id.youpin);

		sp_gongyingshan.setBackgroundResource(R.drawable.button_press);
		sp_sheshi.setBackgroundResource(R.drawable.button_press);
		sp_youpin.setBackgroundResource(R.drawable.button_press);
		oil_list = (ListView) findViewById(R.id.oillist);
		oil_list.setCacheColorHint(0);// 设置在Android中背景颜色变成透明色

		// 设置是否允许加载更多
		ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkInfo = con.getActiveNetworkInfo();
		// netWorkInfo为null说明此时可能处于飞行模式的时候，此时始终没有网络,所以连接不上网络
		if (netWorkInfo != null && netWorkInfo.isAvailable()) {
			oil_list.setOnScrollListener(new OnListViewScrollListener());
			// The request page comes from the pageIndex and pageNo fields, which start at page 1
			// and 10 rows.
			getMessage(pageIndex, pageNo, null, null);
		} else {
			Toast.makeText(ViewAddOil2.this, "无法连接网络，请检查网络状态", Toast.LENGTH_SHORT).show();
		}
		// These lists are not in the layout; they become the content of the PopupWindows opened in
		// initData.
		listView = new ListView(getApplicationContext());
		listView1 = new ListView(getApplicationContext());
		listView2 = new ListView(getApplicationContext());

		adapter = new MyAdapter(this, shiplist);
		sheshiadapter = new MyAdapter(this, sheshilist);
		oiladapter = new MyAdapter(this, oilTypeList);

		listView.setAdapter(adapter);
		listView1.setAdapter(sheshiadapter);
		listView2.setAdapter(oiladapter);
		listView2.setVerticalScrollBarEnabled(false);// 去滑动条
		listView2.setSelector(R.drawable.list_press);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// 全部 clears the list and reloads unfiltered page 1; the two supplier rows send
				// station type 1 or 2 with no other filter.
				if (shiplist.get(position).equals("全部")) {
					if (allList.size() > 0) {
						allList.clear();
					}
					if (adapterOil != null) {
						adapterOil.notifyDataSetChanged();
					}

					// Resetting to page 1 lets scroll paging resume once the new recordCount
					// arrives.
					pageIndex = 1;
					getMessage(pageIndex, pageNo, null, null);
					pop.dismiss();
				} else if (shiplist.get(position).equals("中国石化")) {
					loadData(1, null, null);
					pop.dismiss();
				} else if (shiplist.get(position).equals("中国石油")) {
					loadData(2, null, null);
					pop.dismiss();
				}
			}
		});
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				if (sheshilist.get(position).equals("全部")) {
					if (allList.size() > 0) {
						allList.clear();
					}
					if (adapterOil != null) {
						adapterOil.notifyDataSetChanged();
					}

					pageIndex = 1;
					getMessage(pageIndex, pageNo, null, null);
					pop.dismiss();
				} else if (sheshilist.get(position).equals("自助加油")) {
					// Each facility label maps to one service id string, for example 售卡充值网点 to "4"
					// and 自助洗车 to "14"; the station type stays 0.
					loadData(0, "1", null);
					pop.dismiss();

				} else if (sheshilist.get(position).equals("加气站")) {
					loadData(0, "2", null);
					pop.dismiss();
				} else if (sheshilist.get(position).equals("充值网点")) {
					loadData(0, "3", null);
					pop.dismiss();
				} else if (sheshilist.get(position).equals("售卡充值网点")) {
					loadData(0, "4", null);
					pop.dismiss();
				} else if (sheshilist.get(position).equals("便利店")) {
					loadData(0, "5", null);
					pop.dismiss();
				} else if (sheshilist.get(position).equals("银联POS机")) {
					loadData(0, "6", null);
					pop.dismiss();
				} else if (sheshilist.get(position).equals("快餐")) {
					loadData(0, "7", null);
					pop.dismiss();
				} else if (sheshilist.get(position).equals("加水")) {
					loadData(0, "8", null);
					pop.dismiss();
				} else if (sheshilist.get(position).equals("自助充气")) {
					loadData(0, "9", null);
					pop.dismiss();
				} else if (sheshilist.get(position).equals("便民油桶")) {
					loadData(0, "10", null);
					pop.dismiss();
				} else if (sheshilist.get(position).equals("洗手间")) {
					loadData(0, "11", null);
					pop.dismiss();
				} else if (sheshilist.get(position).equals("润滑油")) {
					loadData(0, "12", null);
					pop.dismiss();
				} else if (sheshilist.get(position).equals("休息室")) {
					loadData(0, "13", null);
					pop.dismiss();
				} else if (sheshilist.get(position).equals("自助洗车")) {
					loadData(0, "14", null);
					pop.dismiss();
				}

			}
		});
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Row 0 is 全部 in both option lists, so choosing it here clears the list and
				// reloads unfiltered page 1.
				if (sheshilist.get(position).equals("全部")) {
					if (allList.size() > 0) {
						allList.clear();
					}
					if (adapterOil != null) {
						adapterOil.notifyDataSetChanged();
					}

					pageIndex = 1;
					getMessage(pageIndex, pageNo, null, null);
					pop.dismiss();
				} else if (oilTypeList.get(position).equals("90#")) {
					loadData(0, null, "1");
					pop.dismiss();

				} else if (oilTypeList.get(position).equals("93#")) {
					loadData(0, null, "2");
					pop.dismiss();
				} else if (oilTypeList.get(position).equals("97#")) {
					loadData(0, null, "3");
					pop.dismiss();
				} else if (oilTypeList.get(position).equals("98#")) {
					loadData(0, null, "4");
					pop.dismiss();
				} else if (oilTypeList.get(position).equals("0#")) {
					loadData(0, null, "5");
					pop.dismiss();
				} else if (oilTypeList.get(position).equals("天然气")) {
					loadData(0, null, "6");
					pop.dismiss();
				}
			}
		});
	}

	/**
	 * Runs on the main thread and is the only writer of allList, mPageInfo and list, so the
	 * adapter never sees a change from a background thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case GET_INFORMATION_SUCCESS:
				informations = (List<SinopecInfo>) msg.obj;
				if (informations == null) {
					Toast.makeText(ViewAddOil2.this, "以没有更多数据加载了，亲",
							Toast.LENGTH_SHORT).show();
				} else {
				
					// Pages are appended; with 10 rows per page, the second page makes allList
					// hold 20 rows.
					allList.addAll(informations);

					// The adapter is built once around allList; later changes only need a notify.
					if (adapterOil == null) {
						adapterOil = new AdapterOil(allList, ViewAddOil2.this);
						oil_list.setAdapter(adapterOil);
					} else {
						adapterOil.notifyDataSetChanged();
					}
					// Clearing after addAll leaves allList intact, because addAll copied the
					// element references into it.
					informations.clear();
					sinopecInfos.clear();
				}
				break;
			case GET_FENLEI_SUCCESS:
				// A filter's result is one page of its own, so the list pages no further until 全部 reloads it.
				mPageInfo = 0;
				informations = (List<SinopecInfo>) msg.obj;
				// A non-empty result replaces the list instead of appending to it, unlike
				// unfiltered pages.
				if (informations.size() > 0) {
					if (allList.size() > 0) {
						allList.clear();
					}
					allList.addAll(informations);

					if (adapterOil == null) {
						adapterOil = new AdapterOil(allList, ViewAddOil2.this);
						oil_list.setAdapter(adapterOil);
					} else {
						adapterOil.notifyDataSetChanged();
					}

				} else {
					// An empty filter result empties the visible list before the toast, so old
					// stations are not left on screen.
					allList.clear();
					if (adapterOil != null) {
						adapterOil.notifyDataSetChanged();
					}
					Toast.makeText(ViewAddOil2.this, "没有你要找的加油站哦",
							Toast.LENGTH_SHORT).show();

				}

				break;

			case GET_INFORMATION_FAIL:
				Toast.makeText(ViewAddOil2.this, "服务器繁忙", Toast.LENGTH_SHORT)
						.show();

				break;
			// 广告获取信息
			case AD_LOAD_SUCCESS:
				// Stored for the banner timer, which picks it up on its next tick.
				list = (List<OpAdInfo>) msg.obj;
				break;
			case AD_LOAD_FAIL:
				Toast.makeText(ViewAddOil2.this, "没有最新公告", Toast.LENGTH_SHORT)
						.show();
				break;
			case GET_OUT_TIME:
				Toast.makeText(ViewAddOil2.this, "服务器繁忙", Toast.LENGTH_SHORT)
						.show();
				break;
			}

		}
	};

	/**
	 * Each tab opens its sibling screen and finishes this one, so Back does not come back to it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_stop_car:
			intent = new Intent(ViewAddOil2.this, ViewStopCar.class);
			startActivity(intent);
			finish();
			break;
		case R.id.ll_iv_fix_car:
			intent = new Intent(ViewAddOil2.this, ViewFixCar.class);
			startActivity(intent);
			finish();
			break;
		case R.id.ll_iv_4s_shop:
			intent = new Intent(ViewAddOil2.this, View4Sshop.class);
			startActivity(intent);
			finish();
			break;
		case R.id.ll_iv_service:
			intent = new Intent(ViewAddOil2.this, ViewServiceStation.class);
			startActivity(intent);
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

	@Override
	protected void onDestroy() {
		// The timer is cancelled before pending messages are removed, so no new tick gets queued
		// after the queue has been emptied.
		timerBanner.cancel();
		handlerBanner.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Fetches the notice list once; a null reply posts nothing, and a parse failure is only
	 * printed.
	 */
	void loadAD() {
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {

				return UtilWebservice.getResponse(
						"http://impl.services.biz.vendor.example/",
						"http://service.vendor.example/tsp-api-jax-ws/NoticeServiceImplPort?wsdll",
						"queryAdInfos", params[0],
						params[1], params[2], params[3]);
			}

			@Override
			protected void onPostExecute(Object result) {
				if (result != null) {
					Log.i("广告", result.toString());

					try {
						SoapObject obj = (SoapObject) result;

						// Each child of adList becomes one OpAdInfo; opAdInfos is never cleared,
						// so a second call would append to it.
						if (obj.hasProperty("adList")) {
							SoapObject soap = (SoapObject) obj
									.getProperty("adList");
							int count = soap.getPropertyCount();
							for (int i1 = 0; i1 < count; i1++) {
								SoapObject so = (SoapObject) soap
										.getProperty(i1);
								opAdInfos.add(UtilSoapObjectToModel
										.getOpAdInfo(so));
							}
						}
						// An empty result posts AD_LOAD_FAIL, which shows a toast and leaves list
						// null.
						if (opAdInfos.size() > 0) {
							int count = opAdInfos.size();
							Message msg = mHandler.obtainMessage();
							msg.what = AD_LOAD_SUCCESS;
							msg.obj = opAdInfos;
							mHandler.sendMessage(msg);
						} else {
							Message msg = mHandler.obtainMessage();
							msg.what = AD_LOAD_FAIL;
							msg.obj = opAdInfos;
							mHandler.sendMessage(msg);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}.execute(PubAuth.getModel(), 96, "", 41);
	}

	/**
	 * Codes for the unfiltered paging request; success appends a page, failure shows a busy
	 * message.
	 */
	protected static final int GET_INFORMATION_SUCCESS = 0;// 获取信息成功
	protected static final int GET_INFORMATION_FAIL = 8;

	/**
	 * 下载更多
	 * 
	 */
	private void loadMoreInfoThread() {
		// Increments before requesting, so after page 1 the next call asks for page 2.
		pageIndex++;
		getMessage(pageIndex, pageNo, null, null);
	}

	/**
	 * 获取石化所有加油站
	 * 
	 * @param newpageIndex
	 * @param staionid
	 * @param sheshiid
	 * @param oiltypeid
	 */
	public void getMessage(int newpageIndex, int staionid, String sheshiid,
			String oiltypeid) {

		// Builds the unfiltered request from the current location, distance 30 and the pageIndex
		// and pageNo fields with station type 0, then posts the parsed page to mHandler.
		BDLocation location = ApplicationDock.getInstance().getLocation();

		longitude = String.valueOf(location.getLongitude());
		latitude = String.valueOf(location.getLatitude());

		sinopecRequest = new SinopecRequest();
		sinopecRequest.setDist(30);
		sinopecRequest.setLng(longitude);
		sinopecRequest.setLat(latitude);
		sinopecRequest.setPageIndex(pageIndex);
		sinopecRequest.setPageSize(pageNo);
		sinopecRequest.setOilStationType(0);

		sinopecInfos = new ArrayList<SinopecInfo>();
		Log.e("longitude-经度", longitude);
		Log.e("latitude-纬度", latitude);
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {

				return UtilWebservice
						.getResponse(
								"http://impl.services.biz.vendor.example/",
								"http://service.vendor.example/tsp-api-jax-ws/TourServiceImplPort?wsdl",
								"findNearbySinopec",
								params[0], params[1]);
			}

			@Override
			protected void onPostExecute(Object result) {
				try {
					if (result != null) {
						SoapObject obj = (SoapObject) result;
						// recordCount drives scroll paging: with 25 records, loads stop once
						// allList holds 25, after page 3.
						if (obj.hasProperty("pageInfo")) {
							SoapObject soap = (SoapObject) obj
									.getProperty("pageInfo"); // 这个是总的页面信息，包含页面的总数目等
							if (soap.hasProperty("recordCount")) { // 表示总的页面的所有的数目等信息
								mPageInfo = Integer.parseInt(soap
										.getPropertyAsString("recordCount"));
							}
						}
						if (obj.hasProperty("body")) {
							SoapObject soap = (SoapObject) obj
									.getProperty("body");

							if (soap.hasProperty("sinopecInfoList")) {
								int count = soap.getPropertyCount();
								for (int i = 0; i < count; i++) {
									SoapObject soaps = (SoapObject) soap
											.getProperty(i);
									sinopecInfos
											.add(UtilSoapObjectToModel
													.getSinopecInfo(soaps));
								}
							}
						}
						// A null result posts nothing, so neither the list nor the page count
						// changes.
						Message message = new Message();
						message.obj = sinopecInfos;
						message.what = GET_INFORMATION_SUCCESS;
						mHandler.sendMessage(message);
					}
				} catch (Exception e) {
					// The partly filled list is attached, but GET_INFORMATION_FAIL only shows a
					// toast and does not read it.
					Message message = new Message();
					message.obj = sinopecInfos;
					message.what = GET_INFORMATION_FAIL;
					mHandler.sendMessage(message);
				}
			}
		}.execute(PubAuth.getModel(), sinopecRequest);
	}

	/**
	 * Attached only when initView found a network; it drives paging through loadMoreInfoThread.
	 */
	public class OnListViewScrollListener implements AbsListView.OnScrollListener {
		boolean isLastRow = false;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			Log.i("onScroll", "visibleItemCount=" + visibleItemCount
					+ " firstVisibleItem=" + firstVisibleItem
					+ " totalItemCount=" + totalItemCount);
			// Marks when the last row is on screen; an empty list (totalItemCount 0) never counts.
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& totalItemCount > 0) {
				isLastRow = true;
			}

		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {

			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// Runs on every switch to idle, wherever the list is scrolled; after a filter sets
				// mPageInfo to 0 this never loads more.
				if (mPageInfo > allList.size()) {
					loadMoreInfoThread();
				}
			}
		}

	}

}
