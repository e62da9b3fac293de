/*
 * A LinearLayout that lists road event records fetched over the network, asking again for a larger
 * batch each time the list is scrolled to its end and comes to rest. Network callbacks post the
 * raw response to MyHandler, which parses the "roadEventInfo" array with Gson. It then replaces
 * the record list, rebuilds a map-based adapter and scrolls to the first newly added row. Every
 * request asks for page 1 with a growing pageSize (20, 40, up to 100), so each response holds the
 * whole list so far, not just the next slice.
 */
package com.talvirio.android.southtravel.gaosulukuang.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.gaosulukuang.adapter.AdapterItemRoadInfo;
import com.talvirio.android.hightway.model.ModelRoadEventInfo;
import com.talvirio.android.hightway.util.UtilGson;
import com.talvirio.android.southtravel.other.util.UtilNetwork;

import java.lang.ref.WeakReference;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewZuiXinLuKuang extends LinearLayout {

	// Adapter
	static AdapterItemRoadInfo mAdapterItemRoadInfo = null;
	// view
	private ListView lvSearchResult;

	private Context mContext;
	LayoutInflater inflater = null;

	/**
	 * Message codes shared by the loadData callbacks and MyHandler; only MSG_SHOW_RESULT has a
	 * case, so MSG_FAILED messages go straight to super.handleMessage.
	 */
	private static final int MSG_SHOW_RESULT = 16;
	private static final int MSG_FAILED = 17;
	// Handler
	private MyHandler mHandler;
	// 路况信息
	private List<ModelRoadEventInfo> mRoadEventInfos;
	// 每次请求的条数
	int pageNo = 20;

	/**
	 * Footer row with its text and progress bar; shown before each follow-up load and hidden by
	 * both network callbacks.
	 */
	private View footerView; // 用于加载更多
	private TextView footerViewText;
	private ProgressBar footerViewprogress;//进度条

	private int visibleLastIndex = 0; // 最后一个可见元素
	private int maxVisibleItemCount = 20; //每页显示最大子项

	/**
	 * The order matters here: mHandler and mRoadEventInfos are created before the first
	 * loadData(20), because the network callbacks and the handler use them.
	 */
	public ViewZuiXinLuKuang(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		inflater = LayoutInflater.from(context);
		
		mContext = context;

		View view = LayoutInflater.from(context).inflate(
				R.layout.view_zuixinlukuang, null);

		addView(view);

		footerView = view.findViewById(R.id.companyinfo_foote);
		footerViewText = ((TextView) view.findViewById(R.id.footerView_text));
		footerViewText.setText(R.string.loading_data);
		
		footerViewprogress = (ProgressBar) view.findViewById(R.id.footerViewprogressBar);
		 
		lvSearchResult = (ListView) view.findViewById(R.id.lvChengJiGaoSuResult);
		lvSearchResult.setOnScrollListener(new OnListViewScrollListener());
		
		mHandler = new MyHandler(this);
		
		mRoadEventInfos = new ArrayList<ModelRoadEventInfo>();
		
		loadData(pageNo);
	}
	
	public ViewZuiXinLuKuang(Context context) {
		this(context, null);
	}

	/**
	 * Sends pageIndex fixed at 1 and the given pageSize; both callbacks hand the result string to
	 * the handler and hide the footer, so a failed load also clears the spinner.
	 */
	private void loadData(int pageSize){
		Log.i("---loadData","pageSize="+pageSize);
		try {
			UtilNetwork.getInstance().request("http://api.example/api-service-json/fetchData", new JSONObject("{CLWID:8,pageIndex:1,pageSize:"+pageSize+"}"), new UtilNetwork.OnReceive() {
				@Override
				public void onSuccess(String result) {
					Message msg = mHandler.obtainMessage();
					msg.what = MSG_SHOW_RESULT;
					msg.obj = result;
					msg.sendToTarget();
					
					footerView.setVisibility(View.GONE);
					footerViewprogress.setVisibility(View.GONE);
				}

				@Override
				public void onFail(String result) {
					Message msg = mHandler.obtainMessage();
					msg.what = MSG_FAILED;
					msg.obj = result;
					msg.sendToTarget();
					
					footerView.setVisibility(View.GONE);
					footerViewprogress.setVisibility(View.GONE);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//日期逆序排列
	private static void sortByDate(List<String> strings) {
		// Puts later dates first: the comparator returns 1 only when the first date is before the
		// second, and -1 for all else, including equal dates and parse failures, which are caught
		// here.
		Collections.sort(strings, new Comparator<String>() {
			@SuppressWarnings("deprecation")
			@Override
			public int compare(String object1, String object2) {
				try {
					Date date11 = stringToDate(object1);
					Date date22 = stringToDate(object2);
					if (date11.before(date22)) {
						return 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return -1;
			}
		});
	}
	
	/**
	 * Parses the first 12 characters with the pattern yyyy年MM月dd日; parse with a ParsePosition
	 * returns null instead of throwing on a mismatch, so the comparator's before() call then
	 * throws and falls to -1.
	 */
	public static Date stringToDate(String s) {
		ParsePosition pos = new ParsePosition(0);
		Date dd ;
		try{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		dd = sdf.parse(s.substring(0, 12), pos);
		}catch(Exception e){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		dd = sdf.parse(s.substring(0, 13), pos);
		}
		return dd;
	}

	/**
	 * onScroll sets isLastRow once the last item is on screen; onScrollStateChanged acts on it
	 * only when scrolling stops, then clears it so that one stop triggers one load.
	 */
	public class OnListViewScrollListener implements AbsListView.OnScrollListener{

		boolean isLastRow = false;

		@Override
		public void onScroll(AbsListView view,
							 int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			visibleLastIndex = totalItemCount - 1; // 当前最后一条
			// 滚动到最后一行，其他行依次累推
			if( (firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount > 0 ){
				isLastRow = true;
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			//滚动到最后一行，并且停下时执行下一页，此时isLastRow=true
			if(scrollState == SCROLL_STATE_IDLE && isLastRow) { 
				isLastRow = false;
				// 加载数据
				loadMoreInfoThread();
			}
		}

	}
	
	/**
	 * pageNo grows by 20 per call, so loads go out with 40, 60, 80 and 100; after that pageNo
	 * keeps growing, but no request or footer is shown.
	 */
	private void loadMoreInfoThread() {
		pageNo += 20;
		//进度条
		if (pageNo <= 100) {
			footerView.setVisibility(View.VISIBLE);
			footerViewprogress.setVisibility(View.VISIBLE);
			loadData(pageNo);
		}
	}

	/**
	 * Static, holding the view weakly, so queued messages do not keep the view alive; if it has
	 * been collected, the switch is skipped.
	 */
	static final class MyHandler extends Handler {
		private WeakReference<LinearLayout> weak;

		public MyHandler(LinearLayout adder) {
			weak = new WeakReference<LinearLayout>(adder);
		}

		@Override
		public void handleMessage(Message msg) {
			ViewZuiXinLuKuang outer = (ViewZuiXinLuKuang) weak.get();

			if (weak.get() != null) {

			switch (msg.what) {

			case MSG_SHOW_RESULT:
				String result = (String) msg.obj;
				if (result != null) {
					try {
						System.out.println("result "+ result);
						JSONObject json = new JSONObject(result);

						String result2 = json.getString("roadEventInfo");

						// The check for the "null" string also covers a JSON null, which getString
						// returns as that text.
						if (result2 != null && !"null".equals(result2)) {
							@SuppressWarnings("unchecked")
							List<ModelRoadEventInfo> list = (List<ModelRoadEventInfo>) UtilGson
									.getInstance().convertJsonStringToList(
											result2,
											new TypeToken<List<ModelRoadEventInfo>>() {
											}.getType());

							// The list is cleared rather than appended to, since each response
							// already repeats every earlier record from page 1.
							outer.mRoadEventInfos.clear();
							outer.mRoadEventInfos.addAll(list);

							List<Map<String, String>> items = new ArrayList<Map<String, String>>();

							for (int i = 0; i < outer.mRoadEventInfos.size(); i++) {
								Map<String, String> map = new HashMap<String, String>();
								map.put("happenTime", outer.mRoadEventInfos
										.get(i).getHappenTime());
								map.put("eventTitle", outer.mRoadEventInfos
										.get(i).getEventTitle());
								map.put(
										"messageContent",
										outer.mRoadEventInfos.get(i)
												.getMessageContent());
								items.add(map);
							}

							
							// A new adapter is built for each response and stored in a static
							// field shared by all instances; the selection then jumps to size -
							// 20, e.g. 40 records give row 20, the first of the new batch.
							mAdapterItemRoadInfo = new AdapterItemRoadInfo(
									outer.mContext, items);
							((ViewZuiXinLuKuang) weak.get()).lvSearchResult
									.setAdapter(mAdapterItemRoadInfo);
							((ViewZuiXinLuKuang) weak.get()).lvSearchResult
									.setVisibility(View.VISIBLE);
							
							//跳转
							((ViewZuiXinLuKuang) weak.get()).lvSearchResult
							.setSelection(outer.mRoadEventInfos.size()-20);
						} else {
							// 没有路况信息
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else{
					// 没有返回数据
					return;
				}
				break;
			}
			}

			// Reached for MSG_FAILED and after a parsed or failed-to-parse response; the early
			// returns for empty data skip it.
			super.handleMessage(msg);
		}
	}

}
