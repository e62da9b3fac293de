/*
 * Runs the traffic violation query screen: the user enters a plate, chassis and engine number, the
 * input is checked, and a SOAP request returns the list of violations, which is then shown in a
 * result layout. The screen also requests an SMS verification code for a phone number and runs a
 * 60-second countdown on the request button. onCreate picks one of two layouts from a stored login
 * flag and calls the matching init method to wire the widgets. Network callbacks and timer ticks
 * never touch views directly; they post Messages to mHandler, and the handler updates the UI. The
 * progress dialog, the single shared PopupWindow, its anchor `view`, and the timer fields time,
 * task and timer are shared by all these paths, so the init methods must run before any popup or
 * query.
 */
package com.talvirio.android.southtravel.weizhangchaxun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.talvirio.android.southtravel.ApplicationDock;
import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.other.util.ModelReturnInfo;
import com.talvirio.android.southtravel.other.util.MyActivityManager;
import com.talvirio.android.southtravel.other.util.PubAuth;
import com.talvirio.android.southtravel.other.util.UtilNetwork;
import com.talvirio.android.hightway.util.UtilPreference;
import com.talvirio.android.southtravel.other.util.UtilSoapObjectToModel;
import com.talvirio.android.southtravel.other.util.UtilWebservice;
import com.talvirio.android.southtravel.other.util.Utility;
import com.talvirio.android.southtravel.usercenter.Activityabout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.serialization.SoapObject;

/**
 * 违章查询类
 */
public class ActivityViolateQuery1 extends Activity implements OnClickListener {

    /**
     * Message codes that mHandler switches on, read through msg.what. Together with the private
     * codes declared below, every value is distinct. A new code must not reuse an existing value,
     * or the handler would run the wrong case.
     */
    protected static final int GET_BACK_CHECK_CODE = 1110, GET_FREE_SUCESS = 8483, GET_ILLEGA_FAIL = 17, BECOME_FEED_VIP_FAIL = 52,
            BECOME_FEED_VIP_SUCESS = 53, GET_CHECK_CODE_FIAL = 291,
            BECOME_FAIL = 264,
            GET_FREE_FAIL = 103,
            GET_CHECKNUM_SUCESS = 33, GET_CHECKNUM_FAIL = 4898, MSG_SAVE_BEHAVIOR_INDEX = 35,
            GET_VERIFY_TIMER = 1929, TIMER_REF_TV = 54;

    /**
     * Input fields: the ones with a _login suffix belong to the logged-in layout, and the others
     * belong to the query layout. Only the fields of the layout that onCreate picked are assigned;
     * the rest stay null.
     */
    private EditText et_checknum, cjhlw, fdjlw,car_number_login,cjhlw_login,fdjlw_login;
    private CheckBox check_ismember;
    private Button query, returnAgency1, query_login;
    private RelativeLayout queryLayout, rl_information;
    private Context mContext;
    private Spinner CarType, spinnerNum_login;
    private EditText carNumber, phoneNum1;
    private LinearLayout agencyReturnList;
    private LinearLayout listView;
    private TextView agencyReturnNum, all_violate, returnAgency, tv_carNum;
    /**
     * Filled by the SOAP success callback in queryIlleagl from the parsed response. Only its list
     * is passed on, through a handler message.
     */
    ModelIllegalsInfoResult result;
    /**
     * Violation records from the last successful query. The handler assigns them, and
     * bindViolateList reads them to fill the result list.
     */
    private List<ModelIllegalInfo> illeagList;
    private List<ModelViolateInfo> violateInfo;
    private AdapterViolateAgency agencyAdapter;
    private LinearLayout resultLayout, layout_tv;
    private PopupWindow violatePopupWindow;
    private View pop_window_view3;
    /**
     * Profile that becomeFreeVip parses from a successful registration response. Its fields are
     * saved to preferences.
     */
    private BecomeFreeVip bv;
    private LinearLayout layout_back_button;
    private LinearLayout Layout2;
    private Message taskMsg;
    /**
     * Seconds left in the verification-code countdown. GET_VERIFY_TIMER resets it to 60 and each
     * TIMER_REF_TV message decrements it. The timer thread also reads it to decide when to stop.
     */
    private int time = 60;
    /**
     * The countdown task and its Timer are created lazily by GET_VERIFY_TIMER. They are cleared
     * back to null, in some paths under a lock on the activity, so the next request can create
     * fresh ones.
     */
    private TimerTask task = null;
    private Timer timer = null;
    private Button get_check_num;
    /**
     * Plate-type entries in enum declaration order, matching the spinner rows one for one. The
     * selected spinner position is used directly as an index into this list.
     */
    private ArrayList<ModelEHPZL> EHPZLData;
    /**
     * Handler codes used only inside this class. Their values do not overlap the protected codes
     * above.
     */
    private final int GET_ILLEGA_ERROR = 1, GET_ILLEGA_SUCESS = 2, SAVE_VIOLATE_FAIL = 8, PAYMENT_FAIL = 9, GET_VIOLATE_FAIL = 10;
    // 查询违章进度条类
    private ProgressDialog progress;
    /**
     * Root table of the logged-in layout. It is used as the popup anchor when that layout is
     * active.
     */
    private TableLayout table;
    private String phoneNumber = "";
    private boolean isCanBanli = false;
    private Boolean islogin = false;

    /**
     * 初始化控件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyActivityManager.getInstance().addActivity(this);//加入Activity管理器
        ApplicationDock.getInstance().addActivity(this);
        // Writes false under user_has_logined in the dock_preferences file before the flag is read
        // back through UtilPreference. The value read decides which layout and which init method
        // are used.
        SharedPreferences sp = getSharedPreferences("dock_preferences", MODE_PRIVATE);
        Editor ed = sp.edit();
        ed.putBoolean("user_has_logined", false);
        ed.commit();
        Boolean flag = UtilPreference.getBooleanValue(this, "user_has_logined");

        mContext = this;
        if (flag) {
            this.setContentView(R.layout.violate_query_loginalready);
            islogin = true;
            initLoggedInView();
        } else {
            this.setContentView(R.layout.violate_query);
            initView();
        }
        // The popup content view is inflated once here. violatePopupInfo, showDiaolog and the
        // GET_FREE_FAIL case all put text into this same view, so none of them may run before
        // onCreate finishes.
        pop_window_view3 = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.violate_popup, null);
    }

    /**
     * Wires the logged-in layout. It also sets `view` to the table so that popups have an anchor,
     * and fills the plate-type spinner through bindView.
     */
    private void initLoggedInView() {
        progress = new ProgressDialog(this);
        table = (TableLayout) findViewById(R.id.table);
        view = table;

        //设置标题
        TextView tv = (TextView) findViewById(R.id.tvHeader1);
        tv.setText("违章查询");

        // 返回主界面
        ImageView iv = (ImageView) findViewById(R.id.tvHeaderBack);
        // The header back image closes this activity directly, without going through the network
        // check in onClick.
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityViolateQuery1.this.finish();
            }
        });

        ImageView iv1 = (ImageView) findViewById(R.id.iv_login);
        iv1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityViolateQuery1.this,Activityabout.class);
                startActivity(intent);

            }
        });

        list_myCar = (ListView) findViewById(R.id.list_myCar);
        cjhlw_login = (EditText) findViewById(R.id.cjhlw_login);
        fdjlw_login = (EditText) findViewById(R.id.fdjlw_login);
        query_login = (Button) findViewById(R.id.query_login);
        query_login.setOnClickListener(this);
        car_number_login = (EditText) findViewById(R.id.car_number_login);
        spinnerNum_login = (Spinner) findViewById(R.id.spinnerNum_login);
        bindView(spinnerNum_login);
    }

    /**
     * 初始化控件
     */
    @SuppressLint("NewApi") public void initView() {

        // 初始化查询违章进度条类
        progress = new ProgressDialog(this);
        get_check_num = (Button) findViewById(R.id.get_check_num);
        get_check_num.setOnClickListener(this);
        phoneNum1 = (EditText) findViewById(R.id.phoneNum1);
        et_checknum = (EditText) findViewById(R.id.et_checknum);
        // Captures the phone field's content once, at setup time. Later edits to the field do not
        // update phoneNumber.
        if ("".equals(phoneNum1.getText().toString())) {
            phoneNumber = "";
        } else {
            phoneNumber = phoneNum1.getText().toString();
        }
        tv_carNum = (TextView) findViewById(R.id.tv_carNum);
        all_violate = (TextView) findViewById(R.id.all_violate);
        rl_information = (RelativeLayout) findViewById(R.id.rl_information);
        layout_tv = (LinearLayout) findViewById(R.id.layout_tv);

        // 车牌类型
        CarType = (Spinner) findViewById(R.id.spinnerNum);
        // 车牌号牌
        carNumber = (EditText) findViewById(R.id.car_number);
        // 车架号
        cjhlw = (EditText) findViewById(R.id.cjhlw);
        // 发动机号
        fdjlw = (EditText) findViewById(R.id.fdjlw);
        // 查询违章
        query = (Button) findViewById(R.id.query);
        query.setOnClickListener(this);
        // 重新查询
        returnAgency1 = (Button) findViewById(R.id.return_agency1);
        returnAgency1.setOnClickListener(this);

        check_ismember = (CheckBox) findViewById(R.id.check_ismember);
        // Ticking the member box makes the query button clickable, and unticking it makes the
        // button unclickable. setOnClickListener above already made the button clickable, so the
        // box only has an effect once it is toggled.
        check_ismember.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    query.setClickable(true);
                } else {
                    query.setClickable(false);
                }
            }
        });

        // 查询界面
        queryLayout = (RelativeLayout) findViewById(R.id.query_layout);
        // The query layout becomes the anchor that violatePopupInfo and showDiaolog use to show
        // the popup.
        view = queryLayout;
        // 结果界面
        resultLayout = (LinearLayout) findViewById(R.id.result_layout);
        layout_back_button = (LinearLayout) findViewById(R.id.layout_back_button);
        Layout2 = (LinearLayout) findViewById(R.id.violate_layout2);
        agencyReturnList = (LinearLayout) findViewById(R.id.agency_return_list);
        agencyReturnNum = (TextView) findViewById(R.id.agency_return_num);
        returnAgency = (TextView) findViewById(R.id.return_agency);
        returnAgency.setOnClickListener(this);
        listView = (LinearLayout) findViewById(R.id.agency_list);
        //初始化车牌选择下拉列表
        bindView(CarType);

        ImageView iv_login = (ImageView) findViewById(R.id.iv_login);
        iv_login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityViolateQuery1.this,Activityabout.class);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // With no network, the network_invalid toast is shown three times and the click is
        // dropped. Every button routed here therefore does nothing while offline.
        if (!UtilNetwork.isNetworkAvailable(this)) {
            if (!UtilNetwork.isNetworkAvailable(this)) {
                for (int i = 0; i < 3; i++) {
                    Toast.makeText(this, getString(R.string.network_invalid), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        } else {
            switch (v.getId()) {
                case R.id.tvHeaderBack://返回
                    finish();
                    break;
                case R.id.get_check_num:
                    checkTelephone();
                    break;
                case R.id.query://查询违章
                    checkInputIlleagl();
                    break;
                case R.id.return_agency1:// 重新查询
                    // Returns to the input form by showing the query layout and hiding the result
                    // layout and its header row.
                    queryLayout.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    layout_tv.setVisibility(View.GONE);
                    break;
                case R.id.query_login:
                    checkCarInformation(car_number_login,cjhlw_login,fdjlw_login);
                    break;
            }
        }
    }

    // 检测输入的查询信息是否正确，正确则查询违章
    public void checkInputIlleagl() {
        // 有输入的手机号码，验证号码是否11位
        if (!"".equals(phoneNum1.getText().toString())
                && phoneNum1.getText().toString().length() != 11) {
            violatePopupInfo("您输入的手机号码不正确!");
            return;
        } else {
            // The plate must be exactly 6 characters and must pass isConSpeCharacters. For
            // example, "B12345" passes, while "ABCDEF" (letters only) and "B1234-" (contains a
            // symbol) are rejected.
            if (carNumber.getText() != null
                    && carNumber.getText().toString().length() == 6) {

                if (isConSpeCharacters(carNumber.getText().toString())) {
                    violatePopupInfo("请检查车牌号是否正确");
                    return;
                }

            } else {
                violatePopupInfo("请检查车牌号是否正确！");
                return;
            }
            // Chassis and engine numbers must both be non-empty and exactly 6 characters long. An
            // empty field and a field of the wrong length get different popup wording.
            if (cjhlw.getText() != null && !cjhlw.getText().toString().equals("")) {

                if (cjhlw.getText() != null && cjhlw.getText().toString().length() != 6) {
                    violatePopupInfo("请检查车架号是否正确！");
                    return;
                }
            } else {
                violatePopupInfo("请检查车架号是否正确");
                return;
            }

            if (fdjlw.getText() != null && !fdjlw.getText().toString().equals("")) {

                if ((fdjlw.getText() != null && fdjlw.getText().toString().length() != 6)
                        && !fdjlw.getText().toString().equals("") && fdjlw.getText().toString() != null) {
                    violatePopupInfo("请检查发动机号是否正确！");
                    return;
                }
            } else {
                violatePopupInfo("请检查发动机号是否正确！");
                return;
            }
            // Reached only after every check has passed. Each failure returns early after showing
            // its popup.
            queryIlleagl();
        }
    }

    /**
     * 已登录界面车辆查询输入信息的确认
     */
    private void checkCarInformation(EditText carnum,EditText cjhlw, EditText fdjlw) {
        // The logged-in form expects 7 characters, whose first character must be 粤. The remaining
        // six are checked with isConSpeCharacters, so "粤B12345" is accepted and "京B12345" is
        // rejected.
        if (carnum.getText() != null
                && carnum.getText().toString().length() == 7) {

            if("粤".equals(carnum.getText().toString().substring(0, 1))){
                if (isConSpeCharacters(carnum.getText().toString().substring(1))) {
                    violatePopupInfo("请检查车牌号是否正确");
                    return;
                }
            }else {
                violatePopupInfo("输入的车牌必须以粤字开头！");
                return;
            }

        } else {
            violatePopupInfo("请检查车牌号是否正确！");
            return;
        }
        // The chassis and engine checks follow the same rules as in checkInputIlleagl: each field
        // must be non-empty and exactly 6 characters long.
        if (cjhlw.getText() != null && !cjhlw.getText().toString().equals("")) {

            if (cjhlw.getText() != null && cjhlw.getText().toString().length() != 6) {
                violatePopupInfo("请检查车架号是否正确！");
                return;
            }
        } else {
            violatePopupInfo("请检查车架号是否正确");
            return;
        }

        if (fdjlw.getText() != null && !fdjlw.getText().toString().equals("")) {

            if ((fdjlw.getText() != null && fdjlw.getText().toString().length() != 6)
                    && !fdjlw.getText().toString().equals("")
                    && fdjlw.getText().toString() != null) {
                violatePopupInfo("请检查发动机号是否正确！");
                return;
            }
        } else {
            violatePopupInfo("请检查发动机号是否正确！");
            return;
        }
    }

    // 查询违章，调用webservice
    public void queryIlleagl() {
        try {
            // The progress dialog stays visible until a handler case dismisses it, or until the
            // catch block below dismisses it if building the request throws.
            progress.setMessage("查询中，请稍后...");
            progress.show();
            final String url = "http://service.example/tsp-api-jax-ws/TourServiceImplPort?wsdl";
            final String name_space = "http://impl.services.biz.example/";
            final String method_name = "queryIllegalInfo";
            // The plate length was checked before trimming, while the value sent to the service is
            // trimmed and upper-cased.
            final String strCarNumber = carNumber.getText().toString().trim().toUpperCase();
            final String phone = "";
            // The plate-type code comes from the enum entry at the spinner's selected position.
            // This depends on bindView having filled EHPZLData in the same order as the adapter
            // rows.
            final String carType = EHPZLData.get(CarType.getSelectedItemPosition()).getCode();
            final String chassisNum = cjhlw.getText() + "";
            final String engineNum = fdjlw.getText() + "";

            // Both callbacks only build a Message and send it through mHandler. The views are then
            // changed on the thread that created the handler, not inside the callbacks.
            UtilNetwork.getInstance().requestSoap(url, name_space, method_name, new UtilNetwork.OnReceiveSoap() {
                @Override
                public void onSuccess(Object response) {
                    System.out.println("return data:" + new Date().toString());//返回数据日志
                    final Message message = mHandler.obtainMessage();
                    if (response != null) {
                        // 网络请求返回成功
                        Log.i("ABC", "" + response);
                        result = UtilSoapObjectToModel.queryIllegalInfo((SoapObject) response);
                        // Return code "0" counts as success, and the violation list is forwarded.
                        // Any other code, or a null response, is sent as GET_ILLEGA_ERROR carrying
                        // a busy message.
                        if ("0".equals(result.getReturnInfo().getReturnCode())) {
                            message.what = GET_ILLEGA_SUCESS;
                            message.obj = result.getList();
                        } else {
                            message.what = GET_ILLEGA_ERROR;
                            message.obj = "服务器繁忙，请稍候再试....";
                        }
                    } else {
                        message.what = GET_ILLEGA_ERROR;
                        message.obj = "服务器繁忙，请稍候再试....";
                    }
                    mHandler.sendMessage(message);
                }

                @Override
                public void onFail(String error) {
                    // The error string is sent in obj. The GET_ILLEGA_ERROR case nevertheless
                    // shows its own fixed text.
                    Message message = mHandler.obtainMessage();
                    message.what = GET_ILLEGA_ERROR;
                    message.obj = error;
                    mHandler.sendMessage(message);
                }
            }, phone, strCarNumber, carType, chassisNum, engineNum);

        } catch (Exception e) {
            e.printStackTrace();
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
        }
    }

    // 绑定数据到界面上
    private void bindViolateList() {

        // An empty list only hides the query layout. The result layout is made visible only in the
        // non-empty branch.
        if (illeagList.size() <= 0) {
            queryLayout.setVisibility(View.GONE);
        } else {
            queryLayout.setVisibility(View.GONE);
            rl_information.setVisibility(View.VISIBLE);

            tv_carNum.setText("车牌号：" + carNumber.getText().toString());
            all_violate.setText("违章" + illeagList.size() + "条");

            // isCanBanli is passed as false. The click listener flips the item's isShow flag and
            // asks the adapter to expand or collapse the row view that was tapped.
            agencyAdapter = new AdapterViolateAgency(this, illeagList, violateInfo,
                    isCanBanli, new AdapterViolateAgency.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (illeagList.get(position).isShow()) {
                        illeagList.get(position).setShow(false);
                    } else {
                        illeagList.get(position).setShow(true);
                    }
                    agencyAdapter.setShowOrHide(view);
                }
            });
            // The adapter inflates its rows into the listView LinearLayout itself, rather than
            // being set on an AdapterView.
            agencyAdapter.getView(listView);

            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }

            queryLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            layout_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检测字符串是否含有英文字母和数字以外的字符，或全部由英文字母组成
     *
     * @param s
     *            字符串
     * @return 含有英文字母和数字以外的字符或全部为英文字母时返回true
     */

    public static boolean isConSpeCharacters(String s) {
        // Digits are codes 48–57 and ASCII letters are 65–90 and 97–122. The method returns true
        // as soon as any other character appears. Otherwise it returns true only if no digit was
        // seen. For example, "AB12CD" gives false, "ABCDEF" gives true, "AB_12C" gives true, and
        // an empty string gives true.
        boolean allLetters = true;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) >= 48 && s.charAt(i) <= 57) {
                allLetters = false;
            } else if (!((s.charAt(i) >= 65 && s.charAt(i) <= 90) || (s.charAt(i) >= 97 && s.charAt(i) <= 122))) {
                return true;
            }
        }
        return allLetters;
    }

    /**
     * Sends a code request only for a non-empty, 11-character phone number. Otherwise it shows a
     * toast and does nothing else.
     */
    private void checkTelephone() {
        // 验证手机号码
        if (phoneNum1.getText() != null
                && !"".equals(phoneNum1.getText().toString())) {
            if (phoneNum1.getText().toString().length() != 11) {
                Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            } else {
                generateValidateCode();
            }
        } else {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 生成验证码
     */
    public void generateValidateCode() {
        new AsyncTask<Object, Object, Object>() {

            @Override
            protected void onPreExecute() {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                    task = null;
                }
                Message message = mHandler.obtainMessage();
                message.what = GET_VERIFY_TIMER;
                mHandler.sendMessage(message);
            }

            @Override
            protected Object doInBackground(Object... params) {
                // The request runs off the UI thread with params[0] = PubAuth.getModel() and
                // params[1] = the phone number, as passed to execute below.
                Object obj = UtilWebservice.getResponse("http://impl.services.biz.example/",
                        "http://service.example/tsp-api-jax-ws/UserServiceImplPort?wsdl",
                        "GetRandCode", params[0], params[1]);
                Log.i("ABC", "" + obj);
                return obj;
            }

            @Override
            protected void onPostExecute(Object result) {
                final Message message = mHandler.obtainMessage();
                Log.i("444444", "" + result);
                if (result != null) {
                    SoapObject result1 = (SoapObject) result;
                    result1.getPropertyCount();
                    try {
                        // Return code "0" posts GET_BACK_CHECK_CODE. The handler has no case for
                        // that code, so the countdown simply keeps running. Any other code, a
                        // parsing exception, or a null result posts GET_CHECK_CODE_FIAL, which
                        // resets the button.
                        if ("0".equals(UtilSoapObjectToModel.getReturnInfo(result1).getReturnCode())) {
                            Toast.makeText(ActivityViolateQuery1.this, "发送成功", Toast.LENGTH_SHORT).show();
                            message.what = GET_BACK_CHECK_CODE;
                            message.sendToTarget();
                        } else {
                            message.what = GET_CHECK_CODE_FIAL;
                            message.sendToTarget();
                            Toast.makeText(ActivityViolateQuery1.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        message.what = GET_CHECK_CODE_FIAL;
                        message.obj = "服务器繁忙，请稍候再试....";
                        message.sendToTarget();
                        Toast.makeText(ActivityViolateQuery1.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    message.what = GET_CHECK_CODE_FIAL;
                    message.obj = "服务器繁忙，请稍候再试....";
                    message.sendToTarget();
                    Toast.makeText(ActivityViolateQuery1.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute(PubAuth.getModel(), phoneNum1.getText().toString());
    }

    /**
     * Handler处理类
     *      Handler是Android消息传递机制里的非常重要的一个环节，它主要用来处理
     * Message对象，Message是通过Handler发送的，并且Handler可以缓存并管理Message队列。
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 判断返回什么类别的消息
            switch (msg.what) {
                // The message text carried in obj is ignored here; a fixed busy text is shown
                // instead.
                case GET_ILLEGA_ERROR:
                    // 获取网络请求错误的信息
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    violatePopupInfo("服务器繁忙，请稍后重试...");
                    break;
                case GET_ILLEGA_SUCESS:
                    // 获取网络请求成功的信息
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    // A null list gets its own error popup. An empty list falls through to the "no
                    // record" popup below.
                    if (msg.obj == null) {
                        violatePopupInfo("查询出错，请稍后重试...");
                        break;
                    }
                    try {
                        // The unchecked cast relies on queryIlleagl putting result.getList() into
                        // obj for this code.
                        illeagList = (List<ModelIllegalInfo>) msg.obj;
                        if (illeagList.size() <= 0) {
                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }
                            violatePopupInfo("暂时无违章记录");
                        } else {
                            if (illeagList != null
                                    && illeagList.size() > 0) {

                                bindViolateList();
                                System.out.println("bind data:" + new Date().toString());
                                if (progress != null && progress.isShowing()) {
                                    progress.dismiss();
                                }
                            } else {
                                if (progress != null && progress.isShowing()) {
                                    progress.dismiss();
                                }
                                violatePopupInfo("没有查询到您有违章信息...");

                            }
                        }
                    } catch (Exception e) {
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        Log.e("", e.getMessage());
                        violatePopupInfo("查询出错，请稍后重试...");
                    }
                    break;
                case GET_CHECK_CODE_FIAL:// 验证码获取失败
                    // A failed code request makes the button usable again right away. The timer is
                    // stopped under the same activity lock that the timer task uses when it stops
                    // itself.
                    get_check_num.setClickable(true);
                    get_check_num.setText("重新获取");
                    synchronized (ActivityViolateQuery1.this) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = null;
                        task = null;
                    }
                    break;

                // 验证码验证失败
                case GET_FREE_FAIL:
                    // Builds or reuses the shared full-screen popup, sized to the display. It sets
                    // the confirm text to 确定 and anchors the popup on `view`.
                    WindowManager manager = getWindowManager();
                    Display display = manager.getDefaultDisplay();
                    int width = display.getWidth();
                    int height = display.getHeight();
                    if (violatePopupWindow == null) {
                        violatePopupWindow = new PopupWindow(pop_window_view3, width, height);
                    }
                    TextView t = (TextView) pop_window_view3.findViewById(R.id.popup_value1);
                    t.setText("验证失败！");

                    TextView tv = (TextView) pop_window_view3.findViewById(R.id.popup_confirm1);
                    tv.setText("确定");
                    tv.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (violatePopupWindow != null) {
                                violatePopupWindow.dismiss();
                            }
                        }
                    });
                    violatePopupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
                    violatePopupWindow.setBackgroundDrawable(new BitmapDrawable());
                    violatePopupWindow.showAtLocation(ActivityViolateQuery1.this.view, Gravity.CENTER, 0, 0);
                    violatePopupWindow.update();
                    break;

                // 开始获取验证码的倒计时
                case GET_VERIFY_TIMER:
                    // For example, a request shows "60秒后可重新获取" at once. A TimerTask and Timer are
                    // created only if they are null, and the timer fires after 1 s and then every
                    // 1 s.
                    time = 60;
                    get_check_num.setText("60秒后可重新获取");
                    get_check_num.setClickable(false);
                    if (task == null) {
                        task = new TimerTask() {

                            @Override
                            public void run() {
                                // Runs on the Timer thread and only posts TIMER_REF_TV while time
                                // is above 0. Once time reaches 0, the task cancels and clears the
                                // timer under the activity lock.
                                if (time > 0) {
                                    taskMsg = mHandler.obtainMessage();
                                    taskMsg.what = TIMER_REF_TV;
                                    mHandler.sendMessage(taskMsg);
                                } else {
                                    synchronized (ActivityViolateQuery1.this) {
                                        if (timer != null) {
                                            timer.cancel();
                                        }
                                        timer = null;
                                        task = null;
                                    }
                                }
                            }
                        };
                    }
                    if (timer == null) {
                        timer = new Timer();
                        timer.schedule(task, 1000, 1000);
                    }
                    break;
                case BECOME_FEED_VIP_SUCESS:
                    showDiaolog("注册成功\n初始密码为手机号码后4位数");
                    break;

                case BECOME_FAIL:
                    showDiaolog("手机号码已被注册！");
                    break;
                case TIMER_REF_TV:
                    // Shows the value before decrementing it. The first tick shows 60 and leaves
                    // 59; the tick that shows 1 leaves 0, which re-enables the button with 重新获取.
                    // The next timer run then sees 0 and stops.
                    get_check_num.setText(time-- + "秒后可重新获取");
                    if (time == 0) {
                        get_check_num.setClickable(true);
                        get_check_num.setTextColor(Color.BLACK);
                        get_check_num.setText("重新获取");
                    }
                    break;
                case SAVE_VIOLATE_FAIL:
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    break;

                case PAYMENT_FAIL:
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    break;
                case GET_VIOLATE_FAIL:
                    // Rebuilds the result view from whatever illeagList currently holds.
                    bindViolateList();
                    break;
                case MSG_SAVE_BEHAVIOR_INDEX:
                    // Marks the user as logged in by saving the phone number from obj and the
                    // login flag. The device id is also saved, but only when TelephonyManager
                    // returns one.
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    UtilPreference.saveString(ActivityViolateQuery1.this, "phone_number", (String) msg.obj);
                    UtilPreference.saveBoolean(ActivityViolateQuery1.this, "user_has_logined", true);
                    TelephonyManager phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    if (phoneMgr.getDeviceId() != null) {
                        UtilPreference.saveString(ActivityViolateQuery1.this, "phone_imei", phoneMgr.getDeviceId());
                    }
                    break;
            }
        }

        // Shows the shared popup with the given text and sets its confirm button to read 查询违章.
        // Tapping the button only dismisses the popup.
        public void showDiaolog(String showinfo) {
            WindowManager manager = getWindowManager();
            Display display = manager.getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            if (violatePopupWindow == null) {
                violatePopupWindow = new PopupWindow(pop_window_view3, width, height);
            }
            TextView t = (TextView) pop_window_view3.findViewById(R.id.popup_value1);
            t.setText(showinfo);
            TextView tv = (TextView) pop_window_view3.findViewById(R.id.popup_confirm1);
            tv.setText("查询违章");
            tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (violatePopupWindow != null) {
                        violatePopupWindow.dismiss();
                    }
                }
            });
            violatePopupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
            violatePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            violatePopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            violatePopupWindow.update();
        }
    };
    /**
     * Anchor view for every popup. It is the table or the query layout, depending on which init
     * method ran.
     */
    View view;

    /**
     * Reuses the single PopupWindow created on first use at full display size. Only the message
     * text and the dismiss listener are replaced. The confirm button keeps whatever label the last
     * showDiaolog or GET_FREE_FAIL call set.
     */
    public void violatePopupInfo(String info) {
        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        if (violatePopupWindow == null) {
            violatePopupWindow = new PopupWindow(pop_window_view3, width, height);
        }

        TextView t = (TextView) pop_window_view3.findViewById(R.id.popup_value1);
        t.setText(info);
        TextView tv = (TextView) pop_window_view3.findViewById(R.id.popup_confirm1);
        tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (violatePopupWindow != null) {
                    violatePopupWindow.dismiss();
                }
            }
        });
        // 设置PopupWindow可获得焦点
        violatePopupWindow.setFocusable(true);
        violatePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        violatePopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        violatePopupWindow.update();
    }

    /**
     * 注册为会员
     */
    private void becomeFreeVip() {
        // Registers a member through addNftUserInfo. The request runs in an AsyncTask, and the
        // outcome is reported to mHandler.
        try {
            progress.setMessage("注册免费会员中，请稍后...");
            progress.show();
            String phone = phoneNum1.getText().toString().trim();
            // substring(1) drops the plate's first character before it is upper-cased and sent. A
            // trimmed plate that is empty would throw here, and the catch block would dismiss the
            // progress dialog.
            String strCarNumber = carNumber.getText().toString().trim().substring(1);
            final String carNum = strCarNumber.toUpperCase();
            Log.i("abc", carNum);
            final String checknum = et_checknum.getText().toString().trim();
            final String carType = EHPZLData.get(CarType.getSelectedItemPosition()).getCode();
            // The parameter order must match params[0]..params[6] in doInBackground: model, phone,
            // verification code, plate, chassis number, engine number, plate-type code.
            final Object[] obj1 = {PubAuth.getModel(), phone, checknum, carNum, cjhlw.getText().toString().trim(),
                    fdjlw.getText().toString().trim(), carType};
            new AsyncTask<Object, Object, Object>() {
                @Override
                protected void onPreExecute() {

                }

                @Override
                protected Object doInBackground(Object... params) {
                    Object obj = UtilWebservice.getResponse("http://impl.services.biz.example/",
                            "http://service.example/tsp-api-jax-ws/UserServiceImplPort?wsdl",
                            "addNftUserInfo", params[0], params[1],
                            params[2], params[3], params[4], params[5], params[6]);
                    return obj;
                }

                @Override
                protected void onPostExecute(Object result) {
                    SoapObject obj = (SoapObject) result;
                    Message message = mHandler.obtainMessage();
                    if (result != null) {
                        ModelReturnInfo returnInfo = null;
                        if (obj.hasProperty("returnInfo")) {
                            SoapObject ob2 = (SoapObject) obj.getProperty("returnInfo");
                            returnInfo = UtilSoapObjectToModel.getReturnInfo(ob2);
                            Log.i("ABC", "" + returnInfo);
                        }
                        // Code "0" saves the returned profile to preferences and posts
                        // BECOME_FEED_VIP_SUCESS. Code "202" posts BECOME_FAIL, and code "1506"
                        // posts GET_FREE_FAIL. No branch handles any other code.
                        if ("0".equals(returnInfo.getReturnCode())) {
                            bv = UtilSoapObjectToModel.nftUserInfo(obj);
                            // 保存数据
                            UtilPreference.saveString(mContext, "level", bv.getLevel());
                            UtilPreference.saveString(mContext, "password", bv.getPassword());
                            UtilPreference.saveString(mContext, "userMobile", bv.getUserMobile());
                            UtilPreference.saveString(mContext, "userName", bv.getUserName());
                            UtilPreference.saveString(mContext, "userType", bv.getUserType());
                            UtilPreference.saveInt(mContext, "userid", bv.getUserid());

                            message.what = BECOME_FEED_VIP_SUCESS;
                            message.obj = bv;
                            message.sendToTarget();
                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }
                        } else if ("202".equals(returnInfo.getReturnCode())) {
                            message.what = BECOME_FAIL;
                            message.obj = "手机号码已经被注册";
                            message.sendToTarget();
                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }
                        } else if ("1506".equals(returnInfo.getReturnCode())) {
                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }
                            message.what = GET_FREE_FAIL;
                            message.obj = "验证失败";
                            message.sendToTarget();
                        }
                    }
                }
            }.execute(obj1);
        } catch (Exception e) {
            e.printStackTrace();
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
        }
    }

    /**
     * 车牌类型
     */
    public void bindView(Spinner spinner) {
        // Rebuilds EHPZLData from ModelEHPZL.values() on every call and selects the first row.
        // Spinner positions therefore map index for index to the list.
        EHPZLData = new ArrayList<>();
        for (ModelEHPZL hpzl : ModelEHPZL.values()) {
            EHPZLData.add(hpzl);
        }
        spinner.setAdapter(new AdapterHPZLSpinner(mContext, EHPZLData));
        spinner.setSelection(0);
    }

    /**
     * 监听返回--是否退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // The first Back press, or one more than 2000 ms after the previous press, only shows a
        // toast and records the time. For example, presses at t and t+1500 exit, while presses at
        // t and t+2500 toast again. Exiting stops location updates and closes the activities
        // tracked by MyActivityManager.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                final ApplicationDock myApp = ApplicationDock.getInstance();
                myApp.stopLocation();
                MyActivityManager.getInstance().exit();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Time of the last Back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a real-time user action event to MobileAgent each time the screen resumes.
        MobileAgent.onEventRT(mContext, "", "UserAction@@96010203");
        Log.i("ABC", " 96010203");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 检测是否有网络
     *
     * @return 是否有网络
     */
    public boolean checkNetwork() {
        // Returns false after showing the network_error toast when Utility.CheckNetworkState
        // returns true, and returns true otherwise.
        if (Utility.CheckNetworkState(this)) {
            Utility.showToast(this, getResources().getString(R.string.network_error));
            return false;
        }
        return true;
    }

    /**
     * Car list of the logged-in layout. It is assigned in initLoggedInView.
     */
    private ListView list_myCar;
}
