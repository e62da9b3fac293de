/*
 * Second screen of password recovery: it receives the phone number and verification code from
 * ActivityLookPassword, checks that the new password was typed the same twice, and submits it. In
 * an AsyncTask, the findPassword SOAP operation gets the PubAuth.getModel() value, the phone
 * number, the code and the new password as arg0 to arg3. The outcome is posted to a Handler, which
 * shows a toast and, on success, opens ActivityUserCenter.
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
import android.widget.Toast;

import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.other.config.ConfigApp;
import com.talvirio.android.southtravel.other.util.PubAuth;
import com.talvirio.android.southtravel.other.util.UtilWebservice;

import org.ksoap2.serialization.SoapObject;

/**
 *	 找回密码第二步
 *
 */
public class ActivityNewPassword extends Activity implements View.OnClickListener {
	private Button next;
	private EditText et_newpassword;
	private EditText et_confrimpassword;
    protected static final int NETWORE_EEROR = 0;
    protected static final int UPDATE_FAIL = 1;
    protected static final int UPDATE_SUCCESS = 2;
    private String newpassword;
    private String aginpassword;
    private String phonenumber;
    private String code;
    /**
     * A field rather than a local, so a response without returnCode reuses the previous value, 0
     * on the first request, which counts as success.
     */
    private int returnCode;
    private Handler mHandler = new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		switch (msg.what) {
    		case UPDATE_SUCCESS:
				Toast.makeText(getApplicationContext(), "修改密码成功",Toast.LENGTH_SHORT).show();
				//intent userclass
				Intent intent = new Intent(ActivityNewPassword.this,ActivityUserCenter.class);
				startActivity(intent);
				break;
    		case UPDATE_FAIL:
    			Toast.makeText(getApplicationContext(), "用户名、手机号或验证码有误", Toast.LENGTH_SHORT).show();
    			break;
    		case NETWORE_EEROR:
    			Toast.makeText(getApplicationContext(), "服务区繁忙请稍后登入", Toast.LENGTH_SHORT).show();
    			break;
    		default:
    			break;
    		}
    	};
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_password);
		// The keys must match those put by ActivityLookPassword; both values go unchanged into the
		// findPassword request.
		phonenumber = getIntent().getStringExtra("phonenumber");
		code = getIntent().getStringExtra("idcode");
		et_newpassword = (EditText) findViewById(R.id.newpassword);
		et_confrimpassword = (EditText) findViewById(R.id.et_confrimpassword);
		next = (Button) findViewById(R.id.next);
		next.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			newpassword = et_newpassword.getText().toString();
			aginpassword = et_confrimpassword.getText().toString();
			// The empty check comes first, so the mismatch toast appears only when both fields
			// hold text.
			if(TextUtils.isEmpty(newpassword)||TextUtils.isEmpty(aginpassword)){
				Toast.makeText(getApplicationContext(), "密码不能为空",Toast.LENGTH_SHORT).show();
			}else{
				// An exact, case-sensitive string comparison; no length or content rule is applied
				// before sending.
				if(newpassword.equals(aginpassword)){
					lookpassword();
				}else{
					Toast.makeText(getApplicationContext(), "密码不一致", Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}
	}
	
	private void lookpassword() {
		new AsyncTask<Object, Object, Object>(){
    		@Override
    		protected Object doInBackground(Object... params) {
    			// The argument order must follow the execute call below: model value, phone
    			// number, code, new password.
    			return UtilWebservice.getResponse("http://impl.services.biz.vendor.example/", ConfigApp.LOOK_PASSWORD, "findPassword",  params[0],  params[1],  params[2],  params[3]);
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
    						message.what = UPDATE_SUCCESS;
    						mHandler.sendMessage(message);
    					}
    					//错误
    					if(returnCode == 1){
    						Message message = new Message();
    						message.what = UPDATE_FAIL;
    						mHandler.sendMessage(message);
    					}
    					
    				} catch (Exception e) {
    					// Reached when the response is not a SoapObject or returnCode is not
    					// numeric; both cases show the busy-server toast.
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
    	}.execute(PubAuth.getModel(),phonenumber,code,newpassword);
	}
	
}
