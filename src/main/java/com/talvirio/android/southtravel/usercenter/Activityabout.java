/*
 * Shows an about screen: onCreate fills the header, shows the installed version name, and wires a
 * back icon that closes the screen and a button that starts an update check. Opening the screen
 * and pressing the button each report a real-time event through MobileAgent and log it under the
 * tag "ABC". checkVersion is the only path to NewManagerUpdate, and it first requires a network
 * connection.
 */
package com.talvirio.android.southtravel.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.talvirio.android.southtravel.R;
import com.talvirio.android.hightway.util.VersionEnum;
import com.talvirio.android.southtravel.other.business.NewManagerUpdate;
import com.talvirio.android.southtravel.other.util.UtilNetwork;

public class Activityabout extends Activity {

	private ImageView back_to_main;

	private TextView current_version;

	private TextView tv_header;

	private Button tv_number;

	private ImageView ivBack;

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Kept so the anonymous click listener below can pass the activity to MobileAgent.
		mContext = this;
		setContentView(R.layout.activity_about);

		ImageView tvback = (ImageView) findViewById(R.id.tvHeaderBack);
		tvback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});


		((TextView) findViewById(R.id.tvHeader1)).setText("关于");

		// The shared header layout has a login icon, which this screen hides.
		findViewById(R.id.iv_login).setVisibility(View.GONE);
		tv_number = (Button)findViewById(R.id.tv_number);

		tv_number.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobileAgent.onEventRT(mContext, "",
						"UserAction@@96010302");
				Log.i("ABC", "96010302");
				checkVersion();
			}
		});

		current_version = (TextView)findViewById(R.id.current_version);

		try {
			// Looks up the version name by a fixed package name rather than by getPackageName();
			// if no package of that name is installed, NameNotFoundException is caught and the
			// version text keeps its layout value.
			String cureentVersion = getPackageManager().getPackageInfo(
					"com.talvirio.android.southtravel", 0).versionName;
			current_version.setText(cureentVersion);
			String[] strArr = cureentVersion.split("\\.");
			for (int i = strArr.length; i < strArr.length; i++) {
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		MobileAgent.onEventRT(mContext, "",
				"UserAction@@96010301");
		Log.i("ABC", "96010301");
	}

	/**
	 * With no network only a short toast is shown; otherwise a version check runs with callbacks
	 * that are all empty, so this screen takes no further step on any outcome.
	 */
	protected void checkVersion() {
		if (!UtilNetwork.isNetworkAvailable(this)) {
			Toast.makeText(this, getString(R.string.network_invalid),
					Toast.LENGTH_SHORT).show();
		} else {
			NewManagerUpdate managerUpdate = new NewManagerUpdate(this,
					VersionEnum.VERSION_CHECK);
			managerUpdate
					.checkUpdate(new NewManagerUpdate.OnUpdateCheckFinished() {

						public void hasNewVersion(final String newVersionCode,
								String newVersionDesc) {

						}

						public void noNewVersion() {
						}

						public void checkError(String checkErrorMsg) {

						}

						public void cancelClick() {

						}

						public void exitClick() {
						}
					});
		}
	}

	protected void onResume() {
		super.onResume();

	};

	protected void onPause() {
		super.onPause();

	};

}
