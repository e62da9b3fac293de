/*
 * A form view for toll queries: picking a city in either city spinner fills the matching station
 * spinner from RoadNodeDao, and the search button sends the two chosen station codes to a toll
 * service. Network results arrive as Messages on MyHandler, which holds this view weakly and
 * either stores the data or starts the next activity. Rolling road notices and ad images are
 * loaded at construction time, and the ads are built into pages of a ViewPager. A Timer ticks
 * every 3500 ms into handlerBanner, which advances both the notice text and the ad pager. The
 * timer is cancelled on detach and created again on the next attach.
 */
package com.talvirio.android.hightway.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.activity.ActivityAD;
import com.talvirio.android.hightway.activity.ActivityGongGao;
import com.talvirio.android.hightway.activity.Activitychengji;
import com.talvirio.android.hightway.config.ConfigApp;
import com.talvirio.android.hightway.database.RoadNodeDao;
import com.talvirio.android.hightway.model.ModelPlan;
import com.talvirio.android.hightway.model.ModelRoadEventInfo;
import com.talvirio.android.hightway.model.OpAdInfo;
import com.talvirio.android.hightway.model.PageInfo;
import com.talvirio.android.hightway.model.PubAuth;
import com.talvirio.android.hightway.model.PubAuthOfGaoSu;
import com.talvirio.android.hightway.model.modelNodeForJson;
import com.talvirio.android.hightway.util.ImageDownloader;
import com.talvirio.android.hightway.util.UtilNetwork;
import com.talvirio.android.hightway.util.UtilSoapObjectToModel;
import com.talvirio.android.hightway.util.UtilWebservice;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class Viewchengjigaosu extends LinearLayout {

	private Context mContext;
	private RoadNodeDao mRoadNodeDao;
	private View mView;
	private MyHandler mHandler;
	private Spinner sp_starting_city;
	private Spinner sp_starting_node;
	private Spinner sp_ending_city;
	private Spinner sp_ending_node;
	private Button btn_search;
	/**
	 * Index last picked in sp_starting_node; on search it selects a row of startNodeModel, which
	 * is built in the same order as startList.
	 */
	private int startNodePosition;
	private int endNodePosition;
	private String[] startPlcace;
	private ArrayAdapter<String> startCityAdapter = null;
	private ArrayAdapter<String> nodeAdapter = null;
	private ArrayAdapter<String> endNodeAdapter = null;
	/**
	 * Backing list of nodeAdapter; it is cleared and refilled in place, so the adapter, built only
	 * once, always sees the current city's stations.
	 */
	private List<String> startList = new ArrayList<String>();
	private List<String> nodeList = new ArrayList<String>();
	/**
	 * Station rows for the chosen start city, null until the start-city listener first runs; the
	 * search button checks for both null and empty.
	 */
	private List<modelNodeForJson> startNodeModel;
	private List<modelNodeForJson> endtNodeModel;
	/**
	 * what codes for the toll query: stations found, empty result, and request failure.
	 */
	protected static final int LOAD_RESULT_NOT = 0;
	private static final int LOAD_RESULT_SUCESS = 1;
	private static final int LOAD_RESULT_FAIL = 2;

	/**
	 * Static, so the last successful toll result outlives this view; it is also passed on as an
	 * intent extra.
	 */
	private static List<ModelPlan> modelPlanList;

	private ImageView iv_gonggao;
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private LinearLayout ll_icon;
	private OpAdInfo opAdInfo;
	/**
	 * Set to 1 by MyHandler when a non-empty ad list arrives.
	 */
	private static int has_load_ad = 0;
	/**
	 * The same list object is held by MyPagerAdapter, so clearing and refilling it changes the
	 * pager's pages and count.
	 */
	private ArrayList<View> viewsList = new ArrayList<View>();
	/**
	 * Indicator dots under the pager, one per page and in the same order as viewsList.
	 */
	private List<View> icons = new ArrayList<View>();
	private PageInfo mPageInfo;
	private List<ModelRoadEventInfo> infos;
	private TextView tv_gonggao;
	private static final int MSG_SHOW_RESULT = 20;
	private static final int MSG_FAILED = 21;
	private static final int AD_LOAD_SUCCESS = 19;
	private static final int AD_LOAD_FAIL = 32;
	private static final int NOTOICE_ADAPTER = 100;

	private static final int ID_TIMER = 129;
	private static final int PEROID = 3500;
	/**
	 * Next page index the banner tick will show; onPageSelected resets it to the page the user
	 * swiped to.
	 */
	private int currentPage = 0;
	/**
	 * Next index into infos for the rolling notice text.
	 */
	private int noticePage = 0;
	private Handler handlerBanner;
	private Timer timerBanner;
	private TimerTask timerTaskBanner;
	/**
	 * Ads parsed by loadAD are appended here and never cleared there, so the list sent to the
	 * handler holds every ad parsed so far.
	 */
	private List<OpAdInfo> opAdInfos = new ArrayList<OpAdInfo>();

	public Viewchengjigaosu(Context context) {
		this(context, null);
	}
	/**
	 * The order of the steps matters: initView finds the spinners that setMutual then wires up and
	 * fills. The first timer tick comes only after 3500 ms, by which time initViewPager has set
	 * viewPager.
	 */
	public Viewchengjigaosu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mRoadNodeDao = RoadNodeDao.getInstance(mContext);
		mView = LayoutInflater.from(mContext).inflate(R.layout.hightway_activity_chengji_lib,
						null);
		mHandler = new MyHandler(this);
		addView(mView);
		initData();
		initView();
		setMutual();
		setTimer();
		initViewPager();
	}
	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new MyPagerAdapter(mContext, viewsList);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new pageChangeListener());
	}
	/**
	 * 设置计时器
	 */
	private void setTimer() {
		// TimerTask runs on the timer's own thread, so each tick only posts ID_TIMER to
		// handlerBanner, which changes views on the thread the handler was created on.
		timerBanner = new Timer();
		handlerBanner = new Handler() {
			public void handleMessage(Message msg) {

				// Any exception in a tick is swallowed, so one bad tick does not end the rotation.
				try {
					
					// Notices wrap in the same way: with 3 notices, indexes 0, 1 and 2 are shown,
					// then noticePage returns to 0.
					if (infos!=null && infos.size() > 0) {
						if (noticePage==infos.size()) {
							noticePage = 0;
						}
						tv_gonggao.setText(infos.get(noticePage).getMessageContent());
						noticePage++;
					}
					// The banner counter wraps once it reaches the page count. With 3 pages,
					// items 0, 1 and 2 are shown, then the pager returns to 0 and moves on to 1.
					if (currentPage >= viewsList.size()) {
						viewPager.setCurrentItem(0, true);
						currentPage = 1;
					} else {
						viewPager.setCurrentItem(currentPage, true);
						currentPage++;
					}
				} catch (Exception e) {
				}
			};
		};
		timerTaskBanner = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = ID_TIMER;
				handlerBanner.sendMessage(msg);
			}
		};
		// First tick after 3500 ms, then one every 3500 ms.
		timerBanner.schedule(timerTaskBanner, PEROID, PEROID);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// timerBanner is null only after a detach, so the first attach keeps the timer made in the
		// constructor and a re-attach starts a new one.
		if (timerBanner == null) {
			setTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling the timer alone would leave already-posted ticks; removing ID_TIMER messages
		// stops them from touching views after detach.
		if (timerBanner != null) {
			timerBanner.cancel();
			timerBanner = null;
		}
		if (handlerBanner != null) {
			handlerBanner.removeMessages(ID_TIMER);
		}
		super.onDetachedFromWindow();
	}

	private void initData() {
		startPlcace = mContext.getResources().getStringArray(R.array.array_city);
		// The notice list lands in infos through MSG_SHOW_RESULT and is then rotated by the banner
		// tick.
		getNearByRoadEvent(1);// 加载第一页公告
		loadAD();
	}
	private void initView() {
		ll_icon = (LinearLayout) findViewById(R.id.ll_icon);
		sp_starting_city = (Spinner) mView.findViewById(R.id.sp_starting_city);
		sp_starting_node = (Spinner) mView.findViewById(R.id.sp_starting_node);
		sp_ending_city = (Spinner) mView.findViewById(R.id.sp_ending_city);
		sp_ending_node = (Spinner) mView.findViewById(R.id.sp_ending_node);
		btn_search = (Button) mView.findViewById(R.id.btn_search);
		tv_gonggao = ((TextView) mView.findViewById(R.id.tv_gonggao));
		iv_gonggao = (ImageView) mView.findViewById(R.id.iv_gonggao);
		iv_gonggao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ActivityGongGao.class);
				mContext.startActivity(intent);
			}
		});

		sp_starting_city
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						startList.clear();
						// position indexes startPlcace because the city spinners' adapter is built
						// over that same array.
						String city = startPlcace[position];
						// The last character of the city name is dropped to form the DAO key; for
						// example, a five-character entry is looked up by its first four
						// characters.
						String newCity = city.substring(0, city.length() - 1);
						startNodeModel = mRoadNodeDao
								.getListByCity(newCity);
						for (modelNodeForJson modelNodeForJson : startNodeModel) {
							startList.add(modelNodeForJson.getNodeName());
						}
						// The adapter is built only once, over startList; later picks refill that
						// list and reassign the adapter, so the station spinner redraws.
						if (nodeAdapter == null) {
							nodeAdapter = new ArrayAdapter<String>(mContext,
									android.R.layout.simple_spinner_item,
									startList);
						}
						nodeAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						sp_starting_node.setAdapter(nodeAdapter);
						// Each city change resets the station to the first entry; the station
						// listener then updates startNodePosition.
						sp_starting_node.setSelection(0);
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {}
				});
		sp_ending_city
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						nodeList.clear();
						String city = startPlcace[position];
						String newCity = city.substring(0, city.length() - 1);
						endtNodeModel = mRoadNodeDao
								.getListByCity(newCity);
						for (modelNodeForJson modelNodeForJson : endtNodeModel) {
							nodeList.add(modelNodeForJson.getNodeName());
						}
						if (endNodeAdapter == null) {
							endNodeAdapter = new ArrayAdapter<String>(mContext,
									android.R.layout.simple_spinner_item,
									nodeList);
						}
						endNodeAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						sp_ending_node.setAdapter(endNodeAdapter);
						sp_ending_node.setSelection(0);
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {}
				});
		sp_starting_node.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				startNodePosition = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		sp_ending_node.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				endNodePosition = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	
	private void setMutual(){
		btn_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
							// Both station lists must have rows before a query is sent; if either
							// is null or empty, the same toast is shown.
							if (startNodeModel != null && endtNodeModel != null) {

								if (startNodeModel.size() > 0
										&& endtNodeModel.size() > 0) {
									String startNodeCode = startNodeModel
											.get(startNodePosition)
											.getNodeCode();
									String endNodeCode = endtNodeModel.get(
											endNodePosition).getNodeCode();
									loadChengji(startNodeCode, endNodeCode);
									// Analytics event tagged with the project and user-action
									// codes.
									MobileAgent.onEventRT(mContext, "","UserAction@@"+ConfigApp.PROJECTCODE+ConfigApp.USERACTIONID+"0112");
									Log.i("MobileAgent", ConfigApp.PROJECTCODE+ConfigApp.USERACTIONID+"01"+12);
								} else {
									Toast.makeText(mContext, "桩号不能为空", Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								Toast.makeText(mContext, "桩号不能为空", Toast.LENGTH_SHORT).show();
							}
			}
		});
		// Both city spinners share one adapter over startPlcace. Setting it and selecting 0 lets
		// Spinner report the first city, which runs the city listeners and fills both station
		// lists.
		if (startCityAdapter == null) {
			startCityAdapter = new ArrayAdapter<String>(mContext,
					android.R.layout.simple_spinner_item, startPlcace);
		}
		startCityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_starting_city.setAdapter(startCityAdapter);
		sp_starting_city.setSelection(0);
		sp_ending_city.setAdapter(startCityAdapter);
		sp_ending_city.setSelection(0);
	}
	
	/**
	 * 按起止站点加载收费信息
	 */
	private void loadChengji(String instationid, String outstationid) {
		String url = ConfigApp.UROAD_SERVER+"/CLWGDE/index.php?/toll/fetchTollByStations";
		try {
			JSONObject jo = PubAuthOfGaoSu.getPubAuthJsonStr();
			jo.put("instationid", instationid);
			jo.put("outstationid", outstationid);
			UtilNetwork.getInstance().request(url, jo, new UtilNetwork.OnReceive() {
						@Override
						public void onSuccess(String result) {
							try {
								List<ModelPlan> list = ModelPlan.paser(result);
								if (list.size() > 0) {
									Message message =mHandler.obtainMessage();
									message.obj = list;
									message.what = LOAD_RESULT_SUCESS;
									mHandler.sendMessage(message);
								} else {
									Message message = mHandler.obtainMessage();
									message.what = LOAD_RESULT_NOT;
									mHandler.sendMessage(message);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFail(String e) {
							// MyHandler takes no action for LOAD_RESULT_FAIL, so a failed request
							// leaves the screen as it was.
							Message message = mHandler.obtainMessage();
							message.what = LOAD_RESULT_FAIL;
							mHandler.sendMessage(message);
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Holds the view through a WeakReference so queued messages do not keep a detached view alive;
	 * if it has been collected, every message is dropped.
	 */
	private final static class MyHandler extends Handler {
		private WeakReference<LinearLayout> reference;
		public MyHandler(LinearLayout context) {
			reference = new WeakReference<LinearLayout>(context);
		}
		public void handleMessage(Message msg) {
			Viewchengjigaosu viewchengjigaosu = (Viewchengjigaosu) reference.get();
			Viewchengjigaosu activity = (Viewchengjigaosu) reference.get();
			if (reference.get() != null) {
				switch (msg.what) {
				case LOAD_RESULT_SUCESS:
					// The result is kept in the static field and also sent to Activitychengji as a
					// Serializable extra.
					modelPlanList = (List<ModelPlan>) msg.obj;
					Intent intent = new Intent(activity.mContext,Activitychengji.class);
					intent.putExtra("modelPlanList",(Serializable) modelPlanList);
					activity.mContext.startActivity(intent);
					break;
				case LOAD_RESULT_NOT:
					Toast.makeText(activity.mContext, "途径没高速公路", Toast.LENGTH_LONG).show();
					break;
				case LOAD_RESULT_FAIL:
					break;
				case MSG_SHOW_RESULT:
					// Replacing infos is all that happens here; the next banner tick starts
					// showing these notices.
					List<ModelRoadEventInfo> infos = (List<ModelRoadEventInfo>) msg.obj;
                    activity.infos = infos;
					break;
				case AD_LOAD_SUCCESS:
					    List<OpAdInfo> info = (List<OpAdInfo>) msg.obj;
						has_load_ad = 1;
						// Rebuilds the pager pages and indicator dots from the received ads.
						activity.createADImageView(info);
					break;
				case AD_LOAD_FAIL:
					break;
				}
			}
			super.handleMessage(msg);
		}
	}
	/**
	 * Runs the SOAP call queryAdInfos off the main thread with the four arguments passed to
	 * execute. onPostExecute reads each child of "adList" into opAdInfos, then sends
	 * AD_LOAD_SUCCESS with the list or AD_LOAD_FAIL when it is empty. A null response sends no
	 * message.
	 */
	void loadAD() {
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				return UtilWebservice
						.getResponse(
								"http://impl.services.biz.richinfo.cn/",
								"http://service.example/tsp-api-jax-ws/NoticeServiceImplPort?wsdll",
								"queryAdInfos", params[0], params[1],
								params[2], params[3]);
			}

			@Override
			protected void onPostExecute(Object result) {
				if (result != null) {
					try {
						SoapObject obj = (SoapObject) result;
						if (obj.hasProperty("adList")) {
							SoapObject soap = (SoapObject) obj.getProperty("adList");
							int count = soap.getPropertyCount();
							for (int i = 0; i < count; i++) {
								SoapObject so = (SoapObject) soap.getProperty(i);
								opAdInfos.add(UtilSoapObjectToModel.getOpAdInfo(so));
							}
						}
						if (opAdInfos.size() > 0) {
							int adInfoNum = opAdInfos.size();
							Message msg = mHandler.obtainMessage();
							msg.what = AD_LOAD_SUCCESS;
							msg.obj = opAdInfos;
							mHandler.sendMessage(msg);
						} else {
							Message msg = mHandler.obtainMessage();
							msg.what = AD_LOAD_FAIL;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.execute(PubAuth.getModel(), ConfigApp.PROJECTCODE, null, 14);
	}
	
	/**
	 * Clears the old pages, dots and both lists, then adds one dot and one page per ad. The first
	 * dot is drawn as current. Each page is tagged with its OpAdInfo so the shared click code can
	 * read the ad from the clicked view.
	 */
	public void createADImageView(List<OpAdInfo> list) {
		try {
			ImageDownloader imageDownLoader = new ImageDownloader();
			viewPager.removeAllViews();
			ll_icon.removeAllViews();
			icons.clear();
			viewsList.clear();
			for (int i = 0; i < list.size(); i++) {
				final OpAdInfo ad = list.get(i);
				ImageView ivIcon = new ImageView(mContext);
				if (i == 0) {
					ivIcon.setBackgroundResource(R.drawable.activity_main_new_tab_curr);
				} else {
					ivIcon.setBackgroundResource(R.drawable.activity_main_new_tab);
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(5, 2, 5, 2);
				ll_icon.addView(ivIcon, lp);
				icons.add(ivIcon);
				final ImageView iv = new ImageView(mContext);
				iv.setTag(ad);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP); 
				// Images load asynchronously; a null drawable leaves the page with no background.
				imageDownLoader.loadDrawable(
						"http://images.example/imgServer/upload"+ ad.getPicUrl(),
						new ImageDownloader.ImageCallback() {
							public void imageLoaded(Drawable imageDrawable) {
								if (imageDrawable != null) {
									iv.setBackgroundDrawable(imageDrawable);
								}
							}
						}, 50);
				viewsList.add(iv);
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						OpAdInfo adInfo = (OpAdInfo) v.getTag();
						Intent intent = new Intent(mContext,ActivityAD.class);
						intent.putExtra("IMAGEURL", adInfo.getDescription());
						intent.putExtra("ADTYPE", adInfo.getType());
						mContext.startActivity(intent);
					}
				});
			}
			// Since getItemPosition returns POSITION_NONE, this notify makes the pager drop and
			// re-create every page from viewsList.
			pagerAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches one page of rolling road events through getRollingEventByPage, passing the auth
	 * model, currentPage and 20. Only a response with a returnInfo whose code is "0" is parsed:
	 * mPageInfo is stored and the event list is sent as MSG_SHOW_RESULT. Every other case sends
	 * MSG_FAILED, which MyHandler ignores.
	 */
	public void getNearByRoadEvent(final int currentPage) {
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {

				return UtilWebservice
						.getResponse(
								"http://impl.services.biz.richinfo.cn/",
								"http://service.example/tsp-api-jax-ws/SpeedWayServiceImplPort?wsdl",
								"getRollingEventByPage", params[0], params[1],
								params[2]);
			}

			@Override
			protected void onPostExecute(Object result) {
				Message message = mHandler.obtainMessage();
				if (result != null) {
					SoapObject sObj = (SoapObject) result;
					if (sObj.hasProperty("returnInfo")) {
						if ("0".equals(UtilSoapObjectToModel
								.getReturnInfo((SoapObject) sObj.getProperty("returnInfo"))
								.getReturnCode())) {
							mPageInfo = UtilSoapObjectToModel.convertSoapObjToPageInfo(sObj);
							List<ModelRoadEventInfo> RoadEventInfos = UtilSoapObjectToModel
									.convertSoapObjToModelRoadEvent(sObj);
							message.what = MSG_SHOW_RESULT;
							message.obj = RoadEventInfos;
							mHandler.sendMessage(message);
						} else {
							message.what = MSG_FAILED;
							mHandler.sendMessage(message);
						}
					} else {
						message.what = MSG_FAILED;
						mHandler.sendMessage(message);
					}
				} else {
					message.what = MSG_FAILED;
					mHandler.sendMessage(message);
				}
			}
		}.execute(PubAuth.getModel(), currentPage, 20);
	}
	
	/**
	 * Returning false means this layout never takes touches from its children, so the pager and
	 * spinners get every gesture.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	/**
	 * ViewPager的PagerAdapter
	 */
	class MyPagerAdapter extends PagerAdapter {
		private List<View> views = null;
		private Context context;
		public MyPagerAdapter(Context mContext, List<View> views) {
			context = mContext;
			this.views = views;
		}
		
		@Override
		public int getCount() {
			return views.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			// Pages are removed from the container only when there is more than one page.
			if (getCount() > 1) {
				( (ViewPager) container).removeView(views.get(position));
			}
		}
		@Override
		public Object instantiateItem(View container, int position) {
			( (ViewPager) container).addView(views.get(position));
			// The page view itself is the key object, which is why isViewFromObject compares by
			// identity.
			return views.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	/**
	 * ViewPager的监听器
	 */
	class pageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// Asks the grandparent of the pager not to intercept touches, so a swipe on the banner
			// stays with the pager instead of an outer scroll container.
			viewPager.getParent().getParent().requestDisallowInterceptTouchEvent(true); 
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		@Override
		public void onPageSelected(int arg0) {
			// Marks only the dot at the selected index as current; with 4 dots and page 2
			// selected, dots 0, 1 and 3 get the normal drawable.
			for (int i = 0; i < icons.size(); i++) {
				if (arg0 == i) {
					icons.get(i).setBackgroundResource(R.drawable.activity_main_new_tab_curr);
				} else {
					icons.get(i).setBackgroundResource(R.drawable.activity_main_new_tab);
				}
			}
			// Syncing currentPage makes the timer resume from the page the user chose.
			currentPage = arg0;
		}
	}
}
