/*
 * Shows the guide layout and closes itself when the ll_guide container is tapped. onClick ignores
 * which view was clicked, so a tap anywhere inside that container calls finish().
 */
package com.talvirio.android.hightway.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talvirio.android.hightway.R;

/**
 * 高速路况使用指引：首次进入时和点击帮助图标时显示，点击任意处返回
 */
public class ActivityGaosuRoadInfoGuide extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gaosu_guide_lib);
		findViewById(R.id.ll_guide).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
