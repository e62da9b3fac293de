/*
 * Draws a highway as a vertical strip of toll-station rows, then marks service areas, cameras and
 * live traffic segments on those rows. onCreate reads the road from the intent, merges local road
 * nodes into TollGate entries and inflates one row per entry into the views map. The service-area,
 * camera and sign setters all look up rows in that map by index. A worker thread fetches segment
 * status over SOAP, fills roadInfoDetailList and posts QUERY_OK, and mHandler then draws signs and
 * block colours on the main thread. Tapping a marker opens a full-screen popup held in the single
 * popupWindow and popupWindow_view fields, each new popup dismissing the last, while the pin image
 * toggles a remote flag and mirrors it in a local table.
 */
package com.talvirio.android.southtravel.gaosulukuang;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.gaosulukuang.adapter.RoadEventListAdapter;
import com.talvirio.android.southtravel.gaosulukuang.dao.RoadVideoDao;
import com.talvirio.android.southtravel.gaosulukuang.dao.ServiceAreaDao;
import com.talvirio.android.southtravel.gaosulukuang.dao.ServiceFacilityDao;
import com.talvirio.android.hightway.model.RoadEventInfo;
import com.talvirio.android.hightway.model.RoadInfoDetail;
import com.talvirio.android.hightway.model.RoadNode;
import com.talvirio.android.southtravel.gaosulukuang.model.RoadVideo;
import com.talvirio.android.southtravel.gaosulukuang.model.ServiceArea;
import com.talvirio.android.southtravel.gaosulukuang.model.TollGate;
import com.talvirio.android.southtravel.gaosulukuang.util.FileUtil;
import com.talvirio.android.hightway.util.ScreenUtil;
import com.talvirio.android.southtravel.gaosulukuang.util.ServiceFacility;
import com.talvirio.android.southtravel.other.database.RoadNodeDao;
import com.talvirio.android.southtravel.other.database.SpeedTopDao;
import com.talvirio.android.southtravel.other.function.FunctionDeviceForWebService;
import com.talvirio.android.southtravel.other.util.ModelReturnInfo;
import com.talvirio.android.southtravel.other.util.PubAuth;
import com.talvirio.android.hightway.util.RemoteService;
import com.talvirio.android.hightway.util.UtilPreference;
import com.talvirio.android.southtravel.other.util.UtilSoapObjectToModel;
import com.talvirio.android.southtravel.other.util.UtilWebservice;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ShowRoadInfoPicActivity extends ActivityGroup {

	private static final int MSG_SAVE_BEHAVIOR_INDEX = 18;
	/**
	 * 图片存储路径
	 */
	public static final String IMAGE_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath()
			+ "/com.talvirio.android.lightt";
	public static final String PACKAGE_NAME = "com.talvirio.android.lightt";
	public static ActivityGroup group;
	private static final String TAG = ShowRoadInfoPicActivity.class
			.getSimpleName();
	private String roadName = null;
	private String roadCode = null;
	private String startCity = null;
	private String endCity = null;
	/**
	 * Stays -1 when the intent has no "RoadId" extra, and is passed as-is to every DAO lookup.
	 */
	private int roadId = -1;
	/**
	 * These sizes start in dp; initData converts each one to pixels, so after onCreate they hold
	 * pixel values.
	 */
	private int stationDistance = 50; // 站点之间的距离
	private int tollgateHeight = 40; // 收费站的高度
	private int tollgateWidth = 50; // 收费站的宽度
	private int signHeight = 30; // 道路事件标志的高度
	private int signWidth = 30;// 道路事件标致的宽度
	/**
	 * Holds the most recent event query; each sign tap replaces it with a new task.
	 */
	private LoadEventTask loadeTask;
	/**
	 * Counter for ids given to icons built in code; initView resets it to 0, and addIcon needs the
	 * id it assigns to anchor the text beside the icon.
	 */
	private int lastCreateViewId = 0;
	/**
	 * Maps a toll-gate index to its inflated row, so keys match positions in tollGateList; every
	 * marker setter reads rows from here.
	 */
	private HashMap<Integer, View> views;
	private LinearLayout contentView;
	/**
	 * Root of whichever popup layout was inflated last; the service and event fill-in code looks
	 * up children here, so it must run after the matching popup is built.
	 */
	private View popupWindow_view = null;
	private List<TollGate> tollGateList = null;
	private List<ServiceArea> serviceAreaList = null;
	private List<RoadVideo> roadVideoList = null;
	/**
	 * Filled on the worker thread and read on the main thread only after QUERY_OK arrives; it
	 * starts as an empty list so createSignView never sees null.
	 */
	private List<RoadInfoDetail> roadInfoDetailList = new ArrayList<RoadInfoDetail>();
	/**
	 * Raw node rows for the road, assigned as a side effect of getTollGateList.
	 */
	private List<RoadNode> roadNodeList = null;
	public ProgressDialog processDialog = null;

	/**
	 * Message codes for mHandler: QUERY_OK after the status list is filled, QUERY_FAIL with the
	 * exception message in obj.
	 */
	protected static final int QUERY_OK = 1;
	protected static final int QUERY_FAIL = -1;

	private LinearLayout ll_top;
	private ImageView topImg;
	/**
	 * Current pin state; it chooses the dialog text and the flag sent, and flips only after the
	 * server answers with code "0".
	 */
	private boolean isTopFlag;
	/**
	 * Initial pin state from the intent; 0 means not pinned and any other value means pinned.
	 */
	private int IsTop;

	/**
	 * Set at the end of onCreate; only read when a service-area popup is opened later, by which
	 * time it is assigned.
	 */
	AssetManager assets = null;
	/**
	 * Stream for the asset image of the clicked service area; initServiceView closes it in its
	 * finally block.
	 */
	InputStream assetFile = null;// 图片
	private FunctionDeviceForWebService device = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initData must run before initView, because initView reads tollGateList and the pixel
		// sizes that initData prepares.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.road_info_pic);
		mContext = this;
		initData();
		initView();
		device = new FunctionDeviceForWebService(mContext);
		assets = getAssets();
	}

	private Context mContext;

	/**
	 * Reads the intent extras, loads toll gates, service areas and videos synchronously from local
	 * DAOs, converts the dp sizes and then starts the network fetch.
	 */
	private void initData() {
		Intent intent = getIntent();
		roadCode = intent.getStringExtra("RoadCode");
		roadName = intent.getStringExtra("RoadName");
		roadId = intent.getIntExtra("RoadId", -1);
		startCity = intent.getStringExtra("StartCity");
		endCity = intent.getStringExtra("EndCity");
		IsTop = intent.getIntExtra("IsTop", 0);
		tollGateList = getTollGateList(roadId);
		ServiceAreaDao serviceAreaDao = new ServiceAreaDao(this);
		serviceAreaList = serviceAreaDao.getListByRoadId(roadId);
		roadVideoList = new RoadVideoDao(this).getListByRoadId(roadId);// 监控
		tollgateHeight = ScreenUtil.dip2px(this, tollgateHeight);
		tollgateWidth = ScreenUtil.dip2px(this, tollgateWidth);
		stationDistance = ScreenUtil.dip2px(this, stationDistance);
		signWidth = ScreenUtil.dip2px(this, signWidth);
		signHeight = ScreenUtil.dip2px(this, signHeight);
		// This is started last, but its QUERY_OK is handled on the main thread only after onCreate
		// returns, so the rows built in initView exist before any sign is drawn.
		getRoadInfo();

	}

	/**
	 * 设置是否是重点关注专线
	 */
	private void modifySpeedTop(final String roadId, final String mobile,
			final Integer flag) {
		// Sends the pin change off the main thread and applies it to the UI, the local table and a
		// broadcast in onPostExecute; the caller passes flag 1 to pin and 0 to unpin.
		new AsyncTask<String, Object, Object>() {
			@Override
			protected void onPreExecute() { // UI处理

			}

			@Override
			protected Object doInBackground(String... params) {
				Object result = null;
				// Sends the auth model, road id, mobile number and flag as SOAP parameters; the
				// raw response, or null, goes to onPostExecute.
				result = UtilWebservice
						.getResponse(
								"http://impl.services.biz.richinfo.cn/",
								"http://service10.roadinfo.example/tsp-api-jax-ws/Car4ServiceImplPort?wsdl",
								"modifySpeedTop", PubAuth.getModel(), roadId,
								mobile, flag);
				return result;

			}

			@Override
			protected void onCancelled() {
			}

			@Override
			protected void onPostExecute(Object result) {
				Log.i("abcd", "" + result);
				mHandler.obtainMessage();
				// A null response or a code other than "0" shows the failure toast and leaves the
				// pin state alone; if the response yields no return info, no toast is shown at
				// all.
				if (result != null) {
					ModelReturnInfo returnInfo = UtilSoapObjectToModel
							.getReturnInfo((SoapObject) result);
					if (returnInfo != null) {
						if (returnInfo.getReturnCode().equals("0")) {
							SpeedTopDao dao = new SpeedTopDao(
									ShowRoadInfoPicActivity.this);
							Intent i = new Intent("top.receiver");
							i.putExtra("roadCode", roadCode);
							// Toggles from the state held before the call: a pinned road is
							// unpinned and its row deleted by roadId and mobile, otherwise a row
							// with isTop, roadId and mobile is inserted. The "top.receiver"
							// broadcast carries roadCode and the new state as the string "0" or
							// "1".
							if (isTopFlag) {
								topImg.setBackgroundResource(R.drawable.ll_top_bg);
								isTopFlag = false;
								i.putExtra("isTop", "0");
								dao.delete("roadId=? and mobile=?",
										new String[] { roadId, mobile });
							} else {
								topImg.setBackgroundResource(R.drawable.cancel_top);
								isTopFlag = true;
								i.putExtra("isTop", "1");
								ContentValues values = new ContentValues();
								values.put("isTop", flag);
								values.put("roadId", roadId);
								values.put("mobile", mobile);
								dao.add(values);
							}
							sendBroadcast(i);
							Toast.makeText(ShowRoadInfoPicActivity.this, "操作成功",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ShowRoadInfoPicActivity.this, "操作失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(ShowRoadInfoPicActivity.this, "操作失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		}.execute(new String[] { mobile });
	}

	/**
	 * Wires the pin toggle, builds one inflated row per toll gate in list order, then adds
	 * service-area and camera markers to those rows and sets the start and end station labels.
	 */
	private void initView() {
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		topImg = (ImageView) findViewById(R.id.topImg);
		topImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isTopFlag) {
					title = "置顶提示";
					content = "确定要执行此置顶操作吗？";
				} else {
					title = "取消置顶提示";
					content = "确定要取消置顶吗？";
				}
				new AlertDialog.Builder(ShowRoadInfoPicActivity.this)
						.setMessage(content).setTitle(title)
						.setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								device.getinfo("确认置顶", "9401220");
								// The flag is 0 when the road is pinned and 1 when it is not, so
								// the request always asks for the opposite of the current state.
								modifySpeedTop(
										new StringBuilder(String
												.valueOf(roadId)).toString(),
										UtilPreference.getStringValue(
												ShowRoadInfoPicActivity.this,
												"phone_number"), isTopFlag ? 0
												: 1);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create().show();

			}

		});

		if (IsTop == 0) {
			topImg.setBackgroundResource(R.drawable.ll_top_bg);
			isTopFlag = false;
		} else {
			isTopFlag = true;
			topImg.setBackgroundResource(R.drawable.cancel_top);
		}

		contentView = (LinearLayout) findViewById(R.id.picLayout);
		views = new HashMap<Integer, View>();
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(roadName);
		lastCreateViewId = 0;
		// Every row except the last shows the distance to the next gate, using setDistance(tv, i +
		// 1); the last row hides its R.id.ll section. With 3 gates, rows 0 and 1 show the gaps 0–1
		// and 1–2, and row 2 hides it.
		int count = tollGateList.size();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < count; i++) {
			TollGate tollGateModel = tollGateList.get(i);
			View temp = inflater.inflate(R.layout.item_roadlist_info, null);
			contentView.addView(temp);
			TextView tv_name = (TextView) temp.findViewById(R.id.tv_name);
			tv_name.setText(tollGateModel.getStationName());
			if (i == count - 1) {
				temp.findViewById(R.id.ll).setVisibility(View.GONE);
			} else {
				TextView tv_distance = (TextView) temp
						.findViewById(R.id.tv_distance);
				setDistance(tv_distance, i + 1);
			}
			views.put(i, temp);

		}
		// These need the rows already in views, so they must run after the loop.
		createServiceArea();
		createCamera();
		// When tollGateList is empty, get(0) throws and the catch leaves both station labels as
		// the layout defines them.
		try {
			TollGate tollGateModel = tollGateList.get(0);
			TextView tvStationName = (TextView) findViewById(R.id.tvStartStation);
			tvStationName.setText(startCity + "-"
					+ tollGateModel.getStationName());
			tollGateModel = tollGateList.get(tollGateList.size() - 1);
			tvStationName = (TextView) findViewById(R.id.tvEndStation);
			tvStationName.setText(endCity + "-" + tollGateModel.getStationName());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		ImageView imgReturn = (ImageView) findViewById(R.id.imgReturn);
		imgReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Gives the whole kilometres between gate i and gate i-1, from their left nodes' stake
	 * numbers. The division truncates before abs, so for stakes 20050 m and 12300 m, (12300 -
	 * 20050) / 1000 = -7 and the text is 7. A gate with no left node, or a stake that cannot be
	 * parsed, throws, and the text is left unchanged.
	 */
	void setDistance(TextView tv, int i) {
		try {
			String stakeStart = tollGateList.get(i).getLeftRoadNode()
					.getStakeNo();
			int stakeStartNumber = sknoToDistance(stakeStart);
			String stakeEnd = tollGateList.get(i - 1).getLeftRoadNode()
					.getStakeNo();
			int stakeEndNumber = sknoToDistance(stakeEnd);
			int distance = Math.abs((stakeEndNumber - stakeStartNumber) / 1000);
			tv.setText(new StringBuilder(String.valueOf(distance)).toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Created with the activity on the main thread, so messages posted from the worker thread in
	 * getRoadInfo are handled there and can touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case QUERY_OK:
				createSignView(); // 创建路况标志
				break;
			case QUERY_FAIL:
				showFailDalog((String) msg.obj);
				break;
			}
		}
	};

	/**
	 * Colours the left or right road image of a row; direction 1 uses the right image and any
	 * other value uses the left. Right-side statuses are shifted by 4 so a single switch covers
	 * both sides: direction 1 with roStatus 2 becomes 6, the right yellow block. Values outside
	 * the cases leave the background unchanged.
	 */
	private void refreshRoadBlock(int index, RoadInfoDetail roadInfoModel) {
		View v = views.get(index);
		ImageView iv = null;
		if (roadInfoModel.getRoadDirection() == 1) {
			iv = (ImageView) v.findViewById(R.id.iv_road_right);
		} else {
			iv = (ImageView) v.findViewById(R.id.iv_road_left);
		}
		// 右侧方向的状态整体偏移4，与左侧区分
		int status = roadInfoModel.getRoadDirection() == 1 ? roadInfoModel
				.getRoStatus() + 4 : roadInfoModel.getRoStatus();

		switch (status) {
		case 0:
		case 1:
			iv.setBackgroundResource(R.drawable.map_road_block_left_red);
			break;
		case 2:
			iv.setBackgroundResource(R.drawable.map_road_block_left_yellow);
			break;
		case 3:
			iv.setBackgroundResource(R.drawable.down_1);
			break;
		case 4:
		case 5:
			iv.setBackgroundResource(R.drawable.map_road_block_right_red);
			break;
		case 6:
			iv.setBackgroundResource(R.drawable.map_road_block_right_yellow);
			break;
		case 7:
			iv.setBackgroundResource(R.drawable.up_1);
			break;
		}
	}

	/**
	 * 创建监控
	 */
	private void createCamera() {
		// Each video is placed on the first row whose left or right node id equals the video's
		// start node; videos that match no row are skipped.
		int count = roadVideoList.size();
		for (int i = 0; i < count; i++) {
			RoadVideo roadVideo = roadVideoList.get(i);
			int index = getTollGateByNodeId(Integer.valueOf(roadVideo.getStartNodeId()));
			if (index > -1) {
				setCamera(index, roadVideo);
			}
		}
	}

	/**
	 * directionFlag 1 shows the right camera slot and any other value the left one. The RoadVideo
	 * is kept in the tag so the click handler reads it back; an empty URL does nothing, and a
	 * missing row is caught by the try.
	 */
	void setCamera(int i, RoadVideo roadVideo) {

		try {
			View view = views.get(i);
			LinearLayout ll = null;
			if (roadVideo.getDirectionFlag() == 1) {
				ll = (LinearLayout) view.findViewById(R.id.ll_camera_right);
			} else {
				ll = (LinearLayout) view.findViewById(R.id.ll_camera_left);
			}
			ll.setVisibility(View.VISIBLE);
			ll.setTag(roadVideo);
			ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RoadVideo rv = (RoadVideo) v.getTag();
					String url = rv.getURL();
					if (!"".equals(url)) {
						Intent intent = new Intent(mContext, ActivityVideo.class);
						intent.putExtra("player_url", url);
						startActivity(intent);
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 创建服务区等标记
	 */
	private void createServiceArea() {
		// Each area goes on the first row whose left or right node matches its start node id;
		// areas that match no row are skipped.
		int count = serviceAreaList.size();
		for (int i = 0; i < count; i++) {
			ServiceArea serviceArea = serviceAreaList.get(i);
			int index = getTollGateByNodeId(Integer.valueOf(serviceArea.getStartNodeId()));
			if (index > -1) {
				setServiceArea(index, serviceArea);
			}
		}
	}

	/**
	 * Unlike cameras and signs, both side slots are shown whatever the direction, and both carry
	 * the same ServiceArea in their tag.
	 */
	void setServiceArea(int index, ServiceArea serviceArea) {
		try {
			View view = views.get(index);
			LinearLayout ll = (LinearLayout) view
					.findViewById(R.id.ll_area_left);
			LinearLayout ll1 = (LinearLayout) view
					.findViewById(R.id.ll_area_right);
			ll.setTag(serviceArea);
			ll1.setTag(serviceArea);
			ll.setOnClickListener(new AreaOnClicklistener());
			ll1.setOnClickListener(new AreaOnClicklistener());
			ll.setVisibility(View.VISIBLE);
			ll1.setVisibility(View.VISIBLE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The order matters: getPopupServiceWindow inflates a fresh popup view, initServiceData loads
	 * the model and icon map from it, and initServiceView fills the views; each step reads what
	 * the one before it set up.
	 */
	class AreaOnClicklistener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getTag() != null) {
				ServiceArea model = (ServiceArea) v.getTag();
				getPopupServiceWindow();
				initServiceData(model.getId());
				initServiceView();
				popupWindow.showAtLocation(
						(View) findViewById(R.id.layoutRoadInfoMain), Gravity.CENTER,
						0, 0);

			} else {
				Log.e("===", "服务区出错。");
			}
		}
	};

	/**
	 * 创建路况标志
	 */
	private void createSignView() {
		// Runs once QUERY_OK arrives; segments for which findTollGate finds no row (-1) are
		// skipped, and the rest get both a sign and a block colour.
		int count = roadInfoDetailList.size();
		for (int i = 0; i < count; i++) {
			RoadInfoDetail roadInfoModel = roadInfoDetailList.get(i);
			int index = findTollGate(roadInfoModel);
			if (index > -1) {
				setRoadSigh(index, roadInfoModel);
				refreshRoadBlock(index, roadInfoModel);
			}
		}
	}

	/**
	 * Only segments with hasEvent 1 get a sign, and getRoadInfoDetail reads eventType only for
	 * those. Direction 1 uses the right slot. A single event code from 14 to 18 picks a matching
	 * icon; several codes, or any other code, keep the layout's background, but the sign is still
	 * shown and can be tapped.
	 */
	void setRoadSigh(int i, RoadInfoDetail roadInfoDetail) {
		if (roadInfoDetail.getHasEvent() == 1) {
			View v = views.get(i);
			LinearLayout ll = null;
			boolean isLeft = true;
			if (roadInfoDetail.getRoadDirection() == 1) {
				ll = (LinearLayout) v.findViewById(R.id.ll_sign_right);
				isLeft = false;
			} else {
				ll = (LinearLayout) v.findViewById(R.id.ll_sign_left);
			}
			String[] eventTypeArr = roadInfoDetail.getEventType().split(",");
			// 只有单一事件类型时才设置对应的标志背景
			if (eventTypeArr != null && eventTypeArr.length == 1) {
				switch (Integer.valueOf(eventTypeArr[0])) {
				case 14:
					if (isLeft) {
						ll.setBackgroundResource(R.drawable.left_lksj_04);
					} else {
						ll.setBackgroundResource(R.drawable.right_lksj_04);
					}
					break;
				case 15:
					if (isLeft) {
						ll.setBackgroundResource(R.drawable.left_lksj_05);
					} else {
						ll.setBackgroundResource(R.drawable.right_lksj_05);
					}
					break;

				case 16:
					if (isLeft) {
						ll.setBackgroundResource(R.drawable.left_lksj_02);
					} else {
						ll.setBackgroundResource(R.drawable.right_lksj_02);
					}
					break;
				case 17:
					if (isLeft) {
						ll.setBackgroundResource(R.drawable.left_lksj_01);
					} else {
						ll.setBackgroundResource(R.drawable.right_lksj_01);
					}
					break;
				case 18:
					if (isLeft) {
						ll.setBackgroundResource(R.drawable.left_lksj_03);
					} else {
						ll.setBackgroundResource(R.drawable.right_lksj_03);
					}
					break;
				}
			}
			ll.setVisibility(View.VISIBLE);
			ll.setTag(roadInfoDetail);
			ll.setOnClickListener(new SignOnClickListener());
		}
	}

	/**
	 * 获取收费站列表
	 */
	private List<TollGate> getTollGateList(int roadid) {
		// Turns the node list into toll gates by merging neighbouring nodes that share a name.
		// Direction flag 0 fills the left node and any other flag the right one. For nodes A(0),
		// A(1), B(0) the result is [A left+right, B left].
		RoadNodeDao roadNodeDao = new RoadNodeDao(this);
		roadNodeList = roadNodeDao.getListByRoadId(roadid);
		List<TollGate> tollGateList = new ArrayList<TollGate>();
		int count = roadNodeList.size();
		TollGate lastTollGate = null;
		for (int i = 0; i < count; i++) {
			RoadNode roadNode = roadNodeList.get(i);
			if (lastTollGate == null) {
				TollGate tollGate = new TollGate();
				tollGate.setStationName(roadNode.getNodeName());
				tollGate.setHasLeftTollGate(false);
				tollGate.setHasRightTollGate(false);
				if (roadNode.getDirectionFlag() == 0) {
					tollGate.setHasLeftTollGate(true);
					tollGate.setLeftRoadNode(roadNode);
				} else {
					tollGate.setHasRightTollGate(true);
					tollGate.setRightRoadNode(roadNode);
				}
				tollGateList.add(tollGate);
				lastTollGate = tollGate;
			} else {
				// Only the gate just built is compared, so a name that appears again after a
				// different one starts a new gate, and a second node on the same side overwrites
				// the first.
				if (lastTollGate.getStationName().equals(roadNode.getNodeName())) {
					if (roadNode.getDirectionFlag() == 0) {
						lastTollGate.setHasLeftTollGate(true);
						lastTollGate.setLeftRoadNode(roadNode);
					} else {
						lastTollGate.setHasRightTollGate(true);
						lastTollGate.setRightRoadNode(roadNode);
					}
				} else {
					TollGate tollGate = new TollGate();
					tollGate.setStationName(roadNode.getNodeName());
					tollGate.setHasLeftTollGate(false);
					tollGate.setHasRightTollGate(false);
					if (roadNode.getDirectionFlag() == 0) {
						tollGate.setHasLeftTollGate(true);
						tollGate.setLeftRoadNode(roadNode);
					} else {
						tollGate.setHasRightTollGate(true);
						tollGate.setRightRoadNode(roadNode);
					}
					lastTollGate = tollGate;
					tollGateList.add(tollGate);
				}
			}
		}
		return tollGateList;
	}

	/**
	 * 弹出框初始化
	 */
	protected void initPopuptWindow(int signId) {
		boolean isMultiple = false;
		if (isMultiple) {
			popupWindow_view = getLayoutInflater().inflate(
					R.layout.road_info_pop_dialog2, null, false);
		} else {
			popupWindow_view = getLayoutInflater().inflate(
					R.layout.road_event_pop_dialog, null, false);
		}

		// The popup is full screen and focusable, so it takes input until its close button
		// dismisses it.
		popupWindow = new PopupWindow(popupWindow_view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
				true);

		popupWindow.setFocusable(true);
		Button close_btn = (Button) popupWindow_view.findViewById(R.id.btn_close);
		close_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}

	/**
	 * Any exception from the fetch or the parse, whether network, cast or number format, becomes a
	 * QUERY_FAIL message carrying its text; success sends QUERY_OK from inside getRoadInfoDetail.
	 */
	private void getRoadInfo() {
		new Thread() {

			public void run() {
				try {
					getRoadInfoDetail();
				} catch (Exception ex) {
					Message msg = new Message();
					msg.what = QUERY_FAIL;
					msg.obj = ex.getMessage();
					mHandler.sendMessage(msg);
				}
			}
		}.start();

	}

	/**
	 * 从网络获取路况信息数据
	 */
	private boolean getRoadInfoDetail() throws Exception {
		// Calls getRoadSeedStatus for roadCode, takes property 0 of the response and then its
		// resultList, and reads each child's fields by name into a RoadInfoDetail. Results are
		// appended to the shared list, which is not cleared here, and the method returns true only
		// after sending QUERY_OK.
		String url = "http://transfer.roadinfo.example/tsp-api/services/SpeedWayService";
		String name_space = "http://com/richinfo/biz/services/SpeedWayService/";
		String method_name = "getRoadSeedStatus";

		SoapObject respnseVSO = RemoteService.callRoadStatus(url, name_space,
				method_name, roadCode);
		SoapObject detail1 = (SoapObject) respnseVSO.getProperty(0);
		SoapObject detail2 = (SoapObject) detail1.getProperty("resultList");

		int count = detail2.getPropertyCount();
		for (int i = 0; i < count; i++) {
			RoadInfoDetail model = new RoadInfoDetail();
			SoapObject eventSO = (SoapObject) detail2.getProperty(i);

			SoapPrimitive soapPrimitive = (SoapPrimitive) eventSO
					.getProperty("endNodeCode");
			model.setEndNodeCode(soapPrimitive.toString());

			soapPrimitive = (SoapPrimitive) eventSO.getProperty("endNodeId");
			model.setEndNodeId(Integer.valueOf(soapPrimitive.toString()));

			soapPrimitive = (SoapPrimitive) eventSO.getProperty("endNodeName");
			model.setEndNodeName(soapPrimitive.toString());

			soapPrimitive = (SoapPrimitive) eventSO.getProperty("hasEvent");
			model.setHasEvent(Integer.valueOf(soapPrimitive.toString()));
			// eventType is read only when hasEvent is 1, so other segments keep the model's
			// default value.
			if (model.getHasEvent() == 1) {
				soapPrimitive = (SoapPrimitive) eventSO.getProperty("eventType");
				model.setEventType(soapPrimitive.toString());
			}

			soapPrimitive = (SoapPrimitive) eventSO.getProperty("roStatus");
			model.setRoStatus(Integer.valueOf(soapPrimitive.toString()));

			soapPrimitive = (SoapPrimitive) eventSO.getProperty("roadDirection");
			model.setRoadDirection(Integer.valueOf(soapPrimitive.toString()));

			soapPrimitive = (SoapPrimitive) eventSO.getProperty("seqNo");
			model.setSeqNo(Integer.valueOf(soapPrimitive.toString()));

			soapPrimitive = (SoapPrimitive) eventSO.getProperty("startNodeCode");
			model.setStartNodeCode(soapPrimitive.toString());

			soapPrimitive = (SoapPrimitive) eventSO.getProperty("startNodeId");
			model.setStartNodeId(Integer.valueOf(soapPrimitive.toString()));

			soapPrimitive = (SoapPrimitive) eventSO.getProperty("startNodeName");
			model.setStartNodeName(soapPrimitive.toString());
			roadInfoDetailList.add(model);
		}
		System.out.println("--------" + roadInfoDetailList.toString());
		// Sent only after the loop has finished, so the handler never sees a half-filled list.
		Message msg = new Message();
		msg.what = QUERY_OK;
		mHandler.sendMessage(msg);
		return true;
	}

	/**
	 * 找到收费站的位置
	 * 
	 * @param model
	 *            路况数据
	 * @return 是第几个收费站
	 */
	private int findTollGate(RoadInfoDetail model) {
		// Maps a segment to a row index. A start or end node matching a gate's left node gives
		// that gate's index, while a match on a right node gives the index minus one; left is
		// checked first. The scan stops once both ends are found.
		int count = tollGateList.size();
		int beginIndex = -1, endIndex = -1;
		for (int i = 0; i < count; i++) {
			if (beginIndex > -1 && endIndex > -1) {
				break;
			}
			TollGate tollGateModel = tollGateList.get(i);
			RoadNode tmpRoadNode = tollGateModel.getLeftRoadNode();
			if (tmpRoadNode != null) {
				if (beginIndex == -1
						&& tmpRoadNode.getNodeId() == model.getStartNodeId()) {
					beginIndex = i;
				}
				if (endIndex == -1
						&& tmpRoadNode.getNodeId() == model.getEndNodeId()) {
					endIndex = i;
				}
			}

			tmpRoadNode = tollGateModel.getRightRoadNode();
			if (tmpRoadNode != null) {
				if (beginIndex == -1
						&& tmpRoadNode.getNodeId() == model.getStartNodeId()) {
					beginIndex = i - 1;
				}
				if (endIndex == -1
						&& tmpRoadNode.getNodeId() == model.getEndNodeId()) {
					endIndex = i - 1;
				}
			}
		}
		// Direction 0 returns the smaller of the two indexes, so it returns -1 when either end is
		// missing; begin 2 and end 3 gives 2. Other directions return the larger, so one found end
		// is enough; begin 3 and end -1 gives 3.
		if (beginIndex > -1 || endIndex > -1) {
			if (model.getRoadDirection() == 0) {
				if (beginIndex >= endIndex) {
					beginIndex = endIndex;
				}
			} else {
				if (beginIndex <= endIndex) {
					beginIndex = endIndex;
				}
			}
		} else {
			beginIndex = -1;
		}
		return beginIndex;
	}

	/**
	 * 通过node_id获取收费站
	 */
	private int getTollGateByNodeId(int nodeId) {
		// Returns the index of the first gate whose left or right node has this id, or -1 when
		// none does.
		int count = tollGateList.size();
		for (int i = 0; i < count; i++) {
			TollGate tollGate = tollGateList.get(i);
			RoadNode tmpRoadNode = tollGate.getLeftRoadNode();
			if (tmpRoadNode != null && tmpRoadNode.getNodeId() == nodeId) {
				return i;
			}
			tmpRoadNode = tollGate.getRightRoadNode();
			if (tmpRoadNode != null && tmpRoadNode.getNodeId() == nodeId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 弹出窗口
	 */
	private PopupWindow popupWindow;

	/**
	 * Dismisses any popup that is showing before building the new one, so only one popup is on
	 * screen and popupWindow refers to the latest.
	 */
	private void getPopupWindow(int signId) {
		if (null != popupWindow) {
			popupWindow.dismiss();
		}
		initPopuptWindow(signId);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	void sightViewHeihgt() {
	}

	/**
	 * 路况标志单击事件
	 * 
	 */
	class SignOnClickListener implements View.OnClickListener {
		/**
		 * Each tap starts a new task, because an AsyncTask instance can be executed only once.
		 */
		@Override
		public void onClick(View v) {
			RoadInfoDetail model = (RoadInfoDetail) v.getTag();
			loadeTask = new LoadEventTask();
			loadeTask.execute(model);
		}
	}

	/**
	 * Stored in processDialog so LoadEventTask can dismiss it when the query ends; the user can
	 * also cancel it.
	 */
	private void showSearchProcess() {
		processDialog = ProgressDialog.show(ShowRoadInfoPicActivity.this, "查询",
				"正在查询路段事件，请稍候...", true);
		processDialog.setIcon(R.drawable.sign_other);
		processDialog.setCancelable(true);
		processDialog.show();
	}

	/**
	 * onPreExecute shows the progress dialog, doInBackground calls getNodeEvent for the tapped
	 * segment, and onPostExecute either shows the events in a popup or shows a failure toast.
	 */
	class LoadEventTask extends
			AsyncTask<RoadInfoDetail, android.R.integer, ArrayList> {
		private RoadInfoDetail roadInfoModelDetail = null;

		@Override
		protected ArrayList doInBackground(RoadInfoDetail... params) {
			// Kept in a field so onPostExecute can pass the segment's roStatus to the adapter.
			roadInfoModelDetail = params[0];
			ArrayList<RoadEventInfo> arrayListr = null;
			String url = "http://transfer.roadinfo.example/tsp-api/services/SpeedWayService";
			String name_space = "http://com/richinfo/biz/services/SpeedWayService/";

			String method_name = "getNodeEvent";
			HashMap<String, Object> reqparams = new HashMap<String, Object>();
			reqparams.put("roadCode", ShowRoadInfoPicActivity.this.roadCode);
			reqparams.put("startNodeId", roadInfoModelDetail.getStartNodeId());
			reqparams.put("endNodeId", roadInfoModelDetail.getEndNodeId());
			reqparams.put("direction", roadInfoModelDetail.getRoadDirection());
			Log.i("params", "params :" + params);
			try {
				SoapObject eventObjectList = RemoteService.callRecentEvents(url,
						name_space, method_name,
						ShowRoadInfoPicActivity.this.roadCode, new StringBuilder(
								String.valueOf(roadInfoModelDetail
										.getStartNodeId())).toString(),
						new StringBuilder(String.valueOf(roadInfoModelDetail
								.getEndNodeId())).toString(), roadInfoModelDetail
								.getRoadDirection());

				// A null result from parsing, which happens on any parse failure or an empty
				// result list, reaches onPostExecute as a failed query.
				arrayListr = parseRoadEventInfos(eventObjectList);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return arrayListr;
		}

		protected void onProgressUpdate(android.R.integer... values) {
			super.onProgressUpdate(values);
		};

		// 传递处理结果
		protected void onPostExecute(ArrayList result) {
			// The dialog is dismissed first so it closes on both the success path and the failure
			// path.
			processDialog.dismiss();
			if (result != null) {
				// This replaces popupWindow_view, so the eventLV lookup has to come after it.
				ShowRoadInfoPicActivity.this.getPopupWindow(1);
				ListView listView = (ListView) ShowRoadInfoPicActivity.this.popupWindow_view
						.findViewById(R.id.eventLV);
				// A transparent cache colour hint keeps the list background from turning dark
				// while it scrolls over the popup.
				listView.setCacheColorHint(0);
				RoadEventListAdapter adapter = new RoadEventListAdapter(
						ShowRoadInfoPicActivity.this, result);
				adapter.setRoadStatus(roadInfoModelDetail.getRoStatus());
				listView.setAdapter(adapter);
				popupWindow.showAtLocation(
						(View) ShowRoadInfoPicActivity.this
								.findViewById(R.id.layoutRoadInfoMain),
						Gravity.CENTER, 0, 0);
			} else {
				Toast.makeText(ShowRoadInfoPicActivity.this, "查询数据失败，请稍候再试！",
						Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		};

		// 在耗时操作之前进行相应前期准备
		@Override
		protected void onPreExecute() {
			showSearchProcess();
			super.onPreExecute();
		}

	}

	private void showFailDalog(String message) {

	}

	/**
	 * Uses the same envelope as the status call: property 0, then resultList. A resultList with no
	 * children, which prints as anyType{}, gives null, and any missing property or non-numeric
	 * field is caught and also gives null.
	 */
	private ArrayList<RoadEventInfo> parseRoadEventInfos(
			SoapObject eventObjectList) {
		try {
			ArrayList<RoadEventInfo> result = null;
			SoapObject outer = (SoapObject) eventObjectList.getProperty(0);
			SoapObject resultList = (SoapObject) outer
					.getProperty("resultList");
			Log.i(TAG, "*****parseRoadEventInfos()*********"
					+ resultList.toString());
			int count = resultList.getPropertyCount();
			if (!resultList.toString().equals("anyType{}")) {
				result = new ArrayList<RoadEventInfo>();
				for (int i = 0; i < count; i++) {
					RoadEventInfo eventInfo = new RoadEventInfo();
					SoapObject eventSO = (SoapObject) resultList
							.getProperty(i);

					SoapPrimitive soapPrimitive = (SoapPrimitive) eventSO
							.getProperty("endNodeId");
					eventInfo.setEndNodeId(Integer.valueOf(soapPrimitive
							.toString()));

					soapPrimitive = (SoapPrimitive) eventSO
							.getProperty("startNodeId");
					eventInfo.setStartNodeId(Integer.valueOf(soapPrimitive
							.toString()));

					soapPrimitive = (SoapPrimitive) eventSO
							.getProperty("eventTitle");
					eventInfo.setEventTitle(soapPrimitive.toString());

					soapPrimitive = (SoapPrimitive) eventSO
							.getProperty("messageContent");
					eventInfo.setMessageContent(soapPrimitive.toString());

					soapPrimitive = (SoapPrimitive) eventSO
							.getProperty("happenTime");
					eventInfo.setHappenTime(soapPrimitive.toString());

					soapPrimitive = (SoapPrimitive) eventSO
							.getProperty("roadName");
					eventInfo.setRoadName(soapPrimitive.toString());

					soapPrimitive = (SoapPrimitive) eventSO
							.getProperty("roStatus");
					eventInfo.setRoStatus(Integer.valueOf(soapPrimitive
							.toString()));

					soapPrimitive = (SoapPrimitive) eventSO
							.getProperty("roadDirection");
					eventInfo.setRoadDirection(Integer.valueOf(soapPrimitive
							.toString()));

					soapPrimitive = (SoapPrimitive) eventSO
							.getProperty("eventType");
					eventInfo.setEventType(Integer.valueOf(soapPrimitive
							.toString()));

					result.add(eventInfo);
				}
			}
			Log.i(TAG, "eventInfos === " + result);
			return result;
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * 初始化视频view
	 * 
	 * @param id
	 *            要初始化的id
	 */
	private void initCameraData(int id) {
		// Loads the video by id and plays its URL in the video_view of the current popup, so a
		// popup whose layout contains video_view must be built first.
		RoadVideoDao dao = new RoadVideoDao(this);
		RoadVideo model = dao.getModel(id);
		VideoView mVideoView = (VideoView) popupWindow_view
				.findViewById(R.id.video_view);
		mVideoView.setVideoPath(model.getURL());
		mVideoView.requestFocus();
		mVideoView.start();
	}

	private void getPopupServiceWindow() {

		// Same reason as in getPopupWindow: the old popup is closed before its field is replaced.
		if (null != popupWindow) {
			popupWindow.dismiss();
		}
		initPopupServiceAreaWindow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as not handled and is not passed to the superclass; the imgReturn
		// button set up in initView calls finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void initPopupServiceAreaWindow() {
		// Inflates the service-area layout into popupWindow_view, which initServiceData and
		// initServiceView then read from.
		popupWindow_view = getLayoutInflater().inflate(R.layout.service_area2,
				null, false);

		popupWindow = new PopupWindow(popupWindow_view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
				true);

		popupWindow.setFocusable(true);
		Button close_btn = (Button) popupWindow_view.findViewById(R.id.btn_close);
		close_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});

	}

	/**
	 * Icon container of the current service popup; set in initServiceData and filled by addIcon.
	 */
	private LinearLayout linearLayout = null;
	/**
	 * Service type code to label, parsed from serviceInfo; cleared each time an area is opened so
	 * labels from an earlier area do not carry over.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	private ServiceArea clickedServiceAreaModel = null;
	private ServiceFacility serviceFacility = null;

	/**
	 * 初始化服务数据
	 */
	private void initServiceData(String strServiceId) {
		// Loads the clicked area by id, keeps the first facility row or null when there is none,
		// and refills serviceMap; the repeated puts write the same values each time.
		linearLayout = (LinearLayout) popupWindow_view
				.findViewById(R.id.layoutIcon);
		map.clear();
		ServiceAreaDao dal = new ServiceAreaDao(this);
		clickedServiceAreaModel = dal.getModel(strServiceId);

		ServiceFacilityDao serviceFacilityDao = new ServiceFacilityDao(this);
		List<ServiceFacility> list = serviceFacilityDao
				.getListById(clickedServiceAreaModel.getId());
		serviceFacility = null;
		if (list.size() > 0) {
			serviceFacility = list.get(0);
		}
		initServiceMap();
	}

	/**
	 * 服务区点击视图
	 */
	private void initServiceView() {
		// Fills the service popup with name, detail, image, phone, address and facility icons,
		// reading the model and facility that initServiceData stored.
		TextView tvTitle = (TextView) popupWindow_view.findViewById(R.id.tvTitle);
		tvTitle.setText(clickedServiceAreaModel.getName());

		TextView textView = (TextView) popupWindow_view.findViewById(R.id.tvContent);
		textView.setText(clickedServiceAreaModel.getDetail());

		// 拨打电话显示
		TextView textView1 = (TextView) popupWindow_view
				.findViewById(R.id.tvTelphone);
		ImageView pic = (ImageView) popupWindow_view.findViewById(R.id.imgPic);
		try {
			// The image comes from the asset named after the area id plus ".png". Any bitmap
			// already in the view is recycled before it is replaced, and a missing asset falls
			// back to the bg_service_area background.
			assetFile = assets.open(clickedServiceAreaModel.getId() + ".png");
			BitmapDrawable bitmapDrawable = (BitmapDrawable) pic.getDrawable();
			if (bitmapDrawable != null
					&& !bitmapDrawable.getBitmap().isRecycled()) {
				bitmapDrawable.getBitmap().recycle();
			}
			pic.setImageBitmap(BitmapFactory.decodeStream(assetFile));
		} catch (IOException e) {
			pic.setBackgroundResource(R.drawable.bg_service_area);
			e.printStackTrace();
		} finally {
			if (assetFile != null) {
				try {
					assetFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// A null phone shows "暂无" with an empty tag. Otherwise the quotes are stripped for
		// display, and only a number that isGlobalPhoneNumber accepts is underlined and stored in
		// the tag; the click handler dials only a non-empty tag and catches any failure.
		String telphone = "";
		if (clickedServiceAreaModel.getTelphone() == null) {
			telphone = "暂无";
			textView1.setTag("");
		} else {
			telphone = clickedServiceAreaModel.getTelphone();
			if (PhoneNumberUtils.isGlobalPhoneNumber(telphone)) {
				textView1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 设置字体下划线
				textView1.setTag(telphone.replace("\"", ""));
			} else {
				textView1.setTag("");
			}

		}
		textView1.setText("电话：" + telphone.replace("\"", ""));
		textView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String telNum = v.getTag().toString();
					if (!"".equals(telNum)) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + telNum));
						startActivity(intent);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		textView1 = (TextView) popupWindow_view.findViewById(R.id.tvAddress);
		textView1.setText("地址：" + clickedServiceAreaModel.getAddress());

		// When a facility row exists, its servicePic, read from assets under image/service/,
		// replaces the image set above. The icons from serviceInfo come next, then the mobile
		// icons.
		if (this.serviceFacility != null) {

			// 显示服务区图片
			if (serviceFacility.getServicePic() != null
					&& !"".equals(serviceFacility.getServicePic())) {
				try {
					ImageView imgPic = (ImageView) popupWindow_view
							.findViewById(R.id.imgPic);
					Bitmap bm = FileUtil.getBitmapFromAsset(this,
							"image/service/" + serviceFacility.getServicePic());
					imgPic.setImageBitmap(bm);
				} catch (Exception ex) {
					System.out.println(ex.getMessage());
				}
			}

			// 填充服务图标信息
			if (serviceFacility.getServiceInfo() != null
					& !"".equals(serviceFacility)) {
				getService(serviceFacility.getServiceInfo());
			}
			// HashMap iteration order is unspecified, so icons may not appear in the order they
			// are listed in serviceInfo.
			for (String key : map.keySet()) {
				addIcon(key, map.get(key));
			}

			// mobileInfo is a ';'-separated list, and each entry is used as a key into serviceMap.
			String[] mobileInfo = null;
			if (serviceFacility.getMobileInfo() != null
					& !"".equals(serviceFacility.getMobileInfo())) {
				mobileInfo = serviceFacility.getMobileInfo().split(";");
			}
			if (mobileInfo != null) {
				for (int i = 0; i < mobileInfo.length; i++) {
					addMobileIcon(mobileInfo[i]);
				}
			}
		}
	}

	/**
	 * Adds one 25dp square icon to layoutMobileIcon. The id must be a key of serviceMap, because
	 * the lookup is unboxed to int.
	 */
	private void addMobileIcon(String mobileInfoTypeId) {
		this.lastCreateViewId++;

		LinearLayout layout = (LinearLayout) popupWindow_view.findViewById(R.id.layoutMobileIcon);

		ImageView imgIcon = new ImageView(this);
		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
				ScreenUtil.dip2px(this, 25.0F), ScreenUtil.dip2px(this, 25.0F));
		int picId = this.serviceMap.get(mobileInfoTypeId);
		imgIcon.setImageResource(picId);
		imgIcon.setId(this.lastCreateViewId);
		imgIcon.setScaleType(ScaleType.FIT_XY);
		layout.addView(imgIcon, p2);

	}

	/**
	 * 服务图标信息
	 */
	private void addIcon(String typeId, String text) {
		// Each row is a RelativeLayout with a 25dp icon, indented 25dp, and the label placed
		// RIGHT_OF that icon's id with a 4dp gap. The counter is then advanced by 2 more, so from
		// 0 the icon gets id 1, the counter ends at 3, and the next icon gets 4. typeId must be a
		// key of serviceMap.
		this.lastCreateViewId++;

		RelativeLayout layout = new RelativeLayout(this);
		int margin = 0;
		margin = ScreenUtil.dip2px(this, 25.0F);

		ImageView imgIcon = new ImageView(this);
		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
				ScreenUtil.dip2px(this, 25.0F), ScreenUtil.dip2px(this, 25.0F));
		p2.setMargins(margin, 0, 0, 0);
		int picId = this.serviceMap.get(typeId);
		imgIcon.setImageResource(picId);
		imgIcon.setId(this.lastCreateViewId);
		imgIcon.setScaleType(ScaleType.FIT_XY);
		layout.addView(imgIcon, p2);

		TextView tvService = new TextView(this);
		RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		p3.addRule(RelativeLayout.RIGHT_OF, this.lastCreateViewId);
		margin = ScreenUtil.dip2px(this, 4.0F);
		p3.setMargins(margin, 0, 0, 0);
		tvService.setTextColor(Color.BLACK);
		tvService.setText(text);
		layout.addView(tvService, p3);
		this.lastCreateViewId += 2;
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayout.addView(layout, p);
	}

	private Map<String, Integer> serviceMap = new HashMap<String, Integer>();

	/**
	 * Maps service type codes to icon drawables; codes 1000 and 2004 share the same icon.
	 */
	private void initServiceMap() {
		serviceMap.put("1000", R.drawable.icon_dinner);// 餐饮
		serviceMap.put("1001", R.drawable.icon_oil);// 加油站
		serviceMap.put("1002", R.drawable.icon_repair);// 汽车保养
		serviceMap.put("1003", R.drawable.icon_shopping);// 超市
		serviceMap.put("1004", R.drawable.icon_recharge);// 充值

		serviceMap.put("2000", R.drawable.icon_book);// 图书订阅
		serviceMap.put("2001", R.drawable.icon_info);// 新闻资讯
		serviceMap.put("2003", R.drawable.icon_chongzhi);// 点卡充值
		serviceMap.put("2004", R.drawable.icon_dinner);// 美食VIP
		serviceMap.put("2005", R.drawable.icon_yuexing100);// 悦行100
		serviceMap.put("2006", R.drawable.icon_wlan);// 上网
	}

	/**
	 * Splits on ';', trims each entry and stores each "code(label)" pair in map, with later
	 * duplicates overwriting earlier ones. For example "1000(Food);1001(Fuel)" gives 1000→Food and
	 * 1001→Fuel, and entries without a valid pair are skipped.
	 */
	private void getService(String serviceInfo) {
		if (serviceInfo == null || "".equals(serviceInfo)) {
			return;
		}
		String[] strService = serviceInfo.split(";");
		for (int i = 0; i < strService.length; i++) {
			String strInfo = strService[i].trim();
			String[] res = getInfo(strInfo);
			if (res != null) {
				map.put(res[0], res[1]);
			}
		}
	}

	/**
	 * Needs the first '(' to come before the first ')'. The key is the text before '(', the value
	 * is the text between them, and anything after ')' is ignored, so "1002" alone gives null.
	 */
	private String[] getInfo(String info) {
		if (info == null || "".equals(info)) {
			return null;
		}
		String[] res = new String[2];
		int beginIndex = info.indexOf('(');
		int endIndex = info.indexOf(')');
		if (beginIndex > -1 && endIndex > -1 && beginIndex < endIndex) {
			res[0] = info.substring(0, beginIndex);
			res[1] = info.substring(beginIndex + 1, endIndex);
			return res;
		}
		return null;
	}

	/**
	 * Turns a stake string into metres: the first character is skipped, the digits before '+' are
	 * kilometres and the digits after it are metres. "K12+300" gives 12 * 1000 + 300 = 12300, and
	 * null gives 0. Without a '+', substring throws, and setDistance catches it.
	 */
	private int sknoToDistance(String skno) {
		if (skno == null) {
			return 0;
		}
		int result = 0;
		int plusIndex = skno.indexOf("+");
		String killo = skno.substring(1, plusIndex);
		result = Integer.valueOf(killo) * 1000;
		String me = skno.substring(plusIndex + 1, skno.length());
		result += Integer.valueOf(me);
		return result;

	}

	/**
	 * Dialog title and message, set by the pin image's click handler just before the confirmation
	 * dialog is built.
	 */
	String title = "";
	String content = "";
}
