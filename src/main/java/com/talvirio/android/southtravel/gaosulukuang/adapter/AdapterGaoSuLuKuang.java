/*
 * Builds list rows for road sections, each showing the road name, a road-number badge, the start
 * and end nodes, up to four event icons with counts and, optionally, a pin marker. Data, inflater
 * and context come from AdapterBase. When the adapter is built with isTop true, tapping the pin
 * asks for confirmation. modifySpeedTop then calls a SOAP web service in an AsyncTask. On return
 * code "0" it deletes the local pinned record for this road and phone number, broadcasts
 * "top.receiver" with the road code and isTop "0", and shows a toast.
 */
package com.talvirio.android.southtravel.gaosulukuang.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirio.android.southtravel.R;
import com.talvirio.android.hightway.adapter.AdapterBase;
import com.talvirio.android.southtravel.gaosulukuang.model.SpeedRoadSchemaModel;
import com.talvirio.android.hightway.util.FactoryRoadEvent;
import com.talvirio.android.hightway.util.FactoryRoadTypePic;
import com.talvirio.android.southtravel.other.database.SpeedTopDao;
import com.talvirio.android.southtravel.other.util.ModelReturnInfo;
import com.talvirio.android.southtravel.other.util.PubAuth;
import com.talvirio.android.hightway.util.UtilPreference;
import com.talvirio.android.southtravel.other.util.UtilSoapObjectToModel;
import com.talvirio.android.southtravel.other.util.UtilWebservice;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class AdapterGaoSuLuKuang extends AdapterBase<SpeedRoadSchemaModel> {
	/**
	 * When false, the pin icon keeps its layout visibility and gets no click listener.
	 */
	private boolean isTop=false;
	/**
	 * 加载某路段下时间子集的适配器,是否有置顶标示
	 * @param isTop
	 * @param data
	 * @param context
	 */
	public AdapterGaoSuLuKuang(boolean isTop,List<SpeedRoadSchemaModel> data, Context context) {
		super(data, context);
		this.isTop = isTop;
		// The DAO is used only after the server confirms an unpin.
		speedTopDao = new SpeedTopDao(context);
	}
	
	private static class ViewHolder {
		ImageView ivType, ivTop, ivEvent1, ivEvent2,ivEvent3,ivEvent4;
		TextView tvName, tvDesc,ivText1,ivText2,ivText3,ivText4;
	}

	SpeedTopDao speedTopDao;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and ignores convertView, so event slots never keep icons
		// or counts from another position.
		View view = mInflater.inflate(R.layout.layout_item_gaosulukuang, null);
			final TextView tvName = (TextView) view.findViewById(R.id.tvRoadName);
			ImageView ivType = (ImageView) view.findViewById(R.id.ivRoadType);
			ImageView ivTop = (ImageView) view.findViewById(R.id.ivRoadTop);
			TextView tvDesc = (TextView) view.findViewById(R.id.tvRoadDest);
			ImageView ivEvent1 = (ImageView) view.findViewById(R.id.ivRoadEvent1);
			ImageView ivEvent2 = (ImageView) view.findViewById(R.id.ivRoadEvent2);
			ImageView ivEvent3 = (ImageView) view.findViewById(R.id.ivRoadEvent3);
			ImageView ivEvent4 = (ImageView) view.findViewById(R.id.ivRoadEvent4);
			TextView ivText1= (TextView) view.findViewById(R.id.ivText1);
			TextView ivText2 = (TextView) view.findViewById(R.id.ivText2);
			TextView ivText3 = (TextView) view.findViewById(R.id.ivText3);
			TextView ivText4 = (TextView) view.findViewById(R.id.ivText4);
			ImageView[] views = new ImageView[4];
			views[0]=ivEvent1;views[1]=ivEvent2;views[2]=ivEvent3;views[3]=ivEvent4;
			TextView[] txts =new TextView[4];
			txts[0]=ivText1;txts[1]=ivText2;txts[2]=ivText3;txts[3]=ivText4;
			final SpeedRoadSchemaModel model = mData.get(position);
			if (model!=null) {
				tvName.setText(model.getRoadName());
				ivType.setImageResource(getRoadNumber(model.getRoadNumber()));
				tvDesc.setText(model.getStartNodeName()+" - "+model.getEndNodeName());
				// eventType is a comma-separated list of codes, for example "a,b", which fills
				// slots 0 and 1. Each code is also the key into getEventCount(). A missing key
				// throws on toString and is caught, so that slot shows its icon without a count.
				if (model.getEventType()!=null&&!model.getEventType().equals("")) {
					String[] events = model.getEventType().split(",");
					for(int i = 0;i < events.length && i < views.length;i++){
						// Event i goes into slot i; events beyond the four slots are not shown.
						views[i].setImageResource(FactoryRoadEvent.getRoadEventDrawable(events[i]));
						views[i].setVisibility(View.VISIBLE);
						try {
							String count =model.getEventCount().get(events[i]).toString();
							txts[i].setText(count);
							txts[i].setVisibility(View.VISIBLE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				if (isTop) {
					// Only an isTop value of exactly 1 shows the pin; any other value hides it but
					// keeps its space.
					if (model.getIsTop()==1) {
						ivTop.setVisibility(View.VISIBLE);
					}else {					
					ivTop.setVisibility(View.INVISIBLE);
					}
					ivTop.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							new AlertDialog.Builder(mContext).setMessage("确定要取消置顶吗？").setTitle("取消置顶提示").setCancelable(false)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The request runs only on confirmation; cancelling does
									// nothing.
									modifySpeedTop(model);
								}
							}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create().show();
	
						}
					});
				}
							
			}
		return view;
	}

	/**
	 * The call sends the auth model, the road id, the stored phone number and 0, and runs in
	 * doInBackground. The result is handled in onPostExecute on the main thread, where the toasts
	 * and the broadcast are allowed.
	 */
	private void modifySpeedTop( final SpeedRoadSchemaModel model) {
		new AsyncTask<String, Object, Object>() {
			@Override
			protected Object doInBackground(String... params) {
			return UtilWebservice.getResponse("http://impl.services.biz.example/", "http://api.example/tsp-api-jax-ws/Car4ServiceImplPort?wsdl", "modifySpeedTop", 
					PubAuth.getModel(), model.getId(),UtilPreference.getStringValue(mContext, "phone_number"),0);
			}
			@Override
			protected void onPostExecute(Object result) {
				// No response and a return code other than "0" both show a failure toast. A
				// response whose parsed info is null shows nothing.
				if (result!=null) {
					ModelReturnInfo returnInfo = UtilSoapObjectToModel.getReturnInfo((SoapObject) result);
					if (returnInfo!=null) {
						if (returnInfo.getReturnCode().equals("0")) {
							Intent intent = new Intent("top.receiver");
							intent.putExtra("roadCode", model.getRoadCode());
							intent.putExtra("isTop", "0");
							//删除本地置顶数据
							speedTopDao.delete("roadId=? and mobile=?", new String[]{model.getId()+"",UtilPreference.getStringValue(mContext, "phone_number")});
							mContext.sendBroadcast(intent);
							Toast.makeText(mContext, "操作成功",Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
						}
					}
				}else {
					Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			protected void onCancelled() {}
			@Override
			protected void onPreExecute() {
			}
		}.execute();
	}

	
	/**
	 * 根据路段编号，显示国道标识
	 * @param roadNumber
	 */
	private int getRoadNumber(String roadNumber) {
		// g14 is the badge when roadNumber is null or empty. Otherwise only the first
		// comma-separated part is used, for example "A,B" gives "A". A value of "," splits to an
		// empty array, which the length check leaves at the default.
		int i =R.drawable.g14;
		if (roadNumber!=null&&!roadNumber.equals("")) {
				String[] temp = roadNumber.split(",");
				if (temp.length>=1) {
					i = FactoryRoadTypePic.getRoadTypePic(temp[0]);
				}
		}
		return i;
	}
	
}
