/*
 * Registers a new user together with a vehicle. On a register click, initData reads every field,
 * and onClick checks the fields in order, stopping at the first problem with a toast.
 * registerNewUser then shows a ProgressDialog and sends nine values to a SOAP service. Its reply
 * is turned into a Message whose obj is that dialog, and mHandler dismisses the dialog before
 * showing the result. The takecode button reads only the phone field and asks the service for a
 * verification code through huoqucode.
 */
package com.talvirio.android.southtravel.usercenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.other.config.ConfigApp;
import com.talvirio.android.southtravel.other.util.PubAuth;
import com.talvirio.android.southtravel.other.util.UtilWebservice;
import com.talvirio.android.southtravel.weizhangchaxun.AdapterHPZLSpinner;
import com.talvirio.android.southtravel.weizhangchaxun.ModelEHPZL;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class ActivityUserRegister extends Activity implements View.OnClickListener {

	private EditText et_name, et_phone, et_password, et_aginpassword,et_code, et_carnumber, et_backsix, et_engine_backsix;
	private String aginepassword,name, phonenumber, password, idcode, carnumber, backsix,
			engine_backsix;
	/**
	 * Message.what values for mHandler. Register replies use all four, and the verification-code
	 * request uses REGISTER_FAIL.
	 */
	protected static final int REGISTER_SUCCESS = 1;
	protected static final int REGISTER_FAIL = 3;
	protected static final int REGISTER_ALREADY = 2;
	protected static final int NETWORE_EEROR = 0;
	/**
	 * The REGISTER_SUCCESS, REGISTER_ALREADY and NETWORE_EEROR cases cast msg.obj to
	 * ProgressDialog, so every sender of those codes must put the dialog in obj. Only
	 * REGISTER_FAIL checks the type first.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case REGISTER_SUCCESS:
				
				// Takes the dialog the task sent and dismisses it before leaving for the user
				// center.
				progress = (ProgressDialog) msg.obj;
				progress.dismiss();
				Intent intent=new Intent(ActivityUserRegister.this,ActivityUserCenter.class);
				startActivity(intent);

				break;
			case REGISTER_FAIL:
				// 获取验证码失败时 obj 为提示文字，而非加载框
				if (msg.obj instanceof ProgressDialog) {
					progress = (ProgressDialog) msg.obj;
					progress.dismiss();
				}
				Toast.makeText(getApplicationContext(), "验证失败",

				Toast.LENGTH_SHORT).show();
				break;
			case REGISTER_ALREADY:
				progress = (ProgressDialog) msg.obj;
				progress.dismiss();
				Toast.makeText(getApplicationContext(), "手机号码已被注册！",

				Toast.LENGTH_SHORT).show();
				break;
			case NETWORE_EEROR:
				progress = (ProgressDialog) msg.obj;
				progress.dismiss();
				Toast.makeText(getApplicationContext(), "服务区繁忙请稍后登入",

				Toast.LENGTH_SHORT).show();
				break;
			}

		};

	};
	private Button register,// 注册键
	takecode;
	/**
	 * Set only by mHandler from msg.obj. registerNewUser's task has its own progress field, which
	 * shadows this one inside the task.
	 */
	private ProgressDialog progress;// 加载提示
	private ArrayList<ModelEHPZL> EHPZLData;
	private int position;
	private String cartype;
	private Spinner spinSS4SD;
	private int returnCode;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// mContext must be set before bindView, which passes it to the spinner adapter.
		mContext = this;
		initView();
		register = (Button) findViewById(R.id.register);
		register.setOnClickListener(this);

		spinSS4SD = (Spinner) findViewById(R.id.spinSS4SD);
		this.bindView(spinSS4SD);

		spinSS4SD.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void initView() {
		takecode = (Button) findViewById(R.id.takecode);
		takecode.setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_idcode);
		et_password = (EditText) findViewById(R.id.et_password);
		et_aginpassword = (EditText) findViewById(R.id.et_aginpassword);
		et_carnumber = (EditText) findViewById(R.id.et_carnumber);
		et_backsix = (EditText) findViewById(R.id.et_backsix);
		et_engine_backsix = (EditText) findViewById(R.id.et_engine_backsix);
		
		
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.register:
			initData();
			// The checks run in this order and break at the first failure. For example, with a
			// name but an empty phone field, only the phone toast appears and no request is sent.
			if(TextUtils.isEmpty(name)){
				 Toast.makeText(getApplicationContext(), "姓名不能为空",Toast.LENGTH_SHORT).show();
				 break;
			 }
			if(TextUtils.isEmpty(phonenumber)){
				 Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
				 break;
			 }
			if(TextUtils.isEmpty(idcode)){
				 Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
				 break;
			 }
			if(TextUtils.isEmpty(password)){
				 Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
				 break;
			 }
			if(TextUtils.isEmpty(aginepassword)){
				 Toast.makeText(getApplicationContext(), "密码确认不能为空", Toast.LENGTH_SHORT).show();
				 break;
			 }
			// password is known to be non-empty here, so calling equals on it cannot throw.
			if(!password.equals(aginepassword)){
				 Toast.makeText(getApplicationContext(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
				 break;
			 }
			if(TextUtils.isEmpty(carnumber)){
				 Toast.makeText(getApplicationContext(), "车牌号码不能为空", Toast.LENGTH_SHORT).show();
				 break;
			 }
			if(TextUtils.isEmpty(backsix)){
				 Toast.makeText(getApplicationContext(), "车架号不能为空", Toast.LENGTH_SHORT).show();
				 break;
			 }
			if(TextUtils.isEmpty(engine_backsix)){
				 Toast.makeText(getApplicationContext(), "发动机号不能为空", Toast.LENGTH_SHORT).show();
				 break;
			 }
			registerNewUser();
			break;
		case R.id.takecode:
			// Reads only the phone field, since the code request needs nothing else.
			phonenumber=et_phone.getText().toString();
			huoqucode();
			break;

		default:
			break;
		}
	}

	private void initData() {
		name = et_name.getText().toString();
		phonenumber = et_phone.getText().toString();
		idcode = et_code.getText().toString();
		password = et_password.getText().toString();
		aginepassword=et_aginpassword.getText().toString();
		// Position indexes EHPZLData, which bindView built in the same order as the adapter.
		cartype = EHPZLData.get(spinSS4SD.getSelectedItemPosition()).getCode();
		carnumber = et_carnumber.getText().toString();
		backsix = et_backsix.getText().toString();
		engine_backsix = et_engine_backsix.getText().toString();

	}

	private void registerNewUser() {

		new AsyncTask<Object, Object, Object>() {
			// Created when the task object is built on the main thread inside registerNewUser. The
			// same dialog is shown in onPreExecute and handed to mHandler in every outcome.
			ProgressDialog progress = new ProgressDialog(ActivityUserRegister.this);

			@Override
			protected void onPreExecute() {
				progress.setMessage("正在注册中...");
				progress.show();

			}

			@Override
			protected Object doInBackground(Object... params) {
				// The nine params are, in order, model, name, password, phonenumber, idcode,
				// carnumber, backsix, engine_backsix and cartype, as passed to execute below.
				Object resule = UtilWebservice.getResponse("http://impl.services.biz.example/",
						"http://service.example/tsp-api-jax-ws/UserServiceImplPort?wsdl", "saveNftUserInfo",
						params[0], params[1], params[2], params[3], params[4],
						params[5], params[6], params[7], params[8]);
				return resule;
			}

			@Override
			protected void onPostExecute(Object result) {
				if(result!=null){
					SoapObject soapObject = (SoapObject) result;
					try {
						// In this reply the code sits inside a nested returnInfo object. A reply
						// without returnInfo is reported as NETWORE_EEROR.
						if(soapObject.hasProperty("returnInfo")){
							SoapObject soap=(SoapObject) soapObject.getProperty("returnInfo");
							if(soap.hasProperty("returnCode")){
								returnCode=Integer.parseInt(soap.getPropertyAsString("returnCode"));
								System.out.println(returnCode);
							}

							// 0 sends REGISTER_SUCCESS, 1506 sends REGISTER_FAIL, 202 sends
							// REGISTER_ALREADY, and any other value sends NETWORE_EEROR. For
							// example, "202" makes the handler dismiss the dialog and show the
							// toast saying the phone number is already registered.
							if(returnCode==0){
								Message message=new Message();
								message.what=REGISTER_SUCCESS;
								message.obj = progress;
								mHandler.sendMessage(message);
							}else if(returnCode==1506){
								Message message=new Message();
								message.what=REGISTER_FAIL;
								message.obj = progress;
								mHandler.sendMessage(message);
							}else if(returnCode==202){
								Message message=new Message();
								message.what=REGISTER_ALREADY;
								message.obj = progress;
								mHandler.sendMessage(message);
							}else{
								Message message=new Message();
								message.what=NETWORE_EEROR;
								message.obj = progress;
								mHandler.sendMessage(message);
							}


						}else{
							Message message=new Message();
							message.what=NETWORE_EEROR;
							message.obj = progress;
							mHandler.sendMessage(message);
						}

					} catch (Exception e) {
						e.printStackTrace();
						Message message=new Message();
						message.what=NETWORE_EEROR;
						message.obj = progress;
						mHandler.sendMessage(message);
					}
				}else{
					Message message=new Message();
					message.what=NETWORE_EEROR;
					message.obj = progress;
					mHandler.sendMessage(message);
				}

			}

		}.execute(PubAuth.getModel(), name, password, phonenumber, idcode,
				carnumber, backsix, engine_backsix, cartype);
	}

	/**
	 * Adds every ModelEHPZL value in enum order and always starts on the first one, because a new
	 * user has no stored type.
	 */
	public void bindView(Spinner spinner) {
		EHPZLData = new ArrayList<ModelEHPZL>();
		for (ModelEHPZL hpzl : ModelEHPZL.values()) {
			EHPZLData.add(hpzl);
		}
		spinner.setAdapter(new AdapterHPZLSpinner(mContext, EHPZLData));
		spinner.setSelection(0);

	}
	
	/**
	 * Sends the model and the phone number read in onClick to the verification-code service. No
	 * progress dialog is involved.
	 */
	private void huoqucode() {
		
		new AsyncTask<Object, Object, Object>() {
			
			@Override
			protected Object doInBackground(Object... params) {
				Object resule = UtilWebservice.getResponse("http://impl.services.biz.example/",
						ConfigApp.YANZHEN_CODE, "GetRandCode",
						params[0],params[1]);
				return resule;
			}
			
			@Override
			protected void onPostExecute(Object result) {
					// obtainMessage sets mHandler as the target, so sendToTarget delivers the
					// message there.
					Message message = mHandler.obtainMessage();
		if (result != null) {
			SoapObject object = (SoapObject) result;
			
		} else {
			// obj is a String here, not a dialog, which is why the REGISTER_FAIL case checks the
			// type of obj before casting.
			message.what = REGISTER_FAIL;
			message.obj = "服务器繁忙，请稍候再试....";
			message.sendToTarget();
			
		}
				
		
		}
			
			}.execute(PubAuth.getModel(),phonenumber);
		}

}
