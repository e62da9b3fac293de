/*
 * Shows one fuel station from the SinopecInfo passed under "oil": name, hours, phone, address,
 * prices per fuel grade and a grid of service icons. onCreate must call initView before initData,
 * because initData writes into the views initView finds. initData must also run before the
 * HomeAdapter is built, because it fills serviceNames and icons. Fuel prices come from parallel
 * delimited strings matched by index, and the call and location buttons reuse the same station
 * object.
 */
package com.talvirio.android.southtravel.wodezhoubian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.gaosulukuang.model.SinopecInfo;
import com.talvirio.android.southtravel.wodezhoubian.HomeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 公路加油站详细信息
 * 
 */
public class Activity_OilDetail extends Activity {
	private Context mContext;
	private ImageView iv_icon;
	private TextView tv_detail_oilname;
	private TextView tv_detail_time;
	private TextView tv_detail_phone;
	private TextView tv_detail_address;
	private TextView tv_90;
	private TextView tv_93;
	private TextView tv_97;
	private TextView tv_98;
	private TextView tv_0;
	private TextView tv_tian;
	private SinopecInfo sinopecInfo;
	private Button bt_detail_phone;
	private Button bt_detail_location;
	private TextView tvHeader1;
	private String[] serviceNames;
	private GridView gv_home;
	/**
	 * Filled in initData in step with serviceNames; it is created in onCreate before initData adds
	 * to it.
	 */
	private List<Integer> icons;

	private LinearLayout cesuo;
	private LinearLayout bianlidian;
	private LinearLayout kuaicang;
	private LinearLayout chong;
	private LinearLayout jiashui;
	private LinearLayout qukuangji;
	private LinearLayout chongqi;
	private LinearLayout bianmingyoutong;
	private LinearLayout xiuxi;
	private LinearLayout runjuayou;
	private LinearLayout zizhujiayou;
	private LinearLayout zihuxiche;
	private LinearLayout shouka;
	private LinearLayout zizhujiaqi;

	private TextView oil_90;
	private TextView oil_93;
	private TextView oil_97;
	private TextView oil_98;
	private TextView oil_0;
	private TextView oil_tian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oil_detailinfor1);
		mContext = this;
		// getExtras() is null when the intent carries no extras, so this screen depends on its
		// launcher always supplying "oil".
		sinopecInfo = (SinopecInfo) getIntent().getExtras().getSerializable("oil");
		System.out.println(sinopecInfo.toString());
		icons = new ArrayList<Integer>();

		initView();
		initData();

		tvHeader1 = (TextView) findViewById(R.id.tvHeader1);
		tvHeader1.setText("加油站");

		ImageView tvback = (ImageView) findViewById(R.id.tvHeaderBack);
		tvback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// Built last because the adapter takes serviceNames and icons as initData left them.
		gv_home = (GridView) findViewById(R.id.gv_home);
		HomeAdapter adapter = new HomeAdapter(this, serviceNames, icons);
		gv_home.setAdapter(adapter);
	}

	private void initData() {
		tv_detail_oilname.setText(sinopecInfo.getOilStationName());
		tv_detail_time.setText(sinopecInfo.getOperateTime());
		tv_detail_phone.setText(sinopecInfo.getPhone());
		tv_detail_address.setText(sinopecInfo.getAddress());

		// Prices are comma-separated and paired with oilNames by position, so prices needs at
		// least as many entries as oilNames.
		String prices[] = sinopecInfo.getOilPrices().split(",");

		String oilIds[] = sinopecInfo.getOilIds().split(",");

		// The bar is escaped because split takes a regex, and a bare | would split between every
		// character.
		String oilNames[] = sinopecInfo.getOilNames().split("\\|");

		// Example: names "93#|0#" with prices "7.1,6.8" put 7.1 in oil_93 and 6.8 in oil_0; grades
		// not listed keep their layout text.
		for (int i = 0; i < oilNames.length; i++) {
			if ("90#".equals(oilNames[i])) {
				oil_90.setText(prices[i]);
			} else if ("93#".equals(oilNames[i])) {
				oil_93.setText(prices[i]);
			} else if ("97#".equals(oilNames[i])) {
				oil_97.setText(prices[i]);
			} else if ("98#".equals(oilNames[i])) {
				oil_98.setText(prices[i]);
			} else if ("0#".equals(oilNames[i])) {
				oil_0.setText(prices[i]);
			} else if ("天然气".equals(oilNames[i])) {
				oil_tian.setText(prices[i]);
			}
		}
		String serviceIds[] = sinopecInfo.getServiceIds().split(",");

		serviceNames = sinopecInfo.getServiceNames().split("\\|");
		// Recognised names add their icon and other names add 0 (no icon), so icons lines up
		// index for index with serviceNames, which the adapter receives unchanged.
		for (int i = 0; i < serviceNames.length; i++) {
			if ("洗手间".equals(serviceNames[i])) {
				icons.add(R.drawable.cesuo);
			} else if ("便利店".equals(serviceNames[i])) {
				icons.add(R.drawable.bianlidian);
			} else if ("快餐".equals(serviceNames[i])) {
				icons.add(R.drawable.kuaicang);
			} else if ("充值网点".equals(serviceNames[i])) {
				icons.add(R.drawable.chong);
			} else if ("加水".equals(serviceNames[i])) {
				icons.add(R.drawable.jiashui);
			} else if ("银联POS机".equals(serviceNames[i])) {
				icons.add(R.drawable.qukuanji);
			} else if ("自助充气".equals(serviceNames[i])) {
				icons.add(R.drawable.chongqi);
			} else if ("便民油桶".equals(serviceNames[i])) {
				icons.add(R.drawable.bianming);
			} else if ("休息室".equals(serviceNames[i])) {
				icons.add(R.drawable.xiuxishi);
			} else if ("润滑油".equals(serviceNames[i])) {
				icons.add(R.drawable.runhuayou);
			} else if ("自助加油".equals(serviceNames[i])) {
				icons.add(R.drawable.zizujiayou);
			} else if ("自助洗车".equals(serviceNames[i])) {
				icons.add(R.drawable.zizuxiche);
			} else if ("加气站".equals(serviceNames[i])) {
				icons.add(R.drawable.zizhujiaqi);
			} else if ("售卡充值网点".equals(serviceNames[i])) {
				icons.add(R.drawable.shouka);
			} else {
				icons.add(0);
			}
		}

		// Dials the station's phone at once via ACTION_CALL, which needs the CALL_PHONE
		// permission.
		bt_detail_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + sinopecInfo.getPhone()));
				mContext.startActivity(intent);
			}
		});
		bt_detail_location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the station under "sinopecInfo", with finish set to true, to
				// ActivityGuangZhouLuKuang.
				Intent intent = new Intent(mContext, ActivityGuangZhouLuKuang.class);

				intent.putExtra("sinopecInfo", sinopecInfo);
				intent.putExtra("finish", true);
				mContext.startActivity(intent);

			}
		});
	}

	/**
	 * Only looks up views and sets no text or listeners, which is why it must come before
	 * initData.
	 */
	private void initView() {
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_detail_oilname = (TextView) findViewById(R.id.tv_detail_oilname);
		tv_detail_time = (TextView) findViewById(R.id.tv_detail_time);
		tv_detail_phone = (TextView) findViewById(R.id.tv_detail_phone);
		tv_detail_address = (TextView) findViewById(R.id.tv_detail_address);
		tv_90 = (TextView) findViewById(R.id.tv_90);
		tv_93 = (TextView) findViewById(R.id.tv_93);
		tv_97 = (TextView) findViewById(R.id.tv_97);
		tv_98 = (TextView) findViewById(R.id.tv_98);
		tv_0 = (TextView) findViewById(R.id.tv_0);
		tv_tian = (TextView) findViewById(R.id.tv_tian);

		oil_90 = (TextView) findViewById(R.id.oil_90);
		oil_93 = (TextView) findViewById(R.id.oil_93);
		oil_97 = (TextView) findViewById(R.id.oil_97);
		oil_98 = (TextView) findViewById(R.id.oil_98);
		oil_0 = (TextView) findViewById(R.id.oil_0);
		oil_tian = (TextView) findViewById(R.id.oil_tian);

		cesuo = (LinearLayout) findViewById(R.id.cesuo);
		bianlidian = (LinearLayout) findViewById(R.id.bianlidian);
		kuaicang = (LinearLayout) findViewById(R.id.kuaicang);
		chong = (LinearLayout) findViewById(R.id.chong);
		jiashui = (LinearLayout) findViewById(R.id.jiashui);
		qukuangji = (LinearLayout) findViewById(R.id.qukuangji);
		chongqi = (LinearLayout) findViewById(R.id.chongqi);
		bianmingyoutong = (LinearLayout) findViewById(R.id.bianmingyoutong);
		xiuxi = (LinearLayout) findViewById(R.id.xiuxi);
		runjuayou = (LinearLayout) findViewById(R.id.runjuayou);
		zizhujiayou = (LinearLayout) findViewById(R.id.zizhujiayou);
		zihuxiche = (LinearLayout) findViewById(R.id.zihuxiche);
		shouka = (LinearLayout) findViewById(R.id.shouka);
		zizhujiaqi = (LinearLayout) findViewById(R.id.zizhujiaqi);

		bt_detail_location = (Button) findViewById(R.id.bt_detail_location);
		bt_detail_phone = (Button) findViewById(R.id.bt_detail_phone);
	}
}
