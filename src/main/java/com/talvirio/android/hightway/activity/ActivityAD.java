/*
 * Shows an ad screen whose content comes from the launching Intent. The "IMAGEURL" extra is either
 * shown as plain text or loaded as a page in a JavaScript-enabled WebView, depending on the
 * "ADTYPE" extra. onCreate sets the layout, reads the extras in initData and lets initView pick
 * which of the two views is visible; the header back image closes the screen.
 */
package com.talvirio.android.hightway.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.android.hightway.R;

public class ActivityAD extends Activity implements View.OnClickListener {
	private ImageView ivHeaderBack;
	private TextView tv_text;
	private WebView webview;
	private int adType;
	private String description;
	private String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_layout_lib);
		// initData must run first because initView branches on adType and uses imageUrl.
		initData();
		initView();
	}

	private void initData() {
		imageUrl = getIntent().getStringExtra("IMAGEURL");
		// When the extra is absent adType is 0, which takes the WebView branch.
		adType = getIntent().getIntExtra("ADTYPE", 0);
	}

	private void initView() {
		ivHeaderBack = (ImageView) findViewById(R.id.ivHeaderBack);
		tv_text = (TextView) findViewById(R.id.tv_text);
		ivHeaderBack.setOnClickListener(this);
		webview = (WebView) findViewById(R.id.webview);
		// Type 1 shows the "IMAGEURL" string as text rather than loading it, and every other value
		// loads it as a page.
		if (adType == 0x01) {
			tv_text.setVisibility(View.VISIBLE);
			webview.setVisibility(View.GONE);
			tv_text.setText(imageUrl);
		} else {
			tv_text.setVisibility(View.GONE);
			webview.setVisibility(View.VISIBLE);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.loadUrl(imageUrl);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivHeaderBack) {
			finish();
		}
	}

}
