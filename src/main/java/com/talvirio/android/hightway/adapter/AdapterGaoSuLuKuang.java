/*
 * Fills each highway-condition row from a road entry: its name, start/end text, up to four event
 * icons with counts, a distance or location marker, and a type icon fetched in the background.
 * getView inflates a row on first use and caches its views in a ViewHolder. A recycled row is
 * first cleared by resetViewHolder, so values from the road it showed before do not remain. Icons,
 * counts and containers are matched by index across three parallel arrays, and the download
 * callback writes to the view only while its tag still holds the requested URL.
 */
package com.talvirio.android.hightway.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.model.modelHightwayforJson;
import com.talvirio.android.hightway.util.FactoryRoadEvent;
import com.talvirio.android.hightway.util.ImageDownloader;

import java.util.List;

public class AdapterGaoSuLuKuang extends AdapterBase<modelHightwayforJson> {

	/**
	 * Holds the holder of the row most recently bound; getView overwrites it before each use, so
	 * it carries nothing from one call to the next.
	 */
	private ViewHolder holder;
	private boolean isTop;
	// 延迟加载图片
	private ImageDownloader mDownloader;
	/**
	 * Last drawable delivered by a download callback; all rows share it and only the callback
	 * writes it.
	 */
	Drawable drawable = null;

	public AdapterGaoSuLuKuang(boolean isTop,
			List<modelHightwayforJson> data, Context context) {
		super(data, context);
		this.isTop = isTop;
		mDownloader = new ImageDownloader();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final modelHightwayforJson model = mData.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.layout_item_gaosulukuang_lib, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvRoadName);
			holder.ivType = (ImageView) convertView
					.findViewById(R.id.ivRoadType);
			holder.ivTop = (ImageView) convertView.findViewById(R.id.ivRoadTop);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.tvRoadDest);
			holder.ivEvent1 = (ImageView) convertView.findViewById(R.id.ivRoadEvent1);
			holder.ivEvent2 = (ImageView) convertView.findViewById(R.id.ivRoadEvent2);
			holder.ivEvent3 = (ImageView) convertView.findViewById(R.id.ivRoadEvent3);
			holder.ivEvent4 = (ImageView) convertView.findViewById(R.id.ivRoadEvent4);
			holder.ivText1 = (TextView) convertView.findViewById(R.id.ivText1);
			holder.ivText2 = (TextView) convertView.findViewById(R.id.ivText2);
			holder.ivText3 = (TextView) convertView.findViewById(R.id.ivText3);
			holder.ivText4 = (TextView) convertView.findViewById(R.id.ivText4);
			holder.distance = (TextView) convertView.findViewById(R.id.tv_distance_num);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_distance);
			holder.ll_location = (LinearLayout) convertView.findViewById(R.id.ll_location);
			holder.r1 = (RelativeLayout)convertView.findViewById(R.id.r1);
			holder.r2 = (RelativeLayout)convertView.findViewById(R.id.r2);
			holder.r3 = (RelativeLayout)convertView.findViewById(R.id.r3);
			holder.r4 = (RelativeLayout)convertView.findViewById(R.id.r4);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
			// Clearing first matters because the event loop below only turns on the slots it
			// fills; without the reset, a row reused for a road with fewer events would still show
			// the previous road's extra event slots, counts and type icon.
			resetViewHolder(holder);
		}
		// The three arrays are parallel: index i of each refers to the same event slot, so
		// events[i] drives icon views[i], count txts[i] and container layout[i].
		ImageView[] views = new ImageView[] { holder.ivEvent1, holder.ivEvent2,
				holder.ivEvent3, holder.ivEvent4 };
		TextView[] txts = new TextView[] { holder.ivText1, holder.ivText2,
				holder.ivText3, holder.ivText4 };
		RelativeLayout[] layout = new RelativeLayout[]{holder.r1,holder.r2,holder.r3,holder.r4};
		if (model != null) {
			holder.tvName.setText(model.getRoadName());
			holder.tvDesc.setText(model.getStartEnd());
			if (model.getEventType() != null
					&& !model.getEventType().equals("")) {
				// Example: an event type of "14,16" fills two slots, slot 0 with the icon for "14"
				// and slot 1 with the icon for "16"; a fifth listed event is dropped because the
				// loop also stops at views.length, which is 4.
				String events[] = model.getEventType().split(",");
				for (int i = 0; i < events.length && i < views.length; i++) {
					views[i].setImageResource(FactoryRoadEvent
							.getRoadEventDrawable(events[i]));
					views[i].setVisibility(View.VISIBLE);
					layout[i].setVisibility(View.VISIBLE);
					// The count lookup throws if getEventCount() is null or has no entry for this
					// event code; the exception is caught and printed, and the icon stays visible
					// with its count text left as reset set it.
					try {
						String count = model.getEventCount().get(events[i])
								.toString();
						txts[i].setText(count);
						txts[i].setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
			// 是否显示TOP
			holder.ivTop.setVisibility(View.INVISIBLE);

			// 有距离的去显示距离的图标，没有距离的不显示
			if(model.getDistance() > 0&& !model.isLocation()){
				holder.distance.setText(model.getDistance()+"");
				holder.layout.setVisibility(View.VISIBLE);
			}else{
				holder.layout.setVisibility(View.GONE);
			}
			// 显示位置
			if(model.isLocation()){
				holder.layout.setVisibility(View.GONE);
				holder.ll_location.setVisibility(View.VISIBLE);
			}else{
				holder.ll_location.setVisibility(View.GONE);
			}
			
			// 左侧小图标
			if (model.getPic() != null && !"".equals(model.getPic())) {
				loadImage(model.getPic(), holder.ivType);
			}

		}
		return convertView;
	}

	/**
	 * Returns a recycled row to a blank state. It clears all text, restores the g14 type icon and
	 * clears its URL tag so a pending download for the old URL no longer matches, and hides the
	 * distance, location and all four event containers.
	 */
	private void resetViewHolder(ViewHolder mHolder) {
		mHolder.tvName.setText(null);
		mHolder.tvDesc.setText(null);
		mHolder.ivText1.setText(null);
		mHolder.ivText2.setText(null);
		mHolder.ivText3.setText(null);
		mHolder.ivText4.setText(null);
		mHolder.distance.setText(null);
		mHolder.ivType.setBackgroundDrawable(null);
		mHolder.ivType.setImageResource(R.drawable.g14);
		mHolder.ivType.setTag(null);
		mHolder.ivTop.setBackgroundDrawable(null);
		mHolder.ivEvent1.setBackgroundDrawable(null);
		mHolder.ivEvent2.setBackgroundDrawable(null);
		mHolder.ivEvent3.setBackgroundDrawable(null);
		mHolder.ivEvent4.setBackgroundDrawable(null);
		mHolder.layout.setVisibility(View.GONE);
		mHolder.ll_location.setVisibility(View.GONE);
		mHolder.r1.setVisibility(View.GONE);
		mHolder.r2.setVisibility(View.GONE);
		mHolder.r3.setVisibility(View.GONE);
		mHolder.r4.setVisibility(View.GONE);
	}

	class ViewHolder {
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
		TextView distance;
		LinearLayout layout,ll_location;
		RelativeLayout r1,r2,r3,r4;
	}

	/**
	 * The callback sets the image on the given view only for a non-null drawable, and only while
	 * the view is still tagged with the same URL. The value
	 * returned is the field as it is when this method runs, and getView ignores it.
	 */
	private Drawable loadImage(String imageUrl, ImageView view) {
		// Tagging the view with the URL before the request lets the callback reject a result that
		// arrives after the row was rebound to another road.
		view.setTag(imageUrl);
		mDownloader.loadDrawable(imageUrl, new ImageDownloader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable) {
				if (imageDrawable != null && imageUrl.equals(view.getTag())) {
					drawable = imageDrawable;
					view.setImageDrawable(imageDrawable);
				}
			}
		}, 100);
		return drawable;
	}

}
