/*
 * Logs a user in by phone number and password, and caches the account and car details the server
 * returns. onClick trims and checks the two fields, then loginNftUserInfo runs the
 * loginNftUserInfo SOAP call on an AsyncTask behind a progress dialog. onPostExecute copies each
 * field it finds in nftCarInfo and nftUserInfo into preferences, then maps returnInfo's returnCode
 * to a message. mHandler dismisses the dialog carried in that message and then either opens
 * ActivityUserCenter or shows an error toast. The stored keys are the ones the user center and
 * update password screens read.
 */
package com.talvirio.android.southtravel.usercenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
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
 * 功能模块：登录界面
 */
public class ActivityUserCenterLogin extends Activity implements View.OnClickListener {
    // 消息值–登录失败
    protected static final int LOGIN_FAIL = 0;
    // 消息值–登录成功
    protected static final int LOGIN_SUCCESS = 1;
    // 消息值–网络错误
    protected static final int NETWORE_EEROR = 2;
    //定义控键键
    private Button register;
    private Button login;
    private EditText et_phoneNumber;
    private EditText et_password;
    private ProgressDialog progress;
    private String phoneNumber;
    private String password;
    /**
     * Kept between attempts: if returnInfo has no returnCode, the previous attempt's value decides
     * the result (0 before any attempt).
     */
    private int returnCode;
    private String username;
    private String carnumber;
    private String cartype;
    private String jiahao;
    private String carid;
    /**
     * The server's user id as a string, saved under the "ueserid" key that ActivityUpdatePassword
     * parses as an int.
     */
    private String ueserid;
    private String usermobile;
    private String enginenumber;
    private Intent intent
;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uesr_login);

        et_phoneNumber = (EditText) findViewById(R.id.phoneNumber);
        et_password = (EditText) findViewById(R.id.password);
        // mHandler replaces this dialog with the one the login task creates and passes in each
        // message.
        progress = new ProgressDialog(this);
        register=(Button) findViewById(R.id.register);
        login=(Button) findViewById(R.id.login);

        register. setOnClickListener(this);
        login. setOnClickListener(this);

        textView = (TextView) findViewById(R.id.testView);
        // Html.fromHtml renders the u tag, so the link text appears underlined.
        textView. setText(Html.fromHtml("<u>忘记密码</u>"));
        // This listener handles taps on the link itself and opens ActivityLookPassword.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityUserCenterLogin.this, ActivityLookPassword.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register:
                intent = new Intent(this, ActivityUserRegister.class);
                startActivity(intent);
                break;
            case R.id.login:
                // Both values are trimmed, so input of only spaces counts as empty. They are kept
                // in fields because the task reads them when execute is called.
                phoneNumber = et_phoneNumber.getText().toString().trim();
                password = et_password.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(password)) {
                    Toast.makeText(getApplicationContext(), "手机号或密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    loginNftUserInfo();
                }
                break;
            case R.id.testView:


                intent = new Intent(this, ActivityLookPassword.class);
                startActivity(intent);
                break;

        }
    }



    private void loginNftUserInfo() {
        new AsyncTask<Object, Object, Object>() {
            // A new dialog for each login attempt, which hides the activity's progress field of
            // the same name. It reaches mHandler through message.obj, so the handler dismisses
            // this exact instance.
            ProgressDialog progress = new ProgressDialog(ActivityUserCenterLogin.this);
            @Override
            protected void onPreExecute() {
                // onPreExecute runs on the main thread before doInBackground, so the dialog is
                // visible for the whole network call.
                progress.setMessage("正在登录中...");
                progress.show();
            }
            @Override
            protected Object doInBackground(Object... params) {

                // params[0] is the device model from PubAuth, params[1] the phone number and
                // params[2] the password, in the order passed to execute below.
                Object data_category = UtilWebservice.getResponse(
                        "http://impl.services.biz.richinfo.cn/",//命名空间
                        ConfigApp.USER_LOGIN, //WebService 请求的 URL 地址
                        "loginNftUserInfo",//方法名
                        params[0], params[1], params[2]);


                return data_category;
            }

            @Override
            protected void onPostExecute(Object result) {
                // String concatenation logs "null" rather than throwing when there was no reply.
                Log.i("ABC", result + "");

                if (result != null) {
                    // This cast is outside the try, so a reply that is not a SoapObject throws
                    // here and does not reach the catch.
                    SoapObject soapObject = (SoapObject) result;
                    try {

                        // Car and user fields are saved as soon as they are present, before
                        // returnCode is checked, so they are written to preferences even when the
                        // login is rejected. A missing property leaves its earlier preference
                        // value in place.
                        if (soapObject.hasProperty("nftCarInfo")) {
                            SoapObject soap = (SoapObject) soapObject.getProperty("nftCarInfo");
                            if (soap.hasProperty("carNumber")) {
                                carnumber = soap.getPropertyAsString("carNumber");
                                UtilPreference.saveString(getApplicationContext(), "carnumber", carnumber);
                                System.out.println(carnumber);
                            }
                            if (soap.hasProperty("carType")) {
                                cartype = soap.getPropertyAsString("carType");
                                UtilPreference.saveString(getApplicationContext(), "cartype", cartype);
                                System.out.println(cartype);
                            }
                            if (soap.hasProperty("engineNum")) {
                                enginenumber = soap.getPropertyAsString("engineNum");
                                UtilPreference.saveString(getApplicationContext(), "enginenumber", enginenumber);
                                System.out.println(enginenumber);
                            }
                            if (soap.hasProperty("suffixNum")) {
                                jiahao = soap.getPropertyAsString("suffixNum");
                                UtilPreference.saveString(getApplicationContext(), "jiahao", jiahao);
                                System.out.println(jiahao);
                            }
                            if (soap.hasProperty("id")) {
                                carid = soap.getPropertyAsString("id");
                                UtilPreference.saveString(getApplicationContext(), "carid", carid);
                                System.out.println(carid);
                            }
                            if (soap.hasProperty("userid")) {
                                ueserid = soap.getPropertyAsString("userid");
                                UtilPreference.saveString(getApplicationContext(), "ueserid", ueserid);
                                System.out.println(ueserid);
                            }
                        }
                        if (soapObject.hasProperty("nftUserInfo")) {
                            SoapObject soap = (SoapObject) soapObject.getProperty("nftUserInfo");
                            if (soap.hasProperty("userName")) {
                                username = soap.getPropertyAsString("userName");
                                UtilPreference.saveString(getApplicationContext(), "username", username);
                                System.out.println(username);
                            }
                            if (soap.hasProperty("userMobile")) {
                                usermobile = soap.getPropertyAsString("userMobile");
                                // The key differs from the property name: userMobile is stored as
                                // "phone_number".
                                UtilPreference.saveString(getApplicationContext(), "phone_number", usermobile);
                                System.out.println(usermobile);
                            }
                        }
                        if (soapObject.hasProperty("returnInfo")) {
                            SoapObject soap = (SoapObject) soapObject.getProperty("returnInfo");
                            if (soap.hasProperty("returnCode")) {
                                returnCode = Integer.parseInt(soap.getPropertyAsString("returnCode"));
                                System.out.println(returnCode);
                            }




                            // Only 0 counts as success and only 1 as wrong credentials; any other
                            // code, for example 2, is shown like a network error.
                            if (returnCode == 0) {
                                Message message = new Message();
                                message.what = LOGIN_SUCCESS;
                                message.obj = progress;
                                mHandler.sendMessage(message);
                            } else if (returnCode== 1) {
                                Message message = new Message();
                                message.what = LOGIN_FAIL;
                                message.obj = progress;
                                mHandler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = NETWORE_EEROR;
                                message.obj = progress;
                                mHandler.sendMessage(message);
                            }
                        } else {
                            Message message = new Message();
                            message.what = NETWORE_EEROR;
                            message.obj = progress;
                            mHandler.sendMessage(message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Message message = new Message();
                        message.what = NETWORE_EEROR;
                        message.obj = progress;
                        mHandler.sendMessage(message);
                    }

                } else {
                    Message message = new Message();
                    message.what = NETWORE_EEROR;
                    message.obj = progress;
                    mHandler.sendMessage(message);
                }

            }
        }.execute(PubAuth.getModel(),phoneNumber,password);

    }

    /**
     * Bound to the main thread where the activity was created, so dismissing the dialog, the
     * toasts and startActivity all run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGIN_FAIL:
                    // Stores the task's dialog in the activity field and then dismisses it; each
                    // of the three cases dismisses it before acting on the result.
                    progress = (ProgressDialog) msg.obj;
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), "手机号或密码错误", Toast.LENGTH_SHORT).show();

                    break;
                case LOGIN_SUCCESS:
                    progress = (ProgressDialog) msg.obj;
                    progress.dismiss();
                    intent = new Intent(ActivityUserCenterLogin.this, ActivityUserCenter.class);
                    startActivity(intent);

                    break;
                case NETWORE_EEROR:
                    progress = (ProgressDialog) msg.obj;
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), "服务区繁忙请稍后登入", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    ;
    };
}
