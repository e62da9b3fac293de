/*
 * Binds event records to rows showing a status car icon, an event-type sign, the title and the
 * message content. getView caches the child views in a holder kept in the row's tag. Two switch
 * statements map the numeric road status and the event type code to drawables. When no case
 * matches, the resource id stays 0.
 */
package com.talvirio.android.hightway.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.model.modelEventInfo;
import com.talvirio.android.hightway.util.FavoriteChangeListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterRoadEvent extends BaseAdapter {
	private LayoutInflater mInflater;
	private FavoriteChangeListener favoriteChangeListener = null;
	private List<modelEventInfo> roadEventInfoList = null;
	private Context context = null;
	private ImageView[] favoriteImageArray = null;
	private int roadStatus;

	public AdapterRoadEvent(Context context, ArrayList<modelEventInfo> msg) {
		this.mInflater = LayoutInflater.from(context);
		roadEventInfoList = msg;
		this.context = context;
	}

	public void setOnFavoriteChanged(
			FavoriteChangeListener favoriteChangeListener) {
		this.favoriteChangeListener = favoriteChangeListener;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View v, ViewGroup parent) {
		final modelEventInfo model = roadEventInfoList.get(position);
		ViewHodler holder;
		if (v == null) {
			holder = new ViewHodler();
			v = mInflater.inflate(R.layout.road_event_list_row_lib, null);

			holder.row_ayout = (LinearLayout) v.findViewById(R.id.row_layout);
			holder.tvRoadName = (TextView) v.findViewById(R.id.tvRoadName);
			holder.tvPosition = (TextView) v.findViewById(R.id.tvPosition);
			holder.tvRoadSummary = (TextView) v
					.findViewById(R.id.tvRoadSummary);
			holder.imgStatus = (ImageView) v.findViewById(R.id.imgStatus);
			holder.imgEventType = (ImageView) v.findViewById(R.id.imgEventType);
			v.setTag(holder);
		} else {
			holder = (ViewHodler) v.getTag();
		}

		// Status 0 and 1 both map to the red car, 2 to yellow and 3 to green; any other status
		// leaves picId at 0.
		int picId = 0;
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
		}
		holder.imgStatus.setImageResource(picId);

 		// Reset here so that an event type matching no case passes 0, not the status drawable
 		// chosen above.
 		picId = 0;
		// Codes 14 to 18 map in order to the accident, weather, control, mend and other signs; any
		// other code leaves picId at 0.
		switch (Integer.valueOf(model.getEventType())) {
		case 14:
			picId = R.drawable.sign_accident;
			break;
		case 15:
			picId = R.drawable.sign_weather;
			break;
		case 16:
			picId = R.drawable.sign_control;
			break;
		case 17:
			picId = R.drawable.sign_mend;
			break;
		case 18:
			picId = R.drawable.sign_other;
			break;
		}
		holder.imgEventType.setImageResource(picId);

		holder.tvRoadName.setText(model.getEventTitle());

		holder.tvRoadSummary.setText(model.getMessageContent());

		return v;
	}

	/**
	 * Picks the row background for exactly yellow, red or green; any other colour leaves the
	 * background unchanged, and the view parameter is not read.
	 */
	private void setBorderColor(ViewHodler hodler, View v, int color) {
		if (color == Color.YELLOW) {
			hodler.row_ayout.setBackgroundResource(R.drawable.bg_dialog_body_yellow);
		} else if (color == Color.RED) {
			hodler.row_ayout.setBackgroundResource(R.drawable.bg_dialog_body_red);
		} else if (color == Color.GREEN) {
			hodler.row_ayout.setBackgroundResource(R.drawable.bg_dialog_body_green);
		}
	}

	class ViewHodler {
		LinearLayout row_ayout;
		TextView tvRoadStatus;
		ImageView imgStatus;
		TextView tvRoadName;
		TextView tvPosition;
		TextView tvRoadSummary;
		ImageView imgEventType;
	}

	/**
	 * Accessor pair for a status value held on the adapter; getView does not consult it.
	 */
	public int getRoadStatus() {
		return roadStatus;
	}

	public void setRoadStatus(int roadStatus) {
		this.roadStatus = roadStatus;
	}

}
