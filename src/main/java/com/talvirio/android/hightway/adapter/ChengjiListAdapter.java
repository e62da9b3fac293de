/*
 * Builds highway rows showing the road name, start/end text, a fixed type icon and up to four
 * event icons with counts. Every getView call inflates a fresh row and looks up its views
 * directly, so no row is recycled and nothing from an earlier binding carries over. Event codes
 * from a comma-separated string select the icons, and their counts come from the entry's per-event
 * map.
 */
package com.talvirio.android.hightway.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.model.modelHightwayforJson;
import com.talvirio.android.hightway.util.FactoryRoadEvent;
import com.talvirio.android.hightway.util.FactoryRoadTypePic;

import java.util.List;
import java.util.Map;

public class ChengjiListAdapter extends AdapterBase<modelHightwayforJson> {

	private List<modelHightwayforJson> gaoSuLuKuangs;
	private Context mContext;


	public ChengjiListAdapter(List<modelHightwayforJson> data, Context context) {
		super(data, context);
		this.gaoSuLuKuangs = data;
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = this.mInflater.inflate(R.layout.item_hightway_list_lib, null);

		TextView tvName =  (TextView)view.findViewById(R.id.tvRoadName);
		ImageView ivType = (ImageView)view.findViewById(R.id.ivRoadType);
		ImageView ivTop = (ImageView)view.findViewById(R.id.ivRoadTop);
		TextView tvDesc =  (TextView)view.findViewById(R.id.tvRoadDest);
		ImageView ivEvent1=(ImageView)view.findViewById(R.id.ivRoadEvent1);
		ImageView ivEvent2=(ImageView)view.findViewById(R.id.ivRoadEvent2);
		ImageView ivEvent3=(ImageView)view.findViewById(R.id.ivRoadEvent3);
		ImageView ivEvent4=(ImageView)view.findViewById(R.id.ivRoadEvent4);
		
		 TextView ivText1=(TextView)view.findViewById(R.id.ivText1);
		 TextView ivText2=(TextView)view.findViewById(R.id.ivText2);
		 TextView ivText3=(TextView)view.findViewById(R.id.ivText3);
		 TextView ivText4=(TextView)view.findViewById(R.id.ivText4);
		 
		 ImageView [] views = new ImageView[]{ivEvent1,ivEvent2,ivEvent3,ivEvent4};
		 TextView[] txts = new TextView[]{ivText1,ivText2,ivText3,ivText4};
		 modelHightwayforJson model = mData.get(position);
		
		 if(model !=null){
			 tvName.setText(model.getRoadName());
			 tvDesc.setText(model.getStartEnd());
			 // Any non-null entry gets the g14 type icon here, whatever its road.
			 ivType.setImageResource(R.drawable.g14);
			 if(model.getEventType() !=null && !model.getEventType().equals("")){
				 String events [] = model.getEventType().split(",");
				 // At most four events are drawn; for example "15" sets only slot 0, and codes
				 // after the fourth are ignored.
				 for(int i =0;i<events.length && i<views.length;i++){
					 views[i].setImageResource(FactoryRoadEvent.getRoadEventDrawable(events[i]));
					 views[i].setVisibility(View.VISIBLE);
					 try{
						 Map<String, Integer> map = model.getEventCount();
						 // A null map skips the count text; a map with no entry for this code
						 // throws on toString, and the exception is caught and printed, leaving
						 // that count text unset.
						 if(map != null){
							 String count = model.getEventCount().get(events[i]).toString(); 
							 txts[i].setText(count);
							 txts[i].setVisibility(View.VISIBLE);
						 }
					 }catch(Exception e){
						 e.printStackTrace();
					 }
					 // Runs once for each drawn event, so it only runs when the event string is
					 // non-empty; otherwise ivTop keeps the visibility the layout gives it.
					 ivTop.setVisibility(View.INVISIBLE);
				 }
			 }
		 }
		
		return view;
	}
	
	/**
	 * Returns the type drawable for the first comma-separated road number, so "G1,G2" looks up
	 * "G1". Null or empty input keeps g14, and so does a string made only of commas, because split
	 * then returns an empty array and the length check fails.
	 */
	private int getRoadNumber(String roadNumber){
		int i = R.drawable.g14;
		if(roadNumber != null && !roadNumber.equals("")&&roadNumber.split(",").length >=1)
			i = FactoryRoadTypePic.getRoadTypePic(roadNumber.split(",")[0]);
		return i;
	}

	private static class ViewHolder {
		ImageView ivTop;
		ImageView ivType;
		TextView tvName;
		TextView tvDesc;
		ImageView ivEvent1;
		ImageView ivEvent2;
		ImageView ivEvent3;
		ImageView ivEvent4;
		TextView ivText1;
		TextView ivText2;
		TextView ivText3;
		TextView ivText4;
	}

}
