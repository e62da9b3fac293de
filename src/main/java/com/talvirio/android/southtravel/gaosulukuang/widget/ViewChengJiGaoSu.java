/*
 * Builds a highway route search panel: two spinners pick a start and an end city from the
 * array_city resource, and a search posts them as JSON, with the reply handed to MyHandler, which
 * fills the result list. After a result list arrives, the handler starts two follow-up requests:
 * findSpeedTop marks pinned roads by id, and a second JSON request fetches road events that are
 * folded into per-road event-type strings and counts. Past searches are stored in
 * SharedPreferences as "start-end" keys with a timestamp value and are listed newest first;
 * tapping one reruns the search. The field lists is shared by the handler, the pin refresh, the
 * broadcast receiver and the result click listener.
 */
package com.talvirio.android.southtravel.gaosulukuang.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.gaosulukuang.ShowRoadInfoPicActivity;
import com.talvirio.android.southtravel.gaosulukuang.adapter.AdapterGaoSuLuKuang;
import com.talvirio.android.southtravel.gaosulukuang.adapter.AdapterSearchHistory;
import com.talvirio.android.hightway.model.RoadEventInfo;
import com.talvirio.android.southtravel.gaosulukuang.model.SpeedRoadSchemaModel;
import com.talvirio.android.southtravel.gaosulukuang.model.SpeedTopResult;
import com.talvirio.android.southtravel.gaosulukuang.util.ComparatorGaoShu;
import com.talvirio.android.southtravel.other.database.SearchHistoryDao;
import com.talvirio.android.southtravel.other.util.ModelReturnInfo;
import com.talvirio.android.southtravel.other.util.PubAuth;
import com.talvirio.android.hightway.util.UtilGson;
import com.talvirio.android.hightway.util.UtilPreference;
import com.talvirio.android.southtravel.other.util.UtilNetwork;
import com.talvirio.android.southtravel.other.util.UtilSoapObjectToModel;
import com.talvirio.android.southtravel.other.util.UtilWebservice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class ViewChengJiGaoSu extends LinearLayout implements View.OnClickListener {

	/**
	 * Message codes for MyHandler: a route result, a failure from either request, and the road
	 * event reply.
	 */
	private static final int MSG_SHOW_RESULT = 16;
	private static final int MSG_FAILED = 17;
	private static final int MSG_SHOW_EVENTS = 18;
	
	/**
	 * Registered with mContext in the constructor and again on attach; topRegistered keeps it to
	 * one registration and lets detach unregister only when registered.
	 */
	private TopBroadCastReceiver topReceiver = new TopBroadCastReceiver();
	private boolean topRegistered = false;
	private ArrayAdapter<String> arrAdapter = null;
	private View.OnClickListener searchListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Index 0 of each spinner holds a placeholder label, so matching it means no city was
			// chosen; only when both are real cities is the pair saved to history and searched.
			startCity = spinnerStart.getSelectedItem().toString();
			endCity = spinnerEnd.getSelectedItem().toString();
			if ("起点".equals(startCity)) {
				Toast.makeText(mContext, "请选择起点", Toast.LENGTH_SHORT).show();
			} else if ("终点".equals(endCity)) {
				Toast.makeText(mContext, "请选择终点", Toast.LENGTH_SHORT).show();
			} else {
				saveCity();
				getSpeedRoadItem(startCity, endCity);
			}
		}
	};
	/**
	 * adapter wraps lists, the current search result, and both are replaced on each
	 * MSG_SHOW_RESULT; changes to list items only show after notifyDataSetChanged.
	 */
	AdapterGaoSuLuKuang adapter = null;
	AdapterSearchHistory searchAdapter = null;
	List<SpeedRoadSchemaModel> lists;
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes lists directly, since the adapter was built on that same list
			// object.
			SpeedRoadSchemaModel model = lists.get(position);
			Intent intent = new Intent(mContext, ShowRoadInfoPicActivity.class);
			intent.putExtra("RoadName", model.getRoadName());
			intent.putExtra("RoadCode", model.getRoadCode());
			intent.putExtra("StartCity", model.getStartCity());
			intent.putExtra("EndCity", model.getEndCity());
			// The id is turned into text and parsed, so it must fit in an int or parsing throws.
			intent.putExtra("RoadId", Integer.parseInt(""+model.getId()));
			intent.putExtra("IsTop", model.getIsTop());

			mContext.startActivity(intent);
		}
	};
	private List<String> mStartCities;
	private List<String> mEndCities;
	private SearchHistoryDao dao;
	private SharedPreferences sp;
	private String startCity;
	private String endCity;
	private View footView;
	private LinearLayout ii_search_history;
	private LinearLayout ll_ChengJiGaoSuResult;
	/**
	 * Each received result list is appended here.
	 */
	private List<SpeedRoadSchemaModel> mRoadInfos;
	private MyHandler mHandler;
	private Spinner spinnerStart, spinnerEnd;
	private Button btnSearch;
	private TextView tvReminder, tvReminderContent;
	private LinearLayout chenjigaosu_select_result;
	private ListView lvSearchResult;
	private ListView history_list;
	private TextView clean_history;
	/**
	 * History keys of the form start-end, filled by searchHistory and read by position in the
	 * history item click.
	 */
	List<String> list = new ArrayList<String>();
	private TextView tv_searchhistory;
	private Context mContext;

	public ViewChengJiGaoSu(Context context) {
		this(context, null);
		mContext = context;
		sp = context.getSharedPreferences("config", context.MODE_PRIVATE);
	}

	public ViewChengJiGaoSu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The preferences file named config holds the search history, one key per route.
		sp = context.getSharedPreferences("config", context.MODE_PRIVATE);
		// A failure while inflating or wiring views is only printed, and searchHistory still runs
		// afterwards.
		try {
			View view = LayoutInflater.from(context).inflate(R.layout.view_chengjigaosu, null);
			addView(view);

			ii_search_history = view.findViewById(R.id.ii_search_history);
			ll_ChengJiGaoSuResult = view.findViewById(R.id.ll_ChengJiGaoSuResult);

			spinnerStart = view.findViewById(R.id.spinnerStartCity);
			spinnerEnd = view.findViewById(R.id.spinnerEndCity);
			btnSearch = view.findViewById(R.id.btnChengJiGaoSuSearch);
			tvReminder = view.findViewById(R.id.tvChengJiGaoSuReminderTitle);
			tvReminderContent = view.findViewById(R.id.tvChengJiGaoSuReminderContent);
			chenjigaosu_select_result = view.findViewById(R.id.chenjigaosu_select_result);
			btnSearch.setOnClickListener(searchListener);

			lvSearchResult = view.findViewById(R.id.lvChengJiGaoSuResult);
			history_list = view.findViewById(R.id.history_list);
			history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A stored key "A-B" gives start A and end B; saveCity is not called here, so
					// the entry keeps its timestamp and place in the history.
					String[] cityarr = list.get(position).split("-");
					startCity = cityarr[0];
					endCity = cityarr[1];
					getSpeedRoadItem(startCity, endCity);
				}
			});

			lvSearchResult.setOnItemClickListener(mOnItemClickListener);

			tv_searchhistory = view.findViewById(R.id.tv_searchhistory);
			tv_searchhistory.setOnClickListener(this);

			String[] end = context.getResources().getStringArray(R.array.array_city);
			// Each spinner gets one slot more than array_city so index 0 can hold its placeholder;
			// with n cities, indexes 1..n take end[0..n-1].
			String[] startPlcace = new String[end.length + 1];
			String[] endPlace = new String[end.length + 1];
			for (int i = 0; i < endPlace.length; i++) {
				if (i == 0) {
					endPlace[i] = "终点";
					startPlcace[i] = "起点";
				} else {
					endPlace[i] = end[i - 1];
					startPlcace[i] = end[i - 1];
				}
			}
			spinnerEnd.setAdapter(new ArrayAdapter<String>(context, R.layout.layout_city_list_item, R.id.tvCityName, endPlace));
			spinnerStart
					.setAdapter(new ArrayAdapter<String>(context, R.layout.layout_city_list_item, R.id.tvCityName, startPlcace));

			// Preselects the first real city as start, while the end spinner stays on its
			// placeholder.
			spinnerStart.setSelection(1);
			// mHandler must exist before any search callback posts to it.
			mHandler = new MyHandler(this);
			mRoadInfos = new ArrayList<SpeedRoadSchemaModel>();

			registerTopReceiver();

		} catch (Exception e) {
			e.printStackTrace();
		}
		searchHistory();
	}

	/** Listens for "top.receiver" broadcasts, unless already listening. */
	private void registerTopReceiver() {
		if (!topRegistered) {
			IntentFilter filter = new IntentFilter("top.receiver");
			// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
			mContext.registerReceiver(topReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			topRegistered = true;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerTopReceiver();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregisters only when registered, since unregistering a receiver that is not registered
		// throws IllegalArgumentException; a later attach registers again.
		if (topRegistered) {
			mContext.unregisterReceiver(topReceiver);
			topRegistered = false;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * A value that is not a Long counts as time 0, so it sorts as the oldest entry.
	 */
	private static long historyTime(Object value) {
		return value instanceof Long ? (Long) value : 0L;
	}


	class TopBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Expects string extras roadCode and isTop; isTop must parse as an int, for example
			// "1", or parseInt throws.
			String roadCode = intent.getStringExtra("roadCode");
			String isTop = intent.getStringExtra("isTop");
			reflushTop(roadCode, Integer.parseInt(isTop));
		}
	}
	/**
	 * Calls the SOAP operation findSpeedTop on a background thread with the given mobile number;
	 * onPostExecute runs on the UI thread and sets isTop to 1 on every entry in lists whose id, as
	 * text, equals one of the returned tops. Entries not returned keep their current flag; a null
	 * reply or a return code other than "0" shows a toast, while a reply that yields no result
	 * model shows nothing.
	 */
	private void findSpeedTop(String mobile){
		new AsyncTask<String, Object, Object>() {

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected Object doInBackground(String... params) {
				return UtilWebservice.getResponse("http://impl.services.biz.soapvendor.example/",
						"http://service10.roadinfo.example/tsp-api-jax-ws/Car4ServiceImplPort?wsdl",
						"findSpeedTop", PubAuth.getModel(), params[0]);

			}

			@Override
			protected void onPostExecute(Object result) {
				if (result != null) {
					SpeedTopResult roadResult = UtilSoapObjectToModel
							.getSpeedTopResult((SoapObject) result);
					if (roadResult != null) {
						ModelReturnInfo returnInfo = roadResult.getReturnInfo();
						if (returnInfo.getReturnCode().equals("0")) {
							if (lists != null) {
								for(int i=0;i<lists.size();i++){
									if (roadResult.getTops()!=null) {
									for(int j=0;j<roadResult.getTops().size();j++){
									  // Ids are compared as text, so id 42 matches the top "42".
									  if((lists.get(i).getId()+"").equals(roadResult.getTops().get(j))){
										  lists.get(i).setIsTop(1);
									  }
									}
								}
									
							}
								// Reached only when lists is non-null; adapter is set together
								// with lists in MSG_SHOW_RESULT before this task starts.
								adapter.notifyDataSetChanged();
						   }
						} else {
							Toast.makeText(mContext, "获取置顶信息失败", Toast.LENGTH_LONG)
									.show();
						}
					}

				} else {
					Toast.makeText(mContext, "获取置顶信息失败", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			protected void onCancelled() {

			}
		}.execute(mobile);
	}
	/**
	 * Sets isTop on the first entry whose road code equals roadCode and stops there; with no
	 * match, or no lists yet, no item changes.
	 */
	public void reflushTop(String roadCode, int isTop) {
		if (lists != null) {
			for (int i = 0; i < lists.size(); i++) {

				if (lists.get(i).getRoadCode().equals(roadCode)) {
					lists.get(i).setIsTop(isTop);
					break;
				}
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onClick(View v) {
		// tv_searchhistory also routes here but matches no case. Clearing removes every key in
		// config and hides the history panel, while the in-memory list keeps its entries.
		switch (v.getId()) {
			case R.id.clean_history:
				SharedPreferences.Editor ed = sp.edit();
				ed.clear();
				ed.commit();
				ii_search_history.setVisibility(View.GONE);
				break;
		}
	}

	private void searchHistory() {
		// Every key in the config file is read as a history route.
		final Map<String, ?> city = sp.getAll();
		if (city != null) {
			Iterator iter = city.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = "" + entry.getKey();
				Log.i("ABC", key + "key");
				list.add(key);
				Log.i("ABC", "key");
			}

			// Compares b's time against a's, so the order is newest first: keys saved at 200 and
			// 100 come out as 200, then 100.
			Collections.sort(list, new Comparator<String>() {
				@Override
				public int compare(String a, String b) {
					return Long.compare(historyTime(city.get(b)), historyTime(city.get(a)));
				}
			});

			// clean_history is looked up from this view once the layout has been added.
			clean_history = findViewById(R.id.clean_history);
			clean_history.setOnClickListener(this);

			// More than 10 entries shows only the 10 newest and sizes the list to fit them; 1 to
			// 10 shows all without resizing; none hides the panel.
			if(list.size() > 10){
				List<String> subList = list.subList(0, 10);
				searchAdapter = new AdapterSearchHistory(subList, mContext);
				history_list.setAdapter(searchAdapter);
				setListViewHeightBasedOnChildren(history_list);
			}else if( list.size() > 0){
				searchAdapter = new AdapterSearchHistory(list, mContext);
                history_list.setAdapter(searchAdapter);
			}else{
				ii_search_history.setVisibility(View.GONE);
			}
		} else {
			Toast.makeText(mContext, "暂无历史搜索", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * A JSONException while building the body is only printed, and no request is sent.
	 */
	public void getSpeedRoadItem(String startCity, String endCity) {
		try {
			// The body is built by string concatenation from the cities of array_city ("广州市"). Both
			// callbacks go through mHandler so the result is handled on its thread.
			UtilNetwork.getInstance().request("http://service08.roadinfo.example/api-service-json/fetchData", new JSONObject("{CLWID:10,startCity:'" + startCity + "',endCity:'" + endCity + "'}"), new UtilNetwork.OnReceive() {
				@Override
				public void onSuccess(final String response) {
					Message msg = mHandler.obtainMessage();
					msg.what = MSG_SHOW_RESULT;
					msg.obj = response;
					msg.sendToTarget();
				}
				@Override
				public void onFail(final String error) {
					Message msg = mHandler.obtainMessage();
					msg.what = MSG_FAILED;
					msg.obj = error;
					msg.sendToTarget();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps one history key per city pair whatever the direction: if start-end or end-start
	 * exists, that key gets the current time; otherwise start-end is added. With B-A stored,
	 * searching A to B refreshes B-A.
	 */
	private void saveCity() {
		SharedPreferences.Editor ed = sp.edit();
		Boolean isExits = sp.contains(startCity + "-" + endCity);
		if (isExits) {
			ed.remove(startCity + "-" + endCity);
			ed.putLong(startCity + "-" + endCity, System.currentTimeMillis());
		} else {
			Boolean isExits2 = sp.contains(endCity + "-" + startCity);
			if (isExits2) {
				ed.remove(endCity + "-" + startCity);
				ed.putLong(endCity + "-" + startCity, System.currentTimeMillis());
			} else {
				ed.putLong(startCity + "-" + endCity, System.currentTimeMillis());
			}
		}
		ed.commit();
	}

	/**
	 * Sums each row's measured height plus the dividers between rows and sets that as the ListView
	 * height, so every row shows at once: 10 rows of 48 px with 1 px dividers give 480 + 9 = 489.
	 * The margin cast requires the params to be MarginLayoutParams.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目

			View listItem = listAdapter.getView(i, null, listView);
			// A measure spec of 0 is UNSPECIFIED in both directions, so each row reports its
			// natural size.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
		listView.setLayoutParams(params);
	}

	/**
	 * Runs on the thread of the Looper current when it was built, here the constructor's thread;
	 * it holds the view weakly and drops messages once the view is gone.
	 */
	class MyHandler extends Handler {
		private WeakReference<LinearLayout> weak;

		public MyHandler(LinearLayout layout) {
			weak = new WeakReference<LinearLayout>(layout);
		}

		@Override
		public void handleMessage(Message msg) {
			ViewChengJiGaoSu owner = (ViewChengJiGaoSu) weak.get();
			if (weak.get() == null) {
				return;
			}
			switch (msg.what) {
				case MSG_SHOW_RESULT:
					// The result panel shows and history hides before parsing, even if the reply
					// turns out empty or fails to parse.
					ll_ChengJiGaoSuResult.setVisibility(View.VISIBLE);
					ii_search_history.setVisibility(View.GONE);
					String result = (String) msg.obj;
					try {
						System.out.println("result " + result);
						if (result != null) {
							JSONObject jsonObj = new JSONObject(result);
							// getString throws when the key is missing, which ends this case
							// through the catch below.
							String value = jsonObj.getString("currentSpeedRoadInfoList");
							if (value != null && (!"null".equals(value))) {
								// Renames the reply's field names to the model's: startName to
								// startNodeName, endName to endNodeName, roadId to id.
								value = value.replaceAll("startName", "startNodeName").replaceAll("endName", "endNodeName").replaceAll("roadId", "id");
								lists = (List<SpeedRoadSchemaModel>) UtilGson.getInstance().convertJsonStringToList(value, new TypeToken<List<SpeedRoadSchemaModel>>() {
								}.getType());
								// The sorted list is the same object the adapter shows, so later
								// edits to its items appear after notifyDataSetChanged.
								Collections.sort(lists, new ComparatorGaoShu());
								mRoadInfos.addAll(lists);
								adapter = new AdapterGaoSuLuKuang(false, lists, mContext);

								owner.lvSearchResult.setAdapter(adapter);
								// The pin lookup uses the number saved under phone_number.
								findSpeedTop(UtilPreference.getStringValue(mContext, "phone_number"));
								owner.lvSearchResult.setVisibility(View.VISIBLE);
								owner.tvReminder.setVisibility(View.GONE);
								owner.tvReminderContent.setVisibility(View.GONE);
								if (lists != null && lists.size() == 0) {
									Toast.makeText(mContext, "没有查询到任何路况信息", Toast.LENGTH_SHORT).show();
									owner.chenjigaosu_select_result.setVisibility(View.GONE);
								} else {
									owner.chenjigaosu_select_result.setVisibility(View.VISIBLE);
								}
								/* show the event icons */
								try {
									// Fetches up to 10000 road events; the reply comes back
									// through this same handler as MSG_SHOW_EVENTS.
									UtilNetwork.getInstance().request("http://service08.roadinfo.example/api-service-json/fetchData", new JSONObject("{CLWID:8,pageSize:10000}"), new UtilNetwork.OnReceive() {
										@Override
										public void onSuccess(final String response2) {
											Message msg = obtainMessage();
											msg.what = MSG_SHOW_EVENTS;
											msg.obj = response2;
											msg.sendToTarget();
										}
										@Override
										public void onFail(final String error) {
											Message msg = obtainMessage();
											msg.what = MSG_FAILED;
											msg.obj = error;
											msg.sendToTarget();
										}
									});
								} catch (JSONException e) {
									e.printStackTrace();
								}
								/* the end of show the event icons */
							}


						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;

				case MSG_FAILED:
					// Shown for a failure of either the route request or the event request.
					Toast.makeText(mContext, "查询失败，请稍候再查", Toast.LENGTH_SHORT).show();
					break;
				case MSG_SHOW_EVENTS:
					String result2 = (String) msg.obj;
					try {
						System.out.println("result2 " + result2);
						JSONObject jsonObj2 = new JSONObject(result2);
						String value2 = jsonObj2.getString("roadEventInfo");
						List<RoadEventInfo> eventList = (List<RoadEventInfo>) UtilGson.getInstance().convertJsonStringToList(value2, new TypeToken<List<RoadEventInfo>>() {
						}.getType());
						// For each road, matching events fill eventType with distinct types in
						// first-seen order and allEventType with every occurrence, and map counts
						// each distinct type. Events of types 3, 5, 3 on one road give eventType
						// "3,5" and map {3=2, 5=1}.
						for (int i = 0; i < owner.lists.size(); i++) {
							SpeedRoadSchemaModel mgsl = owner.lists.get(i);
							StringBuffer eventType = new StringBuffer();
							int count = 0;
							StringBuffer allEventType = new StringBuffer();
							Map<String, Integer> map = new HashMap<String, Integer>();
							for (int j = 0; j < eventList.size(); j++) {
								RoadEventInfo rei = eventList.get(j);
								if (mgsl.getRoadCode().equals(rei.getRoadCode()) && !"".equals(rei.getEventType() + "")) {
									if ((!eventType.toString().equals("")) && (!("," + eventType + ",").contains("," + rei.getEventType() + ","))) {
										eventType.append(",");
										eventType.append(rei.getEventType() + "");
									} else if (!("," + eventType + ",").contains("," + rei.getEventType() + ",")) {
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
							String[] events = eventType.toString().split(",");
							// An empty builder would split into one empty string, so it becomes no
							// entries and the road gets an empty map.
							if (eventType.length() == 0) {
								events = new String[0];
							}
							String[] allevents = allEventType.toString().split(",");
							for (int l = 0; l < events.length; l++) {
								int count2 = 0;
								for (int m = 0; m < allevents.length; m++) {
									if (events[l].equals(allevents[m])) {
										count2 += 1;
									}
								}
								map.put(events[l], count2);
							}
							owner.lists.get(i).setEventType(eventType.toString());
							owner.lists.get(i).setEventCount(map);
						}
						owner.lvSearchResult.setVisibility(View.VISIBLE);
						owner.tvReminder.setVisibility(View.GONE);
						owner.tvReminderContent.setVisibility(View.GONE);
						if (lists != null && lists.size() == 0) {
							owner.chenjigaosu_select_result.setVisibility(View.GONE);
						} else {
							owner.chenjigaosu_select_result.setVisibility(View.VISIBLE);
						}
						// The adapter from the last result is refreshed to show the new event
						// data.
						adapter.notifyDataSetChanged();
						clean_history.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
			super.handleMessage(msg);
		}

	}

}
