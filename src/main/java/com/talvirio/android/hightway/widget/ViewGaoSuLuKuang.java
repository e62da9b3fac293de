/*
 * A list view of expressways read from a local DAO, tagged with traffic event types fetched over
 * SOAP and reordered so roads near the device come first. loadSoapData reads the rows, binds and
 * sorts them, then starts the event request. Separately, the constructor starts a runnable that
 * polls the location every 3 s. Once a fix arrives, a nearby-roads request runs, and its result
 * triggers a locate-highway request. Every result is posted to MyHandler, which reorders the
 * shared modelHightwayforJsons list on its looper and refreshes the adapter. A side index of first
 * letters and a floating overlay let the user jump between groups; scroll callbacks show the index
 * and delayed AsyncTasks hide it.
 */
package com.talvirio.android.hightway.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.activity.ActivityRoadInfoDetail;
import com.talvirio.android.hightway.adapter.AdapterChar;
import com.talvirio.android.hightway.adapter.AdapterGaoSuLuKuang;
import com.talvirio.android.hightway.config.ConfigApp;
import com.talvirio.android.hightway.database.HightwayDAO2;
import com.talvirio.android.hightway.location.MyLocation;
import com.talvirio.android.hightway.model.ModelChar;
import com.talvirio.android.hightway.model.ModelGaoSuLuKuang;
import com.talvirio.android.hightway.model.ModelLocationInfo;
import com.talvirio.android.hightway.model.ModelNearbyRoads;
import com.talvirio.android.hightway.model.PubAuth;
import com.talvirio.android.hightway.model.PubAuthOfGaoSu;
import com.talvirio.android.hightway.model.modelEventInfo;
import com.talvirio.android.hightway.model.modelHightwayforJson;
import com.talvirio.android.hightway.util.ComparatorCharacters;
import com.talvirio.android.hightway.util.UtilChToPinyin;
import com.talvirio.android.hightway.util.UtilNetwork;
import com.talvirio.android.hightway.util.UtilProgress;
import com.talvirio.android.hightway.util.UtilSoapObjectToModel;
import com.talvirio.android.hightway.util.UtilWebservice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Declared abstract, so it can only be instantiated through a subclass.
 */
public abstract class ViewGaoSuLuKuang extends LinearLayout {
	protected static final String TAG = null;
	private static final int MSG_DISMISS_DIALOG = 0x11;
	private static final int MSG_SHOW_DIALOG = 0x10;
	private static final int MSG_SUCCESS = 0x12;
	private static final int MSG_FAILED = 0x13;
	private static final int MSG_SHOW_EVENTS = 0x14;
	/**
	 * Static, so every instance shares one DAO reference, reassigned by each constructor.
	 */
	private static HightwayDAO2 mHightwayDAO = null;
	/**
	 * Together with the MSG_ constants, these are the Message.what codes that
	 * MyHandler.handleMessage switches on.
	 */
	private static final int LOAD_DATA_SUCCSE = 1;
	private static final int LOAD_DATA_FAIL = 2;
	private static final int LOAD_VERSION_DATA_SUCCSE = 21;
	private static final int LOAD_NEARBY_ROAD_SUCESS = 4;
	private static final int LOAD_EVENT_SUCCSE = 3;
	private static final int GET_LOCATION_SUCESS = 5;
	private static final int LOAD_LOCATION_ON_SUCESS = 6;
	private static final int LOAD_LOCATION_ON_FAIL = 7;
	/** 地球半径单位为米 **/
	static double EARTH_RADIUS = 6378137.0;
	private TextView tvOverlay;
	private List<modelHightwayforJson> modelHightwayforJsons;
	private Context mContext;
	private MyHandler mHandler;
	private ProgressDialog mDialog;
	private List<ModelGaoSuLuKuang> mRoadInfos;
	private ListView mListView;
	private ListView mCharHint;
	/**
	 * 26 letters, '#' for names whose pinyin begins with a digit, and a blank entry that the hint
	 * click listener ignores.
	 */
	private static final String[] characters = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#", " " };
	private List<ModelChar> chars;
	private AdapterChar hintApdater;
	private TextView overlay;// 显示首字母的TextView
	private WindowManager windowManager;
	private int scrollState;
	private HideThread hideThread;
	/**
	 * latitude and longitude hold the last fix as strings; a null longitude means no fix yet,
	 * which onAttachedToWindow checks to decide whether to poll again.
	 */
	private boolean gaosuRoadInfoSetupGuide;
	private String latitude;
	private String longitude;
	/**
	 * TreeMap keyed by distance in km, so iteration runs from nearest to farthest; two roads at
	 * exactly the same distance share one key and the later one wins. It is a field, so entries
	 * from earlier responses stay in it.
	 */
	private Map<Double, String> map = new TreeMap<Double, String>();
	AdapterGaoSuLuKuang adapter = null;
	/**
	 * Last letter tapped in the index; onScroll skips re-highlighting when the overlay already
	 * shows this letter.
	 */
	private String currentChar = "";
	/**
	 * A tap on the blank entry does nothing. Otherwise, the letter is highlighted and flashed in
	 * the overlay only if some road starts with it, and the list jumps to the first matching row
	 * when one exists.
	 */
	private AdapterView.OnItemClickListener mHintOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			String c = ((TextView) arg1).getText().toString();
			currentChar = c;
			if (!c.equals(" ")) {
				if (hasChar(c)) {// 有此首字母
					changeHintCharState(c);
					overlay.setText(c);
					overlay.setVisibility(View.VISIBLE);
					hideOverlay();
				}
				tvOverlay.setText(c);
				tvOverlay.setVisibility(View.VISIBLE);
				mHideHandler.removeCallbacks(hideThread);
				int localPosition = searchChar(c);// 跳转到第一个以该字母开头的高速的位置
				if (localPosition != -1) {
					mListView.setSelection(localPosition);// 定位到相应的位置
				}
			}
		}
	};
	/**
	 * The counter starts at -1 and is incremented before each test, so a match on the first row
	 * returns 0. The comparison is case-insensitive, and -1 means no row matched.
	 */
	private int searchChar(String c) {
		int position = -1;
		for (modelHightwayforJson g : modelHightwayforJsons) {
			position += 1;
			if (c.equalsIgnoreCase(String.valueOf(replaceCharWithSharp(UtilChToPinyin.convertToPinyin(g.getRoadName()).charAt(0)))))
				return position;
		}
		return -1;
	}
	/**
	 * Folds every ASCII digit into '#' so that numbered road names fall under the '#' index entry;
	 * for example, '3' becomes '#' and 'G' is returned unchanged.
	 */
	private char replaceCharWithSharp(char c) {
		switch (c) {
		case '0':
		case '1':
		case '2':
		case '3':
		case '4':
		case '5':
		case '6':
		case '7':
		case '8':
		case '9':
			return '#';
		default:
			return c;
		}
	}
	/**
	 * The 40 px right margin leaves room for the letter index drawn beside the list; the cast
	 * requires the list's parent to supply MarginLayoutParams.
	 */
	private void setListViewMargin() {
		ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
		((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0,0,40,0);
		mListView.setLayoutParams(layoutParams);
	}
	private void cancelListViewMargin() {
		ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
		((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0,0,0,0);
		mListView.setLayoutParams(layoutParams);
	}
	/**
	 * At most one entry ends up selected; a letter not in chars clears every selection.
	 */
	private void changeHintCharState(String character) {
		for (int i = 0; i < chars.size(); i++) {
			if (character.equals(chars.get(i).getName())) {
				chars.get(i).setSelected(true);
			} else {
				chars.get(i).setSelected(false);
			}
		}
		hintApdater.notifyDataSetChanged();
	}
	/**
	 * True while the list is being dragged or flung. It is written on the main thread and read by
	 * the delayed tasks after they sleep, to see whether scrolling has resumed.
	 */
	private boolean isScroll = false;
	/**
	 * Scans the whole list on each call, comparing upper-cased first pinyin characters with digits
	 * mapped to '#'.
	 */
	private boolean hasChar(String c) {
		for (modelHightwayforJson g : modelHightwayforJsons) {
			String firstChar = String.valueOf(replaceCharWithSharp(UtilChToPinyin.convertToPinyin(g.getRoadName()).charAt(0)));
			if (c.toUpperCase().equals(firstChar.toUpperCase()))
				return true;
		}
		return false;
	}
	/**
	 * Pending 10 s task that decides whether the index column stays visible after scrolling stops.
	 */
	AsyncTask<String, Object, Object> task = null;
	private class HideThread extends Thread {
		/**
		 * Hides the popup letter only when scrollState reports the list as idle.
		 */
		public void run() {
			if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			} else {
				tvOverlay.setVisibility(View.INVISIBLE);
			}
		}
	}
	class ListViewScrollListener implements android.widget.AbsListView.OnScrollListener {
		boolean visible;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			visible = true;
			if (scrollState == SCROLL_STATE_IDLE) {
				isScroll = false;// 使滑动停则止显示正在滑动的提示框线程中止
				hideOverlay();
				// Started with execute(), so it runs on AsyncTask's default executor while
				// hideOverlay's task uses the thread pool.
				task = new AsyncTask<String, Object, Object>() {
					@Override
					protected void onPreExecute() {
					}
					@Override
					protected Object doInBackground(String... params) {
						boolean isScroll2 = false;
						try {
							// cancel(true) interrupts this sleep. A cancelled task gets
							// onCancelled instead of onPostExecute, so a scroll that restarts
							// within 10 s leaves the index shown.
							Thread.sleep(10000);
							isScroll2 = isScroll;
						} catch (InterruptedException e) {
							e.printStackTrace();
							isScroll2 = false;
						}
						return isScroll2;
					}
					@Override
					protected void onPostExecute(Object result) {
						boolean bool = (Boolean) result;
						if (bool) {
							mCharHint.setVisibility(View.VISIBLE);
							setListViewMargin();
						} else {
							mCharHint.setVisibility(View.GONE);
							cancelListViewMargin();
						}

					}
					@Override
					protected void onCancelled() {
					}
				};
				task.execute();
			} else {
				if (task != null) task.cancel(true);
				if (overlayTask != null) overlayTask.cancel(true);
				mCharHint.setVisibility(View.VISIBLE);
				setListViewMargin();
				isScroll = true;
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Only while scrolling, shows the first visible row's letter; this assumes list
			// positions match indexes in modelHightwayforJsons.
			if (isScroll) {
				modelHightwayforJson g = modelHightwayforJsons.get(firstVisibleItem);
				String firstChar = String.valueOf(replaceCharWithSharp(UtilChToPinyin.convertToPinyin(g.getRoadName()).charAt(0)));
				try {
					overlay.setText(firstChar.toUpperCase());
					if (overlay.getText() != null  && !overlay.getText().equals(currentChar)) {
						changeHintCharState(overlay.getText().toString());
					}
					overlay.setVisibility(View.VISIBLE);
				} catch (Exception e) {e.printStackTrace();}
			}
		}
	}
	/**
	 * Cancels any earlier pending hide so only the latest one acts. After 1 s, the overlay stays
	 * visible if scrolling has resumed and is hidden otherwise.
	 */
	private void hideOverlay() {
		if (overlayTask != null) {
			overlayTask.cancel(true);
			overlayTask = null;
		}
		overlayTask = new AsyncTask<String, Object, Object>() {

			@Override
			protected void onPreExecute() {
			}
			@Override
			protected Object doInBackground(String... params) {
				boolean isScroll2 = false;
				try {
					Thread.sleep(1000);
					isScroll2 = isScroll;
				} catch (InterruptedException e) {
					e.printStackTrace();
					isScroll2 = false;
				}
				return isScroll2;
			}
			@Override
			protected void onPostExecute(Object result) {
				boolean bool = (Boolean) result;
				if (bool)
					overlay.setVisibility(View.VISIBLE);
				else
					overlay.setVisibility(View.INVISIBLE);
			}
			@Override
			protected void onCancelled() {}
		};
		// Runs on the thread pool, so this 1 s hide does not wait behind the 10 s index task on
		// the default executor.
		overlayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	AsyncTask<String, Object, Object> overlayTask = null;
	public ViewGaoSuLuKuang(final Context context) {
		this(context, null);

	}
	/**
	 * Builds the list and 28 index entries, with the index hidden at first. The overlay TextView
	 * is added straight to the Activity's window as translucent, non-focusable and non-touchable,
	 * so it floats above the content without taking touches. The context must therefore be an
	 * Activity. Location polling starts after 3 s.
	 */
	public ViewGaoSuLuKuang(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mHightwayDAO = HightwayDAO2.getInstance(mContext);
		View view = LayoutInflater.from(context).inflate(R.layout.view_gaosulukuang_lib, null);
		mListView = (ListView) view.findViewById(R.id.lvGaoSuLuKuang);
		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setOnScrollListener(new ListViewScrollListener());
		// 初始化hint集合ListView
		mCharHint = (ListView) view.findViewById(R.id.lvGaoSuLuKuangCharHint);
		chars = new ArrayList<ModelChar>();
		for (String str : characters) {
			ModelChar m = new ModelChar();
			m.setName(str);
			chars.add(m);
		}
		hintApdater = new AdapterChar(context, chars);
		mCharHint.setAdapter(hintApdater);
		mCharHint.setOnItemClickListener(mHintOnItemClickListener);
		mCharHint.setVisibility(View.GONE);
		mRoadInfos = new ArrayList<ModelGaoSuLuKuang>();
		// Handler and MyHandler bind to the looper of the constructing thread, so UI work in
		// handleMessage needs construction on the main thread.
		mHandler = new MyHandler(this);
		mDialog = new ProgressDialog(context);
		addView(view);
		tvOverlay = (TextView) LayoutInflater.from(context).inflate(R.layout.view_popup_char_lib, null);
		tvOverlay.setVisibility(View.INVISIBLE);
		hideThread = new HideThread();
		mHideHandler = new Handler();
		windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		overlay = (TextView) View.inflate(context, R.layout.overly_gaosulukuang_lib, null);
		((Activity) context).getWindowManager().addView(overlay, new WindowManager.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT));
		mHandler.postDelayed(runnable, 3000);
	}

	/**
	 * Puts back the overlay that onDetachedFromWindow removed, reusing the layout params kept from
	 * the first addView. It restarts polling only while no fix exists, removing first so that no
	 * second copy of the runnable is queued.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (overlay.getParent() == null) {
			((Activity) mContext).getWindowManager().addView(overlay, overlay.getLayoutParams());
		}
		if (longitude == null) {
			mHandler.removeCallbacks(runnable);
			mHandler.postDelayed(runnable, 3000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops polling and takes the overlay out of the Activity window before detaching, so
		// neither outlives the view's window.
		mHandler.removeCallbacks(runnable);
		if (overlay.getParent() != null) {
			((Activity) mContext).getWindowManager().removeViewImmediate(overlay);
		}
		super.onDetachedFromWindow();
	}

	private Handler mHideHandler;
	/**
	 * Opens the detail screen with the name, code and start/end of the row at the clicked index in
	 * modelHightwayforJsons.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int 位置,
				long id) {
			modelHightwayforJson model = modelHightwayforJsons.get(位置);
			Intent intent = new Intent(mContext, ActivityRoadInfoDetail.class);
			intent.putExtra("RoadName", model.getRoadName());
			intent.putExtra("RoadCode", model.getRoadCode());
			intent.putExtra("startEnd", model.getStartEnd());
			mContext.startActivity(intent);
		}
	};

	/**
	 * The first call creates the adapter with the given list. Later calls ignore the argument and
	 * only call notifyDataSetChanged on the existing adapter.
	 */
	private void bindData(List<modelHightwayforJson> modelHightwayforJson) {
		if (adapter == null) {
			adapter = new AdapterGaoSuLuKuang(true, modelHightwayforJson,
					mContext);
			mListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Reads region 1, then binds before sorting by ComparatorCharacters. The event request is sent
	 * even when no rows were found; in that case no adapter exists until the event branch of
	 * handleMessage binds.
	 */
	public void loadSoapData() {
		modelHightwayforJsons = mHightwayDAO.getListByRegionId(1);
		if (modelHightwayforJsons.size() > 0) {
			bindData(modelHightwayforJsons);
			Collections.sort(modelHightwayforJsons, new ComparatorCharacters());
		}
		loadEventSoap();
	}

	/**
	 * Calls getEventByRoadCode in the background, with the three values passed to execute followed
	 * by three empty strings.
	 */
	private void loadEventSoap() {
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Object doInBackground(Object... params) {
				Object response = UtilWebservice.getResponse(
						"http://impl.services.biz.richinfo.cn/",
						"http://service10.api.example/tsp-api-jax-ws/SpeedWayServiceImplPort?wsdl",
						"getEventByRoadCode",
						params[0], params[1], params[2], "", "", "");
				return response;
			}

			@Override
			protected void onPostExecute(Object result) {
				// Already on the main thread, yet the result still goes through mHandler, so
				// handleMessage applies all list changes. A null response or one without
				// resultList posts LOAD_DATA_FAIL.
				Message msg = mHandler.obtainMessage();
				if (result != null) {
					SoapObject sObj = (SoapObject) result;
					if (sObj.hasProperty("resultList")) {
						List<modelEventInfo> roadEvent = UtilSoapObjectToModel
								.convertSoapObjToRoadEvent(sObj);
						msg.obj = roadEvent;
						msg.what = LOAD_EVENT_SUCCSE;
						mHandler.sendMessage(msg);
					} else {
						msg.what = LOAD_DATA_FAIL;
						mHandler.sendMessage(msg);
					}
				} else {
					msg.what = LOAD_DATA_FAIL;
					mHandler.sendMessage(msg);
				}
			}
		}.execute(PubAuth.getModel(), 1000, 1);
	}
	/**
	 * A longitude of 0 is taken as no fix, and the runnable then posts itself again after 3 s. A
	 * real fix is stored as strings, sent as GET_LOCATION_SUCESS, and polling stops.
	 */
	Runnable runnable = new Runnable(){
	    @Override
	    public void run() {
				ModelLocationInfo singelLocation = MyLocation.getInstance(
						mContext).getSingelLocation();
				if (singelLocation.getLng() != 0) {
					Message msg = mHandler.obtainMessage();
					msg.what = GET_LOCATION_SUCESS;
					msg.obj = singelLocation;
					ViewGaoSuLuKuang.this.longitude = singelLocation.getLng()+"";
					ViewGaoSuLuKuang.this.latitude = singelLocation.getLat()+"";
					mHandler.sendMessage(msg);
					mHandler.removeCallbacks(this);
				}else {
					mHandler.postDelayed(this, 3000);
				}
	    }
	  };
	/**
	 * Posts the auth JSON plus lng, lat and n=3 to the nearby-roads endpoint. Success forwards the
	 * raw response string, and failure posts LOAD_DATA_FAIL. An exception while building the
	 * request is only printed, so no message is sent and the chain ends here.
	 */
	private  void   loadNearByHightway(String longitude, String latitude) {
		String strSearchUrl = ConfigApp.UROAD_SERVER+"/CLWGDE/index.php?/roadpoi/getNearByNRoads";
		JSONObject jsonStr;
		try {
			jsonStr = PubAuthOfGaoSu.getPubAuthJsonStr();
			jsonStr.put("lng", longitude);
			jsonStr.put("lat", latitude);
			jsonStr.put("n", "3");
			UtilNetwork.getInstance().request(strSearchUrl, jsonStr,
					new UtilNetwork.OnReceive() {
						@Override
						public void onSuccess(String response) {
							Message msg2 = mHandler.obtainMessage();
							msg2.obj = response;
							msg2.what = LOAD_NEARBY_ROAD_SUCESS;
							mHandler.sendMessage(msg2);
						}
						@Override
						public void onFail(String strPrompt) {
							Message msg = mHandler.obtainMessage();
							msg.what = LOAD_DATA_FAIL;
							mHandler.sendMessage(msg);
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Haversine great-circle distance on a sphere of EARTH_RADIUS metres, returned in km rounded
	 * to 7 decimals. For example, s = 1234.56789 m becomes round(12345678.9) = 12345679, and
	 * dividing by 10,000,000 gives 1.2345679 km.
	 */
	public static double getDistance(double lng1, double lat1, double lng2, double lat2){  
		double radLat1 = rad(lat1);  
		double radLat2 = rad(lat2);  
		double a = radLat1 - radLat2;  
		double b = rad(lng1) - rad(lng2);  
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +  
			Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));  
		s = s * EARTH_RADIUS;  
		s = Math.round(s * 10000) / 10000000.0;  
		return s;  
	} 
	/**
	 * Degrees to radians; for example, 180 gives π.
	 */
	private static double rad(double d){  
		return d * Math.PI / 180.0;  
	}  
	/**
	 * Posts the auth JSON with lng and lat to the locate-highway endpoint. Success forwards the
	 * raw response as LOAD_LOCATION_ON_SUCESS, and failure posts LOAD_LOCATION_ON_FAIL.
	 */
	private void loadLocationOnHightway(String longitude, String latitude) {
		String strSearchUrl = ConfigApp.UROAD_SERVER+"/CLWGDE/index.php?/event/locateHighway";
		JSONObject jsonStr;
		try {
			jsonStr = PubAuthOfGaoSu.getPubAuthJsonStr();
			jsonStr.put("lng", longitude);
			jsonStr.put("lat", latitude);
			UtilNetwork.getInstance().request(strSearchUrl, jsonStr,
					new UtilNetwork.OnReceive() {
						@Override
						public void onSuccess(String response) {
							Message msg2 = mHandler.obtainMessage();
							msg2.obj = response;
							msg2.what = LOAD_LOCATION_ON_SUCESS;
							mHandler.sendMessage(msg2);
						}
						@Override
						public void onFail(String strPrompt) {
							Message msg = mHandler.obtainMessage();
							msg.what = LOAD_LOCATION_ON_FAIL;
							mHandler.sendMessage(msg);
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	class MyHandler extends Handler {
		/**
		 * Held weakly so that queued messages do not keep the view reachable; every branch runs
		 * only while the view still exists.
		 */
		private WeakReference<LinearLayout> reference;
		public MyHandler(LinearLayout view) {
			reference = new WeakReference<LinearLayout>(view);
		}
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			ViewGaoSuLuKuang frameView = (ViewGaoSuLuKuang) reference.get();
			if (frameView != null) {
				if (msg.what == MSG_DISMISS_DIALOG) {
					if (mDialog != null && mDialog.isShowing())
						mDialog.dismiss();
				} else if (msg.what == MSG_SHOW_DIALOG) {
					if (mDialog != null && !mDialog.isShowing()) mDialog.show();
				} else if (msg.what == LOAD_VERSION_DATA_SUCCSE) {
					UtilProgress.getInstance(mContext).dismissProgressDialog();
					modelHightwayforJsons = (List<modelHightwayforJson>) msg.obj;
					bindData(modelHightwayforJsons);
					Collections.sort(modelHightwayforJsons,new ComparatorCharacters());
				} else if (msg.what == MSG_FAILED) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					String error = (String) msg.obj;
					Toast.makeText(frameView.mContext, error, Toast.LENGTH_SHORT).show();
				} else if (msg.what == LOAD_EVENT_SUCCSE) {
					List<modelEventInfo> roadEvent = (List<modelEventInfo>) msg.obj;
					for (int i = 0; i < frameView.modelHightwayforJsons.size(); i++) {
						modelHightwayforJson mgsl = frameView.modelHightwayforJsons.get(i);
						StringBuffer eventType = new StringBuffer();
						int count = 0;
						StringBuffer allEventType = new StringBuffer();
						Map<String,Integer> map = new HashMap<String,Integer>();
						for (int j = 0; j < roadEvent.size(); j++) {
							modelEventInfo rei = roadEvent.get(j);
							// Road codes are compared as strings, and events whose type string is
							// empty are skipped.
							if ((mgsl.getRoadCode() + "").equals(rei.getRoadCode())&& !"".equals(rei.getEventType() + "")) {// 处理字符串中的逗号,防止出现","
								// Wrapping both sides in commas makes "2" not match inside "12";
								// after the first type, each later distinct type is appended with
								// a leading comma.
								if (!eventType.toString().equals("") && !("," + eventType + ",").contains("," + rei.getEventType() + ",")) {
									eventType.append(",");
									eventType.append(rei.getEventType() + "");
								} else {
									if (!("," + eventType + ",").contains("," + rei.getEventType() + ","))
										eventType.append(rei.getEventType() + "");
								}
								if (!eventType.toString().equals("")) {
									allEventType.append(",");
									allEventType.append(rei.getEventType() + "");
								} else {
									allEventType.append(rei.getEventType() + "");
								}
								count++;
							}
						}
						// 统计每个图标在事件中出现的总次数
						String [] events = eventType.toString().split(",");
						String [] allevents = allEventType.toString().split(",");
						for (int k = 0; k < events.length; k++) {
							int num = 0;
							for (int l = 0; l < allevents.length; l++) {
								if (events[k].equals(allevents[l])) {
									num++;
								}
							}
							map.put(events[k],num);
						}
						frameView.modelHightwayforJsons.get(i).setEventType(
								eventType.toString());
						frameView.modelHightwayforJsons.get(i).setEventCount(map);
					}
					bindData(modelHightwayforJsons);
					Log.i("_______modelHightwayforJsons",modelHightwayforJsons.toString());
				} else if (msg.what == LOAD_NEARBY_ROAD_SUCESS) {
					// Each road's coordinates are parsed as "lng,lat", and its distance from the
					// stored position is keyed into the distance map.
					String response = (String) msg.obj;
					List<ModelNearbyRoads> modelNearbyRoads = ModelNearbyRoads.paserModelNearbyRoads(response);
					if(modelNearbyRoads!=null){
						for (int i = 0; i < modelNearbyRoads.size(); i++) {
							String[] Coordinates = modelNearbyRoads.get(i).getCoordinates().split(",");
							double lng = Double.parseDouble(Coordinates[0]);
							double lat = Double.parseDouble(Coordinates[1]);
							double distance = getDistance(Double.parseDouble(longitude),Double.parseDouble(latitude),lng,lat);
							map.put(distance, modelNearbyRoads.get(i).getRoadCode());
							// 距离转化为公里单位
						}

						List<modelHightwayforJson> temp = new ArrayList<modelHightwayforJson>();//存储已当前点最近的n条高速名字
						Set<Double> keys = map.keySet();
						// Walks the map from nearest to farthest, stamping each matching row with
						// its distance and moving it into temp, so temp ends in ascending
						// distance.
						for(Iterator it =keys.iterator();it.hasNext();){  
						    double key = (Double)it.next(); 
						    String value = map.get(key);
						    // 把网络获得的附近n条高速名字根据距离remove,再重新合并
							for (int j = 0; j < modelHightwayforJsons.size(); j++) {
								if (modelHightwayforJsons.get(j).getRoadCode() == Integer.parseInt(value)) {
									modelHightwayforJsons.get(j).setDistance(key);
									temp.add(modelHightwayforJsons.get(j));
									modelHightwayforJsons.remove(j);
								}
							}
						}
						// Prepending temp puts the nearest roads above the letter-sorted rest. A
						// fresh location read then asks which highway the device is on.
						modelHightwayforJsons.addAll(0, temp);
						bindData(modelHightwayforJsons);
						ModelLocationInfo singelLocation = MyLocation
								.getInstance(mContext).getSingelLocation();
						if (singelLocation != null) {
							loadLocationOnHightway(singelLocation.getLng()+ "", singelLocation.getLat() + "");
						}
					}
				} else if (msg.what == GET_LOCATION_SUCESS){
					// Stores the fix delivered by the polling runnable and starts the nearby-roads
					// request with it.
					ModelLocationInfo msl = (ModelLocationInfo) msg.obj;					
					longitude = String.valueOf(msl.getLng());
					latitude = String.valueOf(msl.getLat());					
					loadNearByHightway(longitude, latitude);
				}else if(msg.what == LOAD_LOCATION_ON_SUCESS){
					String sponse = (String) msg.obj;
					try {
						JSONObject object = new JSONObject(sponse);
						// A code of 0 leaves the order unchanged. Otherwise, the matching row is
						// flagged and moved to the top.
						int locRoadcode = object.getInt("roadCode");
						if (locRoadcode != 0) {
							for (modelHightwayforJson hightwayforJson : modelHightwayforJsons) {
								if (hightwayforJson.getRoadCode() == locRoadcode) {
									modelHightwayforJsons.remove(hightwayforJson);
									hightwayforJson.setLocation(true);
									modelHightwayforJsons.add(0, hightwayforJson);
									// The break right after removing from the list being iterated
									// ends the for-each before it can touch the changed list.
									// notifyDataSetChanged below requires that an adapter already
									// exists.
									break;
								}
							}
						       adapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			super.handleMessage(msg);
		}
	}
}
