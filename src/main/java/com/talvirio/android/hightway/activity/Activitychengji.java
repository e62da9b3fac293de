/*
 * Shows up to three planned routes passed in as "modelPlanList", each with its first fee and its
 * mileage, and lists the road sections of the selected route. onCreate reads the list, initView
 * wires the views and gives the adapter the shared data list, and initData fills the route panels
 * and loads the sections of route A into data. Tapping a route panel highlights it, rebuilds data
 * from that plan's comma-separated road codes through HightwayDAO2 and sets a new adapter. Tapping
 * a row opens ActivityRoadInfoDetail for that road.
 */
package com.talvirio.android.hightway.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.adapter.AdapterGaoSuLuKuang;
import com.talvirio.android.hightway.database.HightwayDAO2;
import com.talvirio.android.hightway.model.Fee;
import com.talvirio.android.hightway.model.ModelPlan;
import com.talvirio.android.hightway.model.modelHightwayforJson;

import java.util.ArrayList;
import java.util.List;

public class Activitychengji extends Activity implements View.OnClickListener{
	private LinearLayout ll_lineA;//路线1
	private LinearLayout ll_lineB;//路线2
	private LinearLayout ll_lineC;//路线3
	private TextView tv_lineA_fee;//路线1的费用
	private TextView tv_lineA_mile;//路线1的里程
	private TextView tv_lineB_fee;//路线2的费用
	private TextView tv_lineB_mile;//路线2的里程
	private TextView tv_lineC_fee;//路线3的费用
	private TextView tv_lineC_mile;//路线3的里程
	private ListView hightway_listview;//路线的详细列表
	/**
	 * Entries 0, 1 and 2 belong to panels A, B and C; further entries are ignored.
	 */
	private List<ModelPlan> modelPlanList;
	/**
	 * Holds one entry per non-empty road code of the selected plan, in order, so a row position
	 * indexes it directly in onItemClick.
	 */
	private List<modelHightwayforJson> data=new ArrayList<modelHightwayforJson>();
	/**
	 * Reused as a scratch holder by the loading loops and by the item click.
	 */
	private modelHightwayforJson modelHightwayforJson;
	/**
	 * A flag decides only which onClick branch runs, and both branches set the same backgrounds. A
	 * tap sets its panel's flag to true, and the next tap on the same panel clears all three.
	 */
	private Boolean flagA = false;
	private Boolean flagB = false;
	private Boolean flagC = false;
	private  TextView tvHeader;
	private ImageView tvHeaderBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_chengji_lib);
		// The extra must hold a non-empty list, because initData reads index 0 without checking; a
		// missing extra leaves this null and initData fails.
		modelPlanList = (List<ModelPlan>) getIntent().getSerializableExtra("modelPlanList");
		initView();
		// initData writes to the panel views, so initView must have found them first.
		initData();
	}
	/**
	 *@TODO 初始化控件
	 *
	 */
	private void initView() {
		tvHeaderBack = (ImageView) findViewById(R.id.tvHeaderBack);
		tvHeader = (TextView) findViewById(R.id.tvHeader);
		tvHeader.setText("路线规划");
		ll_lineA = (LinearLayout) findViewById(R.id.ll_lineA);
		ll_lineB = (LinearLayout) findViewById(R.id.ll_lineB);
		ll_lineC = (LinearLayout) findViewById(R.id.ll_lineC);
		/**
		 * 设置点击事件
		 */
		tvHeaderBack.setOnClickListener(this);
		ll_lineA.setOnClickListener(this);
		ll_lineB.setOnClickListener(this);
		ll_lineC.setOnClickListener(this);
		tv_lineA_fee = (TextView) findViewById(R.id.tv_lineA_fee);
		tv_lineA_mile = (TextView) findViewById(R.id.tv_lineA_mile);
		tv_lineB_fee = (TextView) findViewById(R.id.tv_lineB_fee);
		tv_lineB_mile = (TextView) findViewById(R.id.tv_lineB_mile);
		tv_lineC_fee = (TextView) findViewById(R.id.tv_lineC_fee);
		tv_lineC_mile = (TextView) findViewById(R.id.tv_lineC_mile);
		hightway_listview = (ListView) findViewById(R.id.hightway_listview);
		hightway_listview.setAdapter(new AdapterGaoSuLuKuang(false, data, this));
		hightway_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				
				Intent intent = new Intent(Activitychengji.this,ActivityRoadInfoDetail.class);
				// Positions follow the order of data, which is rebuilt each time a route panel is
				// tapped.
				modelHightwayforJson  = data.get(position);
				intent.putExtra("RoadCode", modelHightwayforJson.getRoadCode());
				intent.putExtra("RoadName", modelHightwayforJson.getRoadName());
				intent.putExtra("startEnd", modelHightwayforJson.getStartEnd());
				startActivity(intent);
			}
		});
	}
	/**
	 *@TODO 初始化数据
	 *
	 */
	private void initData() {
		/**
		 * 说明：
		 * ModelPlan modelPlan = modelPlanList.get(i);<br>
		 * 上面第一个对象是路线1，可以获取里程mile，路段信息roadCode，收费信息fees<br>
		 * 同理：依次可得 路线2B 路线3C对应的第2 3个对象
		 */
		for (int i = 0; i < modelPlanList.size(); i++) {
			// Each shown plan needs at least one Fee entry, since only get(0) is read; with two
			// plans, panel C keeps the visibility the layout gives it.
			if(i==0){
				ll_lineA.setVisibility(View.VISIBLE);
				tv_lineA_fee.setText("高速收费"+modelPlanList.get(0).getFees().get(0).getFee()+"元");
				tv_lineA_mile.setText(modelPlanList.get(0).getMile()+"公里");
			}
			if(i==1){
				
				ll_lineB.setVisibility(View.VISIBLE);
				tv_lineB_fee.setText("高速收费"+modelPlanList.get(1).getFees().get(0).getFee()+"元");
				tv_lineB_mile.setText(modelPlanList.get(1).getMile()+"公里");
			}
			if(i==2){
				
				ll_lineC.setVisibility(View.VISIBLE);
				tv_lineC_fee.setText("高速收费"+modelPlanList.get(2).getFees().get(0).getFee()+"元");
				tv_lineC_mile.setText(modelPlanList.get(2).getMile()+"公里");
			}
		}
		// For example "A1,,B2" splits into "A1", "" and "B2", and the empty entry is skipped, so
		// two lookups run; trailing commas yield no entries at all.
		String[] roadCodes = modelPlanList.get(0).getRoadCode().split(",");
		for (int i = 0; i < roadCodes.length; i++) {
			if(roadCodes[i]!=null&&!"".equals(roadCodes[i])){
				modelHightwayforJson = HightwayDAO2.getInstance(this).getRoadInfoByCode(roadCodes[i]);
				// The lookup result is added as returned, with no null check.
				data.add(modelHightwayforJson);
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.tvHeaderBack) {
			finish();
		} else if (v.getId() == R.id.ll_lineA) {
			if (flagA) {
				ll_lineA.setBackgroundResource(R.drawable.chengji_line_press);
				ll_lineB.setBackgroundResource(R.drawable.chenji_line);
				ll_lineC.setBackgroundResource(R.drawable.chenji_line);
				flagA = false;
				flagB = false;
				flagC = false;
			} else {
				ll_lineA.setBackgroundResource(R.drawable.chengji_line_press);
				ll_lineB.setBackgroundResource(R.drawable.chenji_line);
				ll_lineC.setBackgroundResource(R.drawable.chenji_line);
				flagA = true;
			}
			// The list is emptied before the reload so that sections from the previous route do
			// not remain.
			data.clear();
			String[] roadCodes = modelPlanList.get(0).getRoadCode().split(",");
			for (int i = 0; i < roadCodes.length; i++) {
				if(roadCodes[i]!=null&&!"".equals(roadCodes[i])){
					modelHightwayforJson = HightwayDAO2.getInstance(this).getRoadInfoByCode(roadCodes[i]);
					data.add(modelHightwayforJson);
				}
			}
			// A new adapter over the same list replaces the old one so the rebuilt contents are
			// shown.
			hightway_listview.setAdapter(new AdapterGaoSuLuKuang(false, data, this));
			
		} else if (v.getId() == R.id.ll_lineB) {
			if (flagB) {
				ll_lineB.setBackgroundResource(R.drawable.chengji_line_press);
				ll_lineA.setBackgroundResource(R.drawable.chenji_line);
				ll_lineC.setBackgroundResource(R.drawable.chenji_line);
				flagA = false;
				flagB = false;
				flagC = false;
			} else {
				ll_lineB.setBackgroundResource(R.drawable.chengji_line_press);
				ll_lineA.setBackgroundResource(R.drawable.chenji_line);
				ll_lineC.setBackgroundResource(R.drawable.chenji_line);
				flagB = true;
			}
			data.clear();
			// Panel B reads index 1, so the list must hold at least two plans when it is tapped.
			String[] roadCodes2 = modelPlanList.get(1).getRoadCode().split(",");
			for (int i = 0; i < roadCodes2.length; i++) {
				if(roadCodes2[i]!=null&&!"".equals(roadCodes2[i])){
					modelHightwayforJson = HightwayDAO2.getInstance(this).getRoadInfoByCode(roadCodes2[i]);
					data.add(modelHightwayforJson);
				}
			}
			hightway_listview.setAdapter(new AdapterGaoSuLuKuang(false, data, this));
		} else if (v.getId() == R.id.ll_lineC) {
			if (flagC) {
				ll_lineC.setBackgroundResource(R.drawable.chengji_line_press);
				ll_lineB.setBackgroundResource(R.drawable.chenji_line);
				ll_lineA.setBackgroundResource(R.drawable.chenji_line);
				flagA = false;
				flagB = false;
				flagC = false;
			} else {
				ll_lineC.setBackgroundResource(R.drawable.chengji_line_press);
				ll_lineB.setBackgroundResource(R.drawable.chenji_line);
				ll_lineA.setBackgroundResource(R.drawable.chenji_line);
				flagC = true;
			}
			data.clear();
			// Panel C reads index 2, so the list must hold at least three plans when it is tapped.
			String[] roadCodes3 = modelPlanList.get(2).getRoadCode().split(",");
			for (int i = 0; i < roadCodes3.length; i++) {
				if(roadCodes3[i]!=null&&!"".equals(roadCodes3[i])){
					modelHightwayforJson = HightwayDAO2.getInstance(this).getRoadInfoByCode(roadCodes3[i]);
					data.add(modelHightwayforJson);
				}
			}
			hightway_listview.setAdapter(new AdapterGaoSuLuKuang(false, data, this));
			
		}
	}

}
