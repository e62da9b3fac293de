/*
 * Shows the signed-in user's name and phone number from preferences under a fixed membership
 * label, and opens ActivityUpdatePassword when the edit button is clicked.
 */
package com.talvirio.android.southtravel.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvirio.android.southtravel.R;
import com.talvirio.android.hightway.util.UtilPreference;

public class ActivityUserInfo extends Activity implements View.OnClickListener{
	private Button register;
	private Button edit;
	private Boolean islogin;
	private TextView username,state,phonenumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		initView();
		// initView must run first, because initData writes into the TextViews that initView looks
		// up.
		initData();
	}
	private void initData() {
		username.setText(UtilPreference.getStringValue(getApplicationContext(), "username"));
		// The membership label is a fixed string and is not read from preferences.
		state.setText("免费会员");
		phonenumber.setText(UtilPreference.getStringValue(getApplicationContext(), "phone_number"));
	}
	
 
	private void initView() {
		edit=(Button) findViewById(R.id.edit);
		edit.setOnClickListener(this);
		username=(TextView) findViewById(R.id.username);
		state=(TextView) findViewById(R.id.userstate);
		phonenumber=(TextView) findViewById(R.id.phonenumber);
		
		
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The edit button opens the password screen. The other cases open the vehicle edit and
		// registration screens when their views are routed to this listener.
		case R.id.edit:
			Intent intent=new Intent(this,ActivityUpdatePassword.class);
			startActivity(intent);
			break;
		case R.id.username:
			Intent updatepassword=new Intent(this,ActivityUserEdite.class);
			startActivity(updatepassword);
			break;
		case R.id.register:
			Intent regintent=new Intent(this,ActivityUserRegister.class);
			startActivity(regintent);
			break;
		}
		
	}

}
