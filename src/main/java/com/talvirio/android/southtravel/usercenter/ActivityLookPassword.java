/*
 * First screen of password recovery: the user enters a phone number, asks the server for a
 * verification code, types the code, then moves on to the second screen. The code request runs in
 * an AsyncTask that calls the GetRandCode SOAP operation with the PubAuth.getModel() value and the
 * phone number as its two arguments. The result is turned into a Handler message and shown as a
 * toast. The code is not checked here: next only requires both fields to be filled and passes them
 * on as intent extras.
 */
package com.talvirio.android.southtravel.usercenter;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.other.config.ConfigApp;
import com.talvirio.android.southtravel.other.util.PubAuth;
import com.talvirio.android.southtravel.other.util.UtilWebservice;

import org.ksoap2.serialization.SoapObject;

/**
 *	 找回密码第一步
 *
 */
public class ActivityLookPassword extends Activity implements View.OnClickListener {
    private Button next;
    private Button yanzhengma;
    private EditText et_phonenumber;	
    private EditText et_code;
    private String phonenumber;
    /**
     * Kept between requests; if a response lacks returnCode, the value from the previous request
     * (0 at first) decides the outcome.
     */
    private int returnCode;
    protected static final int NETWORE_EEROR = 0;
    protected static final int SEND_SUCCESS = 1;
    protected static final int SEND_FAIL = 2;
    private String code;
    
	/**
	 * Maps the three message codes to toasts; any other what value is ignored.
	 */
	@SuppressLint("ShowToast")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NETWORE_EEROR:
				Toast.makeText(getApplicationContext(), "服务区繁忙请稍后登入",Toast.LENGTH_SHORT).show();
				break;
			case SEND_SUCCESS:
				Toast.makeText(getApplicationContext(), "获取验证码成功",Toast.LENGTH_SHORT).show();
				break;
			case SEND_FAIL:
				Toast.makeText(getApplicationContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_password);
        next = (Button) findViewById(R.id.next);
        yanzhengma = (Button) findViewById(R.id.yanzhengma);
        et_phonenumber = (EditText) findViewById(R.id.phoneNumber);
        et_code = (EditText) findViewById(R.id.et_code);
        next.setOnClickListener(this);
        yanzhengma.setOnClickListener(this);
    }
    
    public void onClick(View v) {
    	switch (v.getId()) {
    	//手机验证码button
		case R.id.yanzhengma:
			phonenumber = et_phonenumber.getText().toString();
			if(TextUtils.isEmpty(phonenumber))
			{
				Toast.makeText(getApplicationContext(), "请输入手机号码",Toast.LENGTH_LONG).show();
			}else{
				// The phone number is stored in the field before the task starts, and execute
				// passes it as the task's second parameter.
				huoqucode();
			}
			break;
		case R.id.next:
			// intent activitynewpassword
			phonenumber = et_phonenumber.getText().toString();
			code = et_code.getText().toString();
			if(!TextUtils.isEmpty(phonenumber)&&!TextUtils.isEmpty(code)){
				Intent intent = new Intent(this,ActivityNewPassword.class);
				// These extra keys are the ones ActivityNewPassword reads back in onCreate.
				intent.putExtra("idcode", code);
				intent.putExtra("phonenumber", phonenumber);
				startActivity(intent);
			}else{
				Toast.makeText(getApplicationContext(), "手机号和验证码不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		
	}

    private void huoqucode() {
    	new AsyncTask<Object, Object, Object>(){
    		@Override
    		protected Object doInBackground(Object... params) {
    			// params arrive in execute order, the PubAuth.getModel() value first and then the
    			// phone number, and are sent as arg0 and arg1.
    			return UtilWebservice.getResponse("http://impl.services.biz.vendor.example/", ConfigApp.YANZHEN_CODE, "GetRandCode",  params[0],  params[1]);
    		}
    		@Override
			protected void onPostExecute(Object result) {
    			if (result != null) {
    				try {
    					SoapObject so = (SoapObject) result;
    					if( so.hasProperty("returnCode")){
    						returnCode = Integer.parseInt(so.getPropertyAsString("returnCode"));
    						System.out.println(returnCode);
    					}
    					//成功
    					if(returnCode == 0){
    						Message message = new Message();
    						message.what = SEND_SUCCESS;
    						mHandler.sendMessage(message);
    					}
    					//错误
    					if(returnCode == 1506){
    						Message message = new Message();
    						message.what = SEND_FAIL;
    						mHandler.sendMessage(message);
    					}
    					
    				} catch (Exception e) {
    					// Reached when the response is not a SoapObject or returnCode is not an
    					// integer; both cases show the busy-server toast.
    					e.printStackTrace();
    					Message message = new Message();
    					message.what = NETWORE_EEROR;
    					mHandler.sendMessage(message);
    				}
    			}else{
    				Message message = new Message();
    				message.what = NETWORE_EEROR;
    				mHandler.sendMessage(message);
    			}
    		}	
    	}.execute(PubAuth.getModel(),phonenumber);
    }
}
