/*
 * Shows nearby companies of one category in a paged list around the device's current location,
 * with tabs that switch to the sibling category screens. onCreate checks the network, then
 * progressThread fetches the first 20 companies off the main thread and posts a message to
 * mHandler. The handler copies them into the shown rows, computes a distance for each and builds
 * the adapter. Stopping a scroll with the footer row on screen starts loadMoreInfoThread, which
 * fetches a larger first page and appends only its new rows, after which mHandler rebuilds the
 * distances and refreshes the adapter. The counters addmoreitem and itemNumber and the lists
 * companyInfoList, addMoreCompanyInfoList and companyDistanceList are shared by these steps and
 * read on the main thread after each message.
 */
package com.talvirio.android.southtravel.wodezhoubian.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.talvirio.android.southtravel.ApplicationDock;
import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.usercenter.Activityabout;
import com.talvirio.android.southtravel.wodezhoubian.AdapterAmbitusCompanyInfo;
import com.talvirio.android.southtravel.wodezhoubian.ManagerCompanyInfo;
import com.talvirio.android.southtravel.wodezhoubian.ModelCompanyInfo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewFixCar extends Activity implements OnClickListener {
    private TextView titleView;

    private ProgressDialog progress;

    /**
     * Filled by the worker threads just before each send; every send creates a new Message, so the
     * handler never receives one that has already been sent.
     */
    private Message message;

    /**
     * Message code sent when the first fetch returns nothing; it is kept apart from the codes 0
     * and 1 used below.
     */
    protected static final int NO_DATA = 30;

    /**
     * Footer row that is added below the list only when the first fetch returns at least 20
     * companies; while it is attached, reaching it starts the next load.
     */
    private View footerView;

    private TextView footerViewText;

    private ProgressBar footerViewprogress;

    /**
     * 附近的保存商家信息-适配器
     */
    private AdapterAmbitusCompanyInfo adapterAmbitusCompanyInfo;

    /**
     * 搜索查询的ListView列表
     */
    private static ListView companyInfoListView;

    /**
     * 显示查询信息为空布局
     */
    private RelativeLayout emptyRelativeLayout;

    /**
     * 搜索内容
     */
    private String searchContent;

    /**
     * 定位的经度
     */
    private String longitude;

    /**
     * 定位的纬度
     */
    private String latitude;

    /**
     * 表示最多显示一页的条数
     */
    private int maxVisibleItemCount = 20;

    /**
     * 表示当前要显示item的下标
     */
    private int visibleLastIndex = 0;

    /**
     * 保存通过查询附近商家获取得信息-商家信息实体类对象
     */
    private List<ModelCompanyInfo> companyInfoList;

    /**
     * Rows the adapter shows, in the order of companyInfoList; it grows only by appending and
     * loses rows only when a company has no coordinates.
     */
    private List<ModelCompanyInfo> addMoreCompanyInfoList = new ArrayList<ModelCompanyInfo>();

    /**
     * 附近查询商家距离
     */
    private String companyDistance;

    /**
     * 商家距离
     */
    private Integer distance;

    /**
     * 关闭progressdialog对话框
     */
    private final int DISMISS_PROGRESSDIALOG = 0;

    /**
     * 显示更新数据
     */
    private final int LOAD_MORE_INFO = 1;

    /**
     * ************************查询附近信息的头部分类请求类型*********************************
     */

    /**
     * 附近停车场-分类请求
     */
    private final int AMBITUS_PARKING_LOT_TITLE = 21;

    /**
     * 附近加油站-分类请求
     */
    private final int AMBITUS_GAS_STATION_TITLE = 22;

    /**
     * 附近服务区-分类请求
     */
    private final int AMBITUS_SERVICE_AREA_TITLE = 23;

    /**
     * 附近汽车服务-分类请求
     */
    private final int AMBITUS_CAR_SERVICE_TITLE = 24;

    /**
     * 附近4S店-分类请求
     */
    private final int AMBITUS_4S_SHOP_TITLE = 25;

    /**
     * 根据请求分类区分，具体业务信息类型
     */
    private Integer companyInfoType = null;

    /**
     * 分页的第几页请求信息内容
     */
    private int pageCode = 0;

    /**
     * 附近商家之间的距离集合
     */
    private List<String> companyDistanceList = new ArrayList<String>();

    private ImageView near_search;

    private Intent intent;

    private ImageView iv_stop_car, iv_addoil, iv_fix_car, iv_shop ,iv_service;
    private LinearLayout ll_stop_car, ll_iv_addoil, ll_iv_fix_car, ll_iv_4s_shop,ll_iv_service;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ambitus_list);
        /***************************返回到From页面******************************************************/
        ImageView tvback = (ImageView) findViewById(R.id.tvHeaderBack);
        tvback.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        ImageView iv_login = (ImageView) findViewById(R.id.iv_login);
        iv_login.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewFixCar.this,Activityabout.class);
                startActivity(intent);
            }
        });
        companyInfoListView = (ListView) findViewById(R.id.activity_ambitus_list);
        emptyRelativeLayout = (RelativeLayout) findViewById(R.id.activity_ambitus_list_empty);

        ll_stop_car= (LinearLayout) findViewById(R.id.ll_stop_car);
        ll_stop_car.setOnClickListener(this);

        ll_iv_addoil= (LinearLayout) findViewById(R.id.ll_iv_addoil);
        ll_iv_addoil.setOnClickListener(this);

        ll_iv_service= (LinearLayout) findViewById(R.id.ll_iv_service);
        ll_iv_service.setOnClickListener(this);

        ll_iv_4s_shop = (LinearLayout) findViewById(R.id.ll_iv_4s_shop);
        ll_iv_4s_shop.setOnClickListener(this);

        ll_iv_fix_car = (LinearLayout) findViewById(R.id.ll_iv_fix_car);
        // The fix-car tab is drawn as selected and gets no click listener, since it is the screen
        // already shown.
        ll_iv_fix_car.setBackgroundResource(R.drawable.near_021);

        companyInfoList = new ArrayList<ModelCompanyInfo>();

        // Inflated once here with no parent; mHandler attaches it to the list later and detaches
        // it when no further rows can come.
        footerView = LayoutInflater.from(this).inflate(R.layout.ambitus_companyinfo_footer, null);


        // 场景图
        iv_stop_car = (ImageView) findViewById(R.id.iv_stop_car);
        iv_addoil = (ImageView) findViewById(R.id.iv_addoil);
        iv_fix_car = (ImageView) findViewById(R.id.iv_fix_car);
        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        iv_service = (ImageView) findViewById(R.id.iv_service);

        // Without an active network nothing is fetched and no scroll listener is attached, so the
        // list stays empty and paging never starts.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            progressThread();
            companyInfoListView.setOnScrollListener(new onListViewScrollListener());
        }else {
            Toast.makeText(this, "无法连接网络，请检查网络状态", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows a modal progress dialog, then runs loadCompanyInfo on a worker thread so the network
     * call stays off the main thread; the outcome reaches the main thread only as a NO_DATA or
     * DISMISS_PROGRESSDIALOG message to mHandler.
     */
    protected void progressThread() {
        progress = new ProgressDialog(ViewFixCar.this);
        progress.setMessage("正在获取数据，请稍候...");
        progress.show();

        new Thread() {

            @Override
            public void run() {

                loadCompanyInfo();
                // In the empty case loadCompanyInfo has already dismissed the dialog, so NO_DATA
                // only needs to show the empty layout.
                if (companyInfoList == null || companyInfoList.size() == 0) {
                    message = new Message();
                    message.what = NO_DATA;
                    mHandler.sendMessage(message);
                } else {
                    message = new Message();
                    message.what = DISMISS_PROGRESSDIALOG;
                    mHandler.sendMessage(message);
                }
            }

        }.start();
    }

    /**
     * 加载更多数据
     */
    protected void loadMoreInfoThread() {

        new Thread() {

            @Override
            public void run() {
                // The requested size grows by 10 only while the last fetch filled it, that is
                // while addmoreitem is not above the number of companies held, and it stops at
                // 1800.
                if(addmoreitem <= companyInfoList.size() && addmoreitem !=1800){
                    addmoreitem += 10;
                }

                // At the ceiling the footer is removed on the main thread, where views must be
                // changed; without the footer the scroll listener can no longer reach its trigger
                // position.
                if(addmoreitem == 1800){
                    runOnUiThread(new Runnable() {
                        public void run() {
                            footerView.setVisibility(View.GONE);
                            ViewFixCar.companyInfoListView.removeFooterView(footerView);
                        }
                    });
                }
                // Page 0 is asked for again with the enlarged size, so the result starts from the
                // first company. Only rows from itemNumber up to addmoreitem are new. Example:
                // after the first 20, addmoreitem becomes 30 and rows 20 to 29 are appended. A
                // failed or empty fetch leaves the shown rows and companyInfoList as they are.
                List<ModelCompanyInfo> fetched = ManagerCompanyInfo.getCompanyInfo("searchNearByComp", searchContent, 109, longitude, latitude, 30, addmoreitem, pageCode);
                if (fetched == null || fetched.size() == 0) {
                    progress.dismiss();
                } else {
                    companyInfoList = fetched;
                    /**
                     * 每次滑动的条数
                     * */
                    // Copied on the main thread, which shows the list.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Rows are copied from itemNumber up to the smaller of addmoreitem and
                            // the fetched count. Example: a fetch of 25 after 20 shown rows
                            // appends rows 20 to 24 and leaves itemNumber at 25.
                            if(itemNumber < companyInfoList.size()){
                                for(;itemNumber < Math.min(addmoreitem, companyInfoList.size());itemNumber++){
                                    addMoreCompanyInfoList.add(companyInfoList.get(itemNumber));
                                }

                            }
                        }
                    });
                    // runOnUiThread posted the copy before this message is sent, and both enter
                    // the main thread's queue in that order, so the handler sees the appended
                    // rows.
                    message = new Message();
                    message.what = LOAD_MORE_INFO;
                    mHandler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Created on the main thread, so each message, and every view change it makes, runs there; the
     * worker threads reach it only through the three message codes.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISMISS_PROGRESSDIALOG:

                    // With fewer than 20 companies all are shown and no footer is added, so paging
                    // cannot start; with 20 or more the first 20 are shown and the footer is
                    // attached. Example: 12 results give 12 rows and no footer.
                    if(companyInfoList.size() < 20){
                        for(;itemNumber < companyInfoList.size(); itemNumber++) {
                            addMoreCompanyInfoList.add(companyInfoList.get(itemNumber));
                        }
                    }else{
                        for(;itemNumber < 20; itemNumber++) {
                            addMoreCompanyInfoList.add(companyInfoList.get(itemNumber));
                        }

                        footerView.setVisibility(View.VISIBLE);
                        footerViewText = (TextView) footerView.findViewById(R.id.footerView_text);
                        footerViewText.setText(R.string.loading_data);
                        footerViewprogress = (ProgressBar) footerView.findViewById(R.id.footerViewprogressBar);
                        footerViewprogress.setVisibility(View.VISIBLE);
                        companyInfoListView.addFooterView(footerView);
                    }

                    Iterator<ModelCompanyInfo> iterator = companyInfoList.iterator();
                    while (iterator.hasNext()) {
                        ModelCompanyInfo cominfo = iterator.next();
                        BDLocation location = ApplicationDock.getInstance().getLocation();

                        // Companies without coordinates are dropped, from the shown rows too, so
                        // each entry in companyDistanceList matches the shown company at the same
                        // index.
                        if (!"".equals(cominfo.getLat()) && !"".equals(cominfo.getLng())) {
                            // Distance from the current location to the company, in kilometres as
                            // getDistance returns it; each non-empty coordinate must parse as a
                            // number, since parseDouble throws otherwise.
                            companyDistance = getDistance(location.getLatitude(), Double.parseDouble(cominfo.getLat()), location.getLongitude(), Double.parseDouble(cominfo.getLng()));
                            companyDistanceList.add(companyDistance);
                        } else {
                            iterator.remove();
                            addMoreCompanyInfoList.remove(cominfo);
                        }

                    }


                    // Built once, from the same list objects that LOAD_MORE_INFO later appends to
                    // and rebuilds; that case only calls notifyDataSetChanged and creates no new
                    // adapter.
                    adapterAmbitusCompanyInfo = new AdapterAmbitusCompanyInfo(ViewFixCar.this, addMoreCompanyInfoList, companyDistanceList);
                    companyInfoListView.setAdapter(adapterAmbitusCompanyInfo);
                    companyInfoListView.setOnItemClickListener(new OnAmbitusItemClickListener());
                    progress.dismiss();

                    // Later appends start copying from index 20 of companyInfoList, the first row
                    // that a larger fetch adds.
                    itemNumber = 20;
                    break;

                case LOAD_MORE_INFO:
                    // A fetch that returned fewer rows than requested means no more exist, so the
                    // footer is removed. Example: asking for 30 and getting 25 removes it.
                    if(addmoreitem > companyInfoList.size() ){
                        footerView.setVisibility(View.GONE);
                        ViewFixCar.companyInfoListView.removeFooterView(footerView);
                    }
                    // companyInfoList now holds a fresh fetch starting from the first company, so
                    // the distances are rebuilt from scratch; without clearing, the old entries
                    // would stay ahead of the new ones and shift every row's distance.
                    if(companyDistanceList.size()>0){
                        companyDistanceList.clear();
                    }
                    /*
                    * 根据当前最新的数据信息
                    * 从集合中取出的数量
                    * 通知适配器
                    * */
                    Iterator<ModelCompanyInfo> moreIterator = companyInfoList.iterator();
                    while (moreIterator.hasNext()) {
                        ModelCompanyInfo cominfo = moreIterator.next();
                        BDLocation location = ApplicationDock.getInstance().getLocation();

                        if (!"".equals(cominfo.getLat()) && !"".equals(cominfo.getLng())) {
                            companyDistance = getDistance(location.getLatitude(), Double.parseDouble(cominfo.getLat()), location.getLongitude(), Double.parseDouble(cominfo.getLng()));
                            companyDistanceList.add(companyDistance);
                        } else {
                            moreIterator.remove();
                            addMoreCompanyInfoList.remove(cominfo);
                        }

                    }
                    adapterAmbitusCompanyInfo.notifyDataSetChanged();
                    Log.e("Handleraddmoreitem", String.valueOf(addmoreitem));
                    // footerViewText was looked up in DISMISS_PROGRESSDIALOG, the only place the
                    // footer gets attached; after each load the footer text changes from the
                    // loading message to the prompt for more.
                    footerViewText.setText(R.string.click_add_mord);
                    break;

                case NO_DATA:
                    // No adapter is set in this case, so the list shows emptyRelativeLayout in
                    // place of rows.
                    companyInfoListView.setEmptyView(emptyRelativeLayout);

                    break;
            }

            super.handleMessage(msg);
        }
    };


    /**
     * @param lat1
     * @param lon1
     * @param lon2
     * @param lat2
     * @return 根据两个经纬度计算距离
     */
    public static String getDistance(double lat1, double lat2, double lon1, double lon2) {
        // Haversine great-circle distance on a sphere of the Earth's mean radius, rounded to one
        // decimal; the arguments are both latitudes, then both longitudes. Example: two points one
        // degree of latitude apart on one meridian give dLat of about 0.01745 rad, c about the
        // same, d about 111.19, so "111.2".
        double R = 6371; // km
        double dLat = (lat2 - lat1) * Math.PI / 180;
        double dLon = (lon2 - lon1) * Math.PI / 180;
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1 * Math.PI / 180) * Math.cos(lat2 * Math.PI / 180) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double d = R * c;

        DecimalFormat df = new DecimalFormat("0.0");
        String distance = String.valueOf(df.format(d));

        // Any distance under 0.05 km rounds to "0.0" and is shown as "0.1", so no company reads as
        // zero distance away.
        if ("0.0".equals(distance)) {
            distance = "0.1";
        }
        return distance;
    }

    /**
     * Runs on the worker thread started by progressThread. It reads the current location, keeps it
     * as strings and requests a first page of maxVisibleItemCount (20) companies, replacing
     * companyInfoList with the result, which may be null.
     */
    public void loadCompanyInfo() {

        /*
         * 获取当前定位的经纬度
         */
        BDLocation location = ApplicationDock.getInstance().getLocation();

        // These strings are reused by every later loadMoreInfoThread fetch, so all pages search
        // around the location read here, while distances use the location read when the rows are
        // displayed.
        longitude = String.valueOf(location.getLongitude());
        latitude = String.valueOf(location.getLatitude());
        Log.e("longitude-经度", longitude);
        Log.e("latitude-纬度", latitude);
        Log.e("searchContent", searchContent == null ? "空" : searchContent);
        Log.e("companyInfoType", String.valueOf(companyInfoType));
        Log.e("distance", String.valueOf(distance));

        companyInfoList = ManagerCompanyInfo.getCompanyInfo("searchNearByComp", searchContent, 109, longitude, latitude, 30, maxVisibleItemCount, pageCode);
        if (companyInfoList == null || companyInfoList.size() == 0) {
            progress.dismiss();
        } else {
            Log.e("companyInfoList", String.valueOf(companyInfoList.size()));

        }

    }

    /**
     * 点击某条记录的监听事件
     */
    public class OnAmbitusItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The company is read through the list, not by index into companyInfoList, whose rows
            // can differ from the shown ones; it reaches the detail screen as the Serializable
            // extra "companyinfo".
            Intent intent = new Intent(ViewFixCar.this, ActivityAmbitusCompanyInfoDetailed.class);
            Bundle mBundle = new Bundle();
            // The tapped row's company; the footer row has none.
            if (parent.getItemAtPosition(position) != null) {
                Log.e("companyInfoList.get(position)", parent.getItemAtPosition(position).toString());
                mBundle.putSerializable("companyinfo", (Serializable) parent.getItemAtPosition(position));
                intent.putExtras(mBundle);
                ViewFixCar.this.startActivity(intent);
            }

        }
    }

    /**
     * Page size asked for by the next fetch; it starts at the first page's 20 and grows by 10 per
     * load up to 1800.
     */
    int addmoreitem = 20;
    /**
     * Index in companyInfoList of the next company to copy into the shown rows.
     */
    int itemNumber = 0;
    /**
     * 初始化显示商家信息的ListView事件
     */
    public class onListViewScrollListener implements OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            /*
			 * 记录当前可见的最后一条下标
			 */
            visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // The adapter's rows take positions 0 to getCount() minus 1 and the footer comes right
            // after, so visibleLastIndex equals getCount() only when the footer is on screen.
            // Example: with 20 rows the footer is position 20, and a load starts when scrolling
            // stops there and the last fetch was full.
            int lastIndex = adapterAmbitusCompanyInfo.getCount();
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
                if (addmoreitem <= companyInfoList.size()) {
                    loadMoreInfoThread();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab opens its category screen and finishes this one, so switching categories does
        // not stack screens.
        switch (v.getId()) {
            case R.id.ll_stop_car:
                intent = new Intent(this, ViewStopCar.class);
                startActivity(intent);
                finish();
                break;
            case R.id.ll_iv_addoil:
                intent = new Intent(this, ViewAddOil2.class);
                startActivity(intent);
                finish();
                break;
            case R.id.ll_iv_4s_shop:
                intent = new Intent(this, View4Sshop.class);
                startActivity(intent);
                finish();
                break;
            case R.id.ll_iv_service:
                intent = new Intent(this, ViewServiceStation.class);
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
}
