/*
 * Adapts a list of RoadEventInfo objects to rows showing a status car icon, an event type sign,
 * the road name and the message text. Rows are recycled through a holder kept in the view tag.
 * getView maps the numeric status code and the event type code to drawables.
 */
package com.talvirio.android.southtravel.gaosulukuang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.android.southtravel.R;
import com.talvirio.android.hightway.model.RoadEventInfo;
import com.talvirio.android.southtravel.gaosulukuang.util.FavoriteChangeListener;

import java.util.ArrayList;
import java.util.List;

public class RoadEventListAdapter extends BaseAdapter {
	private Context context = null;
	private FavoriteChangeListener favoriteChangeListener = null;
	private List<RoadEventInfo> roadEventInfoList = null;
	private ImageView[] favoriteImageArray = null; // 收藏图标
	private int roadStatus;
	private LayoutInflater mInflater;


	public RoadEventListAdapter(Context context,ArrayList<RoadEventInfo> eventInfos) {
		this.mInflater = LayoutInflater.from(context);
		this.roadEventInfoList = eventInfos;
		this.context = context;
	}

	public void setOnFavoriteChanged(FavoriteChangeListener listener) {
		this.favoriteChangeListener = listener;
	}

	@Override
	public int getCount() {
		// The constructor keeps the caller's list by reference, so the count and items follow that
		// list, which must not be null.
		return roadEventInfoList.size();
	}

	@Override
	public Object getItem(int index) {
		return roadEventInfoList.get(index);
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		final RoadEventInfo model = roadEventInfoList.get(position);
		ViewHodler hodler=null;
		int picId = 0;
		if (contentView==null) {
			hodler = new ViewHodler();
			contentView = mInflater.inflate(R.layout.road_event_list_row, null);
			hodler.row_ayout = (LinearLayout) contentView.findViewById(R.id.row_layout);
			hodler.tvRoadName = (TextView)contentView.findViewById(R.id.tvRoadName);
			hodler.tvRoadSummary = (TextView)contentView.findViewById(R.id.tvRoadSummary);
			hodler.imgStatus = (ImageView)contentView.findViewById(R.id.imgStatus);
			hodler.imgEventType = (ImageView)contentView.findViewById(R.id.imgEventType);
		
			contentView.setTag(hodler);
		}
		// The holder is read from the tag for both newly inflated and recycled rows.
		hodler = (ViewHodler)contentView.getTag();
		
		// Status codes 0 and 1 both map to red, 2 to yellow and 3 to green. Any other value leaves
		// picId at 0, and setImageResource(0) clears a recycled row's old icon.
		switch (model.getRoStatus()) {
		case 0:
		case 1:
			picId = R.drawable.car_red;
			break;
		case 2:
			picId = R.drawable.car_yellow;
			break;
		case 3:
			picId = R.drawable.car_green;
			break;

		default:
			break;
		}
		hodler.imgStatus.setImageResource(picId);
		// The reset keeps an unrecognised event type from reusing the status drawable.
		picId = 0;
		// The event type string must parse as an integer. Codes 14 to 18 pick a sign, and any
		// other number clears the icon.
		switch (Integer.valueOf(model.getEventType())) {
		// 交通事故
		case 14:
			picId = R.drawable.sign_accident;
			break;
		// 天气状况
		case 15:
			picId = R.drawable.sign_weather;
			break;
		// 交通管制
		case 16:
			picId = R.drawable.sign_control;
			break;
		// 施工维修
		case 17:
			picId = R.drawable.sign_mend;
			break;
		// 其他事件
		case 18:
			picId = R.drawable.sign_other;
			break;

		default:
			break;
		}
		
		hodler.imgEventType.setImageResource(picId);
		hodler.tvRoadName.setText(model.getRoadName());
		hodler.tvRoadSummary.setText(model.getMessageContent());
		return contentView;
	}
	
	/**
	 * Maps the three Color constants to matching row backgrounds; any other colour leaves the
	 * background unchanged.
	 */
	private void setBorderColor(ViewHodler hodler,View v,int color){
		if(color==Color.YELLOW){
			hodler.row_ayout.setBackgroundResource(R.drawable.bg_dialog_body_yellow);
		}else if(color==Color.RED){
			hodler.row_ayout.setBackgroundResource(R.drawable.bg_dialog_body_red);
		}else if(color==Color.GREEN){
			hodler.row_ayout.setBackgroundResource(R.drawable.bg_dialog_body_green);
		}
	}

	public int getRoadStatus() {
		return roadStatus;
	}

	/**
	 * The value is only stored here, and getRoadStatus returns it.
	 */
	public void setRoadStatus(int roadStatus) {
		this.roadStatus = roadStatus;
	}
	
	class ViewHodler{
		TextView tvRoadName,tvPosition,tvRoadStatus,tvRoadSummary;
		ImageView imgStatus,imgEventType;
		LinearLayout row_ayout;
	}

}
