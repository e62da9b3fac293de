/*
 * Lets a logged-in user set a new password: initdata reads the name and both password boxes into
 * fields, onClick checks them, and an AsyncTask sends them to the updateNftUserInfo SOAP call. The
 * task turns the reply's returnCode into a message for mHandler. mHandler shows the outcome on the
 * main thread and, on success, stores the entered name and opens ActivityUserCenter. The numeric
 * user id must already be stored under "ueserid" by the login screen, because initdata parses it
 * on every call.
 */
package com.talvirio.android.southtravel.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.other.config.ConfigApp;
import com.talvirio.android.southtravel.other.util.PubAuth;
import com.talvirio.android.hightway.util.UtilPreference;
import com.talvirio.android.southtravel.other.util.UtilWebservice;

import org.ksoap2.serialization.SoapObject;

/**
 * 功能模块：修改密码
 */
public class ActivityUpdatePassword extends Activity implements View.OnClickListener {

    // 消息值--修改成功
    protected static final int UPDATE_SUCCESS = 0;
    // 消息值--修改失败
    protected static final int UPDATE_FAIL = 1;
    // 消息值--网络错误
    protected static final int NETWORE_EEROR = 2;
    private TextView username;
    private TextView phonenumber;
    private TextView state;
    private EditText et_username;
    private EditText et_newpassword;
    private EditText et_confirmpassword;
    private Button next;
    private String userName;
    private int userid;
    private String password;
    private String confirmpassword;
    private Boolean islogin;
    /**
     * Kept between requests: if a reply has no returnCode property, the value from the previous
     * reply decides the outcome (0 before any reply).
     */
    private int returnCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        initView();
        // Reads the stored user id at creation, so a non-numeric "ueserid" value makes
        // Integer.parseInt throw here.
        initdata();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        et_username = (EditText) findViewById(R.id.et_username);
        et_newpassword = (EditText) findViewById(R.id.et_newpassword);
        et_confirmpassword = (EditText) findViewById(R.id.et_confrimpassword);
        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.next:
                // Re-reads every box so the checks and the request use what is typed at the moment
                // of the click, not the values read in onCreate.
                initdata();
                // The checks run in order and only the first problem is shown; for example, an
                // empty name and an empty password give only the name toast. The request starts
                // only when both entries match, and confirmpassword itself is never sent.
                if (TextUtils.isEmpty(userName)) {
                    Toast.makeText(getApplicationContext(), "姓名不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(confirmpassword)) {
                    Toast.makeText(getApplicationContext(), "确认密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (password.equals(confirmpassword)) {
                    updatepassword();
                } else {
                    Toast.makeText(getApplicationContext(), "密码不一致", Toast.LENGTH_SHORT).show();
                }
        }
    }
    /**
     * 修改密码
     */
    private void updatepassword() {
        // Arguments arrive by position: params[0] is the device model from PubAuth, [1] the user
        // id, [2] the name and [3] the new password, in the order given to execute.
        new AsyncTask<Object, Object, Object>() {

            //WEBSERVICE更新信息
            @Override
            protected Object doInBackground(Object... params) {

                Object data_updatapassword = UtilWebservice.getResponse(
                        "http://impl.services.biz.richinfo.cn/",//命名空间
                        ConfigApp.LOOK_PASSWORD, //WebService 请求的 URL 地址
                        "updateNftUserInfo",//方法名
                        params[0],params[1],params[2],params[3]);

                return data_updatapassword;
            }

            // 处理WEBSERVICE返回的数据
            @Override
            protected void onPostExecute(Object result) {
                // A null reply and a failed cast or parse both end as NETWORE_EEROR. A returnCode
                // other than 0 or 1 sends no message, so the screen shows nothing.
                if (result != null) {
                    try {
                        SoapObject soap = (SoapObject) result;

                        if (soap.hasProperty("returnCode")) {
                            // A non-numeric code makes parseInt throw, and the catch below turns
                            // that into NETWORE_EEROR.
                            returnCode = Integer.parseInt(soap.getPropertyAsString("returnCode"));
                            System.out.println(returnCode);
                        }
                        if (returnCode== 0) {
                            Message message = new Message();
                            message.what = UPDATE_SUCCESS;
                            mHandler.sendMessage(message);
                        }
                        if (returnCode== 1) {
                            Message message = new Message();
                            message.what = UPDATE_FAIL;
                            mHandler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message message = new Message();
                        message.what = NETWORE_EEROR;
                        mHandler.sendMessage(message);
                    }
                }else {
                    Message message = new Message();
                    message.what = NETWORE_EEROR;
                    mHandler.sendMessage(message);
                }
            }
        }.execute(PubAuth.getModel(),userid,userName,password);

    }
    /**
     * Created with the activity on the main thread, so handleMessage runs there and can show
     * toasts and start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_SUCCESS:
                    // Saves the typed name under "username", the key ActivityUserCenter reads to
                    // fill its name label.
                    UtilPreference.saveString(ActivityUpdatePassword.this, "username",userName );
                    Toast.makeText(getApplicationContext(), "修改密码成功", Toast.LENGTH_SHORT).show();
                    Intent updatepassword=new Intent(ActivityUpdatePassword.this,ActivityUserCenter.class);

                    startActivity(updatepassword);
                    break;
                case UPDATE_FAIL:
                    Toast.makeText(getApplicationContext(), "用户名、手机号或验证码有误", Toast.LENGTH_SHORT).show();
                    break;
                case NETWORE_EEROR:
                    Toast.makeText(getApplicationContext(), "服务区繁忙请稍后登入", Toast.LENGTH_SHORT).show();

                    break;
            }
        }
    };
    private void initdata() {
        userName = et_username.getText().toString();
        userid = Integer.parseInt(UtilPreference.getStringValue(getApplicationContext(), "ueserid"));
        password=et_newpassword.getText().toString();
        confirmpassword=et_confirmpassword.getText().toString();

    }
}
