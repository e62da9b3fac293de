/*
 * Shows a city map with traffic layers for Guangzhou and Shenzhen: live traffic, road snapshot
 * cameras grouped by region with their photos, traffic events, electronic-eye markers, the user's
 * location, and one company or gas station passed in by intent. Toolbar taps in onClick switch
 * modes by clearing overlays and child views, hiding panels through setbg and resetting icons,
 * then starting a fetch. Network callbacks never touch views; they post coded messages to
 * mHandler, which updates the map on the main thread. The fetch, the handler and the snapshot
 * popup are linked through shared fields such as roadInfoList, position, loadFlag, isGZ and
 * shaechText, so the order in which these fields are set matters.
 */
package com.talvirio.android.southtravel.wodezhoubian.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.location.LocationManagerProxy;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapController;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.MyLocationOverlay;
import com.amap.mapapi.route.Route;
import com.chinaMobile.MobileAgent;
import com.talvirio.android.southtravel.ApplicationDock;
import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.gaosulukuang.model.EAreaType;
import com.talvirio.android.southtravel.gaosulukuang.model.SinopecInfo;
import com.talvirio.android.southtravel.other.util.MyActivityManager;
import com.talvirio.android.hightway.util.ScreenUtil;
import com.talvirio.android.southtravel.other.config.ConfigApp;
import com.talvirio.android.southtravel.other.function.FunctionDeviceForWebService;
import com.talvirio.android.southtravel.other.util.AsyncImageLoader;
import com.talvirio.android.southtravel.other.util.CityOilEventItem;
import com.talvirio.android.southtravel.other.util.CityRoundEventItem;
import com.talvirio.android.southtravel.other.util.CityTrafficeEventItem;
import com.talvirio.android.southtravel.other.util.CityTrafficeOverItem;
import com.talvirio.android.southtravel.other.util.ConvertUtil;
import com.talvirio.android.hightway.util.PostData;
import com.talvirio.android.southtravel.other.util.PubAuth;
import com.talvirio.android.hightway.util.ResponseHandler;
import com.talvirio.android.southtravel.other.util.UtilNetwork;
import com.talvirio.android.hightway.util.UtilPreference;
import com.talvirio.android.southtravel.other.util.UtilSoapObjectToModel;
import com.talvirio.android.southtravel.other.util.UtilWebservice;
import com.talvirio.android.southtravel.other.util.Utility;
import com.talvirio.android.southtravel.usercenter.Activityabout;
import com.talvirio.android.southtravel.wodezhoubian.ActionInfo;
import com.talvirio.android.southtravel.wodezhoubian.CameraInfo;
import com.talvirio.android.southtravel.wodezhoubian.ModelCompanyInfo;
import com.talvirio.android.southtravel.wodezhoubian.ModelElecEyeInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * onCreate registers this activity as the click listener for most toolbar, region and
 * nearby-category views, so onClick tells them apart only by view id; the drawer callbacks have
 * empty bodies.
 */
public class ActivityGuangZhouLuKuang extends MapActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,SlidingDrawer.OnDrawerOpenListener,SlidingDrawer.OnDrawerCloseListener {
	public static String userMobile = "";
	private MapView mapView = null;
	private final String TAG = " ActivityGuangZhouLuKuang";
	private ImageView a1,a2,a3,f1,f2,c1,c2,c3,c4,traffic,map_in,map_out,near_search,trafficCamera,trafficAction;
	private ImageView iv_back,share;
	private ImageView shareAppButton;
	private ImageView mapPopupClose;
	private MapController mapController;
	private GeoPoint mPoint = null;
	private GeoPoint mMyLocation = null;
	private int mode=12;
	private ImageView accidBox;
	private ImageView iv_hide_down;
	private RelativeLayout rl_gz,rl_sz,caermaGrouping,rl_smart_eyes;
	private TextView tv_gz,tv_sz,title;
	private LinearLayout gz_quyu, ll_city_tab ;
	private ImageView iv_tab_gz,iv_tab_sz;
	private Intent intent;
	protected static final int ADD_COLLECTION_OK = 10;
	protected static final int DELETE_COLLECTION_FAIL = 11;
	private TextView  oilname_pop,oiladdress_pop,oil,oil1,oil2,oil3,oil4,oil5;
	private LinearLayout rl_near;
	private LinearLayout iv_stop_car;
	private LinearLayout iv_addoil;
	private LinearLayout iv_fix_car;
	private LinearLayout iv_shop;
	private LinearLayout iv_service;
	/**
	 * These values and the other message constants are the what codes that mHandler switches on.
	 * The handled codes must stay distinct from each other, or one case would catch another's
	 * messages.
	 */
	private static final int FIRST_LOCATION=0;
	private static final int SHIP_LOCATION=19;
	private static final int OIL_LOCATION=20;
	private final int DISTANCE_30KM=4;
	private final int AMBITUS_DEIT=6;
	private final int AMBITUS_SCENERY=7;
	private final int AMBITUS_HOTEL=8;
	private final int AMBITUS_SHOPPING=9;
	private final int AMBITUS_AMUSEMENT=10;
	private final int AMBITUS_PARKING_LOT=5;
	private final int AMBITUS_GAS_STATION=3;
	private final int AMBITUS_SERVICE_AREA=4;
	private final int AMBITUS_CAR_SERVICE=0;//汽车维修
	private final int AMBITUS_4S_SHOP=1;//4s
	private final int AMBITUS_CAR_COSMETOLOGY=2;//汽车美容
	private final int AMBITUS_GOLF=11;
	private final int AMBITUS_SEARCH=6;
	private final int findElecEyeInfo_success = 100;
	private final int findElecEyeInfo_fail = 101;
	private static final int GET_CAMERA_DATA_SUCCESS=1;
	private static final int GET_CAMERA_DATA_FAIL=2;
	protected static final int GET_SZ_CAMERA_DATA_SUCCESS = 16;
	private static final int GET_ACTION_DATA_SUCCESS=3;
	private static final int GET_ACTION_DATA_FAIL=4;
	private final int FAVORITES_DELETE_DATA_SUCESS = 12;
	private final int FAVORITES_DELETE_DATA_FAIL = 13;
	private final int SERVICE_FAIL = 14;
	private final int LOAD_COLLECTION = 15;
	
	
	/**
	 * Toggle state for each toolbar button. True means the layer is showing and its icon is in the
	 * pressed state, so the next tap on the same button takes the off branch.
	 */
	private boolean trafficFlag=false;
	private boolean trafficCameraFlag=false;
	private boolean trafficActionFlag=false;
	private boolean trafficEyeFlag=false;
	private TextView title_TextView;
	private boolean trafficLocationFlag=false;
	/**
	 * Also decides which backend a failed snapshot image reload asks again: fetchAllCamera for
	 * Guangzhou or getSZCameraInfo for Shenzhen.
	 */
	private boolean isGZ=true;//true:表明是广州 false:表明是深圳
	/**
	 * Index into roadInfoList of the snapshot whose popup is being opened. imageInfo and the
	 * reload after a failed image both read it, so it must be set before the image callback fires.
	 */
	private int position=0;
	private boolean loadFlag = false;//快拍加载焦点
	/**
	 * Tracks whether the nearby-category panel rl_near is open; near_search flips it on each tap.
	 */
	private Boolean isShowNear = false;
	
	private ImageView map_smart_eyes;
	private ImageView mapLocation;
	private ImageView tvHeaderBack;
	
	private View takeView;
	private View shipView;
	private TextView TianHe,HaiZhu,YueXiu,LiWan,BaiYun,NeiHuanLu;
	private LinearLayout email,sina,weixin,message,ll_share;
	private ImageView btn_help;
	private TextView tvHeader1 ;
	private ImageView traffic_info;
	
	
	public AlertDialog.Builder mAlertBuilder;
	private View eventView1;
	private View eventView;
	private View view;
	private View accidView;
	private View fixedView;
	private ImageView cameraIcon;
	private PopupWindow oilPopupWindow;
	private PopupWindow evevtPopupWindow;
	private PopupWindow evevtPopupWindow1;
	private PopupWindow wfPopupWindow;
	PopupWindow pWindow;
	private TextView eventContent,eventContent_1,eventDate;
	/**
	 * Region name of the last Guangzhou camera query; it is sent as the region parameter and
	 * reused when a failed image triggers a reload.
	 */
	public String shaechText;
	private ProgressDialog progress;
	private FunctionDeviceForWebService device;
	private ImageView takeImageView;
	private ImageView fixedBox;
	private ImageView collect_traffic_snapshot;
	/**
	 * Set to this in onCreate and used as the Context inside the handler and the marker click
	 * listeners.
	 */
	private ActivityGuangZhouLuKuang sInstance;
	
	private LinearLayout circle;
	//获取快拍的
	private List<CameraInfo> roadInfoList;
	//获取事件的
	private List<ActionInfo> ActionInfoList;
	private String Imagepathfull;
	private Drawable cameraDrawable;
	private Context mContext;
	private MyLocationOverlay mMyLocationOverlay;
	private GeoPoint mStartPoint,mEndPoint;
	private List<Route> mRoutes;
	private Route route;
	private double lat;
	private double lng;
	

	//我的周边
	private ModelCompanyInfo companyInfo;
	private List<ModelCompanyInfo> companyInfoList;
	//加油站
	private SinopecInfo sinopecInfo;
	private List<SinopecInfo> sinopecInfos;

	/**
	 * The steps run in a set order: inflate the popup views, queue messages for any company or
	 * station extras, look up and wire the toolbar, handle a favorite opened with type "open",
	 * then centre on Guangzhou and turn traffic on. The SHIP_LOCATION and OIL_LOCATION messages
	 * are only queued, so they run after onCreate returns. By then mapView and mapController
	 * exist, and their zoom of 13 and animation run after the default Guangzhou centre set at the
	 * end.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_traffic_main);
		mContext=this;
		// Registering here lets the double-back exit in onKeyDown close this activity along with
		// the others the manager holds.
		MyActivityManager.getInstance().addActivity(this);
		
		// Popup content for a gas station; oilOnClick fills the name and address and makes visible
		// the fuel labels that match the station's fuel list.
		shipView = LayoutInflater.from(this).inflate(R.layout.oil_location_pop,
				null);
		oilname_pop=(TextView)shipView.findViewById(R.id.oilname_pop);
		oiladdress_pop=(TextView)shipView.findViewById(R.id.oiladdress_pop);
		oil=(TextView)shipView.findViewById(R.id.oil);
		oil1=(TextView)shipView.findViewById(R.id.oil1);
		oil2=(TextView)shipView.findViewById(R.id.oil2);
		oil3=(TextView)shipView.findViewById(R.id.oil3);
		oil4=(TextView)shipView.findViewById(R.id.oil4);
		oil5=(TextView)shipView.findViewById(R.id.oil5);
		
		
		// Popup content for an electronic eye; showElecEye writes the tapped eye's name into its
		// event_content text.
		eventView1 = LayoutInflater.from(this).inflate(R.layout.city_eye_popup,
				null);
		tvHeaderBack = (ImageView)findViewById(R.id.tvHeaderBack);
		tvHeaderBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		companyInfoList = new ArrayList<ModelCompanyInfo>(); 
		// When a company arrives by intent, the list holds only that entry, and SHIP_LOCATION
		// later draws and centres it through siteMapLocatin.
		companyInfo = (ModelCompanyInfo)getIntent().getSerializableExtra("companyinfo");
		if(companyInfo != null){
			companyInfoList.add(companyInfo);
			Message message = new Message();
			message.what = SHIP_LOCATION;
			mHandler.sendMessage(message);
		}
		
		sinopecInfos = new ArrayList<SinopecInfo>(); 
		// Same pattern for a single gas station, shown through OIL_LOCATION and oilMapLocatin.
		sinopecInfo = (SinopecInfo)getIntent().getSerializableExtra("sinopecInfo");
		if(sinopecInfo != null){
			sinopecInfos.add(sinopecInfo);
			Message message = new Message();
			message.what = OIL_LOCATION;
			mHandler.sendMessage(message);
		}
		
		
		
		
		eventContent_1 = (TextView)eventView1.findViewById(R.id.event_content);
		 
		tvHeader1 = (TextView)findViewById(R.id.tvHeader1);
		tvHeader1.setText("我的周边");
		
		ImageView iv_login  = (ImageView) findViewById(R.id.iv_login);
		iv_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityGuangZhouLuKuang.this,Activityabout.class);
				startActivity(intent);
				
			}
		});
		gz_quyu = (LinearLayout) findViewById(R.id.gz_quyu);
		traffic_info = (ImageView) findViewById(R.id.traffic_info);
		this.sInstance = this;
		near_search = (ImageView) findViewById(R.id.near_search);
		near_search.setOnClickListener(this);
		rl_near = (LinearLayout) findViewById(R.id.rl_near);
		rl_near.setVisibility(View.GONE);
		iv_stop_car = (LinearLayout) findViewById(R.id.iv_stop_car);//停车
		iv_addoil = (LinearLayout) findViewById(R.id.iv_addoil);//加油
		iv_fix_car = (LinearLayout) findViewById(R.id.iv_fix_car);//修车
		iv_shop = (LinearLayout) findViewById(R.id.iv_shop);//4S
		iv_service = (LinearLayout) findViewById(R.id.iv_service);//服务区
		iv_stop_car.setOnClickListener(this);
		iv_addoil.setOnClickListener(this);
		iv_fix_car.setOnClickListener(this);
		iv_shop.setOnClickListener(this);
		iv_service.setOnClickListener(this);
		
		map_in = (ImageView) findViewById(R.id.map_in);
		map_in.setOnClickListener(this);
		map_out = (ImageView) findViewById(R.id.map_out);
		map_out.setOnClickListener(this);
		trafficCamera = (ImageView) findViewById(R.id.traffic_camera);
		trafficCamera.setOnClickListener(this);
		trafficAction = (ImageView) findViewById(R.id.traffic_action);
		trafficAction.setOnClickListener(this);
		traffic = (ImageView) findViewById(R.id.traffic);
		accidBox = (ImageView) findViewById(R.id.CheckBox3);
		takeView = findViewById(R.id.take_layout);
		accidView = findViewById(R.id.accid_layout);
		fixedView = findViewById(R.id.fixed_layout);
		map_smart_eyes = (ImageView) findViewById(R.id.map_smart_eyes);
		map_smart_eyes.setOnClickListener(this);
		rl_smart_eyes = (RelativeLayout) findViewById(R.id.rl_smart_eyes);
		initDot();
		takeImageView = (ImageView) findViewById(R.id.city_take_1);
		mapLocation = (ImageView) findViewById(R.id.map_location);
		mapLocation.setOnClickListener(this);
		caermaGrouping = (RelativeLayout)findViewById(R.id.caerma_grouping);
		traffic.setOnClickListener(this);
		share = (ImageView) findViewById(R.id.imageView_share);
		share.setOnClickListener(this);

		TianHe = (TextView) findViewById(R.id.TianHe);
		TianHe.setOnClickListener(this);
		HaiZhu = (TextView) findViewById(R.id.HaiZhu);
		HaiZhu.setOnClickListener(this);
		YueXiu = (TextView) findViewById(R.id.YueXiu);
		YueXiu.setOnClickListener(this);
		LiWan = (TextView) findViewById(R.id.LiWan);
		LiWan.setOnClickListener(this);
		BaiYun = (TextView) findViewById(R.id.BaiYun);
		BaiYun.setOnClickListener(this);
		NeiHuanLu = (TextView) findViewById(R.id.NeiHuanLu);
		NeiHuanLu.setOnClickListener(this);
		
		// One dialog is shared by the camera, event and electronic-eye loads. The handler closes
		// it after most messages, and it can be cancelled by the user.
		progress = new ProgressDialog(this);
		progress.setCancelable(true);
		mAlertBuilder = new AlertDialog.Builder(this);
		view = LayoutInflater.from(this).inflate(R.layout.city_camera_popup,
				null);
		eventView = LayoutInflater.from(this).inflate(R.layout.city_action_popup,
				null);
		ll_share = (LinearLayout)eventView.findViewById(R.id.ll_share);//分享
		ll_share.setVisibility(View.GONE);
		iv_hide_down = (ImageView) findViewById(R.id.iv_hide_down);
		rl_gz = (RelativeLayout) findViewById(R.id.rl_gz);
		rl_sz = (RelativeLayout) findViewById(R.id.rl_sz);
		tv_gz = (TextView) findViewById(R.id.tv_gz);
		tv_sz = (TextView) findViewById(R.id.tv_sz);
		ll_city_tab = (LinearLayout) findViewById(R.id.ll_city_tab);
		title = (TextView) findViewById(R.id.title);
		iv_tab_gz = (ImageView) findViewById(R.id.iv_tab_gz);
		iv_tab_sz = (ImageView) findViewById(R.id.iv_tab_sz);
		iv_hide_down.setOnClickListener(this);
		rl_gz.setOnClickListener(this);
		rl_sz.setOnClickListener(this);
		eventContent = (TextView) eventView.findViewById(R.id.event_content);
		eventDate = (TextView) eventView.findViewById(R.id.event_date);

		title_TextView = (TextView) view.findViewById(R.id.title_TextView);
		cameraIcon = (ImageView) view.findViewById(R.id.camera_icon);
		shareAppButton = (ImageView) view.findViewById(R.id.share_app);
		shareAppButton.setVisibility(View.GONE);
		mapPopupClose = (ImageView) view
				.findViewById(R.id.map_popup_close);
		mapPopupClose.setOnClickListener(this);
		collect_traffic_snapshot = (ImageView) view.findViewById(R.id.collect_traffic_snapshot);
		collect_traffic_snapshot.setVisibility(View.GONE);
		// A caller can ask for the region chooser to be shown straight away.
		if(getIntent().getBooleanExtra("caermaGrouping",false)){
			caermaGrouping.setVisibility(View.VISIBLE);
		}
		Intent in = getIntent();
		// Opening from a favorite passes content shaped as region=R&latitude=A&longitude=B. The
		// offsets 7, 10 and 11 are the lengths of "region=", "&latitude=" and "&longitude=". For
		// example, "region=天河&latitude=23.1&longitude=113.3" gives region 天河, latitude "23.1" and
		// longitude "113.3".
		if("open".equals(in.getStringExtra("type"))){ // 我的收藏
			caermaGrouping.setVisibility(View.VISIBLE);
			String content = in.getStringExtra("content");
			latitude = content.substring(content.indexOf("&latitude=")+10,content.indexOf("&longitude="));
			longitude = content.substring(content.indexOf("&longitude=")+11,content.length());

			String region = content.substring(content.indexOf("region=")+7,content.indexOf("&latitude="));
			Log.i("", latitude+"-----  我的收藏经纬度 -------"+longitude+"-------"+region);
			// Each branch repeats the region-button steps but zooms to 13. When the camera list
			// arrives, GET_CAMERA_DATA_SUCCESS compares it with the saved latitude and longitude
			// and opens the matching snapshot. A region with no branch here loads nothing.
			if("天河".equals(region)){
				progress.setMessage("快拍正在加载中...");
				progress.show();
				mapView.getOverlays().clear();
				caermaGrouping.setVisibility(View.GONE);
				mPoint = new GeoPoint((int) (EAreaType._TianHe
						.getLatitude() * 1E6),
						(int) (EAreaType._TianHe
								.getLongitude() * 1E6));
				mapController.animateTo(mPoint);
				mapController.setZoom(13);
				shaechText = "天河";
				loadFlag = false;
				fetchAllCamera(shaechText);
			}else if("海珠".equals(region)){
				progress.setMessage("快拍正在加载中...");
				progress.show();
				mapView.getOverlays().clear();
				caermaGrouping.setVisibility(View.GONE);
				mPoint = new GeoPoint((int) (EAreaType._HaiZhu
						.getLatitude() * 1E6),
						(int) (EAreaType._HaiZhu
								.getLongitude() * 1E6));
				mapController.animateTo(mPoint);
				mapController.setZoom(13);
				shaechText = "海珠";
				loadFlag = false;
				fetchAllCamera(shaechText);
			}else if("越秀".equals(region)){
				progress.setMessage("快拍正在加载中...");
				progress.show();
				mapView.getOverlays().clear();
				caermaGrouping.setVisibility(View.GONE);
				mPoint = new GeoPoint((int) (EAreaType._YueXiu
						.getLatitude() * 1E6),
						(int) (EAreaType._YueXiu
								.getLongitude() * 1E6));
				mapController.animateTo(mPoint);
				mapController.setZoom(13);
				shaechText = "越秀";
				loadFlag = false;
				fetchAllCamera(shaechText);
			}else if("荔湾".equals(region)){
				progress.setMessage("快拍正在加载中...");
				progress.show();
				mapView.getOverlays().clear();
				caermaGrouping.setVisibility(View.GONE);
				mPoint = new GeoPoint((int) (EAreaType._LiWan
						.getLatitude() * 1E6),
						(int) (EAreaType._LiWan
								.getLongitude() * 1E6));
				mapController.animateTo(mPoint);
				mapController.setZoom(13);
				shaechText = "荔湾";
				loadFlag = false;
				fetchAllCamera(shaechText);
			}else if("白云".equals(region)){
				progress.setMessage("快拍正在加载中...");
				progress.show();
				mapView.getOverlays().clear();
				caermaGrouping.setVisibility(View.GONE);
				mPoint = new GeoPoint((int) (EAreaType._BaiYun
						.getLatitude() * 1E6),
						(int) (EAreaType._BaiYun
								.getLongitude() * 1E6));
				mapController.animateTo(mPoint);
				mapController.setZoom(13);
				shaechText = "白云";
				loadFlag = false;
				fetchAllCamera(shaechText);
			}else if("内环路".equals(region)){
				progress.setMessage("快拍正在加载中...");
				progress.show();
				mapView.getOverlays().clear();
				caermaGrouping.setVisibility(View.GONE);
				mPoint = new GeoPoint((int) (EAreaType._NeiHuanLu
						.getLatitude() * 1E6),
						(int) (EAreaType._NeiHuanLu
								.getLongitude() * 1E6));
				mapController.animateTo(mPoint);
				mapController.setZoom(13);
				shaechText = "内环路";
				loadFlag = false;
				fetchAllCamera(shaechText);
			}
			
		}
		
		// Gets the controller again and centres on 23.125521, 113.264151 at zoom 15; GeoPoint
		// takes micro-degrees, so degrees are multiplied by one million.
		siteMapPoint();

		// Traffic starts on, so trafficFlag is true and the first tap on the traffic button turns
		// it off.
		trafficLight();//路况

	}

	
	/**
	 * Clears every overlay, adds one overlay holding the station list, and animates to the first
	 * station. The lat and lng strings are parsed and scaled by 1E6, so "23.1" becomes 23100000.
	 * An empty list shows the no-event toast instead.
	 */
	protected void oilMapLocatin() {
		if(sinopecInfos !=null && sinopecInfos.size()>0 ){
			mapController.setZoom(13);
			mapView.getOverlays().clear();
			Drawable marker = getResources().getDrawable(R.drawable.newlocation);
			marker.setBounds(0, 0, marker.getIntrinsicWidth(),
					marker.getIntrinsicHeight());
			mapView.getOverlays().add(new CityOilEventItem(marker, this,
					oilOnClick,sinopecInfos));
			mPoint = new GeoPoint((int)(Double.parseDouble(sinopecInfos.get(0).getLat())*1E6), (int) (Double.parseDouble(sinopecInfos.get(0).getLng())*1E6));
			mapController.animateTo(mPoint);
		}else{
			Utility.showToast(this, getResources().getString(
					R.string.city_traffic_evevt));
		}
	
	}
	
	/**
	 * Besides finding the dot views, this looks up mapView and sets mapController through siteMap.
	 * It must run before anything that touches either of them, including the favorite branch later
	 * in onCreate.
	 */
	private void initDot() {
		c1 = (ImageView) findViewById(R.id.c1);
		c2 = (ImageView) findViewById(R.id.c2);
		c3 = (ImageView) findViewById(R.id.c3);
		c4 = (ImageView) findViewById(R.id.c4);
		a1 = (ImageView) findViewById(R.id.a1);
		a2 = (ImageView) findViewById(R.id.a2);
		a3 = (ImageView) findViewById(R.id.a3);
		f1 = (ImageView) findViewById(R.id.f1);
		f2 = (ImageView) findViewById(R.id.f2);

		mapView = (MapView) findViewById(R.id.mvDistrictRoadMap);
		mapView.setOnClickListener(this);
		siteMap();
	}

	public void siteMap() {
		mapController = mapView.getController();
	}
	
	/**
	 * Creates a new location overlay on each call, turns on location and compass, and adds it to
	 * the map. When the first fix arrives, the runnable posts FIRST_LOCATION so that the map is
	 * moved by mHandler and not from the runnable itself.
	 */
	public void showMyLocationOverlay() {
		mMyLocationOverlay = new MyLocationOverlay(this, mapView);
		mMyLocationOverlay.enableMyLocation(); // 启用定位跟随模式。在有新的定位数据更新时，将自动在地图中维护一个小人标志，用以显示用户当前位置。
		// 启用指南针模式。在此模式下，旋转地图将不会使指南针指向不正确的方向。
		mMyLocationOverlay.enableCompass();
		mapView.getOverlays().add(mMyLocationOverlay); // 加入到地图

		// 第一次定位的时候将自己的位置固定到屏幕的中心点
		mMyLocationOverlay.runOnFirstFix(new Runnable() {
			public void run() {
				mHandler.sendMessage(Message.obtain(mHandler, FIRST_LOCATION));
				// 此处可以获取你现在的位置。
				mMyLocation = mMyLocationOverlay.getMyLocation();
			}
		});
	} 
	
	/**
	 * Same steps as oilMapLocatin, for the single company passed by intent: the overlay is
	 * cleared, the company marker is added, and the map moves to the first entry at zoom 13. An
	 * empty list shows a toast.
	 */
	public void siteMapLocatin()
	{
		if(companyInfoList !=null && companyInfoList.size()>0 ){
			mapController.setZoom(13);
			mapView.getOverlays().clear();
			Drawable marker = getResources().getDrawable(R.drawable.newlocation);
			marker.setBounds(0, 0, marker.getIntrinsicWidth(),
					marker.getIntrinsicHeight());
			mapView.getOverlays().add(new CityRoundEventItem(marker, this,
					roundOnClick2,companyInfoList));
			mPoint = new GeoPoint((int)(Double.parseDouble(companyInfoList.get(0).getLat())*1E6), (int) (Double.parseDouble(companyInfoList.get(0).getLng())*1E6));
			mapController.animateTo(mPoint);
		}else{
			Utility.showToast(this, getResources().getString(
					R.string.city_traffic_evevt));
		}
		
	}
	
	
	
	
	
	//获取快拍接口
	public void fetchAllCamera(String group) {
		Log.i("", "获取区域数据－－－－－－－－－－－－－－");
		PostData post = PostData.getInstance();
		String RequestUrl = ConfigApp.fetchAllCamera;
		JSONObject requestValues = new JSONObject();
		try {
			// The single-argument URLEncoder.encode uses the platform default charset, so the
			// Chinese region name is sent percent-encoded inside the JSON value.
			requestValues.put("region",URLEncoder.encode(group));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post.HttpPostClientForJson(RequestUrl, requestValues,
				new ResponseHandler() {
					@Override
					public void onReceive(Object source, String response) {
						Log.e("testTestActivity", response);
						
						JSONObject jo;
						Message message = mHandler.obtainMessage();
						try {
							jo = new JSONObject(response);
							// Success needs both a body key and returnCode "1". Any other reply,
							// and any parse error, becomes the fail message, which shows the
							// time-out toast.
							if (jo.has("body")&&"1".equals(jo.getString("returnCode"))) {
								List<CameraInfo> roadInfoList = CameraInfo.parseArray(jo.get("body"));
								message.what = GET_CAMERA_DATA_SUCCESS;
								message.obj = roadInfoList;
							} else {
								Log.i(TAG, "获取快拍出错");
								message.what = GET_CAMERA_DATA_FAIL;
							}

						} catch (JSONException e) {
							Log.e(TAG, "fetchAllCamera() Exception: " + e.getMessage());
							message.what = GET_CAMERA_DATA_FAIL;
						} catch (Exception e) {
							Log.e(TAG, "fetchAllCamera() Exception: " + e.getMessage());
							message.what = GET_CAMERA_DATA_FAIL;
						}
						mHandler.sendMessage(message);
					}

					@Override
					public void onError(Object source, Exception e) {
						Log.e("testTestActivity", e.toString());
						mHandler.sendEmptyMessage(GET_CAMERA_DATA_FAIL);
					}
				});
	}
	//显示摄像头图片
	private void showCamera() {
		Drawable marker = getResources().getDrawable(R.drawable.city_traffic_take);
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());
		mapView.getOverlays().add(new CityTrafficeOverItem(marker, this,
				cameraOnClick,roadInfoList));
		
	}
	  //显示事件
	private void showAction() {
		if(ActionInfoList !=null && ActionInfoList.size()>0 ){
			mapController.setZoom(13);
			mapView.getOverlays().clear();
			Drawable marker = getResources().getDrawable(R.drawable.city_traffic_fixed);
			marker.setBounds(0, 0, marker.getIntrinsicWidth(),
					marker.getIntrinsicHeight());
			mapView.getOverlays().add(new CityTrafficeEventItem(marker, this,
					actionOnClick,ActionInfoList));
			
		}else{
			Utility.showToast(this, getResources().getString(
					R.string.city_traffic_evevt));
		}
		
		
	}
	
	//显示快拍图片
	private void displaySnapshotPictures(int item) {
		final int myItem = item;
		// Marks a snapshot popup as the last one opened; eventInfo sets 2 for an event popup.
		type = 1;
		// A true result from CheckNetworkState is handled as no network, the same way checkNetwork
		// uses it.
		if (Utility.CheckNetworkState(this)) {
			Utility.showToast(this, getResources().getString(
					R.string.network_error));
		} else {
			progress.setMessage("正在加载路况图片...");
			progress.show();
			// These fields are set before the image load so that the callback, imageInfo and the
			// favorite matching all read the tapped camera's values.
			Imagepathfull = roadInfoList.get(myItem).getImagepathfull();
			latitude = roadInfoList.get(myItem).getLatitude()+"";
			longitude = roadInfoList.get(myItem).getLongitude()+"";
			Log.i("", latitude+"----- 快照点经纬度 -------"+longitude+"----aa---");
			position = myItem;
			view.setTag(roadInfoList.get(myItem));
			new AsyncImageLoader().loadDrawable(Imagepathfull, cameraIcon, new AsyncImageLoader.ILoadImageCallback() {
				@Override
				public void onObtainDrawable(Drawable drawable, ImageView imageView) {
					if (drawable == null) {
						// 图片加载失败时重新获取快拍，再显示当前位置的图片
						progress.dismiss();
						if (loadFlag) {
							// The reload already failed once for this camera, so stop here.
							loadFlag = false;
							Utility.showToast(ActivityGuangZhouLuKuang.this, getResources().getString(R.string.time_out));
						} else {
							// With loadFlag set, the GET_CAMERA_DATA_SUCCESS case (GET_SZ_CAMERA_DATA_SUCCESS
							// for Shenzhen) skips redrawing the overlay and instead calls this method
							// again for the stored position.
							loadFlag = true;
							if (isGZ) {
								fetchAllCamera(shaechText);
							} else {
								getSZCameraInfo();
							}
						}
					} else {
						loadFlag = false;
						cameraDrawable = drawable;
						cameraIcon.setBackgroundDrawable(cameraDrawable);
						progress.dismiss();
						title_TextView.setTextColor(Color.BLACK);
						title_TextView.setText(roadInfoList.get(myItem).getPoiname());
						imageInfo();
					}
				}
			});
		}
	}
	
	//地图接口类
		// 地图图标点击事件回调接口
		CityRoundEventItem.MyRoundOverlayActionOnClick roundOnClick2 = new CityRoundEventItem.MyRoundOverlayActionOnClick() {
			@Override
			public void onClick(int item) {
			}
		};
		
		//快拍
	// 点击路况摄像头
	CityTrafficeOverItem.MyOverlayOnClick cameraOnClick = new CityTrafficeOverItem.MyOverlayOnClick() {
		@Override
		public void onClick(int item) {
			displaySnapshotPictures(item);
		}
	};
	//事件
	CityTrafficeEventItem.MyOverlayActionOnClick actionOnClick = new CityTrafficeEventItem.MyOverlayActionOnClick() {
		@Override
		public void onClick(int item) {
			
		eventInfo(item);
		}
	};
	//加油站
	CityOilEventItem.MyOverlayOilOnClick oilOnClick = new CityOilEventItem.MyOverlayOilOnClick() {
		@Override
		public void onClick(int item) {
			
			if (oilPopupWindow == null) {
				oilPopupWindow = new PopupWindow(shipView,
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
			}
			
			oilname_pop.setText(sinopecInfos.get(0).getOilStationName());
			oiladdress_pop.setText(sinopecInfos.get(0).getAddress());
			// The fuel list is pipe-separated. For example, "90#|0#|天然气" shows oil, oil4 and oil5;
			// entries with no matching label are skipped.
			String oilarr[]=sinopecInfos.get(0).getOilNames().split("\\|");
			for (int i = 0; i < oilarr.length; i++) {
				if("90#".equals(oilarr[i])){
					oil.setVisibility(View.VISIBLE);
				}else if("93#".equals(oilarr[i])){
					oil1.setVisibility(View.VISIBLE);
				}else if("97#".equals(oilarr[i])){
					oil2.setVisibility(View.VISIBLE);
				}else if("98#".equals(oilarr[i])){
					oil3.setVisibility(View.VISIBLE);
				}else if("0#".equals(oilarr[i])){
					oil4.setVisibility(View.VISIBLE);
				}else if("天然气".equals(oilarr[i])){
					oil5.setVisibility(View.VISIBLE);
				}
			}
			oilPopupWindow.setFocusable(true);
			oilPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			// The popup is centred on the map and shifted 50 dp upward, so it sits above the
			// station marker the map then animates to.
			oilPopupWindow.showAtLocation(mapView, Gravity.CENTER,
					0, ScreenUtil.dip2px(mContext, -50));
			oilPopupWindow.update();
			mPoint = new GeoPoint((int)(Double.parseDouble(sinopecInfos.get(0).getLat())*1E6), (int) (Double.parseDouble(sinopecInfos.get(0).getLng())*1E6));
			mapController.animateTo(mPoint);
		}
	};
	
	
	
	/**
	 * Chooses between the add and delete icons for the collect button when LOAD_COLLECTION is
	 * handled.
	 */
	private Boolean conllectionFlag=false;
	
	/**
	 * Created as a field of the activity, so it runs on the main thread. Every network callback
	 * reaches the views only through here. After the switch, any case that breaks falls through to
	 * close the shared progress dialog.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Sent on the first location fix and when location is switched on. Any exception here
			// is ignored, for example when the overlay is still null or the company coordinates
			// fail to parse.
			case FIRST_LOCATION:
				try {
					mapController.animateTo(mMyLocationOverlay.getMyLocation());
					if(companyInfo !=null ){
						mEndPoint=new GeoPoint(
								(int) (Double.parseDouble(companyInfo.getLat()) * 1E6),
								(int) (Double.parseDouble(companyInfo.getLng()) * 1E6));
						Drawable pic = getResources().getDrawable(R.drawable.city_traffic_fixed);
					}
					
				} catch (Exception e) {
				}
				break;
			// With loadFlag false the markers are drawn. A favorite opened with type "open" then
			// opens every camera whose coordinates match the saved ones. With loadFlag true this
			// is a reload after a failed image, and only the stored position is reopened.
			case GET_CAMERA_DATA_SUCCESS:
				progress.dismiss();
				roadInfoList = (List<CameraInfo>) msg.obj;
				if (loadFlag==false) {
					showCamera();
				}
				if("open".equals(getIntent().getStringExtra("type"))){
					for (int i = 0; i < roadInfoList.size(); i++) {
						CameraInfo array_element = roadInfoList.get(i);
						// Coordinates are compared as text, so "23.1" matches only a camera whose
						// latitude prints exactly as "23.1", not as "23.10".
						if(latitude.equals(array_element.getLatitude()+"") && longitude.equals(array_element.getLongitude()+"")){
							Log.i("", "该区域经纬度－－－－"+array_element.getLatitude()+" ------ "+array_element.getLongitude());
							displaySnapshotPictures(i);
						}
					}
				}
				if (loadFlag==true) {
					displaySnapshotPictures(position);
				}
				break;
				
			// Shenzhen results follow the Guangzhou rules but skip favorite matching. Their
			// loading dialog belongs to getSZCameraInfo and is already closed when this runs.
			case GET_SZ_CAMERA_DATA_SUCCESS:
				roadInfoList = (List<CameraInfo>) msg.obj;
				if (loadFlag==false) {
					showCamera();
				}
				if (loadFlag==true) {
					displaySnapshotPictures(position);
				}
				break;
			// Clearing loadFlag lets a later failed image start a fresh reload instead of stopping
			// at the time-out toast.
			case GET_CAMERA_DATA_FAIL:
				loadFlag = false;
				progress.dismiss();
				Utility.showToast(ActivityGuangZhouLuKuang.this, getResources().getString(R.string.time_out));
				break;
			case GET_ACTION_DATA_SUCCESS:
				if (progress!=null && progress.isShowing()) {
					progress.dismiss();
				}
				// The list stays in the field because eventInfo later indexes it with the marker
				// that was tapped.
				ActionInfoList = (List<ActionInfo>) msg.obj;
				showAction();
				break;
			// Turns the event toggle back off and restores its icon, so the next tap on the button
			// tries the fetch again.
			case GET_ACTION_DATA_FAIL:
				trafficActionFlag = false;
				trafficAction.setBackgroundResource(R.drawable.city_traffic_road_normal);
				if (progress!=null&&progress.isShowing()) {
					progress.dismiss();
				}
				Utility.showToast(ActivityGuangZhouLuKuang.this, getResources().getString(
						R.string.city_traffic_evevt));
				break;
			case LOAD_COLLECTION:
				if(conllectionFlag==true){
					collect_traffic_snapshot.setBackgroundResource(R.drawable.collection_add_btn_delete);
				}else {
					collect_traffic_snapshot.setBackgroundResource(R.drawable.collection_add_btn);
				}
				
				break;
				//我的周边
			case SHIP_LOCATION:
				tvHeaderBack.setVisibility(View.VISIBLE);
				siteMapLocatin();
				break;
			//加油站定向显示
			case OIL_LOCATION:
				tvHeaderBack.setVisibility(View.VISIBLE);
				oilMapLocatin();
				break;
			// The raw body is parsed here on the main thread. A parse error shows "加载失败". An empty
			// list closes the dialog and returns early, which skips the trailing dismiss.
			case findElecEyeInfo_success:
				try {
					List<ModelElecEyeInfo> ModelElecEyeInfoList = ModelElecEyeInfo.parseList(msg.obj);
					if(ModelElecEyeInfoList.size() != 0){
						showElecEye(ModelElecEyeInfoList);
					}else{
						progress.dismiss();
						return;
					}
				} catch (Exception e) {
					Log.e("===", "==="+e.getMessage());
					Utility.showToast(sInstance, "加载失败");
				}
				break;
			case findElecEyeInfo_fail:
				Utility.showToast(sInstance, "加载失败");
				break;
			}
			// Runs after every case that breaks; it closes only the activity's shared dialog.
			if(progress != null && progress.isShowing()){
				progress.dismiss();
			}
		}
	};
	
	/**
	 * Returns false, after a toast, when CheckNetworkState reports no network; otherwise it
	 * returns true.
	 */
	public boolean checkNetwork(){
		boolean isConnected = true;
		if (Utility.CheckNetworkState(ActivityGuangZhouLuKuang.this)) {
			Utility.showToast(ActivityGuangZhouLuKuang.this, getResources().getString(
					R.string.network_error));
			isConnected = false;
		}
		return isConnected;
	}
	
	//获取事件
	public void fetchAllAction() {
		progress.setMessage("正在加载路况事故...");
		progress.show();
		PostData post = PostData.getInstance();
		String RequestUrl = ConfigApp.fetchAllAction;
		JSONObject requestValues = new JSONObject();
		post.HttpPostClientForJson(RequestUrl, requestValues,
				new ResponseHandler() {
					@Override
					public void onReceive(Object source, String response) {
						Log.e("testTestActivity", response);
						JSONObject jo;
						Message message = mHandler.obtainMessage();
						try {
							jo = new JSONObject(response);
							if (jo.has("body")&&"1".equals(jo.getString("returnCode"))) {
								List<ActionInfo> ActionInfoList = ActionInfo.parseArray(jo.get("body"));
								message.what = GET_ACTION_DATA_SUCCESS;
								message.obj = ActionInfoList;
							} else {
								Log.i(TAG, "获取事件出错");
								message.what = GET_ACTION_DATA_FAIL;
							}

						} catch (JSONException e) {
							Log.e(TAG, "fetchAllCamera() Exception: " + e.getMessage());
							message.what = GET_ACTION_DATA_FAIL;
						} catch (Exception e) {
							Log.e(TAG, "fetchAllCamera() Exception: " + e.getMessage());
							message.what = GET_ACTION_DATA_FAIL;
						}
						mHandler.sendMessage(message);
					}

					@Override
					public void onError(Object source, Exception e) {
						Log.e("testTestActivity", e.toString());
						mHandler.sendEmptyMessage(GET_ACTION_DATA_FAIL);
					}
				});

	}
	
	//照片信息
	public void imageInfo() {
		if (wfPopupWindow == null) {
			wfPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}
		wfPopupWindow.setFocusable(true);
		wfPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		wfPopupWindow.showAtLocation(mapView, Gravity.CENTER, 0, ScreenUtil.dip2px(this, -60));
		wfPopupWindow.update();
		mPoint = new GeoPoint((int)(Double.parseDouble(roadInfoList.get(position).getLatitude())*1E6), (int) (Double.parseDouble(roadInfoList.get(position).getLongitude())*1E6));
		mapController.animateTo(mPoint);
		
	}
	
	
	
	/**
	 * Fills the event popup from the tapped entry and tags the share panel with it, then shows the
	 * popup 70 dp above centre. The event coordinates are already numbers, so they are only scaled
	 * by 1E6.
	 */
	public void eventInfo(int myPosition) {
		type = 2;
		eventContent.setText(ActionInfoList.get(myPosition).getContent());
		eventContent.setTextColor(getResources().getColor(R.color.WHITE));
		eventDate.setText("时间  "+ActionInfoList.get(myPosition).getPublished());
		eventDate.setTextColor(getResources().getColor(R.color.WHITE));
		ll_share.setTag(ActionInfoList.get(myPosition));
		if (evevtPopupWindow == null) {
			evevtPopupWindow = new PopupWindow(eventView,
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}
		evevtPopupWindow.setFocusable(true);
		evevtPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		evevtPopupWindow.showAtLocation(mapView, Gravity.CENTER,
				0, ScreenUtil.dip2px(this, -70));
		evevtPopupWindow.update();
		
		mPoint = new GeoPoint((int)(ActionInfoList.get(myPosition).getLatitude()*1E6), (int) (ActionInfoList.get(myPosition).getLongitude()*1E6));
		mapController.animateTo(mPoint);
	}
	 
	
	
  /**
   * When the network is unavailable, a toast is shown and no button is handled. Otherwise the
   * click is dispatched by view id.
   */
  @Override
  public void onClick(View v) {
	if (!UtilNetwork.isNetworkAvailable(this)) {
		if (!UtilNetwork.isNetworkAvailable(this)) {
			for (int i = 0; i < 3; i++) {
				Toast.makeText(this, this.getString(R.string.network_invalid),
						Toast.LENGTH_SHORT).show();
			}
			return;
		}
	}else {
		switch (v.getId()) {
		// Each nearby category opens its own list screen; they share the intent field.
		case R.id.iv_stop_car://停车
			intent = new Intent(this,ViewStopCar.class);
			startActivity(intent);
			break;
		case R.id.iv_addoil://加油
			intent = new Intent(this,ViewAddOil2.class);
			startActivity(intent);
			break;
		case R.id.iv_fix_car://修车
			intent = new Intent(this,ViewFixCar.class);
			startActivity(intent);
			break;
		case R.id.iv_shop://4S
			intent = new Intent(this,View4Sshop.class);
			startActivity(intent);
			break;
		case R.id.iv_service://服务区
			intent = new Intent(this,ViewServiceStation.class);
			startActivity(intent);
			break;
		// wfPopupWindow exists once imageInfo has run, because the close button belongs to the
		// popup that imageInfo shows.
		case R.id.map_popup_close:
			wfPopupWindow.dismiss();
			break;
		case R.id.mvDistrictRoadMap:
			caermaGrouping.setVisibility(View.GONE);
			break;
		// Every region button follows the same steps: hide the panels, clear the overlays, centre
		// on the region's coordinates at zoom 15, and store the region name. loadFlag is reset so
		// the reply draws markers instead of reopening an old snapshot position.
		case R.id.TianHe:
			setbg();
			progress.setMessage("快拍正在加载中...");
			progress.show();
			mapView.getOverlays().clear();
			caermaGrouping.setVisibility(View.GONE);
			mPoint = new GeoPoint((int) (EAreaType._TianHe
					.getLatitude() * 1E6),
					(int) (EAreaType._TianHe
							.getLongitude() * 1E6));
			mapController.animateTo(mPoint);
			mapController.setZoom(15);
			shaechText = "天河";
			loadFlag = false;
			fetchAllCamera(shaechText);
			break;
		case R.id.HaiZhu:
			setbg();
			progress.setMessage("快拍正在加载中...");
			progress.show();
			mapView.getOverlays().clear();
			caermaGrouping.setVisibility(View.GONE);
			mPoint = new GeoPoint((int) (EAreaType._HaiZhu
					.getLatitude() * 1E6),
					(int) (EAreaType._HaiZhu
							.getLongitude() * 1E6));
			mapController.animateTo(mPoint);
			mapController.setZoom(15);
			shaechText = "海珠";
			loadFlag = false;
			fetchAllCamera(shaechText);
			break;
		case R.id.YueXiu:
			setbg();
			progress.setMessage("快拍正在加载中...");
			progress.show();
			mapView.getOverlays().clear();
			caermaGrouping.setVisibility(View.GONE);
			mPoint = new GeoPoint((int) (EAreaType._YueXiu
					.getLatitude() * 1E6),
					(int) (EAreaType._YueXiu
							.getLongitude() * 1E6));
			mapController.animateTo(mPoint);
			mapController.setZoom(15);
			shaechText = "越秀";
			loadFlag = false;
			fetchAllCamera(shaechText);
			break;
		case R.id.LiWan:
			setbg();
			progress.setMessage("快拍正在加载中...");
			progress.show();
			mapView.getOverlays().clear();
			caermaGrouping.setVisibility(View.GONE);
			mPoint = new GeoPoint((int) (EAreaType._LiWan
					.getLatitude() * 1E6),
					(int) (EAreaType._LiWan
							.getLongitude() * 1E6));
			mapController.animateTo(mPoint);
			mapController.setZoom(15);
			shaechText = "荔湾";
			loadFlag = false;
			fetchAllCamera(shaechText);
			break;
		case R.id.BaiYun:
			setbg();
			progress.setMessage("快拍正在加载中...");
			progress.show();
			mapView.getOverlays().clear();
			caermaGrouping.setVisibility(View.GONE);
			mPoint = new GeoPoint((int) (EAreaType._BaiYun
					.getLatitude() * 1E6),
					(int) (EAreaType._BaiYun
							.getLongitude() * 1E6));
			mapController.animateTo(mPoint);
			mapController.setZoom(15);
			shaechText = "白云";
			loadFlag = false;
			fetchAllCamera(shaechText);
			break;
		case R.id.NeiHuanLu:
			setbg();
			progress.setMessage("快拍正在加载中...");
			progress.show();
			mapView.getOverlays().clear();
			caermaGrouping.setVisibility(View.GONE);
			mPoint = new GeoPoint((int) (EAreaType._NeiHuanLu
					.getLatitude() * 1E6),
					(int) (EAreaType._NeiHuanLu
							.getLongitude() * 1E6));
			mapController.animateTo(mPoint);
			mapController.setZoom(15);
			shaechText = "内环路";
			loadFlag = false;
			fetchAllCamera(shaechText);
			break;
		// Toggles the city tab strip and switches the arrow icon to match.
		case R.id.iv_hide_down:
			if (ll_city_tab.getVisibility() == View.GONE) {
				ll_city_tab.setVisibility(View.VISIBLE);
				iv_hide_down.setImageResource(R.drawable.shiqulukuang_open);
			} else {
				ll_city_tab.setVisibility(View.GONE);
				iv_hide_down.setImageResource(R.drawable.shiqulukuang_close);
			}
			break;
		// Returns to Guangzhou at the same centre that siteMapPoint uses and shows the camera,
		// event and eye buttons again, which the Shenzhen tab hides. Setting isGZ here makes image
		// reloads go back to fetchAllCamera.
		case R.id.rl_gz:
			if (device != null) {
				device.getinfo("市区路况-广州市区地图", "9402302");
			}
			mapView.removeAllViews();
			mapView.getOverlays().clear();
			mapController = mapView.getController();
			mPoint = new GeoPoint(23125521, 113264151);
			mapController.setCenter(mPoint);
			mapController.setZoom(15);
			trafficCamera.setVisibility(View.VISIBLE);
			trafficAction.setVisibility(View.VISIBLE);
			map_smart_eyes.setVisibility(View.VISIBLE);
			title.setText("广州");
			tv_gz.setTextColor(getResources().getColor(R.color.green));// 绿色
			tv_sz.setTextColor(getResources().getColor(R.color.WHITE));// 白色
			iv_tab_gz.setBackgroundResource(R.drawable.gz_logo_green);
			iv_tab_sz.setBackgroundResource(R.drawable.sqlk_sz_logo);
			changeBg();
			isGZ = true;
			break;
		// Switches to Shenzhen at 22.5443, 114.0578. The region panel, the eye panel and the event
		// and eye buttons are hidden because only snapshots are loaded for this city.
		case R.id.rl_sz:
			if (device != null) {
				device.getinfo("市区路况-深圳区地图", "9402319");
			}
			gz_quyu.setVisibility(View.GONE);
			rl_smart_eyes.setVisibility(View.GONE);
			mapView.removeAllViews();
			mapView.getOverlays().clear();
			mapController = mapView.getController();
			mPoint = new GeoPoint(22544300, 114057800);
			mapController.setCenter(mPoint);
			mapController.setZoom(15);
			// Both flags are set to true so changeBg below resets their icons to the normal state.
			// They are then cleared, so the next tap on either button takes its "on" branch.
			trafficActionFlag = true;
			trafficEyeFlag = true;
			changeBg();
			trafficActionFlag = false;
			trafficEyeFlag = false;
			trafficAction.setVisibility(View.GONE);
			map_smart_eyes.setVisibility(View.GONE);
			title.setText("深圳");
			tv_sz.setTextColor(getResources().getColor(R.color.green));// 绿色
			tv_gz.setTextColor(getResources().getColor(R.color.WHITE));// 白色
			iv_tab_gz.setBackgroundResource(R.drawable.sqlk_gz_logo);
			iv_tab_sz.setBackgroundResource(R.drawable.sz_logo_green);
			isGZ = false;
			break;
		// Clears every layer and resets the other icons, then toggles location. Turning location
		// off disables the current overlay's updates. Turning it on creates a new overlay through
		// showMyLocationOverlay.
		case R.id.map_location:
			setbg();
			traffic.setBackgroundResource(R.drawable.city_traffic_light_normal);
			trafficCamera.setBackgroundResource(R.drawable.city_traffic_camera_normal);
			map_smart_eyes.setBackgroundResource(R.drawable.city_traffic_eleceye_normal);
			mapView.getOverlays().clear();
			mapView.setTraffic(false);
			mapView.removeAllViews();
			trafficAction.setBackgroundResource(R.drawable.city_traffic_road_normal);
			rl_smart_eyes.setVisibility(View.GONE);
			if(trafficLocationFlag){
				trafficLocationFlag = false;
				if (mMyLocationOverlay != null) {
					mMyLocationOverlay.disableMyLocation();
					mMyLocationOverlay.disableCompass();
				}
				mapLocation.setBackgroundResource(R.drawable.city_traffic_loc_normal);
			}else {//打开定位图层
				trafficLocationFlag = true;
				// The message is only queued, so FIRST_LOCATION runs after this click handler
				// returns, by which time showMyLocationOverlay below has created mMyLocationOverlay.
				mHandler.sendMessage(Message.obtain(mHandler, FIRST_LOCATION));
				mapLocation.setBackgroundResource(R.drawable.city_traffic_loc_pressed);
				showMyLocationOverlay();
			}
			break;
		case R.id.map_out:
			mapController.zoomOut();
			break;
		case R.id.map_in:
			mapController.zoomIn();
			break;
		// Switches traffic off and clears child views, then opens or closes the nearby panel.
		// Overlays already on the map are left in place.
		case R.id.near_search:
			setbg();
			traffic.setBackgroundResource(R.drawable.city_traffic_light_normal);
			trafficCamera.setBackgroundResource(R.drawable.city_traffic_camera_normal);
			map_smart_eyes.setBackgroundResource(R.drawable.city_traffic_eleceye_normal);
			trafficAction.setBackgroundResource(R.drawable.city_traffic_road_normal);
			mapView.setTraffic(false);
			mapView.removeAllViews();
			rl_smart_eyes.setVisibility(View.GONE);
			if (isShowNear == false) {
				rl_near.setVisibility(View.VISIBLE);
				isShowNear = true;
			} else {
				rl_near.setVisibility(View.GONE);
				isShowNear = false;
				}
			break;
		// Clears the other layers; the traffic layer is switched off if it is on, or turned on
		// through trafficLight.
		case R.id.traffic://路况
			setbg();	
			trafficCamera.setBackgroundResource(R.drawable.city_traffic_camera_normal);
			map_smart_eyes.setBackgroundResource(R.drawable.city_traffic_eleceye_normal);
			trafficAction.setBackgroundResource(R.drawable.city_traffic_road_normal);
			mapView.removeAllViews();
			mapView.getOverlays().clear();
			rl_smart_eyes.setVisibility(View.GONE);
			if (trafficFlag == true) {
				traffic_info.setVisibility(View.GONE);
				mapView.setTraffic(false);
				trafficFlag = false;
				traffic.setBackgroundResource(R.drawable.city_traffic_light_normal);
			} else {
				traffic_info.setVisibility(View.VISIBLE);
				trafficLight();
			}
			break;
		// In Guangzhou the tap only shows the region chooser, and a region button then loads the
		// cameras. In Shenzhen the cameras load at once, centred on 22.556689, 113.905630.
		case R.id.traffic_camera://快拍
			traffic.setBackgroundResource(R.drawable.city_traffic_light_normal);
			map_smart_eyes.setBackgroundResource(R.drawable.city_traffic_eleceye_normal);
			mapView.removeAllViews();
			mapView.getOverlays().clear();
			setbg();
			trafficAction.setBackgroundResource(R.drawable.city_traffic_road_normal);
			rl_smart_eyes.setVisibility(View.GONE);
			if (trafficCameraFlag == true) {
				trafficCameraFlag = false;
				caermaGrouping.setVisibility(View.GONE);
				trafficCamera.setBackgroundResource(R.drawable.city_traffic_camera_normal);
			} else {
				trafficCameraFlag = true;
				if (isGZ == false) {
					gz_quyu.setVisibility(View.VISIBLE);
					caermaGrouping.setVisibility(View.GONE);
				} else {
					if (isGZ == true) {
						gz_quyu.setVisibility(View.VISIBLE);
						caermaGrouping.setVisibility(View.VISIBLE);
					}
				}
				trafficCamera.setBackgroundResource(R.drawable.city_traffic_camera_pressed);
				//深圳快拍加载
				if (isGZ == false&&isGZ == false) {
					mPoint = new GeoPoint((int) (new Double(22.556689) * 1E6),
							(int) (new Double(113.905630) * 1E6));
					mapController.animateTo(mPoint);
					mapController.setZoom(15);
					loadFlag = false;
					getSZCameraInfo();
				}
			}
			break;
		// Turning events on starts fetchAllAction, and the markers appear when the reply reaches
		// mHandler. Turning them off only resets the icon, since the overlays were already cleared
		// above.
		case R.id.traffic_action://事件
			setbg();
			traffic.setBackgroundResource(R.drawable.city_traffic_light_normal);
			trafficCamera.setBackgroundResource(R.drawable.city_traffic_camera_normal);
			map_smart_eyes.setBackgroundResource(R.drawable.city_traffic_eleceye_normal);
			mapView.removeAllViews();
			mapView.getOverlays().clear();
			rl_smart_eyes.setVisibility(View.GONE);
			if (trafficActionFlag == true) {
				trafficActionFlag = false;
				trafficAction.setBackgroundResource(R.drawable.city_traffic_road_normal);
			} else {
				trafficActionFlag = true;
				trafficAction.setBackgroundResource(R.drawable.city_traffic_road_pressed);
				fetchAllAction();
			}
			break;
		// Electronic eyes are child views of the map, not overlays. They are therefore removed by
		// removeAllViews, which is why every mode switch calls it along with
		// getOverlays().clear().
		case R.id.map_smart_eyes://电子眼
			setbg();
			traffic.setBackgroundResource(R.drawable.city_traffic_light_normal);
			trafficCamera.setBackgroundResource(R.drawable.city_traffic_camera_normal);
			map_smart_eyes.setBackgroundResource(R.drawable.city_traffic_eleceye_normal);
			trafficAction.setBackgroundResource(R.drawable.city_traffic_road_normal);
			mapView.removeAllViews();
			mapView.getOverlays().clear();
			if (trafficEyeFlag == true) {
				trafficEyeFlag = false;
				map_smart_eyes.setBackgroundResource(R.drawable.city_traffic_eleceye_normal);
				rl_smart_eyes.setVisibility(View.GONE);
			} else {
				map_smart_eyes.setBackgroundResource(R.drawable.city_traffic_eleceye_pressed);
				gz_quyu.setVisibility(View.GONE);
				findElecEyeInfo();
				trafficEyeFlag = true;
				rl_smart_eyes.setVisibility(View.VISIBLE);
			}
			break;
		}
		}
}
  /**
   * Turns the map's traffic layer on and puts its button in the pressed state with the legend
   * shown; the off side lives in the traffic case of onClick.
   */
  private void trafficLight() {
			mapView.setTraffic(true);
			trafficFlag = true;
			traffic.setBackgroundResource(R.drawable.city_traffic_light_pressed);
			traffic_info.setVisibility(View.VISIBLE);
		
		}
  /**
   * Unlike map_location, this reuses the existing mMyLocationOverlay instead of creating one, and
   * turning on also redraws the company marker. It ends by looking up an address from the lat and
   * lng fields.
   */
  private void myLocation1(){
		if(trafficLocationFlag){
			trafficLocationFlag = false;
			mapLocation.setBackgroundResource(R.drawable.city_traffic_loc_normal);
		}else {
			mapView.getOverlays().add(mMyLocationOverlay);
			trafficLocationFlag = true;
			mHandler.sendMessage(Message.obtain(mHandler, FIRST_LOCATION));
			mapLocation.setBackgroundResource(R.drawable.city_traffic_loc_pressed);
			siteMapLocatin();
		}
		
		
		
		String result = ConvertUtil.getAddress(lat,lng);
		Log.i("ABC", "result"+result);
	
  }
  /**
   * Resets the icon only for the toggles that are currently true and leaves the flags themselves
   * unchanged, so callers must clear them separately, as the Shenzhen tab does.
   */
  public void changeBg() {

	if (trafficEyeFlag) {
		map_smart_eyes.setBackgroundResource(R.drawable.city_traffic_eleceye_normal);
	}
	if (trafficActionFlag) {
		trafficAction.setBackgroundResource(R.drawable.city_traffic_road_normal);
	}
  }
/**
 * Uses the same network gate as onClick. The cases handle camera, accident-box and event views by
 * id.
 */
@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!UtilNetwork.isNetworkAvailable(ActivityGuangZhouLuKuang.this)) {
			for (int i = 0; i < 3; i++) {
				Toast.makeText(ActivityGuangZhouLuKuang.this, this.getString(R.string.network_invalid),
						Toast.LENGTH_SHORT).show();
			}
			return;
		}
	  switch (buttonView.getId()) {
		case R.id.traffic_camera:
			mapView.removeAllViews();
			mapView.getOverlays().clear();
			
			rl_smart_eyes.setVisibility(View.GONE);
			caermaGrouping.setVisibility(View.VISIBLE);
			break;
			
		// Checking the box shows the three accident dots and their layout; unchecking hides them.
		case R.id.CheckBox3:
			if (isChecked) {
				
				a1.setVisibility(View.VISIBLE);
				a2.setVisibility(View.VISIBLE);
				a3.setVisibility(View.VISIBLE);
				accidView.setVisibility(View.VISIBLE);

			} else {
				
				a1.setVisibility(View.GONE);
				a2.setVisibility(View.GONE);
				a3.setVisibility(View.GONE);
				accidView.setVisibility(View.GONE);
			}

			break;
			
		case R.id.traffic_action:
			mapView.removeAllViews();
			rl_smart_eyes.setVisibility(View.GONE);
			fetchAllAction();
			break;
			
		default:
			break;
		}
  }
  private void startAct(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	@Override
	public void onDrawerClosed() {
	}

	@Override
	public void onDrawerOpened() {
	}
	
	/**
	 * Shuts down the shared AMap location manager and broadcasts the cancel-timer action so that
	 * the periodic location timer stops with this screen.
	 */
	protected void onDestroy() {
		super.onDestroy();
		LocationManagerProxy aMapLocManager = null;
        aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocManager.destory();
		//取消获取当前最新位置的定时器
		Intent intent =new Intent("com.talvirio.city.cancelTimer");
		sendBroadcast(intent);
	};
	

	/**
	 * Clears the overlays and requests the eye list. getrReturnData turns the reply into a map,
	 * and only returnCode "1" passes its raw body to mHandler. Any other code, an exception or a
	 * network error sends the fail message.
	 */
	void findElecEyeInfo() {
		progress.setMessage("电子眼数据加载中...");
		progress.show();
		mapView.getOverlays().clear();
		final PostData post = PostData.getInstance();
		String RequestUrl = ConfigApp.findElecEyeInfo;
		JSONObject requestValues = new JSONObject();
		post.HttpPostClientForJson(RequestUrl, requestValues,new ResponseHandler() {
			@Override
			public void onReceive(Object source, String response) {
				Log.e("===", "电子眼列表： "+response);
				try {
					Map<String , Object> getrReturnData = post.getrReturnData(response);
					if("1".equals(getrReturnData.get("returnCode"))){
						Message findElecEyeInfoMsg = mHandler.obtainMessage();
						findElecEyeInfoMsg.what = findElecEyeInfo_success;
						findElecEyeInfoMsg.obj = getrReturnData.get("body");
						mHandler.sendMessage(findElecEyeInfoMsg);
					}else{
						mHandler.sendEmptyMessage(findElecEyeInfo_fail);
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(findElecEyeInfo_fail);
				}
			}
			@Override
			public void onError(Object source, Exception e) {
				Log.e("===", "电子眼列表失败： "+e.getMessage());
				mHandler.sendEmptyMessage(findElecEyeInfo_fail);
			}
		});
	}

	/**
	 * For each eye, inflates a marker view showing its speed text and tags it with its model, so
	 * the click handler reads the tapped eye back from the view. MapView.LayoutParams pins the
	 * view to its GeoPoint, shifted by -9 dp and -31 dp.
	 */
	private void showElecEye(List<ModelElecEyeInfo> list) {
		mapController.setZoom(13);
		for(final ModelElecEyeInfo modelElecEyeInfo : list){
			View v = LayoutInflater.from(sInstance).inflate(R.layout.item_trafficeyes_marker,null);
			v.setTag(modelElecEyeInfo);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ModelElecEyeInfo m = (ModelElecEyeInfo)v.getTag();
					eventContent_1.setText(m.poiname);
					eventContent_1.setTextColor(getResources().getColor(R.color.WHITE));
					if (evevtPopupWindow1 == null) {
						evevtPopupWindow1 = new PopupWindow(eventView1,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					}
					evevtPopupWindow1.setFocusable(true);
					evevtPopupWindow1.setBackgroundDrawable(new BitmapDrawable());
					evevtPopupWindow1.showAtLocation(mapView, Gravity.CENTER,0, ScreenUtil.dip2px(sInstance, -30));
					evevtPopupWindow1.update();
					// The eye's coordinates are strings, so they are parsed and scaled by 1E6
					// before the map centres on the tapped eye.
					mPoint = new GeoPoint((int)(Double.parseDouble(m.latitude)*1E6), (int) (Double.parseDouble(m.longitude)*1E6));
					mapController.animateTo(mPoint);
				}
			});
			TextView tv = (TextView) v.findViewById(R.id.tv_speed);
			tv.setText(modelElecEyeInfo.speed);
			GeoPoint p = new GeoPoint((int)(Double.parseDouble(modelElecEyeInfo.latitude)*1E6), (int) (Double.parseDouble(modelElecEyeInfo.longitude)*1E6));
			MapView.LayoutParams geoLp = new MapView.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, p, ScreenUtil.dip2px(sInstance, -9),ScreenUtil.dip2px(sInstance, -31), Gravity.CENTER);
			mapView.addView(v, geoLp);
		}
	}
	
	/**
	 * Resets all five toolbar icons to normal and removes child-view markers, but leaves the
	 * overlays and the toggle flags as they are.
	 */
	private void bgController(){
		mapView.removeAllViews();
		trafficCamera.setBackgroundResource(R.drawable.city_traffic_camera_normal);
		mapLocation.setBackgroundResource(R.drawable.city_traffic_loc_normal);
		trafficAction.setBackgroundResource(R.drawable.city_traffic_accident_normal);
		map_smart_eyes.setBackgroundResource(R.drawable.city_traffic_eleceye_normal);
		traffic.setBackgroundResource(R.drawable.city_traffic_light_normal);
	}

	/**
	 * 获取深圳快拍信息
	 */
	private void getSZCameraInfo() {
		// The stored phone number is sent as the second argument of the request.
		final String mobile = UtilPreference.getStringValue(this, "phone_number");	
		new AsyncTask<Object, Object, Object>() {
			// This dialog is not the activity's progress field, so the trailing dismiss in
			// mHandler never closes it; it is dismissed here, once the response arrives.
			private ProgressDialog progress = new ProgressDialog(ActivityGuangZhouLuKuang.this);
			@Override
			protected void onPreExecute() {
				progress.setMessage("正在加载深圳快拍！");
				progress.show();
			}
			@Override
			protected Object doInBackground(Object... params) {
				return UtilWebservice.getResponse(
						"http://impl.services.biz.vendor.example/",
						"http://webservice.example/tsp-api-jax-ws/RoadServiceImplPort?wsdl",
						"findSnapshotInfo",
						params[0], params[1], params[2], params[3], params[4],params[5]);
			}
			@Override
			protected void onPostExecute(Object result) {
				Log.i("getSZCameraInfo", ""+result);
				progress.dismiss();
				if (result != null) {
					SoapObject soapObject = (SoapObject) result;
					Message message = mHandler.obtainMessage();
					try {
						if (soapObject.hasProperty("snapshotList")) {
							Log.i("abcd", soapObject + "");
							List<CameraInfo> roadInfos = UtilSoapObjectToModel
									.convertSoapObjToSnapshotInfo(soapObject);

							message.what =  GET_SZ_CAMERA_DATA_SUCCESS;
							progress.dismiss();
							message.obj = roadInfos;
						} else {
							Log.i(TAG, "获取快拍出错");
							message.what = GET_CAMERA_DATA_FAIL;
						}
					} catch (Exception e) {
						e.printStackTrace();
						message.what = GET_CAMERA_DATA_FAIL;
					}
					mHandler.sendMessage(message);
				}  
			}

		}.execute(PubAuth.getModel(), mobile, "440300", "",0,10000);
	}
	
	
	@Override
	protected void onResume() {
	  super.onResume();
	  MobileAgent.onEventRT(mContext ,"","UserAction@@96010201");
	  Log.i("ABC", "96010201");
	  if (trafficLocationFlag && mMyLocationOverlay != null) {
		  mMyLocationOverlay.enableMyLocation();
		  mMyLocationOverlay.enableCompass();
	  }
	 }
	@Override
	protected void onPause() {
	  // Location and compass are always stopped while paused, whatever the toggle state; onResume
	  // decides whether to restart them.
	  super.onPause();
	  if (mMyLocationOverlay != null) {
		  mMyLocationOverlay.disableMyLocation();
		  mMyLocationOverlay.disableCompass();
	  }
	 }

	/**
	 * Sets the default view: Guangzhou centre at zoom 15, the same point the Guangzhou tab returns
	 * to.
	 */
	private void siteMapPoint() {
		mapController = mapView.getController();
		
		mPoint = new GeoPoint(23125521, 113264151);
		mapController.setCenter(mPoint);
		mapController.setZoom(15);
 }
	
	/**
	 * 1 after a snapshot popup opens, 2 after an event popup opens.
	 */
	private int type=0;
	
	private ActionInfo ai = null;



/**
 * An intent with finish=true simply closes this screen. Otherwise two back presses within 2000 ms
 * exit the app. For example, a press at 10000 ms shows the toast and stores 10000; a press at
 * 11500 ms (difference 1500) stops location and closes every registered activity; a press at 12500
 * ms (difference 2500) would show the toast again.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
		if (getIntent().getBooleanExtra("finish", false)) {
			finish();
		} else {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				ApplicationDock applicationDock = ApplicationDock.getInstance();
				applicationDock.stopLocation();
				MyActivityManager.getInstance().exit();
			}
		}
		return true;
	}
	return super.onKeyDown(keyCode, event);
}

/**
 * Hides the nearby panel, the eye panel, the region chooser and the traffic legend. Most toolbar
 * handlers call this first.
 */
private void setbg() {
	rl_near.setVisibility(View.GONE);
	rl_smart_eyes.setVisibility(View.GONE);
	caermaGrouping.setVisibility(View.GONE);
	traffic_info.setVisibility(View.GONE);
	
}

/**
 * Starts at 0, so the difference on the first back press is always over 2000 and it only shows the
 * toast.
 */
private long exitTime = 0;
/**
 * Coordinates kept as text, taken from the favorite content or from the last tapped camera; the
 * favorite matching compares them with each camera's printed latitude and longitude.
 */
private String latitude = "";
private String longitude = "";

}
