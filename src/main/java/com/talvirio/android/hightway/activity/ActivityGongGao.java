/*
 * Fills the screen with a ViewZuiXinLuKuang, reports one usage event through MobileAgent when
 * created, and closes when the header back image is tapped.
 */
package com.talvirio.android.hightway.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chinaMobile.MobileAgent;
import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.config.ConfigApp;
import com.talvirio.android.hightway.widget.ViewZuiXinLuKuang;

public class ActivityGongGao extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewZuiXinLuKuang view = new ViewZuiXinLuKuang(this);
		setContentView(view);
		// The back image is looked up inside the custom view, so that view must contain an element
		// with id tvHeaderBack, or setOnClickListener below fails on null.
		ImageView BackButton = (ImageView) view.findViewById(R.id.tvHeaderBack);
		/**
		 * 中国移动统计代码
		 */
		MobileAgent.onEventRT(this, "", "UserAction@@"+ConfigApp.PROJECTCODE+ConfigApp.USERACTIONID+"0190");
		// The event id is the project code, the user action id and "0190" joined as text, and the
		// same id goes to the log.
		Log.i("MobileAgent", ConfigApp.PROJECTCODE+ConfigApp.USERACTIONID+"0190");
		BackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityGongGao.this.finish();
			}
		});

	}

}
