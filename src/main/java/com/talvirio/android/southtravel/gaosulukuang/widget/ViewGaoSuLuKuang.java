/*
 * Shows a scrollable list of highway roads with an alphabetical side index and a floating letter
 * overlay. loadData or loadSoap first shows roads cached for region id 1, marking the roads the
 * stored phone number has pinned, and binds them to the adapter. It then fetches a fresh list,
 * merges it into that same list object and posts MSG_SUCCESS to MyHandler. The handler sorts the
 * list, moves pinned roads first, re-syncs pins with the server through findSpeedTop and requests
 * road events, which come back as MSG_SHOW_EVENTS and are counted per road. Attach and detach add
 * and remove the window overlay and the pin broadcast receiver; the context must be an Activity.
 */
package com.talvirio.android.southtravel.gaosulukuang.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.google.gson.reflect.TypeToken;
import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.gaosulukuang.ShowRoadInfoPicActivity;
import com.talvirio.android.hightway.adapter.AdapterChar;
import com.talvirio.android.southtravel.gaosulukuang.adapter.AdapterGaoSuLuKuang;
import com.talvirio.android.hightway.model.ModelChar;
import com.talvirio.android.southtravel.other.util.PubAuth;
import com.talvirio.android.hightway.model.RoadEventInfo;
import com.talvirio.android.southtravel.gaosulukuang.model.SpeedRoadSchemaModel;
import com.talvirio.android.hightway.model.SpeedTopModel;
import com.talvirio.android.southtravel.gaosulukuang.model.SpeedTopResult;
import com.talvirio.android.southtravel.gaosulukuang.util.ComparatorGaoShu;
import com.talvirio.android.hightway.util.UtilChToPinyin;
import com.talvirio.android.southtravel.other.database.SpeedNodeDao;
import com.talvirio.android.southtravel.other.database.SpeedTopDao;
import com.talvirio.android.southtravel.other.function.FunctionDeviceForWebService;
import com.talvirio.android.southtravel.other.util.ModelReturnInfo;
import com.talvirio.android.hightway.util.UtilGson;
import com.talvirio.android.southtravel.other.util.UtilNetwork;
import com.talvirio.android.hightway.util.UtilPreference;
import com.talvirio.android.southtravel.other.util.UtilSoapObjectToModel;
import com.talvirio.android.southtravel.other.util.UtilWebservice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public abstract class ViewGaoSuLuKuang extends LinearLayout {
	protected static final String TAG = null;
	private ListView mListView;
	private Context mContext;
	private ProgressDialog mDialog;
	/**
	 * Message codes for MyHandler; network callbacks post these so that dialog, toast and list
	 * updates run on the thread that created the handler.
	 */
	private static final int MSG_SHOW_DIALOG = 16;
	private static final int MSG_DISMISS_DIALOG = 17;
	private static final int MSG_SUCCESS = 18;
	private static final int MSG_FAILED = 19;
	private static final int MSG_SHOW_EVENTS = 20;
	private MyHandler mHandler;
	/**
	 * The list the adapter is bound to; merges, sorts and pin changes edit it in place so that
	 * notifyDataSetChanged shows them, and only loadData and loadSoap replace it before rebinding.
	 */
	List<SpeedRoadSchemaModel> roadInfoList;
	private List<SpeedRoadSchemaModel> mRoadInfos;
	private FunctionDeviceForWebService device;
	private WindowManager windowManager;
	private TextView overlay;
	/**
	 * Static and reassigned by every constructor, so all instances share the DAOs created by the
	 * most recently built view.
	 */
	private static SpeedNodeDao speedNodeDao = null;
	private static SpeedTopDao speedTopDao = null;
	private TopBroadCastReceiver topReceiver = new TopBroadCastReceiver();
	/**
	 * Guards register and unregister so the receiver is never registered twice or unregistered
	 * when not registered.
	 */
	private boolean topRegistered = false;
	// 初始化字符数组，用戶快速索引
	private static final String[] characters = { "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z", "#", " " };
	/**
	 * Side index list whose rows mirror characters in order; a ModelChar's selected flag drives
	 * the highlighted letter.
	 */
	private ListView mCharHint;
	private List<ModelChar> chars;
	private AdapterChar hintApdater;
	AdapterGaoSuLuKuang adapter = null;
	private Handler mHideHandler;
	private HideThread hideThread;
	private TextView tvOverlay;
	private int scrollState;
	/**
	 * Letter last tapped in the index; onScroll compares the overlay text with it before changing
	 * the highlight.
	 */
	private String currentChar = "";
	/**
	 * Tapping the blank entry does nothing. A letter that starts some road highlights that letter
	 * and flashes the window overlay, which hideOverlay hides about one second later unless
	 * scrolling has resumed. The list jumps only when searchChar finds a match.
	 */
	private AdapterView.OnItemClickListener mHintOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String s = ((TextView) view).getText().toString();// 点击的
			currentChar = s;
			if (!s.equals(" ")) {
				if (hasChar(s)) {
					// 改变动态效果
					changeHintCharState(s);
					// 改变覆盖的值
					overlay.setText(s);
					overlay.setVisibility(View.VISIBLE);
					hideOverlay();
				}
				// 自己的效果
				tvOverlay.setText(s);
				tvOverlay.setVisibility(View.VISIBLE);
				mHideHandler.removeCallbacks(hideThread);
				// 跳到列表相关位置
				int localPosition = searchChar(s);
				if (localPosition != -1) {
					mListView.setSelection(localPosition);
				}
			}
		}
	};

	/**
	 * Delegates with null attributes, so both constructors run the same setup.
	 */
	public ViewGaoSuLuKuang(Context context) {
		this(context, null);
	}

	/**
	 * Casts context to Activity further down, so the view must be built with an Activity context.
	 * The DAOs are created here because loadData and loadSoap read from them directly.
	 */
	public ViewGaoSuLuKuang(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		device = new FunctionDeviceForWebService(mContext);
		speedNodeDao = new SpeedNodeDao(mContext);
		speedTopDao = new SpeedTopDao(mContext);
		// 初始化listview 及其数据
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_gaosulukuang, null);
		// 初始化listview
		mListView = (ListView) view.findViewById(R.id.lvGaoSuLuKuang);
		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setOnScrollListener(new ListViewScrollListener());
		// 初始处理，获取所有字母
		mCharHint = (ListView) view.findViewById(R.id.lvGaoSuLuKuangCharHint);
		chars = new ArrayList<ModelChar>();
		for (String s : characters) {
			ModelChar model = new ModelChar();
			model.setName(s);
			chars.add(model);
		}
		hintApdater = new AdapterChar(context, chars);
		mCharHint.setAdapter(hintApdater);
		mCharHint.setOnItemClickListener(mHintOnItemClickListener);
		// The index stays hidden until the list is scrolled; ListViewScrollListener shows it and
		// hides it again.
		mCharHint.setVisibility(View.GONE);
		mRoadInfos = new ArrayList<SpeedRoadSchemaModel>();
		// Created on the constructing thread, so messages sent from network callbacks are handled
		// there.
		mHandler = new MyHandler(this);
		mDialog = new ProgressDialog(context);
		addView(view);
		// 自己的;
		tvOverlay = (TextView) LayoutInflater.from(context).inflate(
				R.layout.view_popup_char, null);
		tvOverlay.setVisibility(View.INVISIBLE);
		hideThread = new HideThread();
		mHideHandler = new Handler();
		windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);

		// Also called from onAttachedToWindow; the topRegistered flag stops a second registration.
		registerTopReceiver();
		// create overly
		overlay = (TextView) View.inflate(context,
				R.layout.overly_gaosulukuang, null);
		((Activity) context).getWindowManager().addView(
				overlay,
				new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
						PixelFormat.TRANSLUCENT));

	}

	/**
	 * Listens for "top.receiver" broadcasts that pin or unpin a road, unless already listening. A
	 * registration failure is only logged.
	 */
	private void registerTopReceiver() {
		if (!topRegistered) {
			try {
				IntentFilter filter = new IntentFilter();
				filter.addAction("top.receiver");
				// The flag is set only after a successful registration, so a failure here leaves
				// the next attach free to retry.
				mContext.registerReceiver(topReceiver, filter);
				topRegistered = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-registers after a detach has unregistered; the overlay is re-added only if a detach
		// removed it.
		registerTopReceiver();
		// The window manager keeps its layout params on the overlay, so a removed overlay goes
		// back with the same ones.
		if (overlay.getParent() == null) {
			((Activity) mContext).getWindowManager().addView(overlay, overlay.getLayoutParams());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The flag is cleared even when unregistering throws, so a later attach registers again.
		if (topRegistered) {
			try {
				mContext.unregisterReceiver(topReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			topRegistered = false;
		}
		if (overlay.getParent() != null) {
			((Activity) mContext).getWindowManager().removeViewImmediate(overlay);
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Copies each road's pin flag from the first SpeedTopModel whose roadId equals the road id as
	 * a string; for example, road id 12 matches roadId "12". Roads with no match, and every road
	 * when topList is null or empty, keep their current flag.
	 */
	private void setTopInfo(final List<SpeedRoadSchemaModel> list,
			final List<SpeedTopModel> topList) {
		if (topList != null && topList.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < topList.size(); j++) {
					if ((list.get(i).getId() + "").equals(topList.get(j).getRoadId())) {
						list.get(i).setIsTop(topList.get(j).getIsTop());
						break;
					}
				}
			}
		}

	}

	/**
	 * 加载数据（数据库+网络）
	 */
	public void loadData(String req) {
		// The dialog stays up until MSG_SUCCESS or MSG_FAILED is handled, or until req turns out
		// not to be JSON.
		if (mDialog != null) {
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
		// Cached roads are bound first, so the list appears before the network answers.
		roadInfoList = speedNodeDao.getListByRegionId(1);
		// 附加对于top的记录及排序;
		List<SpeedTopModel> topInfos = speedTopDao.getListByMobile(UtilPreference.getStringValue(mContext,"phone_number"));
		setTopInfo(roadInfoList, topInfos);
		topSort();
		// bindData builds a new adapter over roadInfoList, and the network callbacks later edit
		// that same list.
		bindData(roadInfoList);
		try {
			// req must parse as a JSON object; if it does not, the outer catch only closes the
			// dialog and no request is sent.
			UtilNetwork.getInstance().request(
					"http://api-a.example/api-service-json/fetchData",
					new JSONObject(req), new UtilNetwork.OnReceive() {
						@Override
						public void onSuccess(String result) {
							try {
								JSONObject jsonObj;
								jsonObj = new JSONObject(result);
								// A response without speedRoadInfoList is reported with the busy
								// message, and the cached list stays as it is.
								if (jsonObj.has("speedRoadInfoList")) {
									List<SpeedRoadSchemaModel> roadInfoList2 = SpeedRoadSchemaModel.parse(jsonObj.get("speedRoadInfoList"));
									try {
										// A failed cache write is only logged; the merge into the
										// visible list still runs.
										speedNodeDao.addToDB(roadInfoList2, "1");
									} catch (Exception e) {
										Log.e(TAG, "刷新数据库数据失败" + e.toString());
									}
									// Merges the fresh list into the cached list by index.
									// roadInfoList is the object the adapter holds, so it is
									// edited in place. If the cache has 3 entries and the new list
									// has 5, indices 0 to 2 are overwritten. At i = 3 and i = 4,
									// get(i) throws, and the catch appends a copy, so the cache
									// reaches 5. If the cache starts empty, every entry is
									// appended. If the cache is longer, the first entries are
									// overwritten and the rest are trimmed below.
									for (int i = 0; i < roadInfoList2.size(); i++) {
										if (roadInfoList.size() > 0) {
											try {
												copyData(
														roadInfoList.get(i),
														roadInfoList2.get(i));
											} catch (Exception e) {
												SpeedRoadSchemaModel srs = new SpeedRoadSchemaModel();
												copyData(srs,
														roadInfoList2.get(i));
												roadInfoList.add(srs);
											}
										}
										if (roadInfoList.size() == 0) {
											SpeedRoadSchemaModel srs = new SpeedRoadSchemaModel();
											copyData(srs, roadInfoList2.get(i));
											roadInfoList.add(srs);
										}
									}
									// Drops cached entries past the fresh list's length, removing
									// from the end so the indices still to be removed stay valid.
									if (roadInfoList.size() > roadInfoList2
											.size()) {
										for (int i = roadInfoList.size() - 1; i >= roadInfoList2
												.size(); i--) {
											roadInfoList.remove(i);
										}
									}
									// copyData does not copy the pin flag, so after the merge by
									// index a slot may hold a different road with the old road's
									// flag. Every flag is cleared here, and the stored pins are
									// applied again.
									for (int i = 0; i < roadInfoList.size(); i++) {
										roadInfoList.get(i).setIsTop(0);
									}
									setTopInfo(roadInfoList, speedTopDao.getListByMobile(UtilPreference.getStringValue(mContext,"phone_number")));
									// Sorting, pin ordering and the refresh are left to
									// MSG_SUCCESS in MyHandler.
									Message msg = mHandler.obtainMessage();
									msg.what = MSG_SUCCESS;
									msg.obj = result;
									msg.sendToTarget();
								} else {
									Message msg = mHandler.obtainMessage();
									msg.what = MSG_FAILED;
									String error = "服务器繁忙，请稍候再试.....";
									msg.obj = error;
									msg.sendToTarget();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Message msg = mHandler.obtainMessage();
								msg.what = MSG_FAILED;
								msg.obj = "服务器繁忙，请稍候再试.....";
								msg.sendToTarget();
							}
						}

						@Override
						public void onFail(String error) {

							Message msg = mHandler.obtainMessage();
							msg.what = MSG_FAILED;
							msg.obj = error;
							msg.sendToTarget();

						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
			// Only reached when req is not valid JSON, since the response errors are reported
			// through the handler.
			if (mDialog != null) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		}
	}

	/**
	 * Works like loadData but fetches over SOAP and opens no dialog; MSG_SUCCESS and MSG_FAILED
	 * only dismiss the dialog if it is showing.
	 */
	public void loadSoap() {
		roadInfoList = speedNodeDao.getListByRegionId(1);
		// 附加对于top的记录及排序;
		List<SpeedTopModel> topInfos = speedTopDao
				.getListByMobile(UtilPreference.getStringValue(mContext,
						"phone_number"));
		setTopInfo(roadInfoList, topInfos);
		topSort();
		bindData(roadInfoList);
		UtilNetwork.getInstance().getRoadByRegion(new UtilNetwork.OnReceiveSoap() {

			@Override
			public void onSuccess(Object result) {
				// A null SOAP result is treated as a server failure and leaves the cached list
				// unchanged.
				if (result != null) {
					SoapObject soap = (SoapObject) result;
					List<SpeedRoadSchemaModel> roadInfoList2 = UtilSoapObjectToModel.getSpeedRoad(soap);
					try {
						speedNodeDao.addToDB(roadInfoList2, "1");
					} catch (Exception e) {
						Log.e(TAG, "刷新数据库数据失败" + e.toString());
					}
					// Same merge by index as in loadData: existing slots are overwritten, failed
					// lookups append, and extra cached entries are trimmed below.
					for (int i = 0; i < roadInfoList2.size(); i++) {
						if (roadInfoList.size() > 0) {
							try {
								copyData(roadInfoList.get(i),
										roadInfoList2.get(i));
							} catch (Exception e) {
								SpeedRoadSchemaModel srs = new SpeedRoadSchemaModel();
								copyData(srs, roadInfoList2.get(i));
								roadInfoList.add(srs);
							}
						}
						if (roadInfoList.size() == 0) {
							SpeedRoadSchemaModel srs = new SpeedRoadSchemaModel();
							copyData(srs, roadInfoList2.get(i));
							roadInfoList.add(srs);
						}
					}
					if (roadInfoList.size() > roadInfoList2.size()) {
						for (int i = roadInfoList.size() - 1; i >= roadInfoList2
								.size(); i--) {
							roadInfoList.remove(i);
						}
					}
					// Clears flags that the index merge may have left on the wrong roads before
					// reapplying the stored pins.
					for (int i = 0; i < roadInfoList.size(); i++) {
						roadInfoList.get(i).setIsTop(0);
					}
					setTopInfo(roadInfoList, speedTopDao.getListByMobile(UtilPreference.getStringValue(mContext,"phone_number")));
					Message msg = mHandler.obtainMessage();
					msg.what = MSG_SUCCESS;
					msg.obj = result;
					msg.sendToTarget();
				} else {
					Message msg = mHandler.obtainMessage();
					msg.what = MSG_FAILED;
					String error = "服务器繁忙，请稍候再试.....";
					msg.obj = error;
					msg.sendToTarget();
				}

			}

			@Override
			public void onFail(String result) {
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_FAILED;
				msg.obj = result;
				msg.sendToTarget();
			}
		});

	}

	/**
	 * Returns the index of the first road whose name's first pinyin character, with digits mapped
	 * to '#', equals s ignoring case, or -1 if none does. The counter is incremented before the
	 * test, so the first road is 0; if the third road is the first to start with "G", "G" gives 2.
	 */
	private int searchChar(String s) {
		int position = -1;
		for (SpeedRoadSchemaModel model : roadInfoList) {
			position++;
			if (s.equalsIgnoreCase(String.valueOf(replaceCharWithSharp(UtilChToPinyin
					.convertToPinyin(model.getRoadName()).charAt(0))))) {
				return position;
			}
		}
		position = -1;
		return position;
	}

	/**
	 * Maps any digit to '#', so roads whose names start with a numeral fall under the '#' index
	 * entry: '5' becomes '#' and 'G' is returned unchanged.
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
			c = '#';
			break;
		default:
			break;
		}
		return c;
	}

	/**
	 * position indexes roadInfoList directly; this works because the adapter was built over that
	 * same list in the same order. After starting the detail screen it calls device.getinfo with a
	 * fixed label and code.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			SpeedRoadSchemaModel model = roadInfoList.get(position);
			String roadName = model.getRoadName();
			String roadCode = model.getRoadCode();
			String startCity = model.getStartCity();
			String endCity = model.getEndCity();
			// The id is turned into text and parsed back into the int extra that the detail screen
			// receives.
			int roadId = Integer.parseInt(model.getId() + "");
			int isTop = model.getIsTop();
			Intent intent = new Intent(mContext, ShowRoadInfoPicActivity.class);
			intent.putExtra("RoadName", roadName);
			intent.putExtra("RoadCode", roadCode);
			intent.putExtra("StartCity", startCity);
			intent.putExtra("EndCity", endCity);
			intent.putExtra("RoadId", roadId);
			intent.putExtra("IsTop", isTop);
			mContext.startActivity(intent);
			device.getinfo("高速路况-全省高速-路况红黄绿", "9401204");
		}
	};

	/**
	 * Fetches the server's pinned road ids for mobile on a background thread; onPostExecute
	 * applies them on the main thread.
	 */
	private void findSpeedTop(final String mobile) {
		AsyncTask<String, Object, Object> task = new AsyncTask<String, Object, Object>() {

			@Override
			protected void onCancelled() {
			}

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Object doInBackground(String... params) {
				Object res = UtilWebservice
						.getResponse(
								"http://impl.services.biz.richinfo.cn/",
								"http://ws-b.example/tsp-api-jax-ws/Car4ServiceImplPort?wsdl",
								"findSpeedTop", PubAuth.getModel(), mobile);
				return res;
			}

			@Override
			protected void onPostExecute(Object result) {
				if (result != null) {
					SpeedTopResult speedTopResult=UtilSoapObjectToModel.getSpeedTopResult((SoapObject) result);
					if(speedTopResult!=null){
						ModelReturnInfo info = speedTopResult.getReturnInfo();
						// Runs only on return code "0" with a loaded list and a non-null tops
						// list. Each road becomes pinned if its id string is in tops and unpinned
						// otherwise; for example, with tops ["12","40"], road 12 gets 1 and road 7
						// gets 0. If tops is empty, the inner loop never runs and every flag is
						// left unchanged.
						if (info.getReturnCode().equals("0")
								&& roadInfoList != null
								&& speedTopResult.getTops() != null) {
							List<SpeedTopModel> tops = new ArrayList<SpeedTopModel>();
							for (int i = 0; i < roadInfoList.size(); i++) {
								if(speedTopResult.getTops()!=null){
									for (int j = 0; j < speedTopResult.getTops().size(); j++) {
										if ((roadInfoList.get(i).getId() + "")
												.equals(speedTopResult.getTops().get(j))) {
											roadInfoList.get(i).setIsTop(1);
											// 添加到数据库
											SpeedTopModel topModel = new SpeedTopModel();
											topModel.setIsTop(1);
											topModel.setMobile(mobile);
											topModel.setRoadId(speedTopResult.getTops().get(j));
											tops.add(topModel);
											break;
										} else {
											roadInfoList.get(i).setIsTop(0);
										}
									}
								}
								}
							// Stores only the matched ids for this mobile, so the local pin store
							// follows the server's answer.
							speedTopDao.addToDB(tops, mobile);
							topSort();
							adapter.notifyDataSetChanged();
						}
					}

				}
			}
		};
		task.execute(mobile);
	}

	/**
	 * 刷新top
	 */
	public void reflushTop(String roadCode, int isTop) {
		// Does nothing until data has been bound. Only the first road with a matching roadCode is
		// updated, and the list is then sorted and regrouped. The server sync through findSpeedTop
		// runs whether or not a road matched.
		if (roadInfoList != null && adapter != null) {
			for (int i = 0; i < roadInfoList.size(); i++) {
				if (roadInfoList.get(i).getRoadCode().equals(roadCode)) {
					roadInfoList.get(i).setIsTop(isTop);
					Collections.sort(roadInfoList, new ComparatorGaoShu());
					topSort();
					adapter.notifyDataSetChanged();
					break;
				}
			}
			findSpeedTop(UtilPreference.getStringValue(mContext, "phone_number"));
		}
	}

	/**
	 * Splits the list into pinned and unpinned roads and puts the pinned group first, in reverse
	 * order, followed by the rest in their order. For example, [A pinned, B, C pinned, D] becomes
	 * [C, A, B, D], and a second call gives [A, C, B, D]. With no pinned roads the list is left as
	 * it is. Editing in place keeps the adapter's list object.
	 */
	public void topSort() {
		if (roadInfoList != null) {
			List<SpeedRoadSchemaModel> topList = new ArrayList<SpeedRoadSchemaModel>();
			List<SpeedRoadSchemaModel> noTopList = new ArrayList<SpeedRoadSchemaModel>();
			for (int i = 0; i < roadInfoList.size(); i++) {
				if (roadInfoList.get(i).getIsTop() == 1) {
					topList.add(roadInfoList.get(i));
				} else {
					noTopList.add(roadInfoList.get(i));
				}
			}
			if (topList.size() != 0) {
				roadInfoList.clear();
				for (int j = topList.size(); j > 0; j--) {
					roadInfoList.add(topList.get(j - 1));
				}
				for (int i = 0; i < noTopList.size(); i++) {
					roadInfoList.add(noTopList.get(i));
				}
			}
		}

	}

	class TopBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Expects both extras as strings; if either is missing, the broadcast is ignored.
			String roadCode = intent.getStringExtra("roadCode");
			String isTop = intent.getStringExtra("isTop");
			if (roadCode == null || isTop == null) {
				return;
			}
			int top;
			try {
				// Whitespace is trimmed, so " 1 " gives 1; non-numeric text is logged and dropped.
				top = Integer.parseInt(isTop.trim());
			} catch (NumberFormatException e) {
				Log.e(TAG, "isTop: " + isTop);
				return;
			}
			reflushTop(roadCode, top);
		}

	}

	class MyHandler extends Handler {

		/**
		 * Holds the view weakly, so a pending message does not keep a discarded view alive;
		 * handleMessage returns early once it has been collected.
		 */
		private WeakReference<LinearLayout> mReference;

		public MyHandler(LinearLayout poiSearchResultShow) {
			mReference = new WeakReference<LinearLayout>(poiSearchResultShow);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			final ViewGaoSuLuKuang gaosuluK = (ViewGaoSuLuKuang) mReference.get();
			if (gaosuluK == null) {
				return;
			}
			switch (msg.what) {
			case MSG_DISMISS_DIALOG:
				if (mDialog != null) {
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
				break;
			case MSG_SHOW_DIALOG:
				if (mDialog != null) {
					if (!mDialog.isShowing()) {
						mDialog.show();
					}
				}
				break;
			case MSG_FAILED: {
				if (mDialog != null) {
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
				String error = (String) msg.obj;
				Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
				break;
			}

			// After closing the dialog, sorts by ComparatorGaoShu, puts pinned roads first, clears
			// event markers, re-syncs pins with the server and then requests road events. Their
			// reply comes back as MSG_SHOW_EVENTS, and a failed request shows a toast through
			// MSG_FAILED.
			case MSG_SUCCESS: {
				if (mDialog != null) {
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
				try {
					adapter.notifyDataSetChanged();
					//初始化list列表 按拼音排序
					Collections.sort(roadInfoList, new ComparatorGaoShu());
					// 对于置顶情况，将置顶信息放到前面
					topSort();
					// Clears markers left by an earlier load, so no stale events show before the
					// new reply arrives.
					for (int i = 0; i < roadInfoList.size(); i++) {
						roadInfoList.get(i).setEventType("");
					}
					adapter.notifyDataSetChanged();
					findSpeedTop(UtilPreference.getStringValue(mContext,"phone_number"));
					try {
						// A bad request body, or an exception while sending it, is only printed
						// and does not reach the outer catch.
						UtilNetwork.getInstance()
								.request("http://api-a.example/api-service-json/fetchData",
												new JSONObject("{CLWID:8,pageSize:10000}"),
												new UtilNetwork.OnReceive() {
													@Override
													public void onSuccess(String res) {
														Message msg = mHandler.obtainMessage();
														Log.i("ABC",res+ "");
														msg.what = MSG_SHOW_EVENTS;
														msg.obj = res;
														msg.sendToTarget();
													}

													@Override
													public void onFail(String err) {
														Message msg = mHandler
																.obtainMessage();
														msg.what = MSG_FAILED;
														msg.obj = err;
														msg.sendToTarget();
													}
												});
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			// For each road, eventType gathers the distinct event types whose roadCode matches,
			// joined by commas in first-seen order, and allEventType gathers every occurrence. The
			// map then counts each distinct type. For example, types 1, 3, 1 give eventType "1,3"
			// and the map {1=2, 3=1}.
			case MSG_SHOW_EVENTS: {
				String result2 = (String) msg.obj;
				try {
					System.out.println("result2 " + result2);
					JSONObject jsonObj2;
					jsonObj2 = new JSONObject(result2);
					String value = jsonObj2.getString("roadEventInfo");
					List<RoadEventInfo> eventList = (List<RoadEventInfo>) UtilGson.getInstance().convertJsonStringToList(value,new TypeToken<List<RoadEventInfo>>(){}.getType());
					for (int i = 0; i < roadInfoList.size(); i++) {
						SpeedRoadSchemaModel mgsl = roadInfoList.get(i);
						StringBuffer eventType = new StringBuffer();
						int count = 0;
						StringBuffer allEventType = new StringBuffer();
						Map<String, Integer> map = new HashMap<String, Integer>();
						for (int j = 0; j < eventList.size(); j++) {
							RoadEventInfo rei = eventList.get(j);
							if (mgsl.getRoadCode().equals(rei.getRoadCode())
									&& !"".equals(rei.getEventType() + "")) {
								// Wrapping both sides in commas makes the test match whole
								// entries, so an existing "12" does not hide a new "1".
								if (!eventType.toString().equals("")
										&& !("," + eventType + ",").contains("," + rei.getEventType() + ",")) {
									eventType.append(",");
									eventType.append(rei.getEventType() + "");
								} else if (!("," + eventType + ",").contains("," + rei.getEventType() + ",")) {
									eventType.append(rei.getEventType() + "");
								}
								// eventType is already non-empty at this point, so each occurrence
								// is added with a leading comma. Splitting then yields an empty
								// first element, which matches no type in the count.
								if (!eventType.toString().equals("")) {
									allEventType.append(",");
									allEventType.append(rei.getEventType() + "");
								} else {
									allEventType.append(rei.getEventType() + "");
								}
								count++;
							}
						}
						// For a road with no matching events, both strings are empty, so eventType
						// stays "" and the map holds the empty string with count 1.
						String[] events = eventType.toString().split(",");
						String[] allevents = allEventType.toString().split(",");
						for (int l = 0; l < events.length; l++) {
							int count2 = 0;
							for (int m = 0; m < allevents.length; m++) {
								if (events[l].equals(allevents[m])) {
									count2++;
								} else {
									continue;
								}
							}
							map.put(events[l], count2);
						}
						roadInfoList.get(i).setEventType(eventType.toString());
						roadInfoList.get(i).setEventCount(map);
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			}
			default:
				break;
			}

			super.handleMessage(msg);

		}

	}

	/**
	 * Adds a 40-pixel right margin so that the list does not run under the visible index column.
	 * The cast requires the parent layout to give margin layout params.
	 */
	private void setListViewMargin() {
		android.view.ViewGroup.LayoutParams params = mListView.getLayoutParams();
		ViewGroup.MarginLayoutParams mmlp = (ViewGroup.MarginLayoutParams) params;
		mmlp.setMargins(0, 0, 40, 0);
		mListView.setLayoutParams(params);
	}

	private void cancelListViewMargin() {
		android.view.ViewGroup.LayoutParams params = mListView.getLayoutParams();
		ViewGroup.MarginLayoutParams mmlp = (ViewGroup.MarginLayoutParams) params;
		mmlp.setMargins(0, 0, 0, 0);
		mListView.setLayoutParams(params);
	}

	/**
	 * Leaves exactly the matching letter selected; a letter that is not in characters clears every
	 * highlight.
	 */
	private void changeHintCharState(String s) {
		for (int i = 0; i < chars.size(); i++) {
			if (s.equals(chars.get(i).getName())) {
				chars.get(i).setSelected(true);
			} else {
				chars.get(i).setSelected(false);
			}
		}
		hintApdater.notifyDataSetChanged();
	}

	/**
	 * Uses the same first-character rule as searchChar, ignoring case; an empty list gives false.
	 */
	private boolean hasChar(String c) {
		boolean b = false;
		for (SpeedRoadSchemaModel model : roadInfoList) {
			String pinyin = replaceCharWithSharp(UtilChToPinyin.convertToPinyin(
					model.getRoadName()).charAt(0)) + "";
			if (c.toUpperCase().equals(pinyin.toUpperCase())) {
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * Used only as a Runnable handed to mHideHandler; when run, it hides tvOverlay only if the
	 * list is idle at that moment.
	 */
	private class HideThread extends Thread {
		@Override
		public void run() {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				tvOverlay.setVisibility(View.INVISIBLE);
			}
		}
	}
	/**
	 * True while the list is being dragged or flung; the delayed tasks read it after their sleep
	 * to decide what stays visible.
	 */
	private boolean isScroll = false;
	AsyncTask<String, Object, Object> task = null;
	AsyncTask<String, Object, Object> overlayTask = null;

	/**
	 * When the list stops, the overlay is hidden after one second and the index after ten, unless
	 * scrolling resumes first. When a scroll starts, both pending tasks are cancelled, and the
	 * index is shown with the list margin.
	 */
	class ListViewScrollListener implements AbsListView.OnScrollListener {
		boolean visible;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			visible = true;

			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				isScroll = false;
				hideOverlay();
				// 开启异步线程，十秒后取消
				task = new AsyncTask<String, Object, Object>() {

					@Override
					protected void onCancelled() {
					}

					@Override
					protected void onPreExecute() {
					}

					@Override
					protected Object doInBackground(String... params) {
						boolean b = false;
						try {
							Thread.sleep(10000);
							b = isScroll;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						return b;
					}

					@Override
					protected void onPostExecute(Object result) {
						boolean b = (Boolean) result;
						if (b) {
							mCharHint.setVisibility(View.VISIBLE);
							setListViewMargin();
						} else {
							mCharHint.setVisibility(View.GONE);
							cancelListViewMargin();
						}

					}
				};
				// Uses the thread pool so that the ten-second sleep does not hold up tasks queued
				// with execute(), such as hideOverlay and findSpeedTop.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				if (task != null) {
					// Cancelling interrupts the sleep, and a cancelled AsyncTask calls onCancelled
					// instead of onPostExecute, so the stale result never hides the index.
					task.cancel(true);
				}
				if (overlayTask != null) {
					overlayTask.cancel(true);
				}
				mCharHint.setVisibility(View.VISIBLE);
				setListViewMargin();
				isScroll = true;
			}
		}

		/***
		 * 拖动搜索
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// While scrolling, the overlay shows the first visible road's letter and moves the
			// index highlight to it, except when the letter equals the one last tapped.
			if (isScroll) {
				SpeedRoadSchemaModel model = roadInfoList.get(firstVisibleItem);
				String pinyin = replaceCharWithSharp(UtilChToPinyin
						.convertToPinyin(model.getRoadName()).charAt(0))
						+ "";
				try {
					overlay.setText(pinyin.toUpperCase());
					if (overlay.getText() != null
							&& !overlay.getText().equals(currentChar)) {
						changeHintCharState(overlay.getText().toString());
					}
					overlay.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * Each call replaces the adapter; the new adapter keeps a reference to list, so later in-place
	 * edits show after notifyDataSetChanged.
	 */
	private void bindData(List<SpeedRoadSchemaModel> list) {
		adapter = new AdapterGaoSuLuKuang(true, list, mContext);
		mListView.setAdapter(adapter);
	}

	/**
	 * Copies field by field from the second argument into the first. The pin flag and event counts
	 * are not copied, which is why callers reset and reapply pins after merging.
	 */
	private void copyData(SpeedRoadSchemaModel src, SpeedRoadSchemaModel des) {
		src.setId(des.getId());
		src.setHasSA(des.getHasSA());
		src.setRoadCode(des.getRoadCode());
		src.setRoadName(des.getRoadName());
		src.setRoStatus(des.getRoStatus());
		src.setEventType(des.getEventType());
		src.setRoadPic(des.getRoadPic());
		src.setRoadDesc(des.getRoadDesc());
		src.setStartCity(des.getStartCity());
		src.setEndCity(des.getEndCity());
		src.setRoadNumber(des.getRoadNumber());
		src.setStartNodeName(des.getStartNodeName());
		src.setEndNodeName(des.getEndNodeName());

	}

	/**
	 * Restarts a one-second timer; afterwards the overlay stays visible if scrolling has resumed
	 * and is hidden otherwise. Cancelling the previous timer stops an earlier tap or stop from
	 * hiding a newer overlay early.
	 */
	private void hideOverlay() {
		if (overlayTask != null) {
			overlayTask.cancel(true);
			overlayTask = null;
		}
		overlayTask = new AsyncTask<String, Object, Object>() {

			@Override
			protected void onCancelled() {
			}

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Object doInBackground(String... params) {

				boolean b = false;
				try {
					Thread.sleep(1000);
					b = isScroll;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return b;

			}

			@Override
			protected void onPostExecute(Object result) {
				boolean b = (Boolean) result;
				if (b) {
					overlay.setVisibility(View.VISIBLE);
				} else {
					overlay.setVisibility(View.INVISIBLE);
				}
			}
		};
		// Runs on AsyncTask's default serial executor, so it waits behind any findSpeedTop task
		// started before it.
		overlayTask.execute();
	}
}
