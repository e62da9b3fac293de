/*
 * Runs a login dialog in which the user enters a phone number and an SMS code, then checks that
 * code with a SOAP web service. LoginPrompt builds the dialog and wires its buttons. The code
 * button calls generateValidateCode, which starts a 60-second countdown and asks the service to
 * send a code. The login button validates the input and calls contrastValidateCode. Results and
 * timer ticks go as Messages to ObtainPhoneNumHandler, which saves the login to preferences and
 * owns the countdown state (time, timer, task) shared with the TimerTask thread. The view fields
 * are set only by LoginPrompt, so it must run before the other two methods.
 */
package com.talvirio.android.southtravel.other.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.other.function.FunctionDeviceForWebService;
import com.talvirio.android.hightway.util.UtilPreference;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.serialization.SoapObject;

public class UtilLogon {
	private Context mContext;
	/**
	 * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
	 * constructs UtilLogon. Every view update from the Timer thread is routed through it.
	 */
	private ObtainPhoneNumHandler mHandler;	//获取网络数据用	
	/**
	 * Public so a caller can supply its own dialog. contrastValidateCode creates one only if it is
	 * still null.
	 */
	public ProgressDialog progress;
	public EditText login_content;//登录手机号
	public EditText login_code;//登录时对应的验证码
	public Button code_button;//获取验证码
	/**
	 * Copied from login_code when login is pressed and sent to the server. GET_BACK_CHECK_CODE
	 * writes it back into login_code.
	 */
	public String validateCode = "";//用户输入的验证码
	private static final int MSG_SAVE_BEHAVIOR_INDEX = 18;//保存数据
	private static final int GET_MEMBER_INFO_FAIL = 52;
    private static final int GET_VERIFY_TIMER = 53;// 获取计时器
    private static final int TIMER_REF_TV = 54;// 刷新倒计时显示
    private static final int GET_CHECK_CODE_FIAL = 55;// 获取验证码失败
    protected static final int GET_BACK_CHECK_CODE = 67;// 找回验证码成功
    //LoginPrompt
    public AlertDialog alertLogin;
	/**
	 * Seconds left in the countdown. GET_VERIFY_TIMER resets it to 60, TIMER_REF_TV decrements it,
	 * and the TimerTask thread reads it.
	 */
	private int time = 60;
    /**
     * task and timer are created and cleared together. Both being null means no countdown is
     * running.
     */
    private TimerTask task = null;
	private Timer timer = null;
	private Message taskMsg = null;
	
	private static final int requestCode = 1;
	private AlertDialog alertMemeber;
	public UtilLogon(Context context){
		mContext = context;
		mHandler = new ObtainPhoneNumHandler(mContext);

	}
	/**
	 * 登陆提示框
	 */
	public void LoginPrompt(){
		if(alertLogin!=null)
			alertLogin.dismiss();
		// The context must be an Activity, or this cast throws ClassCastException.
		WindowManager wm =   ((Activity)mContext).getWindowManager(); 
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int hight = display.getHeight();
		alertLogin = new AlertDialog.Builder(mContext).create();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.activity_login, null);
		alertLogin.setView(layout);
		alertLogin.show();
		alertLogin.setCancelable(false);
		alertLogin.getWindow();
		int local = width * 7/10;
		// The dialog is sized to the screen minus 40 px wide and 80 px high, e.g. 1080x1920 gives
		// 1040x1840.
		alertLogin.getWindow().setLayout(width-40, hight-80);
        // Replaces the view inflated above, so the findViewById lookups below resolve against this
        // content.
        alertLogin.setContentView(R.layout.activity_login);
        // These fields are reassigned on every prompt, so earlier references point into a
        // dismissed dialog.
        login_content = (EditText) alertLogin.findViewById(R.id.login_content);
		Button loginImage = (Button) alertLogin.findViewById(R.id.verification_code_button);
		//button Click
        Button exitButton = (Button) alertLogin.findViewById(R.id.exit_button);
    	//验证码输入框
        login_code = (EditText) alertLogin.findViewById(R.id.login_code);
        code_button = (Button) alertLogin.findViewById(R.id.code_button);
        exitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertLogin.cancel();
			}
		});
        // Requests a code for whatever is in login_content, without the format checks the login
        // button applies.
        code_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				generateValidateCode();
			}
		});
        loginImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: non-empty number, exactly 11 characters, non-empty code,
				// non-blank code. The first failure shows a toast and leaves the dialog open.
				if(login_content.getText()!=null&&!"".equals(login_content.getText().toString()))
				{
					if(login_content.getText().toString().length()== 11)
					{
						if(login_code.getText()!=null&&!"".equals(login_code.getText().toString()))
							if(login_code.getText().toString().trim()!=null&&!"".equals(login_code.getText().toString().trim()))
							{
								// The untrimmed text is stored and sent.
								validateCode = login_code.getText().toString();
								
								if(progress!=null)
									progress.show();
								// The dialog is dismissed before verification. Any failure path in
								// contrastValidateCode calls LoginPrompt, which builds a fresh
								// dialog, so typed text is lost.
								alertLogin.dismiss();
								//进行验证码校验
								contrastValidateCode();
							}
							else
							{
								Toast.makeText(mContext, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
							}
						else
						{
							Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
						}
							
					}
					else
					{
						Toast.makeText(mContext, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**验证码校验*/
	public void contrastValidateCode(){
		new AsyncTask<Object, Object, Object>(){
			@Override
			protected void onPreExecute(){
				// If a caller has set progress, the login button already showed it, so this only
				// covers the case where none exists.
				if(progress==null){
					progress = new ProgressDialog(mContext);
					progress.setMessage("正在校验验证码，请稍候...");
					progress.show();
				}
			};

			@Override
            protected Object doInBackground(Object... param) {
                // Four parameters, in execute order: the model, the phone number, the code, and 0.
                return UtilWebservice.getResponse("http://impl.services.biz.richinfo.cn/",//namespace
                        "http://api.tsp-gateway.example/tsp-api-jax-ws/UserServiceImplPort?wsdl",//url
                        "contrastValidateCode",//methodName
                		param[0],//param
                        param[1],
                        param[2],
                        param[3]
                        );
            }

            @Override
            protected void onPostExecute(Object result) {
            	Log.i("444444", result+"");
                // progress is non-null here because onPreExecute ensures it.
                if (progress.isShowing()){
                	progress.dismiss();
                }
                if (result != null){
                	ModelReturnInfo vo = UtilSoapObjectToModel.getReturnInfo((SoapObject)result);
					if (vo!=null) {
						// Only the return code "0" counts as success. Any other code reopens the
						// prompt.
						if (!"0".equals(vo.getReturnCode())) {
							Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
							LoginPrompt();
						}else {							
                        	// On success the phone number goes to the handler, which persists the
                        	// login.
                        	Message msg = mHandler.obtainMessage();
    						msg.what = MSG_SAVE_BEHAVIOR_INDEX;
    						msg.obj = login_content.getText().toString();
    						mHandler.sendMessage(msg);
						}
					}
					else 
					{
						Toast.makeText(mContext, "网络连接不可用，请稍后再试", Toast.LENGTH_SHORT).show();
						LoginPrompt();
					}
                }
                else 
                {
                	Toast.makeText(mContext, "网络连接不可用，请稍后再试", Toast.LENGTH_SHORT).show();
                	LoginPrompt();
                }
            }
        }.execute(PubAuth.getModel(),login_content.getText().toString(),validateCode,0);
	}
	/**获取验证码*/
	public void generateValidateCode(){
		new AsyncTask<Object, Object, Object>(){
			@Override
            protected void onPreExecute() {
                // Cancels any running countdown so only one Timer ever ticks.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                    task = null;
                }
                // The countdown starts before the server replies. A failure reply
                // (GET_CHECK_CODE_FIAL) stops it again.
                Message msg = mHandler.obtainMessage();
                msg.what = GET_VERIFY_TIMER;
                mHandler.sendMessage(msg);
            }

            @Override
            protected Object doInBackground(Object... param) {
                // Three parameters: the model, the phone number, and 0.
                return UtilWebservice.getResponse("http://impl.services.biz.richinfo.cn/",//namespace
                        "http://api.tsp-gateway.example/tsp-api-jax-ws/UserServiceImplPort?wsdl",//url
                        "generateValidateCode",//methodName
                		param[0],//param
                        param[1],
                        param[2]);
            }

            @Override
            protected void onPostExecute(Object result) {
            	Message m = mHandler.obtainMessage();
            	Log.i("444444", result+"");
                if (result != null) {
                	SoapObject pSoapObject = (SoapObject)result;
                	final int l = pSoapObject.getPropertyCount();
                	try {
                		// A null returnInfo or any other exception ends in the catch below, which
                		// is treated like a server failure.
                		ModelReturnInfo returnInfo=UtilSoapObjectToModel.getReturnInfo(pSoapObject);
                		if ("0".equals(returnInfo.getReturnCode())) {
							Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
							// Success stops the countdown early and re-enables the button.
							m.what = GET_BACK_CHECK_CODE;
							m.sendToTarget();
						}else {
							m.what = GET_CHECK_CODE_FIAL;
							m.sendToTarget();
							Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						m.what = GET_CHECK_CODE_FIAL;
						m.obj = "服务器繁忙，请稍候再试....";
						m.sendToTarget();
						Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
					}
				}else {
                	m.what = GET_CHECK_CODE_FIAL;
                	m.obj = "服务器繁忙，请稍候再试....";
                    m.sendToTarget();
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
				}
            }
        }.execute(PubAuth.getModel(),login_content.getText().toString(),0);
	}
	
	/**
	 * Runs on the handler's Looper thread. The TimerTask runs on the Timer's own thread and only
	 * posts messages here, never touching views.
	 */
	private class ObtainPhoneNumHandler extends Handler {
		private WeakReference<Context> reference;

		public ObtainPhoneNumHandler(Context context){
			reference = new WeakReference<Context>(context);	
		}
		
		public void handleMessage(Message msg){
			final Context context = mContext;
			FunctionDeviceForWebService fwd = new FunctionDeviceForWebService(context);
			switch(msg.what){
				//保存行为数据
				case MSG_SAVE_BEHAVIOR_INDEX:
					// progress was created or shown before verification, so it is non-null here.
					if (progress.isShowing()){
                	progress.dismiss();
                	}
					UtilPreference.saveString(mContext,"phone_number",(String) msg.obj);
					UtilPreference.saveBoolean(mContext,"user_has_logined", true);
					TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE); 
					// getDeviceId can return null, so the IMEI is stored only when present.
					String strDeviceID = telephonyManager.getDeviceId(); 
					if(strDeviceID!=null)
   					UtilPreference.saveString(mContext,"phone_imei", strDeviceID);
					break;
				case GET_BACK_CHECK_CODE:
					// validateCode stays empty until a login attempt has copied the typed code
					// into it.
					login_code.setText(validateCode);
					code_button.setClickable(true);
					code_button.setText("重新获取");
					if (timer != null) {
						timer.cancel();
					}
	    		    timer = null;
	    		    task = null;
					break;
				case GET_VERIFY_TIMER:// 验证码计数
                	time = 60;
                	code_button.setText("60秒后可重新获取");
		            code_button.setClickable(false);
		            // The task and timer are created only when null, which onPreExecute guaranteed
		            // by cancelling and clearing them.
		            if (task == null) {
		            	task = new TimerTask() {
		            		@Override
		            		public void run() {
		            			// Posts one TIMER_REF_TV per tick while time > 0. Once time
		            			// reaches 0, the task cancels its own Timer and clears the shared
		            			// fields.
		            			if (time > 0) {
		            				taskMsg = mHandler.obtainMessage();
		            				taskMsg.what = TIMER_REF_TV;
		            				mHandler.sendMessage(taskMsg);
		            			} else {
		            				if (timer != null) {
		            					timer.cancel();
		            				}
		            				timer = null;
		            				task = null;
		            			}
		            		}
		            	};
		            }
		            if (timer == null) {
		            	timer = new Timer();
		            	// The first tick comes after 1 s, then one every second.
		            	timer.schedule(task, 1000, 1000);
		            }
                    
                	break;
                case TIMER_REF_TV:// 进入计时器
                	// Post-decrement shows the value before lowering it. The first tick shows 60
                	// and leaves 59, and after the 60th tick time is 0 and the button is
                	// re-enabled. The next run of the task sees 0 and stops the timer.
                	code_button.setText(String.valueOf(time--) + "秒后可重新获取");
		            if (time == 0){
		            	code_button.setClickable(true);
		            	code_button.setTextColor(Color.BLACK);
		            	code_button.setText("重新获取");
		            }
                	break;
                // Stops the countdown and lets the user request a code again.
                case GET_CHECK_CODE_FIAL:// 获取验证码失败
                	code_button.setClickable(true);
	            	code_button.setText("重新获取");
                	if (timer != null) {
                		timer.cancel();
                	}
    		        timer = null;
    		        task = null;
					break;
				default:
					break;
			}			
			super.handleMessage(msg);
		}		
	}
}
