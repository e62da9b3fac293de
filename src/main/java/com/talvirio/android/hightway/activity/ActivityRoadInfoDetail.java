/*
 * Shows one expressway as a vertical chain of node rows and draws road state on each row, most of
 * it fetched in the background. initData reads the road's nodes, service areas and connecting
 * roads from local DAOs. initView then inflates one row per node into contentView and stores each
 * row in views under its numeric node code, and every later step finds its row through that map.
 * SOAP calls for events, congestion, roadside info, cameras and ads post their results to
 * MyHandler, which draws signs, car icons, detour hints and banner pages on the main thread. Every
 * popup shares the popupWindow and popupWindow_view fields, and a road switch calls initData(2,
 * code) to clear the screen and rebuild it.
 */
package com.talvirio.android.hightway.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.google.gson.reflect.TypeToken;
import com.iflytek.speech.ISpeechModule;
import com.iflytek.speech.InitListener;
import com.iflytek.speech.SpeechRecognizer;
import com.iflytek.speech.SpeechSynthesizer;
import com.iflytek.speech.SpeechUtility;
import com.iflytek.speech.SynthesizerListener;
import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.adapter.AdapterChengjiRoad;
import com.talvirio.android.hightway.adapter.AdapterRoadEvent;
import com.talvirio.android.hightway.adapter.AdapterYanbian;
import com.talvirio.android.hightway.adapter.MyPagerAdapterForAD;
import com.talvirio.android.hightway.config.ConfigApp;
import com.talvirio.android.hightway.database.ConnectHightwayDao;
import com.talvirio.android.hightway.database.HightwayDAO2;
import com.talvirio.android.hightway.database.NewServiceDao;
import com.talvirio.android.hightway.database.RoadNodeDao;
import com.talvirio.android.hightway.location.MyLocation;
import com.talvirio.android.hightway.model.ModelCamereImage;
import com.talvirio.android.hightway.model.ModelCarLocation;
import com.talvirio.android.hightway.model.ModelConnectHightway;
import com.talvirio.android.hightway.model.ModelEventForLocation;
import com.talvirio.android.hightway.model.ModelLocationInfo;
import com.talvirio.android.hightway.model.ModelReturnInfo;
import com.talvirio.android.hightway.model.ModelRoadStatus;
import com.talvirio.android.hightway.model.ModelYanBianInfo;
import com.talvirio.android.hightway.model.OpAdInfo;
import com.talvirio.android.hightway.model.PubAuth;
import com.talvirio.android.hightway.model.PubAuthOfGaoSu;
import com.talvirio.android.hightway.model.modelEventInfo;
import com.talvirio.android.hightway.model.modelHightWayCamera;
import com.talvirio.android.hightway.model.modelHightwayforJson;
import com.talvirio.android.hightway.model.modelNodeForJson;
import com.talvirio.android.hightway.model.modelServiceArea;
import com.talvirio.android.hightway.util.UtilGson;
import com.talvirio.android.hightway.util.ImageDownloader;
import com.talvirio.android.hightway.util.ScreenUtil;
import com.talvirio.android.hightway.util.UtilNetwork;
import com.talvirio.android.hightway.util.UtilSoapObjectToModel;
import com.talvirio.android.hightway.util.UtilWebservice;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * 专门处理高速路段层次显示界面
 * 
 */
@TargetApi(9)
public class ActivityRoadInfoDetail extends Activity implements OnClickListener
{

    /**
     * Code of the road on screen. It is read from the "RoadCode" extra in onCreate, replaced in
     * initData when the road changes, and sent with every web service query. Road 26 is the only
     * road that gets the ad banner and its page timer.
     */
    private int RoadCode;
    /**
     * Title and "start--end" text of the road; arrangeDirection splits startEnd on "--" to offer
     * both travel directions in the report popup.
     */
    private String RoadName, startEnd;

    // 用于将数据库取出的对象转换为json结构的对象
    private HightwayDAO2 hightwayDAO2;
    /**
     * Only set when initData switches to a different road code. While it stays null, RoadName and
     * startEnd keep the values from the intent extras.
     */
    private modelHightwayforJson hightwayforJson;

    // 用于承载详情页面所有布局的变量
    private LinearLayout contentView;

    // 存放布局的集合，通过节点编码可以获得节点View
    private HashMap<Integer, View> views;

    // 路线节点信息列表
    private List<modelNodeForJson> modelNodeForJsons = null;

    // 路线服务区列表
    private List<modelServiceArea> mServiceAreas;

    // 存放相接高速列表
    private List<ModelConnectHightway> listConnectHightway;

    // 站点距离顶部的距离
    private int stationDistance = 50;
    // 类型收费站的高度
    private int tollgateHeight = 40;
    // 收费站和服务区图标的宽度
    private int tollgateWidth = 50;
    // 信号灯尺寸
    private int signHeight = 30;
    private int signWidth = 30;

    /**
     * Reset to 0 by initView each time the rows are rebuilt.
     */
    private int lastCreateViewId = 0;

    // popupWindow的view
    private View popupWindow_view = null;
    /**
     * Shared by every popup in this class. Each init method replaces both this and
     * popupWindow_view, so code that reads popupWindow_view must run right after the init call
     * that built it.
     */
    private PopupWindow popupWindow;

    /**
     * Built once from startPlcace and reused by both city spinners each time the search panel
     * opens.
     */
    private ArrayAdapter<String> startCityAdapter = null;
    /**
     * Built on the first opening of the report popup from arrangeDirection(startEnd), and reused
     * by later openings while it stays non-null.
     */
    private ArrayAdapter<String> directionAdapter = null;

    /**
     * City names from R.array.array_city, loaded in initData and listed in both spinners of the
     * search panel.
     */
    private String[] startPlcace;
    private Context mContext;
    /**
     * Report-type icons of the report popup. They are found again each time initPopupBaoliaoWindow
     * inflates it, and onClick swaps their plain and selected backgrounds.
     */
    private ImageView iv_traffic, iv_traffic_gz, iv_weather, iv_shigong, iv_other;

    private Spinner sp_start_city, sp_end_city, sp_direction;
    private Button btn_search;
    private ListView hightway_listview;

    /**
     * Car position from the last successful location lookup, or null. loadCarLocation clears it
     * before each request, and the road status handler reads it to place the car icon and the
     * detour hint.
     */
    private ModelCarLocation mLocation;
    /**
     * Sent as the area argument of every report and not changed anywhere in this class.
     */
    private String areaId = "0";
    private String eventType = "0";
    private String eventMsg = null;
    private String roadDirection;

    // 节点序号与节点编码的对应
    private Map<Integer, String> map = new HashMap<Integer, String>();
    // 保存节点ID和对象
    private Map<String, modelNodeForJson> mapCodeAndObject;
    /**
     * Fetched again through getInstance on every initData call, both on first load and on a road
     * switch.
     */
    private RoadNodeDao mRoadNodeDao;
    private NewServiceDao mNewServiceDao;
    private ConnectHightwayDao mConnectHightwayDao;

    // 判断是否单击了位置图标
    private int locationTag = 0;
    // 爆料类型选择状态，100为未选择
    private int eventTag = 100, trafficTag, trafficTaggz, weatherTag, shigongTag, otherTag;

    private Handler handlerBanner;

    public static final String TAG = "MARC_TTSANDASR";

    /** 消息ID */
    public static final int MSG_SHOW_RESULT = 0x04;
    /**
     * Created in onCreate with mTtsInitListener and released in onDestroy. The radio icons speak
     * event text through it, and mTtsListener may create it again when a completion arrives while
     * it is null.
     */
    SpeechSynthesizer speechSynthesizer;
    SpeechRecognizer speechRecognizer;

    /**
     * Created on the first location request and then reused. It stays up until MyHandler gets the
     * car location result, whether success or failure.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Roads found by the last city-to-city search. The list item click reads it by position to
     * choose the road to open.
     */
    List<modelHightwayforJson> modelHightwayforJsonsList;

    /**
     * Receives every background result on the main thread; MyHandler decides what each message
     * code draws.
     */
    private MyHandler mHandler;
    private AdapterChengjiRoad mAdapterChengjiRoad;

    private ImageView help;

    /** handler常量开始 **/

    public static final int LOAD_EVENT_SUCCSE = 1;
    /**
     * Also used as the failure code by loadRoadStatus and loadChengji. MyHandler has no branch for
     * it, so these failures change nothing on screen.
     */
    public static final int LOAD_EVENT_FAIL = 2;
    public static final int LOAD_ROADSTATUC_SUCCSE = 3;
    public static final int LOAD_CHENGJI_SUCCSE = 5;
    public static final int ADD_ROAD_CONTENT_SUCESS = 6;
    public static final int ADD_ROAD_CONTENT_FAIL = 7;
    /**
     * Posted by location() three seconds after it is called.
     */
    public static final int LOAD_LOCATION_BY_TIME = 8;
    public static final int GET_LOCATION_SUCESS = 9;
    public static final int LOAD_LOCATION_OF_CAR_SUCESS = 10;
    public static final int LOAD_LOCATION_OF_CAR_FAIL = 11;
    public static final int LOAD_YANBIANINFO_SUCESS = 12;
    public static final int LOAD_YANBIANINFO_FIAL = 13;
    // 获取路线，摄像头
    public static final int GET_CAMERA_LIST_SUCESS = 14;
    public static final int GET_CAMERA_DETAIL_FAIL = 15;
    public static final int GET_CAMERA_DETAIL_SUCESS = 16;
    // 广告位加载
    public static final int AD_LOAD_SUCCESS = 17;
    public static final int AD_LOAD_FAIL = 18;
    /**
     * Sent by getCameraList on failure. MyHandler has no branch for it, so the rows simply get no
     * camera icons.
     */
    public static final int GET_CAMERA_DETAIL_FAIL_LIST = 19;
    /**
     * Counts the delayed messages posted by location().
     */
    private int locationTime = 0;
    private List<ModelYanBianInfo> yanBianInfos;
    /**
     * Events of the current road from the last getEventByRoadCode result. SignOnClickListener
     * filters it, and the right radio icon reads it aloud when no location events exist.
     */
    private List<modelEventInfo> events;
    private StringBuffer eventContent;
    /**
     * Message text of the events returned with the car location, joined without separators. Both
     * radio icons prefer it when it holds more than one character.
     */
    private StringBuffer eventContentLocation;
    private List<modelHightWayCamera> hightWayCameras;
    /**
     * A new downloader is made for each image load; the service area and camera image paths both
     * assign it.
     */
    private ImageDownloader mDownloader;
    /**
     * Image view of whichever popup was built last, the service area popup or the camera viewer.
     * The download callbacks write into it.
     */
    private ImageView imgPic, imgReturn;
    /**
     * Per-row icons are reassigned for every row inflated in initView, so after the loop these
     * fields point at the last row. Every row's icons still reach onClick through the shared
     * listener, which tells them apart by view id only.
     */
    private ImageView iv_radio_right, iv_baoliao_right, iv_radio_left,
            iv_baoliao_left, iv_play, iv_play_traffic, iv_chengji, iv_baoliao;
    private LinearLayout ll_top;
    private OpAdInfo opAdInfo;

    private ViewPager viewPager;
    private MyPagerAdapterForAD myPagerAdapterForAD;

    private ImageView tvEndStation;
    // 位置信息图标
    private ImageView topImg;
    private TextView tv_test;

    private ProgressDialog dialog;

    // 快拍图片集合
    private List<ModelCamereImage> camereImages = new ArrayList<ModelCamereImage>();
    /**
     * Index of the camera image being shown. showImage moves it by -1 or +1, and the viewer's
     * close button resets it to 0.
     */
    private int i = 0;

    /**
     * Ads parsed by loadAD. Each result is appended here before the list is sent to MyHandler.
     */
    private List<OpAdInfo> opAdInfos = new ArrayList<OpAdInfo>();

    /**
     * Pages of the ad banner, shared with MyPagerAdapterForAD. createADImageView refills it, and
     * the timer branch compares currentPage with its size.
     */
    private ArrayList<View> viewsList = new ArrayList<View>();
    // 当前广告页
    private int currentPage = 0;

    /**
     * The camera icon that was tapped last.
     */
    private View button;

    /**
     * Message code the banner timer posts; MyHandler turns it into a page change.
     */
    private static final int ID_TIMER = 129;
    /** 消息间隔 **/
    private static final int PEROID = 3500;

    /**
     * Only created by setTimer, which runs for road 26 alone; onDestroy cancels it when it exists.
     */
    private Timer timerBanner;
    private TimerTask timerTaskBanner;

    Drawable drawable_2 = null;

    /**
     * Pause state of the play popup: true after a tap on iv_play pauses, false after the next tap
     * resumes.
     */
    boolean click = false;

    /** handler常量结束 **/
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.road_info_pic_lib);

        hightwayDAO2 = HightwayDAO2.getInstance(mContext);
        // mHandler must exist before initData, because initData starts background loads whose
        // results are sent to it.
        mHandler = new MyHandler(this);

        // A missing extra falls back to 0, which then becomes the road id for every query.
        RoadCode = getIntent().getIntExtra("RoadCode", 0);
        // The first load takes RoadName and startEnd from the intent rather than from the DAO.
        initData(1, String.valueOf(RoadCode));

        // Both speech objects report their setup to mTtsInitListener, which offers a component
        // download when setup fails.
        speechRecognizer = new SpeechRecognizer(this, mTtsInitListener);
        // 初始化合成对象
        speechSynthesizer = new SpeechSynthesizer(this, mTtsInitListener);
        // 事件统计
        MobileAgent.onEventRT(mContext, "",
                "UserAction@@" + ConfigApp.PROJECTCODE
                        + ConfigApp.USERACTIONID + "0123");
        Log.i("MobileAgent", ConfigApp.PROJECTCODE + ConfigApp.USERACTIONID
                + "01" + 23);

    }

    /**
     * 初始化布局数据
     * 
     * @param time
     *            1首次加载 2切换路段
     * @param roadCode
     *            路段id
     */
    final void initData(int time, String roadCode)
    {
        // Both kinds of call read the intent extras first. On a switch, the title and route text
        // come from the DAO only when hightwayforJson is not null.
        RoadName = getIntent().getStringExtra("RoadName");
        startEnd = getIntent().getStringExtra("startEnd");
        // A switch tears down the old road's rows before the lists below are reloaded. views and
        // contentView are created by the first initView, so this branch needs an earlier call with
        // time 1.
        if (time == 2)
        {
            // The report dialog builds its directions anew for the road switched to.
            directionAdapter = null;
            views.clear();
            contentView.removeAllViews();
            // The route row is only queried when the code changes. Asking for the road already
            // shown reuses the previous hightwayforJson.
            if (RoadCode != Integer.parseInt(roadCode))
            {
                // 查询详细路线
                RoadCode = Integer.parseInt(roadCode);
                hightwayforJson = hightwayDAO2.getRoadInfoByCode(roadCode);
            }
            if (hightwayforJson != null)
            {
                RoadName = hightwayforJson.getRoadName();
                startEnd = hightwayforJson.getStartEnd();
            }
        }

        /**
         * 存储节点信息并放在以节点编码做为关键字的hashmap中
         */
        mRoadNodeDao = RoadNodeDao.getInstance(mContext);
        // Nodes come back in the DAO's order. initView draws them in that order and treats the
        // last one as the end of the road.
        modelNodeForJsons = mRoadNodeDao.getListByRoadId(Integer
                .parseInt(roadCode));

        mapCodeAndObject = new HashMap<String, modelNodeForJson>();

        // map lets the detour search go from a sequence number to a node code, and
        // mapCodeAndObject goes from the code to the node. Road status results also write into the
        // nodes through mapCodeAndObject.
        if (modelNodeForJsons != null)
        {
            for (modelNodeForJson model : modelNodeForJsons)
            {
                map.put(model.getSeq(), model.getNodeCode());
                mapCodeAndObject.put(model.getNodeCode(), model);
            }
        }

        Log.i("ActivityRoadInfoDetail", "modelNodeForJsons"
                + modelNodeForJsons.toString());

        /**
         * 查询路线服务区
         */

        mNewServiceDao = NewServiceDao.getInstance(mContext);
        // Service areas are matched to rows later by their start code.
        mServiceAreas = mNewServiceDao.getListByRoadCode(Integer
                .parseInt(roadCode));
        Log.i("ActivityRoadInfoDetail", "mServiceAreas"
                + mServiceAreas.toString());

        /**
         * 查询相接高速
         */
        mConnectHightwayDao = ConnectHightwayDao.getInstance(mContext);
        // Connecting roads are looked up by the road code as text, while the other DAOs get it
        // parsed as a number.
        listConnectHightway = mConnectHightwayDao
                .getListByRoadCode(roadCode);
        Log.i("ActivityRoadInfoDetail", "listConnectHightway"
                + listConnectHightway.toString());

        // 尺寸换算为像素
        tollgateHeight = ScreenUtil.dip2px(this, tollgateHeight);
        tollgateWidth = ScreenUtil.dip2px(this, tollgateWidth);
        stationDistance = ScreenUtil.dip2px(this, stationDistance);

        signWidth = ScreenUtil.dip2px(this, signWidth);
        signHeight = ScreenUtil.dip2px(this, signHeight);

        // Loaded on every call so that the search panel always has its city list.
        startPlcace = mContext.getResources().getStringArray(R.array.array_city);
        // 获取快拍列表
        getCameraList();
        // getCameraList starts before initView, but its result is handled in onPostExecute on the
        // main thread. That cannot run until this call returns, so the rows are already in views.
        initView();

        // Road 26 is the only road with a banner. initViewpager shows the pager only for it, and
        // the ad load and page timer start only here.
        if (RoadCode == 26)
        {
            loadAD();
            setTimer();
        }

    }

    /**
     * Finds the fixed header views, inflates one row per node into contentView, then starts every
     * step that draws on the rows. Local data is drawn at once and remote data later through
     * MyHandler. The loop must fill views first, because each step finds its row by node number
     * and skips numbers that have no row.
     */
    private void initView()
    {

        /** 进入系统界面初始化 **/
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        help = (ImageView) findViewById(R.id.iv_help);
        help.setOnClickListener(this);

        topImg = (ImageView) findViewById(R.id.topImg);
        tvEndStation = (ImageView) findViewById(R.id.tvEndStation);
        tv_test = (TextView) findViewById(R.id.tv_test);
        topImg.setOnClickListener(this);
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        imgReturn.setOnClickListener(this);

        // 路线线路容器
        contentView = (LinearLayout) findViewById(R.id.picLayout);
        // 初始化路线集合
        views = new HashMap<Integer, View>();

        // 标题
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(RoadName);

        lastCreateViewId = 0;

        // 初始化viewpager
        initViewpager(RoadCode);

        /**
         * 加载路线节点布局
         */
        LayoutInflater inflater = LayoutInflater.from(this);
        View temp = null;
        TextView tv_name, tv_distance;
        modelNodeForJson mNodeForJson;
        // count is taken once. The last row hides its distance block, since there is no next node
        // to measure to.
        int count = modelNodeForJsons.size();
        for (int i = 0; i < modelNodeForJsons.size(); i++)
        {
            mNodeForJson = modelNodeForJsons.get(i);
            temp = inflater.inflate(R.layout.item_roadlist_info_lib, null);
            contentView.addView(temp);
            tv_name = (TextView) temp.findViewById(R.id.tv_name);
            // 设置节点名称
            tv_name.setText(mNodeForJson.getNodeName());
            // 获取语音和报料
            iv_radio_right = (ImageView) temp.findViewById(R.id.iv_radio_right);
            iv_baoliao_right = (ImageView) temp
                    .findViewById(R.id.iv_baoliao_right);

            // 获取左边语音和报料
            iv_radio_left = (ImageView) temp.findViewById(R.id.iv_radio_left);
            iv_baoliao_left = (ImageView) temp.findViewById(R.id.iv_baoliao_left);

            // All rows share this activity as listener. onClick tells the four icons apart by id,
            // not by row, so every row speaks or reports the same content.
            iv_radio_right.setOnClickListener(this);
            iv_baoliao_right.setOnClickListener(this);
            iv_radio_left.setOnClickListener(this);
            iv_baoliao_left.setOnClickListener(this);

            if (i == count - 1)
            {
                temp.findViewById(R.id.ll).setVisibility(View.GONE);
            }
            else
            {
                // 设置距离
                tv_distance = (TextView) temp.findViewById(R.id.tv_distance);
                // Appending "" turns the distance into text, so setText gets a CharSequence and
                // not a resource id.
                tv_distance.setText(mNodeForJson.getDistance() + "");

            }
            // The key is the node code parsed as a number. Remote results that name a node by a
            // longer id are cut with substring(2) to reach this same key.
            views.put(Integer.parseInt(mNodeForJson.getNodeCode()), temp);
        }

        // 创建服务区
        createServiceArea();

        // Events, road status and roadside info load in parallel. Their results may arrive in any
        // order, and each draws on its own parts of the rows.
        loadEventSoap();
        /**
         * 加载路况
         */
        loadRoadStatus();
        // 创建相接高速
        createConnetHightway();

        /**
         * 获取延边信息
         */
        findGatewayYanBianInfo();

        // The bottom bar icons are wired after the rows, once per initView call.
        iv_baoliao = (ImageView) findViewById(R.id.iv_baoliao);
        iv_baoliao.setOnClickListener(this);
        iv_play_traffic = (ImageView) findViewById(R.id.iv_play_traffic);
        iv_play_traffic.setOnClickListener(this);
        iv_chengji = (ImageView) findViewById(R.id.iv_chengji);
        iv_chengji.setOnClickListener(this);
    }

    /**
     * 创建服务区
     */
    private void createServiceArea()
    {

        // Each service area goes on the row whose node code equals its start code. A start code
        // that is not a number makes parseInt throw NumberFormatException.
        int count = mServiceAreas.size();
        for (int i = 0; i < count; i++)
        {
            modelServiceArea serviceArea = mServiceAreas.get(i);
            int newIntIndex = Integer.parseInt(serviceArea.getStartCode());
            // Negative codes are skipped here, and codes with no row are dropped by
            // setServiceArea.
            if (newIntIndex > -1)
            {
                setServiceArea(newIntIndex, serviceArea);
            }
        }
    }

    /**
     * 在节点上显示服务区图标
     * 
     * @param index
     * @param serviceArea
     */
    @SuppressWarnings("deprecation")
    void setServiceArea(int index, modelServiceArea serviceArea)
    {
        // Both sides of the row show the same area, and each click listener reads it back from the
        // tag.
        View view = views.get(index);
        if (view != null)
        {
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
        }

    }

    /**
     * 单击服务区图标时，加载服务区弹出窗
     */
    private void getPopupServiceWindow()
    {
        // Dismissing first keeps the old popup from staying on screen once popupWindow points at
        // the new one.
        if (popupWindow != null)
        {
            popupWindow.dismiss();
        }
        initPopupServiceAreaWindow();
    }

    protected void initPopupServiceAreaWindow()
    {
        // The popup is built but not shown. AreaOnClicklistener fills it through initServiceView
        // and then shows it.
        popupWindow_view = getLayoutInflater().inflate(
                R.layout.service_area2_lib, null, false);
        popupWindow = new PopupWindow(popupWindow_view, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, true);
        popupWindow.setFocusable(true);
        Button close_btn = (Button) popupWindow_view
                .findViewById(R.id.btn_close);
        close_btn.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                /**
                 * 关闭窗口事件
                 */
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Fills the service area popup, so it must run after initPopupServiceAreaWindow, whose view it
     * reads. The phone line is always filled in, but only a number that passes isGlobalPhoneNumber
     * is underlined and given a dialable tag.
     */
    @SuppressWarnings("deprecation")
    private void initServiceView(modelServiceArea model)
    {
        String telphone;
        TextView tvTitle = (TextView) popupWindow_view
                .findViewById(R.id.tvTitle);
        tvTitle.setText(model.getServiceName());

        TextView textView = (TextView) popupWindow_view
                .findViewById(R.id.tvContent);
        textView.setText(model.getDisc());

        textView = (TextView) popupWindow_view.findViewById(R.id.tvTelphone);
        // A null phone shows the placeholder and an empty tag, so a tap dials nothing.
        if (model.getPhone() == null)
        {
            telphone = "暂无";
            textView.setTag("");
        }
        else
        {
            telphone = model.getPhone();
            if (PhoneNumberUtils.isGlobalPhoneNumber(telphone))
            {
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                // Double quotes are stripped both for the tag and for the text, so a stored value
                // of "12345" in quotes is dialled and shown as 12345.
                textView.setTag(telphone.replace("\"", ""));
            }
            else
            {
                textView.setTag("");
            }
        }
        textView.setText("电话：" + telphone.replace("\"", ""));
        textView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // The tag holds either the cleaned number or an empty string. Only a non-empty
                    // tag starts the call intent, and any exception from starting it is printed.
                    String telNum = v.getTag().toString();
                    if (!"".equals(telNum))
                    {
                        Intent intent = new Intent("android.intent.action.CALL",
                                Uri.parse("tel:" + telNum));
                        startActivity(intent);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        textView = (TextView) popupWindow_view.findViewById(R.id.tvAddress);
        textView.setText("地址：" + model.getAddress());

        // loadImage writes into imgPic when the download finishes, so imgPic must point at this
        // popup's view first.
        imgPic = (ImageView) popupWindow_view.findViewById(R.id.imgPic);
        loadImage(model);

    }

    @SuppressWarnings("deprecation")
    private void loadImage(modelServiceArea info)
    {
        // A null or empty picture address leaves the image view as the layout draws it.
        if (info.getPic() != null
                && !"".equals(info.getPic()) )
        {
            mDownloader = new ImageDownloader();
            String url = info.getPic();
            mDownloader.loadDrawable(
                    url,
                    new com.talvirio.android.hightway.util.ImageDownloader.ImageCallback()
                    {

                        @Override
                        public void imageLoaded(Drawable imageDrawable)
                        {
                            // A failed download gives null and changes nothing.
                            if (imageDrawable != null)
                            {
                                imgPic.setBackgroundDrawable(imageDrawable);
                            }
                        }
                    }, 50);
        }

    }

    /**
     * 查询异常事件webserver
     */
    private void loadEventSoap()
    {
        // Old events are cleared before the request, so a failed request leaves an empty list
        // rather than the previous road's events. The field is replaced when LOAD_EVENT_SUCCSE
        // arrives.
        if (events != null)
        {
            events.clear();
        }
        new AsyncTask<Object, Object, Object>()
        {

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Object... params)
            {
                // The params follow the order of execute below: the auth model, 1000, 1, the road
                // code and two empty strings.
                Object response = UtilWebservice.getResponse(
                        "http://impl.services.biz.richinfo.cn/",
                        "http://service10.roadinfo.example/tsp-api-jax-ws/SpeedWayServiceImplPort?wsdl",
                        "getEventByRoadCode",
                        params[0], params[1], params[2], params[3], params[4],
                        params[5]);
                return response;
            }

            @Override
            protected void onPostExecute(Object result)
            {
                List<modelEventInfo> eventInfos;
                Message message = mHandler.obtainMessage();
                // A null result and one without resultList both send LOAD_EVENT_FAIL, on which
                // MyHandler does nothing.
                if (result != null)
                {
                    SoapObject sObj = (SoapObject) result;
                    if (sObj.hasProperty("resultList"))
                    {
                        eventInfos = UtilSoapObjectToModel
                                .convertSoapObjToRoadEvent(sObj);
                        message.obj = eventInfos;
                        message.what = LOAD_EVENT_SUCCSE;
                        mHandler.sendMessage(message);
                    }
                    else
                    {
                        message.what = LOAD_EVENT_FAIL;
                        mHandler.sendMessage(message);
                    }
                }
                else
                {
                    message.what = LOAD_EVENT_FAIL;
                    mHandler.sendMessage(message);
                }
            }
        }.execute(PubAuth.getModel(), 1000, 1, RoadCode, "", "");
    }

    /**
     * 创建信号灯
     * 
     * @param events
     */
    private void createSignView(List<modelEventInfo> events)
    {
        // Direction 1 puts the sign at the event's start node, and any other direction at its end
        // node; road status uses the opposite choice. Node ids are cut after their first two
        // characters, so an id of 2615 becomes "15" and reaches the row stored under 15. Ids of
        // two digits or fewer are skipped.
        modelEventInfo roadEvent;
        String newStrIndex;
        String StrIndex;
        int newIntIndex;
        int count = events.size();
        for (int i = 0; i < count; i++)
        {
            int index;
            roadEvent = events.get(i);
            if (roadEvent.getRoadDirection() == 1)
            {
                index = roadEvent.getStartNodeId();
            }
            else
            {
                index = roadEvent.getEndNodeId();
            }

            StrIndex = String.valueOf(index);
            if (StrIndex.length() > 2)
            {
                newStrIndex = StrIndex.substring(2);
                Log.i("newStrIndex", newStrIndex.toString());
                newIntIndex = Integer.parseInt(newStrIndex);
                setRoadSigh(newIntIndex, roadEvent);
            }
        }
    }

    /**
     * 设置信号灯显示样式
     * 
     * @param index
     * @param roadInfoDetail
     */
    @SuppressWarnings("deprecation")
    void setRoadSigh(int index, modelEventInfo roadInfoDetail)
    {
        // Direction 1 uses the right sign slot, and other directions use the left one. Event types
        // 14 to 18 each pick a matching left or right background. Any other type keeps the
        // layout's background but is still shown and clickable. When several events share a row,
        // the last one drawn sets both icon and tag.
        View v = views.get(index);
        if (v != null)
        {
            boolean isLeft;
            LinearLayout ll;
            if (roadInfoDetail.getRoadDirection() == 1)
            {
                ll = (LinearLayout) v.findViewById(R.id.ll_sign_right);
                isLeft = false;
            }
            else
            {
                ll = (LinearLayout) v.findViewById(R.id.ll_sign_left);
                isLeft = true;
            }
            if (roadInfoDetail.getEventType() == 14)
            {
                if (isLeft)
                {
                    ll.setBackgroundResource(R.drawable.left_lksj_04);
                }
                else
                {
                    ll.setBackgroundResource(R.drawable.right_lksj_04);
                }
            }
            else if (roadInfoDetail.getEventType() == 15)
            {
                if (isLeft)
                {
                    ll.setBackgroundResource(R.drawable.left_lksj_05);
                }
                else
                {
                    ll.setBackgroundResource(R.drawable.right_lksj_05);
                }
            }
            else if (roadInfoDetail.getEventType() == 16)
            {
                if (isLeft)
                {
                    ll.setBackgroundResource(R.drawable.left_lksj_02);
                }
                else
                {
                    ll.setBackgroundResource(R.drawable.right_lksj_02);
                }
            }
            else if (roadInfoDetail.getEventType() == 17)
            {
                if (isLeft)
                {
                    ll.setBackgroundResource(R.drawable.left_lksj_01);
                }
                else
                {
                    ll.setBackgroundResource(R.drawable.right_lksj_01);
                }
            }
            else if (roadInfoDetail.getEventType() == 18)
            {
                if (isLeft)
                {
                    ll.setBackgroundResource(R.drawable.left_lksj_03);
                }
                else
                {
                    ll.setBackgroundResource(R.drawable.right_lksj_03);
                }
            }
            ll.setVisibility(View.VISIBLE);
            ll.setTag(roadInfoDetail);
            ll.setOnClickListener(new SignOnClickListener());
        }
    }

    class SignOnClickListener implements OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // Collects every loaded event that shares the tapped event's node. For direction 1 it
            // compares end node ids, otherwise start node ids, across all events whatever their
            // own direction.
            ArrayList<modelEventInfo> result = new ArrayList<modelEventInfo>();
            modelEventInfo model = (modelEventInfo) v.getTag();
            for (modelEventInfo modelEventInfo : events)
            {
                // 右行为endnode
                if (model.getRoadDirection() == 1)
                {
                    if (model.getEndNodeId() == modelEventInfo.getEndNodeId())
                    {
                        result.add(modelEventInfo);
                    }
                }
                else
                {
                    if (model.getStartNodeId() == modelEventInfo.getStartNodeId())
                    {
                        result.add(modelEventInfo);
                    }
                }
            }
            // getPopupWindow builds the event popup, so popupWindow_view points at its list only
            // after this call.
            getPopupWindow(1);
            ListView listView = (ListView) popupWindow_view
                    .findViewById(R.id.eventLV);
            listView.setCacheColorHint(0);
            AdapterRoadEvent adapter = new AdapterRoadEvent(
                    ActivityRoadInfoDetail.this, result);
            // The adapter also gets the road status stored on the tapped event.
            adapter.setRoadStatus(model.getRoStatus());
            listView.setAdapter(adapter);
            popupWindow.showAtLocation((View) findViewById(R.id.layoutRoadInfoMain),
                    Gravity.CENTER, 0, 0);
            // 事件统计
            MobileAgent.onEventRT(mContext, "",
                    "UserAction@@" + ConfigApp.PROJECTCODE
                            + ConfigApp.USERACTIONID + "0170");
            Log.i("MobileAgent", ConfigApp.PROJECTCODE + ConfigApp.USERACTIONID
                    + "01" + 70);
        }

    }

    /**
     * 关闭已有弹出窗并加载事件列表弹出窗
     * 
     * @param index
     */
    private void getPopupWindow(int index)
    {
        // Dismissing first keeps only one popup on screen once the field is replaced.
        if (popupWindow != null)
        {
            popupWindow.dismiss();
        }
        // initPopuptWindow inflates the event list layout for the index values used in this class.
        // SignOnClickListener and initYanbianInfoPopupWindow both read that layout's eventLV.
        initPopuptWindow(index);
    }

    /**
     * 加载事件列表弹出窗的view
     * 
     * @param index
     */
    protected void initPopuptWindow(int index)
    {
        if (1 == 0)
        {
            popupWindow_view = getLayoutInflater().inflate(
                    R.layout.road_info_pop_dialog2_lib, null, false);
        }
        else
        {
            popupWindow_view = getLayoutInflater().inflate(
                    R.layout.road_event_pop_dialog_lib, null, false);

        }
        // The window is built unshown; callers fill its list and then call showAtLocation
        // themselves.
        popupWindow = new PopupWindow(popupWindow_view, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, true);

        popupWindow.setFocusable(true);
        Button close_btn = (Button) popupWindow_view
                .findViewById(R.id.btn_close);
        close_btn.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                /**
                 * 关闭窗口事件
                 */
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 加载路况集合
     */
    private void loadRoadStatus()
    {
        new AsyncTask<Object, Object, Object>()
        {

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Object... params)
            {
                // Sends the auth model and road code. Only a result with resultList reaches
                // MyHandler as LOAD_ROADSTATUC_SUCCSE.
                Object response = UtilWebservice.getResponse(
                        "http://impl.services.biz.richinfo.cn/",
                        "http://service10.roadinfo.example/tsp-api-jax-ws/SpeedWayServiceImplPort?wsdl",
                        "getRoadSeedStatusNew", params[0], params[1]);
                return response;
            }

            @Override
            protected void onPostExecute(Object result)
            {
                List<ModelRoadStatus> roadStatus;
                Message message = mHandler.obtainMessage();
                if (result != null)
                {
                    SoapObject sObj = (SoapObject) result;
                    if (sObj.hasProperty("resultList"))
                    {
                        // 加载对应的路况
                        roadStatus = UtilSoapObjectToModel
                                .convertSoapObjTomodelRoadStatus(sObj);
                        message.obj = roadStatus;
                        message.what = LOAD_ROADSTATUC_SUCCSE;
                        mHandler.sendMessage(message);
                    }
                    else
                    {
                        // Failures reuse LOAD_EVENT_FAIL, which MyHandler ignores, so the rows
                        // keep their default congestion images.
                        message.what = LOAD_EVENT_FAIL;
                        mHandler.sendMessage(message);
                    }
                }
                else
                {
                    message.what = LOAD_EVENT_FAIL;
                    mHandler.sendMessage(message);
                }
            }
        }.execute(PubAuth.getModel(), RoadCode);
    }

    /**
     * 根据路况设置各节点的拥挤状态图标
     * 
     * @param status
     *            车辆路况，拥挤程度 1 拥堵 2 缓行 3 通畅
     */
    private void refreshRoadBlock(List<ModelRoadStatus> status)
    {

        // Status uses the end node for direction 1 and the start node otherwise, with the same
        // two-character cut as events. Direction 1 adds 4 so one switch covers both sides: status
        // 2 on direction 1 becomes 6 and picks the right yellow image, while status 2 on another
        // direction stays 2 and picks the left one. Values that fit no case leave the image
        // unchanged.
        for (int i = 0; i < status.size(); i++)
        {

            String newStrIndex;
            String StrIndex;
            int newIntIndex;
            int statu;
            LinearLayout ll_radio_baoliao;
            ModelRoadStatus mRoadStatus = status.get(i);
            if (mRoadStatus.getRoadDirection() == 1)
            {
                StrIndex = status.get(i).getEndNodeId();
            }
            else
            {
                StrIndex = status.get(i).getStartNodeId();
            }
            if (StrIndex.length() > 2)
            {
                newStrIndex = StrIndex.substring(2);
                Log.i("newStrIndex", newStrIndex.toString());
                newIntIndex = Integer.parseInt(newStrIndex);
                View v = views.get(newIntIndex);

                // Nodes without a row, such as ids from another road, are skipped.
                if (v == null)
                {
                    continue;
                }

                ImageView iv;
                if (mRoadStatus.getRoadDirection() == 1)
                {
                    iv = (ImageView) v.findViewById(R.id.iv_road_right);
                }
                else
                {
                    iv = (ImageView) v.findViewById(R.id.iv_road_left);

                }
                // 上行状态值加4以区分方向
                if (mRoadStatus.getRoadDirection() == 1)
                {
                    statu = mRoadStatus.getRoStatus() + 4;
                }
                else
                {
                    statu = mRoadStatus.getRoStatus();
                }

                // With a known car location, the car's node is its end node for direction 1 and
                // its start node otherwise, the same rule as for status. The radio and report
                // block on that side belongs to the car.
                if (mLocation != null)
                {
                    String nodecode;
                    if (mLocation.getDirection() == 1)
                    {
                        nodecode = mLocation.getEnd();
                        ll_radio_baoliao = (LinearLayout) v
                                .findViewById(R.id.ll_radio_right);
                    }
                    else
                    {
                        nodecode = mLocation.getStart();
                        ll_radio_baoliao = (LinearLayout) v
                                .findViewById(R.id.ll_radio_left);
                    }

                    // Only the status whose direction and node match the car gets a red, yellow or
                    // green car image, and its radio/report block is shown. For example, a car end
                    // of "15" matches a status end id of "2615". The continue skips the plain
                    // congestion image for that status.
                    if (mLocation.getDirection() == mRoadStatus
                            .getRoadDirection() && nodecode.equals(newStrIndex))
                    {

                        if (mLocation.getDirection() == 1)
                        {
                            if (mRoadStatus.getRoStatus() == 1)
                            {
                                iv.setBackgroundResource(R.drawable.car_red_right);

                            }
                            else if (mRoadStatus.getRoStatus() == 2)
                            {
                                iv.setBackgroundResource(R.drawable.car_yellow_right);
                            }
                            else if (mRoadStatus.getRoStatus() == 3)
                            {
                                iv.setBackgroundResource(R.drawable.car_green_right);
                            }
                        }
                        else
                        {
                            if (mRoadStatus.getRoStatus() == 1)
                            {
                                iv.setBackgroundResource(R.drawable.car_red_left);

                            }
                            else if (mRoadStatus.getRoStatus() == 2)
                            {
                                iv.setBackgroundResource(R.drawable.car_yellow_left);
                            }
                            else if (mRoadStatus.getRoStatus() == 3)
                            {
                                iv.setBackgroundResource(R.drawable.car_green_left);
                            }
                        }

                        ll_radio_baoliao.setVisibility(View.VISIBLE);
                        continue;
                    }
                }

                switch (statu)
                {
                // 上行拥堵状态
                case 5:
                    iv.setBackgroundResource(R.drawable.map_road_block_right_red);
                    break;
                case 6:
                    iv.setBackgroundResource(R.drawable.map_road_block_right_yellow);
                    break;
                case 7:
                    iv.setBackgroundResource(R.drawable.up_1);
                    break;
                // 下行拥堵状态
                case 1:
                    iv.setBackgroundResource(R.drawable.map_road_block_left_red);
                    break;
                case 2:
                    iv.setBackgroundResource(R.drawable.map_road_block_left_yellow);
                    break;
                case 3:
                    iv.setBackgroundResource(R.drawable.down_1);
                    break;
                }
            }
        }
    }

    /**
     * 加载城际路线查询的弹出窗
     */
    protected void initPopuptWindowForChengji()
    {
        // Builds and shows the city-to-city search panel; the search button and result list inside
        // it are handled by onClick and MyHandler.
        popupWindow_view = getLayoutInflater().inflate(
                R.layout.layout_popupwindow_lib, null, false);
        WindowManager manager = this.getWindowManager();
        Display display = manager.getDefaultDisplay();
        // The panel takes a third of the screen width and the full height, docked on the right.
        int width = display.getWidth() / 3;
        int height = display.getHeight();

        sp_start_city = (Spinner) popupWindow_view
                .findViewById(R.id.sp_start_city);
        sp_end_city = (Spinner) popupWindow_view.findViewById(R.id.sp_end_city);
        btn_search = (Button) popupWindow_view.findViewById(R.id.btn_search);
        hightway_listview = (ListView) popupWindow_view
                .findViewById(R.id.hightway_listview);
        btn_search.setOnClickListener(this);
        // The spinners are filled before the window is created. The search button uses this
        // activity's onClick, which reads both spinners.
        setPopuptWindowViews();

        popupWindow = new PopupWindow(popupWindow_view, width, height, true);

        // 设置popwindow弹出窗体可点击
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that, together with outside touch, a tap outside the
        // panel closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));

        popupWindow.showAtLocation((View) findViewById(R.id.picLayout), Gravity.RIGHT,
                0, 0);
    }

    /**
     * Routes every click registered with this activity as listener, by view id. The report-type
     * branches keep at most one of the five types selected. Picking one sets eventTag to its code
     * (0 traffic, 1 traffic_gz, 2 shigong, 3 weather, 4 other, named by the icons they swap) and
     * resets the other four icons and flags. Tapping the selected one again sets eventTag back to
     * 100.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.iv_chengji)
        {
            initPopuptWindowForChengji();
        }
        else if (v.getId() == R.id.btn_search)
        {
            // The spinners exist only after the search panel has opened, which is the only place
            // where btn_search gets this listener.
            String startCity = sp_start_city.getSelectedItem().toString();
            String endCity = sp_end_city.getSelectedItem().toString();
            loadChengji(startCity, endCity);

        }
        // 报料
        // 左
        else if (v.getId() == R.id.iv_baoliao_left)
        {
            // The left and right report icons open the same popup; only the left one also sends
            // the action event.
            initPopupBaoliaoWindow();
            // 事件统计
            MobileAgent.onEventRT(mContext, "",
                    "UserAction@@" + ConfigApp.PROJECTCODE
                            + ConfigApp.USERACTIONID + "0130");
            Log.i("MobileAgent", ConfigApp.PROJECTCODE + ConfigApp.USERACTIONID
                    + "01" + 30);
        }
        // 右
        else if (v.getId() == R.id.iv_baoliao_right)
        {
            initPopupBaoliaoWindow();
        }
        // 语音
        // 左
        else if (v.getId() == R.id.iv_radio_left)
        {
            // Location events are preferred, and a length above 1 means at least two characters
            // were collected. Otherwise a fixed sentence is spoken; this icon does not fall back
            // to the road's event list.
            if (eventContentLocation != null && eventContentLocation.length() > 1)
            {
                speechSynthesizer.startSpeaking(eventContentLocation.toString(),
                        mTtsListener);
            }
            else
            {
                speechSynthesizer.startSpeaking("当前路段前方没有事件",
                        mTtsListener);
            }
            // The play popup opens after speaking starts, so its pause button acts on the speech
            // already under way.
            initPlayTraffic();
            // 事件统计
            MobileAgent.onEventRT(mContext, "",
                    "UserAction@@" + ConfigApp.PROJECTCODE
                            + ConfigApp.USERACTIONID + "0140");
            Log.i("MobileAgent", ConfigApp.PROJECTCODE + ConfigApp.USERACTIONID
                    + "01" + 40);

        }
        // 右
        else if (v.getId() == R.id.iv_radio_right)
        {
            // Order of preference: events near the located car, then all events of the road joined
            // without separators, then a fixed sentence when no event list has arrived.
            if (eventContentLocation != null && eventContentLocation.length() > 1)
            {
                speechSynthesizer.startSpeaking(eventContentLocation.toString(),
                        mTtsListener);
            }
            else if (events != null)
            {
                eventContent = new StringBuffer();
                for (modelEventInfo info : events)
                {
                    eventContent.append(info.getMessageContent());
                }
                speechSynthesizer
                        .startSpeaking(eventContent.toString(), mTtsListener);
            }
            else
            {
                // 播放默认语音
                speechSynthesizer.startSpeaking("当前路段无事件", mTtsListener);
            }

            initPlayTraffic();

        }
        // 位置图标
        else if (v.getId() == R.id.topImg)
        {
            // locationTag flips between 0 and 1. From 0 it swaps the icon and asks for
            // confirmation in the hint popup; from 1 it only restores the icon.
            if (locationTag == 0)
            {
                topImg.setBackgroundResource(R.drawable.putoff_lacotion);
                locationTag++;
                initPopupHintWindow();
            }
            else
            {
                topImg.setBackgroundResource(R.drawable.puton_location);
                locationTag--;

            }
        }
        else if (v.getId() == R.id.imgReturn)
        {
            this.finish();
        }
        else if (v.getId() == R.id.iv_traffic)
        {
            if (trafficTag == 0)
            {
                iv_traffic.setBackgroundResource(R.drawable.icon_traffic_select);
                trafficTag++;
                eventTag = 0;
                iv_weather.setBackgroundResource(R.drawable.icon_weather);
                iv_shigong.setBackgroundResource(R.drawable.icon_shigong);
                iv_other.setBackgroundResource(R.drawable.icon_other);
                iv_traffic_gz.setBackgroundResource(R.drawable.jtgz);
                trafficTaggz = 0;
                weatherTag = 0;
                shigongTag = 0;
                otherTag = 0;
            }
            else
            {
                iv_traffic.setBackgroundResource(R.drawable.icon_traffic);
                trafficTag = 0;
                eventTag = 100;
            }

        }
        else if (v.getId() == R.id.iv_traffic_gz)
        {
            if (trafficTaggz == 0)
            {
                iv_traffic_gz.setBackgroundResource(R.drawable.jtgz_select);
                trafficTaggz++;
                eventTag = 1;
                iv_traffic.setBackgroundResource(R.drawable.icon_traffic);
                iv_weather.setBackgroundResource(R.drawable.icon_weather);
                iv_shigong.setBackgroundResource(R.drawable.icon_shigong);
                iv_other.setBackgroundResource(R.drawable.icon_other);
                weatherTag = 0;
                shigongTag = 0;
                otherTag = 0;

            }
            else
            {
                iv_traffic_gz.setBackgroundResource(R.drawable.jtgz);
                trafficTaggz = 0;
                eventTag = 100;
            }

        }
        else if (v.getId() == R.id.iv_weather)
        {
            if (weatherTag == 0)
            {
                iv_weather.setBackgroundResource(R.drawable.icon_weather_select);
                weatherTag++;
                eventTag = 3;
                iv_traffic.setBackgroundResource(R.drawable.icon_traffic);
                iv_shigong.setBackgroundResource(R.drawable.icon_shigong);
                iv_traffic_gz.setBackgroundResource(R.drawable.jtgz);
                iv_other.setBackgroundResource(R.drawable.icon_other);
                trafficTaggz = 0;
                trafficTag = 0;
                shigongTag = 0;
                otherTag = 0;

            }
            else
            {
                iv_weather.setBackgroundResource(R.drawable.icon_weather);
                eventTag = 100;
                weatherTag = 0;
            }

        }
        else if (v.getId() == R.id.iv_shigong)
        {
            if (shigongTag == 0)
            {
                iv_shigong.setBackgroundResource(R.drawable.icon_shigong_select);
                shigongTag++;
                eventTag = 2;
                iv_traffic.setBackgroundResource(R.drawable.icon_traffic);
                iv_weather.setBackgroundResource(R.drawable.icon_weather);
                iv_traffic_gz.setBackgroundResource(R.drawable.jtgz);
                iv_other.setBackgroundResource(R.drawable.icon_other);
                trafficTaggz = 0;
                trafficTag = 0;
                weatherTag = 0;
                otherTag = 0;

            }
            else
            {
                iv_shigong.setBackgroundResource(R.drawable.icon_shigong);
                eventTag = 100;
                shigongTag = 0;
            }
        }
        else if (v.getId() == R.id.iv_other)
        {
            if (otherTag == 0)
            {
                iv_other.setBackgroundResource(R.drawable.icon_other_select);
                otherTag++;
                eventTag = 4;
                iv_shigong.setBackgroundResource(R.drawable.icon_shigong);
                iv_traffic.setBackgroundResource(R.drawable.icon_traffic);
                iv_weather.setBackgroundResource(R.drawable.icon_weather);
                iv_traffic_gz.setBackgroundResource(R.drawable.jtgz);
                trafficTaggz = 0;
                trafficTag = 0;
                weatherTag = 0;
                shigongTag = 0;
            }
            else
            {
                otherTag = 0;
                iv_other.setBackgroundResource(R.drawable.icon_other);
                eventTag = 100;
            }

        }
        else if (v.getId() == R.id.iv_help)
        {
            Intent intent = new Intent(mContext, ActivityGaosuRoadInfoGuide.class);
            startActivity(intent);
        }
    }

    private void setPopuptWindowViews()
    {
        // Both spinners share one adapter, so they list the same cities, and each opening resets
        // both to the first city.
        if (startCityAdapter == null)
        {
            startCityAdapter = new ArrayAdapter<String>(mContext,
                    android.R.layout.simple_spinner_item, startPlcace);
        }
        startCityAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_start_city.setAdapter(startCityAdapter);
        sp_start_city.setSelection(0);
        sp_end_city.setAdapter(startCityAdapter);
        sp_end_city.setSelection(0);
    }

    /**
     * 从webserver获取相应城市间数据
     * 
     * @param startCity
     * @param endCity
     */
    private void loadChengji(final String startCity, final String endCity)
    {
        new AsyncTask<Object, Object, Object>()
        {

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Object... params)
            {
                // The cities are captured as final arguments instead of execute params, which is
                // why execute below passes nothing.
                Object response = UtilWebservice.getResponse(
                        "http://impl.services.biz.richinfo.cn/",
                        "http://service10.roadinfo.example/tsp-api-jax-ws/SpeedWayServiceImplPort?wsdl",
                        "findSpeedWayRoadInfoByCityName", 
                        PubAuth.getModel(), startCity, endCity);
                return response;
            }

            @Override
            protected void onPostExecute(Object result)
            {

                Message message = mHandler.obtainMessage();
                if (result != null)
                {
                    SoapObject sObj = (SoapObject) result;
                    if (sObj.hasProperty("returnInfo"))
                    {
                        SoapObject object = (SoapObject) sObj
                                .getProperty("returnInfo");
                        // Success needs returnInfo whose returnCode is "0". Every other outcome
                        // sends LOAD_EVENT_FAIL, which MyHandler ignores, leaving the list as it
                        // was.
                        if (object.hasProperty("returnCode")
                                && "0".equals(object
                                        .getPropertyAsString("returnCode")))
                        {
                            List<modelHightwayforJson> hightwayforJsons = UtilSoapObjectToModel
                                    .convertSoapObjTomodelChengjiRoad(sObj);
                            message.obj = hightwayforJsons;
                            message.what = LOAD_CHENGJI_SUCCSE;
                            mHandler.sendMessage(message);
                        }
                        else
                        {
                            message.what = LOAD_EVENT_FAIL;
                            mHandler.sendMessage(message);
                        }
                    }
                    else
                    {
                        message.what = LOAD_EVENT_FAIL;
                        mHandler.sendMessage(message);
                    }

                }
                else
                {
                    message.what = LOAD_EVENT_FAIL;
                    mHandler.sendMessage(message);

                }
            }
        }.execute();
    }

    /**
     * 加载报料view
     */
    protected void initPopupBaoliaoWindow()
    {

        // Builds and shows the report popup. The type icons are found again on every opening and
        // wired to onClick, which tracks the choice in eventTag. The close button resets eventTag
        // to 100, so saving right after reopening asks for a type again.
        popupWindow_view = getLayoutInflater().inflate(
                R.layout.baoliao_dialog_layout_lib, null, false);
        popupWindow = new PopupWindow(popupWindow_view, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, true);
        popupWindow.setFocusable(true);

        sp_direction = (Spinner) popupWindow_view.findViewById(R.id.sp_direction);
        // The directions are only used when the adapter is null, which is on the first opening and
        // after initData(2) has cleared it.
        List<String> directions = arrangeDirection(startEnd);
        if (directionAdapter == null)
        {
            directionAdapter = new ArrayAdapter<String>(mContext,
                    android.R.layout.simple_spinner_item, directions);
        }

        directionAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_direction.setAdapter(directionAdapter);
        sp_direction.setSelection(0);

        TextView tv_city = (TextView) popupWindow_view.findViewById(R.id.tv_city);
        tv_city.setText(RoadName);
        // 关闭按钮
        Button close_btn = (Button) popupWindow_view
                .findViewById(R.id.btn_close);
        Button btn_save = (Button) popupWindow_view.findViewById(R.id.btn_save);
        iv_traffic = (ImageView) popupWindow_view.findViewById(R.id.iv_traffic);
        iv_traffic_gz = (ImageView) popupWindow_view
                .findViewById(R.id.iv_traffic_gz);
        iv_weather = (ImageView) popupWindow_view.findViewById(R.id.iv_weather);
        iv_shigong = (ImageView) popupWindow_view.findViewById(R.id.iv_shigong);
        iv_other = (ImageView) popupWindow_view.findViewById(R.id.iv_other);
        iv_traffic.setOnClickListener(this);
        iv_weather.setOnClickListener(this);
        iv_shigong.setOnClickListener(this);
        iv_other.setOnClickListener(this);
        iv_traffic_gz.setOnClickListener(this);

        final EditText et_content = (EditText) popupWindow_view
                .findViewById(R.id.et_content);
        close_btn.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                eventTag = 100;
                popupWindow.dismiss();
            }
        });
        btn_save.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The checks run in order: type chosen, direction not empty, content not empty.
                // The first failed check shows its toast and nothing is sent.
                if (eventTag == 100)
                {
                    Toast.makeText(mContext, "请选择爆料类型！", Toast.LENGTH_SHORT)
                            .show();
                }
                else
                {
                    if (sp_direction.getSelectedItem().toString() == null
                            || "".equals(sp_direction.getSelectedItem()
                                    .toString()))
                    {
                        Toast.makeText(mContext, "方向不能为空！", Toast.LENGTH_SHORT)
                                .show();
                    }
                    else
                    {
                        // The direction is sent with its double dash shortened, so "A--B" becomes
                        // "A-B".
                        String direction = sp_direction.getSelectedItem()
                                .toString().replace("--", "-");
                        if (!et_content.getEditableText().toString().isEmpty())
                        {
                            // RoadCode + "" and eventTag + "" send both numbers as text; road 26
                            // with type 3 goes out as "26" and "3".
                            addUserRoadInfo(areaId, RoadCode + "", eventTag + "",
                                    et_content.getText().toString(), direction);
                            popupWindow.dismiss();
                            MobileAgent.onEventRT(mContext, "",
                                    "UserAction@@" + ConfigApp.PROJECTCODE
                                            + ConfigApp.USERACTIONID + "0131");
                            Log.i("MobileAgent", ConfigApp.PROJECTCODE
                                    + ConfigApp.USERACTIONID + "01" + 31);
                        }
                        else
                        {
                            Toast.makeText(mContext, "输入内容不能为空！",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });

        // The window shown is sized to the screen width and the height minus 200 pixels. The close
        // and save listeners dismiss it through the popupWindow field, which holds this window
        // once it is assigned.
        WindowManager manager = this.getWindowManager();
        Display display = manager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight() - 200;
        popupWindow = new PopupWindow(popupWindow_view, width, height, true);

        popupWindow.setFocusable(true);
        popupWindow.showAtLocation((View) findViewById(R.id.picLayout), Gravity.CENTER,
                0, 0);
    }

    protected void initPlayTraffic()
    {
        popupWindow_view = getLayoutInflater().inflate(
                R.layout.layout_play_traffic_lib, null, false);
        popupWindow = new PopupWindow(popupWindow_view, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, true);
        popupWindow.setFocusable(true);

        // 关闭按钮
        Button close_btn = (Button) popupWindow_view
                .findViewById(R.id.btn_close);
        // iv_play toggles between pause and resume using the click flag. A pause is only sent
        // while speech is playing, but the flag and icon change either way.
        iv_play = (ImageView) popupWindow_view.findViewById(R.id.iv_play);
        iv_play.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!click)
                {
                    iv_play.setBackgroundResource(R.drawable.radio_purse);
                    click = true;
                    if (speechSynthesizer.isSpeaking())
                    {
                        speechSynthesizer.pauseSpeaking(mTtsListener);
                    }

                }
                else
                {
                    iv_play.setBackgroundResource(R.drawable.radio_on);
                    speechSynthesizer.resumeSpeaking(mTtsListener);
                    click = false;
                }
            }
        });

        close_btn.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Closing stops the speech, not just the popup.
                speechSynthesizer.stopSpeaking(mTtsListener);
                popupWindow.dismiss();
            }
        });

        WindowManager manager = this.getWindowManager();
        Display display = manager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight() - 200;
        popupWindow = new PopupWindow(popupWindow_view, width, height, true);

        popupWindow.setFocusable(true);
        popupWindow.showAtLocation((View) findViewById(R.id.picLayout), Gravity.CENTER,
                0, 0);

    }

    /**
     * Asks whether to locate the car. Cancel restores the location icon and locationTag. Confirm
     * reads the recent fixes from MyLocation and, with at least three, shows the progress dialog
     * and sends them to MyHandler as GET_LOCATION_SUCESS, which starts the server lookup.
     */
    protected void initPopupHintWindow()
    {
        popupWindow_view = getLayoutInflater().inflate(
                R.layout.popmt_layout_lib, null, false);
        popupWindow = new PopupWindow(popupWindow_view, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, true);
        popupWindow.setFocusable(true);

        Button btn_confilm = (Button) popupWindow_view
                .findViewById(R.id.btn_confilm);
        Button btn_cancle = (Button) popupWindow_view
                .findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                topImg.setBackgroundResource(R.drawable.puton_location);
                locationTag--;
                popupWindow.dismiss();
            }
        });
        btn_confilm.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                popupWindow.dismiss();
                // 事件统计
                MobileAgent.onEventRT(mContext, "",
                        "UserAction@@" + ConfigApp.PROJECTCODE
                                + ConfigApp.USERACTIONID + "0160");
                Log.i("MobileAgent", ConfigApp.PROJECTCODE
                        + ConfigApp.USERACTIONID + "01" + 60);
                // 获取经纬度
                List<ModelLocationInfo> infos = MyLocation.getInstance(mContext)
                        .getLocInfo();
                Log.i("locationInfo", infos.toString());
                // Fewer than three fixes ends with a toast and no request.
                if (infos.size() >= 3)
                {
                    // 用来存储经纬度
                    List<String> strings = new ArrayList<String>();
                    for (int j = 0; j < infos.size(); j++)
                    {
                        StringBuffer buffer = new StringBuffer();
                        // Each fix is written as "lng|lat"; MyHandler later turns the bar into a
                        // comma.
                        buffer.append(infos.get(j).getLng()).append("|")
                                .append(infos.get(j).getLat());
                        strings.add(buffer.toString());
                    }

                    // One progress dialog is created lazily and reused for every later lookup.
                    if (mProgressDialog == null)
                    {
                        mProgressDialog = new ProgressDialog(mContext);
                    }

                    mProgressDialog.setMessage("定位中，请耐心等候...");
                    mProgressDialog.show();

                    Message message = mHandler.obtainMessage();
                    message.what = GET_LOCATION_SUCESS;
                    message.obj = strings;
                    mHandler.sendMessage(message);

                }
                else
                {

                    Toast.makeText(mContext, "定位不成功，请稍后再试!", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        WindowManager manager = this.getWindowManager();
        Display display = manager.getDefaultDisplay();

        popupWindow = new PopupWindow(popupWindow_view,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation((View) findViewById(R.id.picLayout), Gravity.CENTER,
                0, 0);

    }

    /**
     * 报料出行方向
     * 
     * @param startAndEnd
     * @return 正反两个方向，startAndEnd为null时返回null
     */
    private List<String> arrangeDirection(String startAndEnd)
    {
        // For "A--B" the list is ["A--B", "B--A"]. Text without "--" gives a one-item list. Only
        // the first two parts are swapped, so "A--B--C" gives ["A--B--C", "B--A"].
        List<String> strings = new ArrayList<String>();
        if (startAndEnd != null)
        {
            strings.add(startAndEnd);
            String[] tmp = startAndEnd.split("--");
            if (tmp.length >= 2)
            {

                String newStartend = tmp[1] + "--" + tmp[0];
                strings.add(newStartend);
            }
        }
        else
        {
            strings = null;
        }
        return strings;
    }

    /**
     * 提交报料
     * 
     * @param areaid
     *            区域ID
     * @param roadid
     *            路段id
     * @param eventtype
     *            事件类型
     * @param content
     *            事件内容
     * @param roaddirection
     *            路段方向
     */
    private void addUserRoadInfo(String areaid, String roadid,
            String eventtype, String content, String roaddirection)
    {
        new AsyncTask<Object, Object, Object>()
        {

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Object... params)
            {
                // The six params follow execute below: the auth model, area, road, type, content
                // and direction.
                Object response = UtilWebservice.getResponse(
                        "http://impl.services.biz.richinfo.cn/",
                        "http://service10.roadinfo.example/tsp-api-jax-ws/RoadServiceImplPort?wsdl",
                        "addUserRoadInfo", params[0], params[1],
                        params[2], params[3], params[4], params[5]);
                return response;
            }

            @Override
            protected void onPostExecute(Object result)
            {

                Message message = mHandler.obtainMessage();
                if (result != null)
                {

                    // A result whose text is "0" means success. Any other value, or no result,
                    // reports failure with a toast.
                    if (result.toString().equals("0"))
                    {
                        message.what = ADD_ROAD_CONTENT_SUCESS;
                        mHandler.sendMessage(message);
                    }
                    else
                    {
                        message.what = ADD_ROAD_CONTENT_FAIL;
                        mHandler.sendMessage(message);
                    }

                }
                else
                {
                    message.what = ADD_ROAD_CONTENT_FAIL;
                    mHandler.sendMessage(message);

                }

            }

        }.execute(PubAuth.getModel(), areaid, roadid, eventtype, content,
                roaddirection);
    }

    /**
     * 三秒后发送一次定位消息
     */

    @SuppressWarnings("deprecation")
    private void location()
    {
        // Posts LOAD_LOCATION_BY_TIME to mHandler after 3000 ms, through a Handler bound to the
        // calling thread's looper, and counts each post in locationTime.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Message message = mHandler.obtainMessage();
                message.what = LOAD_LOCATION_BY_TIME;
                mHandler.sendMessage(message);
                locationTime++;
            }
        }, 3000);
    }

    /**
     * 根据经纬度从服务器获取车辆位置
     * 
     * @param lnglat
     *            为包含经纬度的字符串
     */
    private void loadCarLocation(final String lnglat)
    {
        final SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd   hh:mm:ss");
        // Clearing mLocation first means that road status drawn while the request runs shows no
        // car.
        mLocation = null;
        String url = ConfigApp.UROAD_SERVER
                + "/CLWGDE/index.php?/event/locateAndFetchEventLists";
        try
        {
            // The location icon goes back to its plain image as soon as a request starts.
            topImg.setBackgroundResource(R.drawable.puton_location);
            // The request body is the auth JSON with a "coordinates" field added, holding text
            // such as "1,2;3,4;5,6" as built by MyHandler.
            JSONObject jo = PubAuthOfGaoSu.getPubAuthJsonStr();// 获得基本认证信息
            jo.put("coordinates", lnglat);
            // Both callbacks only post to mHandler, so JSON parsing and screen changes happen on
            // the main thread.
            UtilNetwork.getInstance().request(url, jo, new UtilNetwork.OnReceive()
            {
                @Override
                public void onSuccess(String response)
                {
                    Message message = mHandler.obtainMessage();
                    message.obj = response;
                    message.what = LOAD_LOCATION_OF_CAR_SUCESS;
                    mHandler.sendMessage(message);
                    Log.i("location_result", response);
                }

                @Override
                public void onFail(String error)
                {
                    Message message = mHandler.obtainMessage();
                    message.what = LOAD_LOCATION_OF_CAR_FAIL;
                    mHandler.sendMessage(message);
                    Log.i("location_result", error);

                }
            });
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * 创建相接高速
     */
    private void createConnetHightway()
    {

        // As with service areas, each connecting road goes on the row whose node code equals its
        // start code, and negative codes are skipped.
        int count = listConnectHightway.size();
        for (int i = 0; i < count; i++)
        {
            ModelConnectHightway connectHightway = listConnectHightway.get(i);
            int newIntIndex = Integer.parseInt(connectHightway.getStartCode());
            if (newIntIndex > -1)
            {
                setConnectHightway(newIntIndex, connectHightway);
            }
        }
    }

    /**
     * 在节点上显示相接高速
     * 
     * @param index
     * @param connectHightway
     */
    @SuppressWarnings("deprecation")
    void setConnectHightway(int index, ModelConnectHightway connectHightway)
    {
        // Direction 1 shows the right-hand exchange block, and any other direction shows the left
        // one. The model in the tag drives the click that switches roads.
        View view = views.get(index);
        if (view != null)
        {
            LinearLayout ll;
            TextView tv_road_name;
            if (connectHightway.getDirection() == 1)
            {
                ll = (LinearLayout) view
                        .findViewById(R.id.ll_changeline_right);
                tv_road_name = (TextView) view
                        .findViewById(R.id.tv_connect_road_name_right);
                tv_road_name.setText(connectHightway.getExchangeRoadName());
            }
            else
            {
                ll = (LinearLayout) view.findViewById(R.id.ll_changeline);
                tv_road_name = (TextView) view
                        .findViewById(R.id.tv_connect_road_name);
                tv_road_name.setText(connectHightway.getExchangeRoadName());
            }
            ll.setTag(connectHightway);
            ll.setOnClickListener(new ConnectHightwayOnClicklistener());
            ll.setVisibility(View.VISIBLE);
        }

    }

    class ConnectHightwayOnClicklistener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (v.getTag() != null)
            {
                ModelConnectHightway model = (ModelConnectHightway) v.getTag();
                // Switches this screen to the connecting road in place. initData(2) clears the
                // rows and loads the new road, so no new activity is started.
                initData(2, model.getExchangeRoadCode());
                MobileAgent.onEventRT(mContext, "",
                        "UserAction@@" + ConfigApp.PROJECTCODE
                                + ConfigApp.USERACTIONID + "0172");
                Log.i("MobileAgent", ConfigApp.PROJECTCODE
                        + ConfigApp.USERACTIONID + "01" + 72);
            }

        }
    }

    class AreaOnClicklistener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (v.getTag() != null)
            {
                modelServiceArea model = (modelServiceArea) v.getTag();
                // Order matters: getPopupServiceWindow builds the popup, initServiceView fills it,
                // and only then is it shown.
                getPopupServiceWindow();
                initServiceView(model);
                popupWindow.showAtLocation(
                        (View) findViewById(R.id.layoutRoadInfoMain), Gravity.CENTER,
                        0, 0);
                MobileAgent.onEventRT(mContext, "",
                        "UserAction@@" + ConfigApp.PROJECTCODE
                                + ConfigApp.USERACTIONID + "0171");
                Log.i("MobileAgent", ConfigApp.PROJECTCODE
                        + ConfigApp.USERACTIONID + "01" + 71);
            }
        }
    }

    class RaoluOnClicklistener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // The tag is the node chosen by setRaoxingView as the detour target; a null tag opens
            // nothing.
            if (v.getTag() != null)
            {
                modelNodeForJson model = (modelNodeForJson) v.getTag();
                Intent intent = new Intent(ActivityRoadInfoDetail.this, ActivityMap.class);
                intent.putExtra("info", model);
                startActivity(intent);
                Log.i("===", model.toString());
            }
        }
    }

    /**
     * 获取延边信息
     */
    private void findGatewayYanBianInfo()
    {
        new AsyncTask<Object, Object, Object>()
        {

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Object... params)
            {
                // Sends the auth model and road code.
                Object response = UtilWebservice.getResponse(
                        "http://impl.services.biz.richinfo.cn/",
                        "http://service10.roadinfo.example/tsp-api-jax-ws/RoadServiceImplPort?wsdl",
                        "findGatewayYanBianInfo", params[0], params[1]);
                return response;
            }

            @Override
            protected void onPostExecute(Object result)
            {

                Message message = mHandler.obtainMessage();
                ModelReturnInfo modelReturnInfo = null;
                if (result != null)
                {
                    SoapObject sObj = (SoapObject) result;
                    if (sObj.hasProperty("returnInfo"))
                    {
                        SoapObject object = (SoapObject) sObj
                                .getProperty("returnInfo");
                        modelReturnInfo = UtilSoapObjectToModel
                                .getReturnInfo(object);
                    }
                    // Success needs returnInfo whose returnCode is "0". Otherwise
                    // LOAD_YANBIANINFO_FIAL is sent, which MyHandler has no branch for.
                    if (modelReturnInfo != null
                            && "0".equals(modelReturnInfo.getReturnCode()))
                    {
                        List<ModelYanBianInfo> modelYanBianInfos = UtilSoapObjectToModel
                                .convertSoapObjToModelYanBian(sObj);
                        message.obj = modelYanBianInfos;
                        message.what = LOAD_YANBIANINFO_SUCESS;
                        mHandler.sendMessage(message);
                    }
                    else
                    {
                        message.what = LOAD_YANBIANINFO_FIAL;
                        mHandler.sendMessage(message);
                    }
                }
                else
                {
                    message.what = LOAD_YANBIANINFO_FIAL;
                    mHandler.sendMessage(message);
                }
            }
        }.execute(PubAuth.getModel(), RoadCode);
    }

    @Override
    protected void onDestroy()
    {
        // 释放识别对象
        speechRecognizer.destory();
        // 退出时释放连接
        speechSynthesizer.destory();
        // The banner timer exists only for road 26. Cancelling it stops the page messages that
        // would otherwise keep arriving at mHandler.
        if (timerBanner != null)
        {
            timerBanner.cancel();
        }
        super.onDestroy();
    }

    private void createYanbian()
    {

        // Roadside info uses its station code as the row key directly, without the two-character
        // cut applied to event and status ids. Negative codes are skipped.
        int count = yanBianInfos.size();
        for (int i = 0; i < count; i++)
        {
            ModelYanBianInfo yanBianInfo = yanBianInfos.get(i);
            int newIntIndex = Integer.parseInt(yanBianInfo.getStationCode());
            if (newIntIndex > -1)
            {
                setYanbianInfo(newIntIndex, yanBianInfo);
            }
        }
    }

    /**
     * 设置延边信息
     * 
     * @param index
     * @param yanBianInfo
     */
    @SuppressWarnings("deprecation")
    void setYanbianInfo(int index, ModelYanBianInfo yanBianInfo)
    {
        // Both side icons carry the same info. With several infos on one station the last one
        // stays in the tag, and the click handler gathers the rest again by station code.
        View view = views.get(index);
        if (view != null)
        {
            ImageView ll = (ImageView) view.findViewById(R.id.left_iv_yanbian);
            ImageView ll1 = (ImageView) view.findViewById(R.id.right_iv_yanbian);
            ll.setTag(yanBianInfo);
            ll1.setTag(yanBianInfo);
            ll.setOnClickListener(new yanbianInfoOnclickListener());
            ll1.setOnClickListener(new yanbianInfoOnclickListener());
            ll.setVisibility(View.VISIBLE);
            ll1.setVisibility(View.VISIBLE);
        }

    }

    class yanbianInfoOnclickListener implements OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // Every click rebuilds the list from yanBianInfos, so it reflects the latest load.
            ModelYanBianInfo yanBianInfoOnclick = (ModelYanBianInfo) v.getTag();
            List<ModelYanBianInfo> bianInfos = new ArrayList<ModelYanBianInfo>();
            // Station codes are compared as strings, so all infos of the tapped station are listed
            // together.
            for (ModelYanBianInfo yanBianInfo : yanBianInfos)
            {
                if (yanBianInfoOnclick.getStationCode().equals(
                        yanBianInfo.getStationCode()))
                {
                    bianInfos.add(yanBianInfo);
                }
            }
            initYanbianInfoPopupWindow(bianInfos);
        }
    }

    /**
     * 加载延边信息
     * 
     * @param bianInfos
     */
    protected void initYanbianInfoPopupWindow(List<ModelYanBianInfo> bianInfos)
    {
        // Reuses the event popup layout and its eventLV list with a different adapter.
        getPopupWindow(1);
        ListView listView = (ListView) popupWindow_view
                .findViewById(R.id.eventLV);
        listView.setCacheColorHint(0);
        AdapterYanbian adapter = new AdapterYanbian(bianInfos, mContext);
        listView.setAdapter(adapter);
        popupWindow.showAtLocation((View) findViewById(R.id.layoutRoadInfoMain),
                Gravity.CENTER, 0, 0);
    }

    /**
     * 根据车辆位置及前方路况，决定是否显示绕行图标
     * 
     * @param location
     *            车辆位置
     */
    private void setRaoxingView(ModelCarLocation location)
    {
        // Decides whether to offer a detour from the car's position. The car's node is its end
        // node for direction 1 and its start node otherwise. Direction 1 travels toward lower
        // sequence numbers, and the other direction toward higher ones. When the next node ahead
        // and the one after both have status 1 for the car's direction, the detour block is shown.
        // Its click target is the first node from the next one onward whose status is not 1.
        if (location != null)
        {
            String nodeCode;
            if (location.getDirection() == 1)
            {
                nodeCode = location.getEnd();
            }
            else
            {
                nodeCode = location.getStart();
            }
            // The car's node code must belong to the current road, because the code below uses
            // both its row and its node object.
            View v = views.get(Integer.parseInt(nodeCode));
            modelNodeForJson forJson = mapCodeAndObject.get(nodeCode);
            int seq = forJson.getSeq();
            LinearLayout ll_raolu;
            if (location.getDirection() == 1)
            {
                ll_raolu = (LinearLayout) v.findViewById(R.id.ll_raolu_right);
                seq--;
            }
            else
            {
                ll_raolu = (LinearLayout) v.findViewById(R.id.ll_raolu_left);
                seq++;
            }
            // A sequence that reaches views.size() is pulled back by one. For another direction
            // with 10 rows, a car at seq 9 steps to 10, which becomes 9 again.
            if (seq >= 1)
            {
                if (seq == views.size())
                {
                    seq = views.size() - 1;
                }
                // 前方第一个节点的路况
                String nextNodecode = map.get(seq);
                modelNodeForJson nextNode = mapCodeAndObject.get(nextNodecode);
                int status;
                if (location.getDirection() == 1)
                {
                    status = nextNode.getRightRoadStatus();
                }
                else
                {
                    status = nextNode.getLeftRoadStatus();
                }
                // Only status 1 on the next node leads to the check of the node after it.
                if (status == 1)
                {
                    if (location.getDirection() == 1)
                    {
                        seq--;
                    }
                    else
                    {
                        seq++;
                    }
                    if (seq >= 1)
                    {
                        if (seq == views.size())
                        {
                            seq = views.size() - 1;
                        }
                        // 前方第二个节点的路况
                        String nextNodecode2 = map.get(seq);
                        modelNodeForJson nextNode2 = mapCodeAndObject
                                .get(nextNodecode2);
                        int statu;
                        if (location.getDirection() == 1)
                        {
                            statu = nextNode2.getRightRoadStatus();
                        }
                        else
                        {
                            statu = nextNode2.getLeftRoadStatus();
                        }
                        // When both nodes ahead have status 1, the detour block is shown. The
                        // target search below runs either way.
                        if (statu == 1)
                        {
                            ll_raolu.setVisibility(View.VISIBLE);
                        }
                        // 查找第一个不拥堵的节点作为绕行目标
                        modelNodeForJson nodeForJson = null;
                        if (location.getDirection() == 1)
                        {
                            // Direction 1 searches down from the next node's seq to 1. The other
                            // direction searches up while i is below the node count minus one.
                            for (int i = nextNode.getSeq(); i > 0; i--)
                            {
                                modelNodeForJson forJson2 = mapCodeAndObject
                                        .get(map.get(i));
                                if (forJson2.getRightRoadStatus() != 1)
                                {
                                    nodeForJson = forJson2;
                                    break;
                                }
                            }
                        }
                        else
                        {
                            for (int i = nextNode.getSeq(); i < modelNodeForJsons
                                    .size() - 1; i++)
                            {
                                modelNodeForJson forJson2 = mapCodeAndObject
                                        .get(map.get(i));
                                if (forJson2.getLeftRoadStatus() != 1)
                                {
                                    nodeForJson = forJson2;
                                    break;
                                }
                            }
                        }
                        // If no node qualifies, the tag is null and a click does nothing.
                        ll_raolu.setTag(nodeForJson);
                        ll_raolu.setOnClickListener(new RaoluOnClicklistener());
                    }
                }
            }
        }
    }

    /**
     * Handles every background result on the main thread. It holds the activity only through a
     * weak reference, so a pending message does not keep a finished activity in memory.
     */
    static final class MyHandler extends Handler
    {
        private WeakReference<ActivityRoadInfoDetail> reference;

        public MyHandler(ActivityRoadInfoDetail activity)
        {
            reference = new WeakReference<ActivityRoadInfoDetail>(activity);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg)
        {
            final ActivityRoadInfoDetail activity = reference.get();
            if (msg.what == LOAD_EVENT_SUCCSE)
            {
                // The list becomes the events field that sign clicks and the right radio icon
                // read.
                activity.events = (List<modelEventInfo>) msg.obj;
                activity.createSignView(activity.events);
            }

            else if (msg.what == LOAD_ROADSTATUC_SUCCSE)
            {
                // Statuses are first written into the node objects: the right side at the end node
                // for direction 1, the left side at the start node otherwise, with the same
                // two-character cut. setRaoxingView reads them from the nodes, so this must come
                // before it; the row images are refreshed last.
                List<ModelRoadStatus> roadStatus = (List<ModelRoadStatus>) msg.obj;
                for (ModelRoadStatus modelRoadStatus : roadStatus)
                {
                    if (modelRoadStatus.getRoadDirection() == 1)
                    {
                        modelNodeForJson modelNodeForJson = activity.mapCodeAndObject
                                .get(modelRoadStatus.getEndNodeId().substring(2));
                        if (modelNodeForJson != null)
                        {
                            modelNodeForJson.setRightRoadStatus(modelRoadStatus
                                    .getRoStatus());
                        }

                    }
                    else
                    {
                        modelNodeForJson modelNodeForJson = activity.mapCodeAndObject
                                .get(modelRoadStatus.getStartNodeId().substring(
                                        2));
                        if (modelNodeForJson != null)
                        {
                            modelNodeForJson.setLeftRoadStatus(modelRoadStatus
                                    .getRoStatus());
                        }

                    }
                }

                // setRaoxingView does nothing when no car location is known.
                activity.setRaoxingView(activity.mLocation);
                activity.refreshRoadBlock(roadStatus);
                Log.i("红黄绿", roadStatus.toString());

            }

            else if (msg.what == MSG_SHOW_RESULT)
            {
                String obj = (String) msg.obj;
            }
            else if (msg.what == ADD_ROAD_CONTENT_SUCESS)
            {
                Toast.makeText(activity, "提交成功！", Toast.LENGTH_SHORT).show();
            }
            else if (msg.what == ADD_ROAD_CONTENT_FAIL)
            {
                Toast.makeText(activity, "提交失败！", Toast.LENGTH_SHORT).show();
            }
            // 城际路线查询成功
            else if (msg.what == LOAD_CHENGJI_SUCCSE)
            {
                // 获取对应过程路段
                activity.modelHightwayforJsonsList = (List<modelHightwayforJson>) msg.obj;
                // An empty result shows a toast and leaves the previous list in place.
                if (activity.modelHightwayforJsonsList.size() == 0)
                {
                    Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    activity.mAdapterChengjiRoad = new AdapterChengjiRoad(
                            activity.modelHightwayforJsonsList, activity);
                    activity.hightway_listview.setAdapter(activity.mAdapterChengjiRoad);
                    activity.hightway_listview
                            .setOnItemClickListener(new OnItemClickListener()
                            {

                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id)
                                {
                                    // Picking a road rebuilds this screen for it and then closes
                                    // the search panel.
                                    activity.initData(2, String.valueOf(
                                            activity.modelHightwayforJsonsList
                                                    .get(position).getRoadCode()));
                                    MobileAgent.onEventRT(activity.mContext, "",
                                            "UserAction@@"
                                                    + ConfigApp.PROJECTCODE
                                                    + ConfigApp.USERACTIONID
                                                    + "0180");
                                    Log.i("MobileAgent",
                                            ConfigApp.PROJECTCODE
                                                    + ConfigApp.USERACTIONID
                                                    + "01" + 80);
                                    activity.popupWindow.dismiss();
                                }
                            });
                }
            }
            // 将定位得到的经纬度提交到服务器
            else if (msg.what == GET_LOCATION_SUCESS)
            {
                // Joins the fixes into one string, so ["1|2", "3|4"] becomes "1,2;3,4", with no
                // separator after the last.
                StringBuffer sb = new StringBuffer();
                List<String> lngAndLat = (List<String>) msg.obj;
                for (int i = 0; i < lngAndLat.size(); i++)
                {
                    String str = lngAndLat.get(i).replace("|", ",");
                    if (i == lngAndLat.size() - 1)
                    {
                        sb.append(str);
                    }
                    else
                    {
                        sb.append(str).append(";");
                    }
                }

                activity.loadCarLocation(sb.toString());
                Log.i("--------------sb", sb.toString());
            }
            // 车辆定位成功
            else if (msg.what == LOAD_LOCATION_OF_CAR_SUCESS)
            {
                // 不管有没有都结束对话框
                if (activity.mProgressDialog != null
                        && activity.mProgressDialog.isShowing())
                {
                    activity.mProgressDialog.dismiss();
                }
                JSONObject mObject;
                JSONArray mObject2;
                String reponse = (String) msg.obj;
                try
                {
                    // The whole response becomes the ModelCarLocation. Its eventList, when
                    // present, is parsed again as a typed list and attached to it.
                    mObject = new JSONObject(reponse);
                    activity.mLocation = UtilGson
                            .getInstance()
                            .convertJsonStringToObject(
                                    mObject.toString(),
                                    ModelCarLocation.class);
                    if (mObject.has("eventList"))
                    {
                        mObject2 = mObject.getJSONArray("eventList");
                        List<ModelEventForLocation> list2 = (List<ModelEventForLocation>) UtilGson
                                .getInstance()
                                .convertJsonStringToList(
                                        mObject2.toString(),
                                        new TypeToken<List<ModelEventForLocation>>()
                                        {
                                        }.getType());
                        activity.mLocation.setEventForLocations(list2);
                        // Each event's text is appended without separators into a new
                        // eventContentLocation. Without eventList, the earlier text stays in
                        // place.
                        if (list2 != null)
                        {
                            activity.eventContentLocation = new StringBuffer();
                            for (ModelEventForLocation modelEventForLocation : list2)
                            {
                                activity.eventContentLocation
                                        .append(modelEventForLocation
                                                .getMessageContent());
                            }
                        }

                    }

                    // A road code of "0" counts as a failed lookup: the location is cleared and a
                    // toast shown. Otherwise the screen switches to the car's road, and the road
                    // status that this reload fetches places the car icon using mLocation.
                    if ("0".equals(activity.mLocation.getRoadCode()))
                    {
                        activity.mLocation = null;
                        Toast.makeText(activity, "定位失败，请稍后再试", Toast.LENGTH_SHORT)
                                .show();
                    }
                    else
                    {
                        // 加载响应的路段
                        activity.initData(2, activity.mLocation.getRoadCode());

                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }

            else if (msg.what == LOAD_LOCATION_OF_CAR_FAIL)
            {
                if (activity.mProgressDialog != null
                        && activity.mProgressDialog.isShowing())
                {
                    activity.mProgressDialog.dismiss();
                }
                Toast.makeText(activity, "定位失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            else if (msg.what == LOAD_YANBIANINFO_SUCESS)
            {
                activity.yanBianInfos = (List<ModelYanBianInfo>) msg.obj;
                // The rows exist by the time this message arrives, so every station code with a
                // row gets its icons.
                activity.createYanbian();
                Log.i("延边解析信息", activity.yanBianInfos.toString());
            }
            // 创建摄像头
            else if (msg.what == GET_CAMERA_LIST_SUCESS)
            {
                // Camera icons are drawn on the rows of the road that was on screen when the list
                // was requested.
                activity.createCameraView((List<modelHightWayCamera>) msg.obj);

            }
            else if (msg.what == GET_CAMERA_DETAIL_SUCESS)
            {
                if (activity.dialog != null && activity.dialog.isShowing())
                {
                    activity.dialog.dismiss();
                }
                List<ModelCamereImage> camereImages = (List<ModelCamereImage>) msg.obj;
                // The progress dialog started by the camera icon is closed before the viewer
                // opens.
                activity.initPopupCameraImage(camereImages);

            }
            else if (msg.what == ID_TIMER)
            {
                try
                {
                    // Turns the banner one page per tick and wraps. With 3 pages, currentPage goes
                    // 0, 1, 2, 3; at 3 the pager jumps to page 0 and currentPage becomes 1, so the
                    // next tick shows page 1.
                    if (activity.currentPage >= activity.viewsList.size())
                    {
                        activity.viewPager.setCurrentItem(0, true);
                        activity.currentPage = 1;
                    }
                    else
                    {
                        activity.viewPager.setCurrentItem(activity.currentPage,
                                true);
                        activity.currentPage += 1;

                    }

                }
                catch (Exception e)
                {
                    Log.e("timer", e.getMessage());
                }
            }
            else if (msg.what == AD_LOAD_SUCCESS)
            {
                List<OpAdInfo> list = (List<OpAdInfo>) msg.obj;
                // The ad list goes to createADImageView, which rebuilds the banner pages.
                activity.createADImageView(list);
            }
            else if (msg.what == GET_CAMERA_DETAIL_FAIL)
            {
                // A failed snapshot load only closes the progress dialog; no viewer opens.
                if (activity.dialog != null && activity.dialog.isShowing())
                {
                    activity.dialog.dismiss();
                }
            }

        }
    }

    /**
     * Appends text, encoded as UTF-8, to test.txt at the root of external storage. It shows a
     * toast and returns false when the storage is not mounted, returns false on file or write
     * errors, and returns true after a write. The stream is flushed and closed whenever it was
     * opened.
     */
    @SuppressWarnings("deprecation")
    public boolean saveTxt(String text, Context context)
    {

        String path = Environment.getExternalStorageDirectory() + "/";
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
        {
            Toast.makeText(context, "SD 卡不可用", Toast.LENGTH_SHORT).show();
        }
        else
        {

            // mkdirs makes sure the directory exists before the file is opened in append mode.
            File file = new File(path);
            file.exists();
            file.mkdirs();
            path = path + "test.txt";
            FileOutputStream outputStream = null;
            try
            {
                outputStream = new FileOutputStream(new File(path), true);
                outputStream.write(new String(text).getBytes("UTF-8"));
                return true;
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
                return false;

            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
                return true;
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return false;
            }
            finally
            {
                if (outputStream != null)
                {
                    try
                    {
                        outputStream.flush();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        outputStream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

        }
        return false;
    }

    // 获取路线摄像头
    private void getCameraList()
    {
        new AsyncTask<Object, Object, Object>()
        {

            @Override
            protected Object doInBackground(Object... params)
            {
                // Sends the auth model, an empty string and the road code.
                Object response = UtilWebservice.getResponse(
                        "http://impl.services.biz.richinfo.cn/",
                        "http://service10.roadinfo.example/tsp-api-jax-ws/RoadServiceImplPort?wsdl",
                        "findSpeedRoadSnapshotByRoadCode", params[0], params[1],
                        params[2]);
                return response;
            }

            @Override
            protected void onPostExecute(Object result)
            {
                Message message = mHandler.obtainMessage();
                Log.i("", "高速视频快拍----********---" + result);
                if (result != null)
                {
                    try
                    {
                        SoapObject sObj = (SoapObject) result;

                        if (sObj.hasProperty("returnInfo"))
                        {
                            // Success needs a returnCode of "0". The camera list is then rebuilt
                            // from each child of data.
                            if ("0".equals(UtilSoapObjectToModel.getReturnInfo(
                                    (SoapObject) sObj.getProperty("returnInfo"))
                                    .getReturnCode()))
                            {
                                hightWayCameras = new ArrayList<modelHightWayCamera>();
                                // When data is missing, or parsing throws, message.what keeps the
                                // 0 it had from obtainMessage, and MyHandler has no branch for 0.
                                if (sObj.hasProperty("data"))
                                {
                                    SoapObject object = (SoapObject) sObj
                                            .getProperty("data");
                                    int count = object.getPropertyCount();
                                    for (int j = 0; j < count; j++)
                                    {
                                        SoapObject object2 = (SoapObject) object
                                                .getProperty(j);
                                        hightWayCameras
                                                .add(UtilSoapObjectToModel
                                                        .convertSoapObjTomodelHightWayCamera(object2));
                                    }
                                    message.obj = hightWayCameras;
                                    message.what = GET_CAMERA_LIST_SUCESS;
                                    Log.i("", "解析高速快拍数据----********---" + hightWayCameras.toString());
                                }

                            }
                            else
                            {
                                message.what = GET_CAMERA_DETAIL_FAIL_LIST;
                                message.obj ="获取快拍列表失败";
                            }
                        }
                        else
                        {
                            message.what = GET_CAMERA_DETAIL_FAIL_LIST;
                            message.obj ="获取快拍列表失败";
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    message.what = GET_CAMERA_DETAIL_FAIL_LIST;
                    message.obj ="获取快拍列表失败";
                }
                // sendToTarget delivers to mHandler, the target that obtainMessage set.
                message.sendToTarget();
            }
        }.execute(PubAuth.getModel(), "", RoadCode);

    }

    /**
     * 创建监控摄像头
     * 
     * @param cameras
     *            当前路段下的摄像头集合
     */
    private void createCameraView(List<modelHightWayCamera> cameras)
    {

        // Direction flag 0 takes the start node, and any other flag the end node. The id is
        // parsed, turned back into text and cut after two characters, so 2615 reaches the row
        // under 15.
        int count = cameras.size();
        for (int i = 0; i < count; i++)
        {
            modelHightWayCamera camera = cameras.get(i);
            int index;
            if (camera.getDiectionFlag() == 0)
            {
                index = Integer.parseInt(camera.getStartNodeId());
            }
            else
            {
                index = Integer.parseInt(camera.getEndNodeId());
            }
            String StrIndex = String.valueOf(index);
            if (StrIndex.length() > 2)
            {
                String newStrIndex = StrIndex.substring(2);
                Log.i("newStrIndex", newStrIndex.toString());
                int newIntIndex = Integer.parseInt(newStrIndex);
                setCameraSigh(newIntIndex, camera);
            }
        }
    }

    private void setCameraSigh(int index, modelHightWayCamera camera)
    {
        View v = views.get(index);
        if (v != null)
        {
            LinearLayout ll;
            // Flag 1 uses the left camera slot, and other flags use the right one.
            if (camera.getDiectionFlag() == 1)
            {
                ll = (LinearLayout) v.findViewById(R.id.ll_camera_left);
            }
            else
            {
                ll = (LinearLayout) v.findViewById(R.id.ll_camera_right);
            }
            ll.setVisibility(View.VISIBLE);
            ll.setTag(camera);
            ll.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // One progress dialog is created lazily and reused. MyHandler closes it when
                    // the detail result arrives.
                    if (dialog == null)
                    {
                        dialog = new ProgressDialog(ActivityRoadInfoDetail.this);
                    }
                    dialog.setMessage("正在加载快拍...");
                    dialog.show();
                    button = v;
                    modelHightWayCamera camera = (modelHightWayCamera) v.getTag();
                    // Fetches the snapshots for the device ids of the tapped camera.
                    getCameraDetail(camera.getDeviceIds());

                }
            });
        }
    }

    /**
     * 获取高速公路摄像头快拍
     * 
     * @param cctvId
     *            摄像头ID
     */
    private void getCameraDetail(final String cctvId)
    {
        new AsyncTask<Object, Object, Object>()
        {

            @Override
            protected Object doInBackground(Object... params)
            {
                // Sends the auth model, an empty string and the camera id captured from the
                // argument.
                Object response = UtilWebservice.getResponse(
                        "http://impl.services.biz.richinfo.cn/",
                        "http://service10.roadinfo.example/tsp-api-jax-ws/RoadServiceImplPort?wsdl",
                        "findSpeedRoadSnapshotByCctvId", params[0], params[1],
                        cctvId);
                return response;
            }

            @Override
            protected void onPostExecute(Object result)
            {
                Message message = mHandler.obtainMessage();
                Log.i("", "快拍图片----********---" + result);
                if (result != null)
                {
                    try
                    {
                        SoapObject sObj = (SoapObject) result;
                        if (sObj.hasProperty("returnInfo"))
                        {
                            if ("0".equals(UtilSoapObjectToModel.getReturnInfo(
                                    (SoapObject) sObj.getProperty("returnInfo"))
                                    .getReturnCode()))
                            {

                                // camereImages is replaced, not appended to, on each success.
                                camereImages = new ArrayList<ModelCamereImage>();
                                if (sObj.hasProperty("data"))
                                {
                                    SoapObject object = (SoapObject) sObj
                                            .getProperty("data");
                                    int count = object.getPropertyCount();
                                    for (int j = 0; j < count; j++)
                                    {
                                        SoapObject object2 = (SoapObject) object
                                                .getProperty(j);
                                        camereImages
                                                .add(UtilSoapObjectToModel
                                                        .convertSoapObjToModelCamereImage(object2));
                                    }
                                    message.what = GET_CAMERA_DETAIL_SUCESS;
                                    message.obj = camereImages;

                                }
                            }
                            else
                            {
                                message.what = GET_CAMERA_DETAIL_FAIL;
                                message.obj ="获取快拍列表失败";
                            }
                        }
                        else
                        {
                            message.what = GET_CAMERA_DETAIL_FAIL;
                            message.obj ="获取快拍列表失败";
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    message.what = GET_CAMERA_DETAIL_FAIL;
                    message.obj ="获取快拍列表失败";
                }
                message.sendToTarget();
            }
        }.execute(PubAuth.getModel(), "");
    }

    /**
     * Opens a viewer over the snapshots. The first image loads at once, and the arrows step
     * through the list with showImage, which keeps the position in field i. Closing resets i to 0,
     * and with fewer than two images the arrows are hidden.
     */
    protected void initPopupCameraImage(final List<ModelCamereImage> images)
    {
        popupWindow_view = getLayoutInflater().inflate(R.layout.camera_image_lib,
                null, false);
        popupWindow = new PopupWindow(popupWindow_view, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, true);
        popupWindow.setFocusable(true);
        imgPic = (ImageView) popupWindow_view.findViewById(R.id.imgPic);
        // 加载第一张
        showImage(images, imgPic, 0);
        ImageView pre_image = (ImageView) popupWindow_view
                .findViewById(R.id.pre_image);
        pre_image.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                showImage(images, imgPic, -1);
            }
        });

        ImageView next_image = (ImageView) popupWindow_view
                .findViewById(R.id.next_image);
        next_image.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                showImage(images, imgPic, 1);

            }
        });
        // 如果少于两张就左右两个按钮不显示
        if (images.size() < 2)
        {
            next_image.setVisibility(View.GONE);
            pre_image.setVisibility(View.GONE);
        }

        Button close_btn = (Button) popupWindow_view
                .findViewById(R.id.btn_close);
        close_btn.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
                i = 0;
            }
        });

        popupWindow.showAtLocation((View) findViewById(R.id.layoutRoadInfoMain),
                Gravity.CENTER, 0, 0);
    }

    /**
     * 根据上一张 下一张 传入对应的index，越界时提示
     * 
     * @param images
     *            图片集合
     * @param imgPic
     *            显示图片的控件
     * @param index
     *            -1是上一张 1是下一张 0是第一张
     */
    @SuppressWarnings("deprecation")
    private void showImage(final List<ModelCamereImage> images,
            final ImageView imgPic, int index)
    {
        // url stays empty unless a step succeeds or index is 0, and an empty url loads nothing.
        String url = "";

        // Going back from i = 0 shows the first-image toast and returns. From i = 2 it loads image
        // 1 and sets i to 1.
        if (index == -1 && (i + index) >= 0 && (i + index) < images.size())
        {
            url = images.get(i + index).getPictureUrl();
            i = i + index;
        }
        else if ((i + index) < 0)
        {
            Toast.makeText(mContext, "当前已是第一张", Toast.LENGTH_SHORT).show();
            return;
        }

        // Going forward from the last index shows the last-image toast and returns. With index 0
        // this check becomes i >= size, so an empty list shows that toast instead of loading.
        if (index == 1 && (i + index) >= 0 && (i + index) < images.size())
        {
            url = images.get(i + index).getPictureUrl();
            i = i + index;
        }
        else if ((i + index) >= images.size())
        {
            Toast.makeText(mContext, "当前已是最后一张", Toast.LENGTH_SHORT).show();
            return;
        }

        // Index 0 loads the first image and leaves i unchanged.
        if (index == 0)
        {
            url = images.get(0).getPictureUrl();
        }

        if (url != null && !"".equals(url))
        {
            mDownloader = new ImageDownloader();
            mDownloader.loadDrawable(
                    url,
                    new com.talvirio.android.hightway.util.ImageDownloader.ImageCallback()
                    {

                        @Override
                        public void imageLoaded(Drawable imageDrawable)
                        {
                            if (imageDrawable != null)
                            {

                                imgPic.setBackgroundDrawable(imageDrawable);
                            }
                        }
                    }, 50);
        }

    }

    /**
     * 广告接口
     */
    void loadAD()
    {
        new AsyncTask<Object, Object, Object>()
        {

            @Override
            protected Object doInBackground(Object... params)
            {
                // Sends the auth model, the project code and the three numbers from execute below.
                Object response = UtilWebservice.getResponse(
                        "http://impl.services.biz.richinfo.cn/",
                        "http://service10.roadinfo.example/tsp-api-jax-ws/NoticeServiceImplPort?wsdll",
                        "queryAdInfos2",
                        params[0], params[1], params[2], params[3], params[4]);

                return response;
            }

            @Override
            protected void onPostExecute(Object result)
            {
                if (result != null)
                {
                    try
                    {
                        SoapObject obj = (SoapObject) result;
                        // Each child of adList is parsed and appended to opAdInfos.
                        if (obj.hasProperty("adList"))
                        {
                            SoapObject soap = (SoapObject) obj
                                    .getProperty("adList");
                            int count = soap.getPropertyCount();
                            for (int i = 0; i < count; i++)
                            {
                                SoapObject so = (SoapObject) soap.getProperty(i);
                                opAdInfos.add(UtilSoapObjectToModel
                                        .getOpAdInfo(so));
                            }

                        }

                        // A non-empty list goes to MyHandler. AD_LOAD_FAIL has no handler branch,
                        // so the banner stays empty.
                        if (opAdInfos.size() > 0)
                        {
                            Message msg = mHandler.obtainMessage();
                            msg.what = AD_LOAD_SUCCESS;
                            msg.obj = opAdInfos;
                            mHandler.sendMessage(msg);
                        }
                        else
                        {
                            Message msg = mHandler.obtainMessage();
                            msg.what = AD_LOAD_FAIL;
                            mHandler.sendMessage(msg);
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }
        }.execute(PubAuth.getModel(), ConfigApp.PROJECTCODE, 2, 14, 26);
    }

    /**
     * Rebuilds the banner pages from the ads. The pager's children and viewsList are cleared, one
     * ImageView per ad is added while its picture loads in the background, and the adapter is told
     * the list changed. A tap on a page opens ActivityAD with the ad's fields as extras. It needs
     * myPagerAdapterForAD, which initViewpager creates only for road 26, the one road that calls
     * loadAD.
     */
    @SuppressWarnings("deprecation")
    public void createADImageView(List<OpAdInfo> list)
    {

        try
        {
            ImageDownloader imageDownLoader = new ImageDownloader();
            // 刷新viewpager
            viewPager.removeAllViews();
            viewsList.clear();
            for (int j = 0; j < list.size(); j++)
            {
                final OpAdInfo ad = list.get(j);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // 设置margin
                params.setMargins(5, 2, 5, 2);
                final ImageView iv = new ImageView(mContext);
                iv.setTag(ad);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // The picture address is a fixed server prefix followed by the ad's picUrl.
                imageDownLoader
                        .loadDrawable(
                                "http://yunying.roadinfo.example/imgServer/upload"
										+ ad.getPicUrl(),
                                new ImageDownloader.ImageCallback()
                                {

                                    @Override
                                    public void imageLoaded(
                                            Drawable imageDrawable)
                                    {
                                        if (imageDrawable != null)
                                            iv.setBackgroundDrawable(imageDrawable);
                                    }
                                }, 50);
                viewsList.add(iv);

                iv.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        OpAdInfo adInfo = (OpAdInfo) v.getTag();
                        Intent intent = new Intent(mContext, ActivityAD.class);
                        intent.putExtra("IMAGEURL", adInfo.getDescription());
                        intent.putExtra("ADTYPE", adInfo.getType());
                        intent.putExtra("DESCRIPTION",
                                adInfo.getDescription());
                        startActivity(intent);
                    }
                });
            }
            myPagerAdapterForAD.notifyDataSetChanged();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * 语音合成初始化监听器
     */
    private InitListener mTtsInitListener = new InitListener() // 初始化合成对象
    {

        @Override
        public void onInit(ISpeechModule arg0, int errorcode)
        {
            Log.d(TAG, "SpeechSynthesizer.InitListener init() code = "
                    + errorcode);

            // Error code 0 means the speech service connected. Any other code asks SpeechUtility
            // for a download address for the missing component.
            if (errorcode == 0)
                Log.d(TAG, "语义合成服务连接成功  code=" + errorcode);
            else
            {
                SpeechUtility.getUtility(ActivityRoadInfoDetail.this)
                        .requestComponentUrl(arg0,
                                new SpeechUtility.RequestComponentUrlListener()
                                {
                                    @Override
                                    public void onResult(final String url,
                                            int errorcode)
                                    {
                                        Log.d(TAG, "url = " + url
                                                + ", errorcode = " + errorcode);
                                        // The result is handed to the UI thread, where the toast
                                        // or the download dialog is built.
                                        ActivityRoadInfoDetail.this
                                                .runOnUiThread(new Runnable()
                                                {

                                                    @Override
                                                    public void run()
                                                    {
                                                        // An empty address shows a network error toast.
                                                        // Otherwise a dialog offers to open the address with
                                                        // an ACTION_VIEW intent.
                                                        if (TextUtils
                                                                .isEmpty(url))
                                                        {
                                                            Toast.makeText(
                                                                    ActivityRoadInfoDetail.this,
                                                                    "网络异常",
                                                                    Toast.LENGTH_LONG)
                                                                    .show();
                                                            return;
                                                        }
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                                                ActivityRoadInfoDetail.this);
                                                        builder.setMessage("您的手机没有安装灵犀语音组件，语音功能需要先下载该组件，下载后请安装灵犀并返回重新进入即可使用");
                                                        builder.setPositiveButton(
                                                                "下载",
                                                                new DialogInterface.OnClickListener()
                                                                {
                                                                    @Override
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int which)
                                                                    {
                                                                        Intent intent = new Intent();
                                                                        intent.setAction("android.intent.action.VIEW");
                                                                        Uri uri = Uri
                                                                                .parse(url);
                                                                        intent.setData(uri);
                                                                        startActivity(intent);
                                                                    }
                                                                });
                                                        builder.setNegativeButton(
                                                                "取消", null);
                                                        builder.show();
                                                    }
                                                });
                                    }
                                });

            }

        }

    };

    /**
     * 合成回调监听。
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener.Stub()
    {

        @Override
        public void onCompleted(int code) throws RemoteException
        {
            Log.d(TAG, "合成播放结束 code=" + code);
            // Code 20017 while the synthesizer is null creates a new one, so later taps on the
            // radio icons have an object to speak through.
            if (code == 20017
                    && speechSynthesizer == null)
            {
                // 当speechSynthesizer未初始化成功合成就已经完成时重新初始化一次
                speechSynthesizer = new SpeechSynthesizer(
                        ActivityRoadInfoDetail.this, mTtsInitListener);
            }
        }

        @Override
        public void onSpeakBegin() throws RemoteException
        {
            Log.d(TAG, "合成播放开始");
        }

        @Override
        public void onSpeakPaused() throws RemoteException
        {
        }

        @Override
        public void onSpeakProgress(int arg0) throws RemoteException
        {
            Log.d(TAG, "播报进程");
        }

        @Override
        public void onSpeakResumed() throws RemoteException
        {
            Log.d(TAG, "重播");
        }

        @Override
        public void onBufferProgress(int percent) throws RemoteException
        {

        }
    };

    /**
     * 初始化广告栏，只有路段26显示
     * 
     * @param roadCode
     */
    private void initViewpager(int roadCode)
    {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        if (roadCode == 26)
        {

            viewPager.setVisibility(View.VISIBLE);
            // 将广告适配器绑定到viewpager
            myPagerAdapterForAD = new MyPagerAdapterForAD(mContext, viewsList);
            viewPager.setAdapter(myPagerAdapterForAD);
            viewPager.setOnPageChangeListener(new pageChangeListener());
        }
        else
        {
            viewPager.setVisibility(View.GONE);
        }

    }

    class pageChangeListener implements ViewPager.OnPageChangeListener
    {

        @Override
        public void onPageScrollStateChanged(int arg0)
        {
            // Asks the pager's grandparent not to intercept touches while a swipe runs, so the
            // views around the pager do not take over the drag.
            viewPager.getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {

        }

        @Override
        public void onPageSelected(int arg0)
        {
            // A manual swipe moves the timer's position too. The next tick then shows this same
            // page and carries on from it.
            currentPage = arg0;

        }

    }

    private void setTimer()
    {
        // The TimerTask runs on the timer's own thread, so it only posts ID_TIMER, and MyHandler
        // turns the page on the main thread.
        timerBanner = new Timer();
        timerTaskBanner = new TimerTask()
        {
            @Override
            public void run()
            {
                Message msg = mHandler.obtainMessage();
                msg.what = ID_TIMER;
                mHandler.sendMessage(msg);

            }
        };
        // PEROID毫秒后开始，之后每隔PEROID毫秒翻页一次
        timerBanner.schedule(timerTaskBanner, PEROID, PEROID);
    }

}
