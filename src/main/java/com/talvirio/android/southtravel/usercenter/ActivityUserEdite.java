/*
 * Lets the user edit or delete a saved vehicle. onCreate fills the text fields from stored
 * preferences and fills the spinner from ModelEHPZL, preselecting the stored type. A button click
 * first runs initData to copy the ids and field values into member fields, then starts an
 * AsyncTask that calls a SOAP service off the main thread. onPostExecute turns the reply's
 * returnCode into a Message for mHandler, which shows a toast and, on success, opens
 * ActivityUserCenter; after an update it also writes the new values back to preferences. initData
 * must run before deletecar or updatecar because both send those member fields.
 */
package com.talvirio.android.southtravel.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.other.config.ConfigApp;
import com.talvirio.android.southtravel.other.util.PubAuth;
import com.talvirio.android.hightway.util.UtilPreference;
import com.talvirio.android.southtravel.other.util.UtilWebservice;
import com.talvirio.android.southtravel.weizhangchaxun.AdapterHPZLSpinner;
import com.talvirio.android.southtravel.weizhangchaxun.ModelEHPZL;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * 修改、删除车辆信息
 */
public class ActivityUserEdite extends Activity implements View.OnClickListener{
	private Button delete;
	private EditText et_carnumber,et_engine,et_jiahao;
	private Button update;
	private int userid;
	private int carid;
	private String carnumber;
	private String jiahao;
	private String engine;
	private String cartype;
	/**
	 * Values of Message.what that mHandler switches on; each value is distinct, so each outcome
	 * reaches exactly one case.
	 */
	protected static final int UPATE_SUCCESS = 0;
	protected static final int UPATE_FAIL = 1;
	protected static final int DELETE_SUCCESS = 3;
	protected static final int DELETE_FAIL = 4;
	protected static final int NETWORE_EEROR = 2;
	private Spinner spinSS4SD;
	private ArrayList<ModelEHPZL> EHPZLData;
	/**
	 * Code parsed from the latest service reply, shared by the delete and update tasks; they act
	 * only on 0 and 1.
	 */
	private int returnCode;
	/**
	 * Built during field initialisation on the main thread, so the no-argument Handler binds to
	 * the main Looper and its toasts and startActivity calls run on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case UPATE_SUCCESS:
				Toast.makeText(getApplicationContext(), "修改成功",Toast.LENGTH_SHORT).show();
				// Stores the values just sent, under the same keys that onCreate and bindView
				// read, so the next visit shows the updated vehicle.
				UtilPreference.saveString(getApplicationContext(), "carnumber",carnumber);
				UtilPreference.saveString(getApplicationContext(), "cartype",cartype);
				UtilPreference.saveString(getApplicationContext(), "jiahao",jiahao);
				UtilPreference.saveString(getApplicationContext(), "enginenumber",engine);
				// Opens the user center; this activity is not finished, so it stays on the back
				// stack.
				Intent intent=new Intent(ActivityUserEdite.this,ActivityUserCenter.class);
				startActivity(intent);
				
				break;
			case UPATE_FAIL:

				Toast.makeText(getApplicationContext(), "修改失败",Toast.LENGTH_SHORT).show();
				break;
			case DELETE_SUCCESS:
				Toast.makeText(getApplicationContext(), "删除成功",Toast.LENGTH_SHORT).show();
				Intent intent1=new Intent(ActivityUserEdite.this,ActivityUserCenter.class);
				startActivity(intent1);
				
				break;
			case DELETE_FAIL:

				Toast.makeText(getApplicationContext(), "删除失败",Toast.LENGTH_SHORT).show();
				break;
			case NETWORE_EEROR:
				Toast.makeText(getApplicationContext(), "服务区繁忙请稍后在修改",Toast.LENGTH_SHORT).show();
				
				break;
			}

		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		
		
		et_carnumber = (EditText)findViewById(R.id.et_carnumber);
		et_engine = (EditText)findViewById(R.id.et_engine);
		et_jiahao = (EditText)findViewById(R.id.et_jiahao);
		// Prefills the fields from preferences, so an unchanged field is sent back with its stored
		// value.
		et_carnumber.setText(UtilPreference.getStringValue(getApplicationContext(), "carnumber"));
		et_engine.setText(UtilPreference.getStringValue(getApplicationContext(), "enginenumber"));
		et_jiahao.setText(UtilPreference.getStringValue(getApplicationContext(), "jiahao"));
		
		
		update=(Button) findViewById(R.id.update);
		update.setOnClickListener(this);
		delete=(Button) findViewById(R.id.delete);
		delete.setOnClickListener(this);
		// bindView fills EHPZLData here; initData indexes that list, so this must happen before
		// any click.
		spinSS4SD=(Spinner) findViewById(R.id.spinSS4SD); this.bindView(spinSS4SD); 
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

	@Override
	public void onClick(View v) {

		switch (v.getId()) {


		case R.id.delete:
			initData();
			deletecar();
			break;
		case R.id.update:
			initData();
			updatecar();
			break;

		default:
			break;
		}
	}
	
	private void initData() {
		// Integer.parseInt throws NumberFormatException when the stored string is null or not an
		// integer, and onClick does not catch it.
		userid=Integer.parseInt(UtilPreference.getStringValue(getApplicationContext(), "ueserid"));
		carid=Integer.parseInt(UtilPreference.getStringValue(getApplicationContext(), "carid"));
		carnumber = et_carnumber.getText().toString();
		jiahao = et_jiahao.getText().toString();
		engine=et_engine.getText().toString();
		// The spinner adapter was built from EHPZLData in the same order, so the selected position
		// indexes the same ModelEHPZL. Its code is what gets sent.
		cartype=EHPZLData.get(spinSS4SD.getSelectedItemPosition()).getCode();

	}
	private void deletecar(){
		new AsyncTask<Object, Object, Object>(){

			@Override
			protected Object doInBackground(Object... params) {
				// Runs on a worker thread. params[0] is the model from PubAuth and params[1] is
				// carid, matching the execute call below.
				Object resule=UtilWebservice.getResponse("http://impl.services.biz.example/",
						"http://service.example/tsp-api-jax-ws/UserServiceImplPort?wsdl", "deleteCarInfo",
						params[0],params[1]);
				return resule;
			}
			@Override
			protected void onPostExecute(Object result) {
				// A null reply is reported as NETWORE_EEROR, the same as an exception.
				if(result!=null){
					try {

						// If the reply is not a SoapObject, or returnCode is not numeric, the
						// exception is caught below and also reported as NETWORE_EEROR.
						SoapObject soap=(SoapObject) result;
						if(soap.hasProperty("returnCode")){
							returnCode=Integer.parseInt(soap.getPropertyAsString("returnCode"));
							System.out.println(returnCode);
						}

						// For example, a returnCode of "0" parses to 0, which sends
						// DELETE_SUCCESS: the handler shows a toast and opens the user center.
						if(returnCode==0){
							Message message=new Message();
							message.what=DELETE_SUCCESS;
							mHandler.sendMessage(message);
						}
						if(returnCode==1){
							Message message=new Message();
							message.what=DELETE_FAIL;
							mHandler.sendMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Message message=new Message();
						message.what=NETWORE_EEROR;
						mHandler.sendMessage(message);
					}
				}else{
					Message message=new Message();
					message.what=NETWORE_EEROR;
					mHandler.sendMessage(message);
				}
			}

		}.execute(PubAuth.getModel(),carid);
	}
	private void updatecar() {

		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				// The seven params are, in order, model, userid, carid, carnumber, jiahao, engine
				// and cartype, as passed to execute below.
				Object resule = UtilWebservice.getResponse("http://impl.services.biz.example/",
						ConfigApp.LOOK_PASSWORD, "saveAndUpdateCarInfo",
						params[0], params[1], params[2], params[3], params[4],
						params[5], params[6]);
				return resule;
			}

			@Override
			protected void onPostExecute(Object result) {
				if(result!=null){
					try {
						SoapObject soap=(SoapObject) result;
						if(soap.hasProperty("returnCode")){
							returnCode=Integer.parseInt(soap.getPropertyAsString("returnCode"));
							System.out.println(returnCode);
						}
						// Same handling as in deletecar. 0 sends UPATE_SUCCESS, which also saves
						// the new values to preferences.
						if(returnCode==0){
							Message message=new Message();
							message.what=UPATE_SUCCESS;
							mHandler.sendMessage(message);

						}
						if(returnCode==1){
							Message message=new Message();
							message.what=UPATE_FAIL;
							mHandler.sendMessage(message);

						}
					} catch (Exception e) {
						e.printStackTrace();
						Message message=new Message();
						message.what=NETWORE_EEROR;
						mHandler.sendMessage(message);
					}
				}else{
					Message message=new Message();
					message.what=NETWORE_EEROR;
					mHandler.sendMessage(message);
				}
			}

		}.execute(PubAuth.getModel(), userid,carid,carnumber,jiahao,engine,cartype);
	}

	/**
	 * Fills EHPZLData with every ModelEHPZL value in enum order and selects the value whose code
	 * matches the stored "cartype". Because selection is read before the add, it equals that
	 * value's index: a match on the third value gives 2. With no match, or no stored type,
	 * position 0 is selected.
	 */
	public void bindView(Spinner spinner) {
		EHPZLData = new ArrayList<ModelEHPZL>();
		String storedType = UtilPreference.getStringValue(getApplicationContext(), "cartype");
		int selection = 0;
		for (ModelEHPZL hpzl : ModelEHPZL.values()) {
			if (storedType != null && storedType.equals(hpzl.getCode())) {
				selection = EHPZLData.size();
			}
			EHPZLData.add(hpzl);
		}
		spinner.setAdapter(new AdapterHPZLSpinner(this, EHPZLData));
		spinner.setSelection(selection);

	}
}
