/*
 * Shows highway traffic pages in a two-page pager and keeps four local data sets (highways, nodes,
 * and types 3 and 4) in step with a SOAP web service. onCreate checks the network, copies intent
 * extras into ConfigApp and calls checkDataVersion, whose result arrives on MyHandler. MyHandler
 * compares each server version with the version stored in preferences and starts LoadNewDataByType
 * for every type that is newer. Each download parses the JSON in "updateData", writes it through
 * the matching DAO and saves the new version only if the write succeeded. mFirstLoad and
 * mPendingLoads are shared so that, on a first run, the views are built only after the version
 * check and every download it started have finished.
 */
package com.talvirio.android.hightway.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.google.gson.reflect.TypeToken;
import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.config.ConfigApp;
import com.talvirio.android.hightway.database.ConnectHightwayDao;
import com.talvirio.android.hightway.database.HightwayDAO2;
import com.talvirio.android.hightway.database.NewServiceDao;
import com.talvirio.android.hightway.database.RoadNodeDao;
import com.talvirio.android.hightway.location.MyLocation;
import com.talvirio.android.hightway.model.ModelConnectHightway;
import com.talvirio.android.hightway.model.ModelDataVersionInfo;
import com.talvirio.android.hightway.model.ModelReturnInfo;
import com.talvirio.android.hightway.model.PubAuth;
import com.talvirio.android.hightway.model.modelHightwayforJson;
import com.talvirio.android.hightway.model.modelNodeForJson;
import com.talvirio.android.hightway.model.modelServiceArea;
import com.talvirio.android.hightway.util.NewManagerUpdate;
import com.talvirio.android.hightway.util.UtilCheckNetWork;
import com.talvirio.android.hightway.util.UtilGson;
import com.talvirio.android.hightway.util.UtilNetwork;
import com.talvirio.android.hightway.util.UtilPreference;
import com.talvirio.android.hightway.util.UtilProgress;
import com.talvirio.android.hightway.util.UtilSoapObjectToModel;
import com.talvirio.android.hightway.util.UtilWebservice;
import com.talvirio.android.hightway.util.VersionEnum;
import com.talvirio.android.hightway.widget.ViewPagerWithIndicatorTrafficInfor;
import com.talvirio.android.hightway.widget.ViewQuanShengGaoSu;
import com.talvirio.android.hightway.widget.Viewchengjigaosu;

import java.lang.ref.WeakReference;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/*
 * 这是高速路路况信息页面
 *
 * */
public class HightwayActivity extends Activity {
    /**
     * Assigned from each DAO's getInstance only when a download of the matching type returns data,
     * inside LoadNewDataByType.
     */
    private HightwayDAO2 mHightwayDAO2;
    private NewServiceDao mServiceDao;
    private RoadNodeDao mRoadNodeDao;
    private ConnectHightwayDao mConnectHightwayDao;
    private MyHandler mHandler;
    /**
     * True only when onCreate found the has_data flag unset; while it is true, initView is
     * deferred until refreshAfterFirstLoad sees no pending downloads.
     */
    private boolean mFirstLoad;
    /**
     * Number of LoadNewDataByType tasks started but not yet finished. It is incremented on the
     * main thread before execute and decremented in onPostExecute, which also runs on the main
     * thread, so it needs no locking.
     */
    private int mPendingLoads;

    private List<ModelDataVersionInfo> modelDataVersionInfos;
    /**
     * These are the what codes for MyHandler. UPDATA_HIGHTWAY_SUCESS and UPDATA_NODE_SUCESS are
     * sent after downloads but have no case in handleMessage. SETTING_NETWORK and SETTING_GPS are
     * only used as dialog types.
     */
    private static final int LOAD_VERSION_DATA_SUCCSE = 0x01;
    private static final int UPDATA_HIGHTWAY_SUCESS = 0x02;
    private static final int UPDATA_NODE_SUCESS = 0x03;
    private static final int LOAD_VERSION_DATA_FAIL = 0x04;
    private static final int PUBAUTH_ERROR = 0x05;
    private static final int REFRECH_UI = 0x06;
    private static final int SETTING_NETWORK = 0x07;
    private static final int SETTING_GPS = 0x08;
    private LocationManager manager;
    private Context mContext;
    private ViewPagerWithIndicatorTrafficInfor mViewPager;
    private ImageView btnBack;
    private TextView tvTitle;
    private ImageView iv_help;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hightway_main_lib);

        mContext = this;

        // Without a network, the dialog is shown and onCreate returns before mHandler, the intent
        // extras or the views are set up; both dialog buttons then finish the activity.
        if (!UtilNetwork.isNetworkAvailable(this)) {
            showSetNetworkDialog("设置网络", "网络延时，请检查网络状态", "设置网络", SETTING_NETWORK);
            return;
        }

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Creates the shared MyLocation with this context; onDestroy and the double back press
        // call stopLocation on the same instance.
        MyLocation.getInstance(mContext);
        //获取OPCODE
        ConfigApp.OPCODE = getIntent().getStringExtra("opcode");
        //获取密码
        ConfigApp.OPPASS = getIntent().getStringExtra("oppass");
        //获取OPKEY
        ConfigApp.OPKEY = getIntent().getStringExtra("opkey");
        //获取项目编号
        ConfigApp.PROJECTCODE = getIntent().getStringExtra("projectcode");
        // 获取电话号码
        ConfigApp.PHONENUMBER = getIntent().getStringExtra("phonenumber");
        //获取项目类型
        ConfigApp.PROJECTTYPE = getIntent().getIntExtra("projecttype", 0);

        // The event id is built by string concatenation. The log line below yields the same
        // digits, because "01" + 10 becomes "0110" when a string is joined with an int.
        MobileAgent.onEventRT(mContext, "", "UserAction@@" + ConfigApp.PROJECTCODE + ConfigApp.USERACTIONID + "0110"); // 事件埋点
        Log.i("MobileAgent", ConfigApp.PROJECTCODE + ConfigApp.USERACTIONID + "01" + 10);
        // Must exist before checkDataVersion, whose onPostExecute posts every result through this
        // handler.
        mHandler = new MyHandler(this);
        // has_data is set after any non-null checkVersion response. When it is set, the views are
        // built now and the check runs quietly. Otherwise a progress dialog is shown and the views
        // are built later by REFRECH_UI.
        if (UtilPreference.getBooleanValue(mContext, "has_data")) {
            initView();
            checkDataVersion();
        } else {
            // 首次加载数据时，数据加载完成后刷新界面
            mFirstLoad = true;
            checkDataVersion();
        }
        // The guide opens once; the flag is saved right after starting it, so it is not shown
        // again even if the guide is closed at once. The help icon can still reopen it.
        if (!UtilPreference.getBooleanValue(mContext, "setGuide")) {
            Intent intent = new Intent(mContext, ActivityGaosuRoadInfoGuide.class);
            startActivity(intent);
            UtilPreference.saveBoolean(mContext, "setGuide", true);
        }

    }

    /**
     * Runs once per activity instance: either directly from onCreate, or from REFRECH_UI after a
     * first load, never both, because REFRECH_UI needs mFirstLoad, which is only set when onCreate
     * skipped this call.
     */
    @SuppressLint("InflateParams")
    private void initView() {
        btnBack = (ImageView) findViewById(R.id.tvHeaderBack);
        // Project code "96" hides the header back icon; the hardware back key is still handled in
        // onKeyDown.
        if ("96".equals(ConfigApp.PROJECTCODE)) {
            btnBack.setVisibility(View.GONE);
        }
        tvTitle = (TextView) findViewById(R.id.tvHeader);
        tvTitle.setText("高速路况");

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回
                finish();
            }
        });

        iv_help = (ImageView) findViewById(R.id.iv_help);
        iv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActivityGaosuRoadInfoGuide.class);
                startActivity(intent);
            }
        });
        // Each title is paired with its view in call order; initAdapter must come after both
        // setViews calls.
        mViewPager = (ViewPagerWithIndicatorTrafficInfor) findViewById(R.id.vpGaoSuLuKuang);
        mViewPager.setViews("城际高速", new Viewchengjigaosu(mContext));
        mViewPager.setViews("高速列表", new ViewQuanShengGaoSu(mContext));
        mViewPager.initAdapter();

        // The same PROJECTTYPE value 2 also makes the double back press call System.exit.
        if (ConfigApp.PROJECTTYPE == 2) { //2是单独项目
            versionUpdate();//检测更新
        }
    }

    /**
     * Static, holding the activity only through a WeakReference, so queued messages do not keep a
     * finished activity alive.
     */
    @SuppressLint("HandlerLeak")
    private static final class MyHandler extends Handler {

        private WeakReference<HightwayActivity> reference;

        public MyHandler(HightwayActivity activity) {

            reference = new WeakReference<HightwayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            HightwayActivity activity = reference.get();
            switch (msg.what) {
                case LOAD_VERSION_DATA_SUCCSE: {

                    // The list comes from conventListModelDataVersionInfo in checkDataVersion; the
                    // cast is unchecked.
                    List<ModelDataVersionInfo> dataVersionInfos = (List<ModelDataVersionInfo>) msg.obj;
                    if (dataVersionInfos != null) {
                        // Example: with a stored hightway_version of 3 and a server entry of type
                        // 1 with newVersion 5, 3 < 5, so LoadNewDataByType("getNewVersion", "1",
                        // "5") runs. Equal or lower versions and types other than 1 to 4 start
                        // nothing.
                        for (int i = 0; i < dataVersionInfos.size(); i++) {
                            if (dataVersionInfos.get(i).getType() == 1) {
                                int hightway_version = UtilPreference.getIntValue(activity, "hightway_version");
                                //是否应该获取高速信息
                                if (hightway_version < dataVersionInfos.get(i).getNewVersion()) {
                                    activity.LoadNewDataByType("getNewVersion", "1", dataVersionInfos.get(i).getNewVersion() + "");
                                }
                            } else if (dataVersionInfos.get(i).getType() == 2) {
                                int node_version = UtilPreference.getIntValue(activity, "node_version");
                                //是否应该获取节点信息
                                if (node_version < dataVersionInfos.get(i).getNewVersion()) {
                                    activity.LoadNewDataByType("getNewVersion", "2", dataVersionInfos.get(i).getNewVersion() + "");
                                }
                            } else if (dataVersionInfos.get(i).getType() == 3) {
                                // Type 3 is compared with "area_version" and type 4 with
                                // "connect_hightway_version", the same keys LoadNewDataByType
                                // saves after each download.
                                int connect_hightway_version = UtilPreference.getIntValue(activity, "area_version");
                                //是否应该获取类型3的数据
                                if (connect_hightway_version < dataVersionInfos.get(i).getNewVersion()) {
                                    activity.LoadNewDataByType("getNewVersion", "3", dataVersionInfos.get(i).getNewVersion() + "");
                                }
                            } else if (dataVersionInfos.get(i).getType() == 4) {
                                int area_version = UtilPreference.getIntValue(activity, "connect_hightway_version");
                                //是否应该获取类型4的数据
                                if (area_version < dataVersionInfos.get(i).getNewVersion()) {
                                    activity.LoadNewDataByType("getNewVersion", "4", dataVersionInfos.get(i).getNewVersion() + "");
                                }
                            }

                        }
                        Log.i("version_data", "hightway_version=" + UtilPreference.getIntValue(activity, "hightway_version") + "node_version=" + UtilPreference.getIntValue(activity, "node_version") + "connect_hightway_version=" + UtilPreference.getIntValue(activity, "connect_hightway_version") + "area_version=" + UtilPreference.getIntValue(activity, "area_version"));
                    }
                    // Called after the loop: if no download was started, mPendingLoads is 0 and
                    // the first-run views are built now; otherwise the last download to finish
                    // triggers it.
                    activity.refreshAfterFirstLoad();
                    break;
                }
                // On a failed check, the first-run path still builds the views and dismisses the
                // progress dialog through REFRECH_UI.
                case LOAD_VERSION_DATA_FAIL:
                    activity.refreshAfterFirstLoad();
                    break;
                // Sent by checkDataVersion when the return code is "108"; the activity shows the
                // message and closes.
                case PUBAUTH_ERROR:
                    UtilProgress.getInstance(activity).dismissProgressDialog();
                    Toast.makeText(activity, "鉴权次信息错误，请更正", Toast.LENGTH_SHORT).show();
                    activity.finish();
                    break;
                // Builds the views, then dismisses the dialog opened in checkDataVersion's
                // onPreExecute.
                case REFRECH_UI:
                    activity.initView();
                    UtilProgress.getInstance(activity).dismissProgressDialog();
                    break;
            }
        }
    }

    /**
     * @param method 加载数据的方法
     * @param type   加载的数据类型
     * @param code   数据版本号
     */
    private void LoadNewDataByType(final String method, final String type, final String code) {
        // Incremented before execute, so refreshAfterFirstLoad, called after the handler's loop,
        // sees every started task. Example: two outdated types give 2; the first to finish drops
        // it to 1 with no refresh, and the second drops it to 0 and sends REFRECH_UI.
        mPendingLoads++;
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Object... params) {
                // Runs off the main thread and passes the method name, auth model, type and
                // version code as call arguments; onPostExecute casts a non-null result to
                // SoapObject.
                return UtilWebservice.getResponse("http://impl.services.biz.example/",
                        "http://api.example/tsp-api-jax-ws/SpeedWayServiceImplPort?wsdl", method,
                        PubAuth.getModel(), type, code);
            }

            @Override
            protected void onPostExecute(Object result) {

                Message message = mHandler.obtainMessage();
                // A null result, a missing returnInfo, a non-"0" code or a missing updateData
                // skips the write and leaves the stored version unchanged, so the next version
                // check asks for it again.
                if (result != null) {
                    SoapObject object = (SoapObject) result;
                    if (object.hasProperty("returnInfo")) {
                        SoapObject object2 = (SoapObject) object.getProperty("returnInfo");
                        // 判断返回码
                        ModelReturnInfo returnInfo = UtilSoapObjectToModel.getReturnInfo(object2);
                        if ("0".equals(returnInfo.getReturnCode())) {
                            //获取数据
                            if (object.hasProperty("updateData")) {
                                String updateData = object.getPropertyAsString("updateData");
                                Log.i("++++++updateData", updateData.toString());

                                // Each type has its own model class and DAO; the second argument
                                // to addToDB is passed as 1 for nodes and "1" for the other types.
                                if ("2".equals(type)) { //类型是节点的数据
                                    List<modelNodeForJson> modelNodeForJson = UtilGson.getInstance().convertJsonStringToList(
                                            updateData, new TypeToken<List<modelNodeForJson>>() {
                                            }.getType());
                                    mRoadNodeDao = RoadNodeDao.getInstance(mContext);
                                    boolean sucess = mRoadNodeDao.addToDB(modelNodeForJson,1);
                                    // The version is saved only when the DAO reports success; code
                                    // is the server version sent as a string and is parsed back to
                                    // an int here.
                                    if (sucess) {
                                        UtilPreference.saveInt(mContext, "node_version", Integer.parseInt(code));
                                    }
                                    message.what = UPDATA_NODE_SUCESS;
                                    mHandler.sendMessage(message);
                                } else if ("1".equals(type)) {
                                    List<modelHightwayforJson> modelHightwayforJsons = UtilGson.getInstance().convertJsonStringToList(
                                            updateData, new TypeToken<List<modelHightwayforJson>>() {
                                            }.getType());
                                    mHightwayDAO2 = HightwayDAO2.getInstance(mContext);
                                    boolean sucess = mHightwayDAO2.addToDB(modelHightwayforJsons, "1");
                                    if (sucess) {
                                        UtilPreference.saveInt(mContext, "hightway_version", Integer.parseInt(code));
                                    }
                                    message.what = UPDATA_HIGHTWAY_SUCESS;
                                    mHandler.sendMessage(message);

                                    Log.i("++++++", updateData.toString());
                                    Log.i("++++++", modelHightwayforJsons.toString());
                                } else if ("3".equals(type)) {
                                    List<modelServiceArea> modelServiceAreas = UtilGson.getInstance().convertJsonStringToList(
                                            updateData, new TypeToken<List<modelServiceArea>>() {
                                            }.getType());
                                    mServiceDao = NewServiceDao.getInstance(mContext);
                                    boolean sucess = mServiceDao.addToDB(modelServiceAreas, "1");
                                    if (sucess) {
                                        UtilPreference.saveInt(mContext, "area_version", Integer.parseInt(code));
                                    }
                                } else if ("4".equals(type)) {
                                    List<ModelConnectHightway> connectHightways = UtilGson.getInstance().convertJsonStringToList(
                                            updateData, new TypeToken<List<ModelConnectHightway>>() {
                                            }.getType());
                                    mConnectHightwayDao = ConnectHightwayDao.getInstance(mContext);
                                    boolean sucess = mConnectHightwayDao.addToDB(connectHightways, "1");
                                    if (sucess) {
                                        UtilPreference.saveInt(mContext, "connect_hightway_version", Integer.parseInt(code));
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached after every branch above, including a null result, so each finished task
                // counts down once.
                mPendingLoads--;
                refreshAfterFirstLoad();
            }
        }.execute();
    }

    /**
     * Needs both the first-run flag and no pending downloads. mFirstLoad is cleared before
     * sending, so REFRECH_UI is sent at most once. It is called after the handler's version loop,
     * on a failed check and at the end of each download.
     */
    private void refreshAfterFirstLoad() {
        if (mFirstLoad && mPendingLoads == 0) {
            mFirstLoad = false;
            mHandler.sendEmptyMessage(REFRECH_UI);
        }
    }

    /**
     * 检查数据版本
     */
    private void checkDataVersion() {
        UtilCheckNetWork.checkNetWork(mContext);
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is shown only on the has_data-unset path, the same path that sets
                // mFirstLoad and later dismisses it in REFRECH_UI.
                if (!UtilPreference.getBooleanValue(mContext, "has_data")) {
                    UtilProgress.getInstance(HightwayActivity.this).showProgressDialog("正在加载数据，请稍候..", HightwayActivity.this);
                }
            }

            @Override
            protected Object doInBackground(Object... params) {
                return UtilWebservice.getResponse("http://impl.services.biz.example/",
                        "http://api.example/tsp-api-jax-ws/SpeedWayServiceImplPort?wsdl", "checkVersion",
                        PubAuth.getModel());
            }

            @Override
            protected void onPostExecute(Object result) {
                Message message = mHandler.obtainMessage();
                if (result != null) {
                    // Set for any non-null response, before the return code is checked, so a first
                    // run that gets an error code still counts as having data next time.
                    UtilPreference.saveBoolean(HightwayActivity.this, "has_data", true);
                    SoapObject object = (SoapObject) result;
                    if (object.hasProperty("returnInfo")) {
                        SoapObject object2 = (SoapObject) object.getProperty("returnInfo");
                        // 判断返回码
                        ModelReturnInfo returnInfo = UtilSoapObjectToModel.getReturnInfo(object2);
                        // Routing: "0" sends the version list to the handler; "108" sends
                        // PUBAUTH_ERROR; any other code, a missing returnInfo or a null response
                        // sends LOAD_VERSION_DATA_FAIL.
                        if ("0".equals(returnInfo.getReturnCode())) {
                            modelDataVersionInfos = UtilSoapObjectToModel.conventListModelDataVersionInfo(object);
                            message.obj = modelDataVersionInfos;
                            message.what = LOAD_VERSION_DATA_SUCCSE;
                            mHandler.sendMessage(message);
                        } else if ("108".equals(returnInfo.getReturnCode())) {
                            message.what = PUBAUTH_ERROR;
                            mHandler.sendMessage(message);
                        } else {
                            message.what = LOAD_VERSION_DATA_FAIL;
                            mHandler.sendMessage(message);
                        }
                    } else {
                        message.what = LOAD_VERSION_DATA_FAIL;
                        mHandler.sendMessage(message);
                    }
                } else {
                    message.what = LOAD_VERSION_DATA_FAIL;
                    mHandler.sendMessage(message);
                }
            }
        }.execute();

    }

    /**
     * 检测更新
     */
    private void versionUpdate() {
        // Every callback below is empty, so this activity takes no action on any outcome of the
        // update check.
        NewManagerUpdate update = new NewManagerUpdate(this, VersionEnum.VERSION_UP);
        update.checkUpdate(new NewManagerUpdate.OnUpdateCheckFinished() {

            @Override
            public void noNewVersion() {
            }

            @Override
            public void hasNewVersion(String newVersionCode, String newVersionDesc) {
            }

            @Override
            public void checkError(String errorMsg) {
            }

            @Override
            public void cancelClick() {
            }

            @Override
            public void exitClick() {
            }
        });
    }

    /**
     * Time of the last back press that showed the exit toast. Starting at 0, the first press
     * always shows the toast, because currentTimeMillis minus 0 is far above 2000.
     */
    private long exitTime = 0;

    /**
     * 显示网络设置对话框
     *
     * @param title       对话框的标题
     * @param message     对话框的提示信息
     * @param confirmText 确定按钮里面的内容 有可能是‘设置网络’也可以是‘设置GPS’
     * @param type        输入的类型是打开‘网络选项’还是‘打开GPS’选项
     */
    private void showSetNetworkDialog(String title, String message, String confirmText, final int type) {
        // SETTING_NETWORK opens wireless settings and any other type opens security settings. Both
        // buttons finish the activity, because onCreate returned early and built no handler or
        // views.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type == SETTING_NETWORK) {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                } else {
                    Intent myIntent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                    startActivity(myIntent);
                }
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        // Also runs when onCreate returned early; mContext is assigned before the network check,
        // so getInstance gets the activity here.
        MyLocation.getInstance(mContext).stopLocation();
        super.onDestroy();
    }


    // 捕获返回按键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: with exitTime 0, a press at 10000 ms shows the toast and stores 10000. A press
        // at 11500 gives 1500, which is not over 2000, so the app exits; a press at 13000 would
        // show the toast again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                MyLocation.getInstance(mContext).stopLocation();
                finish();
                // For project type 2, System.exit ends the process here, so the "96" event below
                // is only sent for other project types.
                if (ConfigApp.PROJECTTYPE == 2){ //2是单独项目
                    System.exit(0);
                }
                if ("96".equals(ConfigApp.PROJECTCODE)){
                    MobileAgent.onEventRT(mContext, "", "UserAction@@96010102"); // 事件埋点
                }
            }
            // Returning true consumes the first press, so the default back handling does not also
            // finish the activity.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onResume() {
        // Project "96" reports this tracking event on every resume, not only the first.
        if ("96".equals(ConfigApp.PROJECTCODE)) {
            MobileAgent.onEventRT(mContext, "", "UserAction@@96010202");
            Log.i("ABC", "96010202");
        }
        super.onResume();
    }
}
