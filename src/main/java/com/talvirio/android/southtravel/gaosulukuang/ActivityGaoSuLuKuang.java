/*
 * Shows the highway traffic screen as a pager with three tabbed pages built from the widget views.
 * When the network is available it also sets a header title and an about button. On creation the
 * activity registers itself with two activity trackers and fills the pager before building its
 * adapter. The back key is intercepted and turned into an exit confirmation, whose positive button
 * stops location and ends the whole process.
 */
package com.talvirio.android.southtravel.gaosulukuang;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirio.android.southtravel.ApplicationDock;
import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.gaosulukuang.widget.ViewChengJiGaoSu;
import com.talvirio.android.southtravel.gaosulukuang.widget.ViewQuanShengGaoSu;
import com.talvirio.android.southtravel.gaosulukuang.widget.ViewZuiXinLuKuang;
import com.talvirio.android.southtravel.other.function.FunctionDeviceForWebService;
import com.talvirio.android.southtravel.other.util.AlertUtils;
import com.talvirio.android.southtravel.other.util.MyActivityManager;
import com.talvirio.android.southtravel.other.util.UtilNetwork;
import com.talvirio.android.southtravel.other.widget.ViewPagerWithIndicator;
import com.talvirio.android.southtravel.usercenter.Activityabout;

public class ActivityGaoSuLuKuang extends Activity{
	
	@SuppressWarnings("deprecation")
	public static ActivityGroup group;
	
	private FunctionDeviceForWebService device;
	private static final int USER_ACTION_GAOSULUKUANG = 34;
	private TextView tvTitle,tvHeader1;
	private ImageView btnBack;
	private Context mContext;
	
	//添加页布局
	private ViewPagerWithIndicator mViewPager;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_gaosulukuang);
			// The activity is registered with both the activity manager and the application
			// singleton.
			MyActivityManager.getInstance().addActivity(this);
			ApplicationDock.getInstance().addActivity(this);
			mContext = this;
			mViewPager= (ViewPagerWithIndicator) findViewById(R.id.vpGaoSuLuKuang);
			// Tabs appear in the order they are added here, and initAdapter is called only after
			// the last of these calls.
			mViewPager.setViews("路段查找", new ViewChengJiGaoSu(this));
			mViewPager.setViews("高速列表", new ViewQuanShengGaoSu(this));
			mViewPager.setViews("高速公告", new ViewZuiXinLuKuang(this));
			mViewPager.initAdapter(); 
			// The header text and the about button's listener are set only when online; offline,
			// both keep whatever the layout defines and tapping the icon does nothing.
			if (UtilNetwork.isNetworkAvailable(this)) {
				tvHeader1 = (TextView) findViewById(R.id.tvHeader1);
				tvHeader1.setText("高速路况");
				ImageView iv_login = (ImageView)findViewById(R.id.iv_login);
				iv_login.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(ActivityGaoSuLuKuang.this,Activityabout.class);
						startActivity(intent);
					}
				});
			}else{
				if (!UtilNetwork.isNetworkAvailable(this)) {
					for (int i = 0; i < 3; i++) {
						Toast.makeText(ActivityGaoSuLuKuang.this, this.getString(R.string.network_invalid), Toast.LENGTH_SHORT).show();
					}
				}
			}
	}
	/**
	 * Stops location through the application singleton before System.exit(0), so location is
	 * stopped before the process ends.
	 */
	public class Positive implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			ApplicationDock applicationDock = ApplicationDock.getInstance();
			applicationDock.stopLocation();
			System.exit(0);//将App完全退出
		}
	}
	
	/**
	 * Does nothing, so choosing it leaves the activity running.
	 */
	public class Negative implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed on both key down and key up, so the default back handling never
		// finishes this screen. The dialog is opened only on ACTION_DOWN, so one press opens one
		// dialog.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			if(event.getAction() == KeyEvent.ACTION_DOWN){
				AlertUtils.alert("退出系统", "您确认要退出系统？", ActivityGaoSuLuKuang.this,
						new Positive(), new Negative());
			}
			return true;
		}
		// Other keys are passed to the default handling.
		return super.dispatchKeyEvent(event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
