/*
 * Lays out one row per ModelViolateInfo in a LinearLayout by hand, reusing the violate_agency_item
 * layout with its checkbox hidden. Each row is tagged with its list index, and a click on any row
 * passes that index to the OnItemClickListenerOrder given to the constructor, so that listener
 * must not be null. Expansion is read from each model's isShow flag and is only applied, never
 * changed, here; after a caller changes a flag, calling getView again redraws every row to match.
 */
package com.talvirio.android.southtravel.weizhangchaxun;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.android.southtravel.R;

import java.util.List;

public class AdapterViolateConfirmOrders {
	private Context mContext;
	private int position = 0;
	private LayoutInflater inflater;
	private List<ModelViolateInfo> violateInfo;
	private OnItemClickListenerOrder onItemClickListner;

	public AdapterViolateConfirmOrders(Context context,
			List<ModelViolateInfo> violateInfo,
			OnItemClickListenerOrder onItemClickListner) {
		this.inflater = LayoutInflater.from(context);
		this.violateInfo = violateInfo;
		this.mContext = context;
		this.onItemClickListner = onItemClickListner;
	}

	public void getView(View v) {
		LinearLayout linearLayout = (LinearLayout) v;
		linearLayout.removeAllViews();
		for (int i = 0; i < violateInfo.size(); i++) {
			// Holds the index of the row being built; the row click listener reads the row tag
			// instead.
			position = i;
			ViewHolder holder = new ViewHolder();
			final View convertView = inflater
					.inflate(R.layout.violate_agency_item, null);
			holder.agency_check = (CheckBox) convertView
					.findViewById(R.id.agency_check);
			holder.agency_check.setVisibility(View.GONE);
			holder.title = (TextView) convertView.findViewById(
					R.id.agency_value);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			holder.violateDate = (TextView) convertView
					.findViewById(R.id.violate_date);
			holder.breakAddress = (TextView) convertView
					.findViewById(R.id.break_address);
			holder.breakRule = (TextView) convertView
					.findViewById(R.id.break_rule);
			holder.capital = (TextView) convertView.findViewById(R.id.capital);
			holder.violateDetail = (LinearLayout) convertView
					.findViewById(R.id.violate_detail);
			convertView.setTag(i);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClickListner.onItemClick(v,
							(Integer) convertView.getTag());
				}
			});
			if (violateInfo.get(position) != null) {
				// The first ten characters of the happen time form the date part, so a shorter
				// time throws StringIndexOutOfBoundsException; the title then adds ",违章金额", the
				// amount and "元".
				String myTitle = new StringBuilder()
						.append(violateInfo.get(position).getHappenTime()
								.substring(0, 10)).append(",违章金额")
						.append(violateInfo.get(position).getActionMoney())
						.append("元").toString();
				holder.title.setText(myTitle);

				holder.violateDate.setText(violateInfo.get(position)
						.getHappenTime());
				holder.breakAddress.setText(violateInfo.get(position)
						.getHappenLocation());
				// The rule line shows the violation id, not a rule text.
				holder.breakRule.setText(violateInfo.get(position)
						.getViolateId());
				holder.capital.setText(violateInfo.get(position)
						.getActionMoney() + "元");
				// Applies the model's saved state; unlike the agency adapter's method of the same
				// name, this one does not flip isShow.
				setShowOrHide(convertView);
			}
			linearLayout.addView(convertView);
		}
	}

	public void setShowOrHide(View convertView) {
		if (violateInfo.get((Integer) convertView.getTag()).isShow()) {
			((ImageView) convertView.findViewById(R.id.arrow))
					.setBackgroundResource(R.drawable.arrow_d);

			((LinearLayout) convertView.findViewById(R.id.violate_detail))
					.setVisibility(View.VISIBLE);
		} else {
			((ImageView) convertView.findViewById(R.id.arrow))
					.setBackgroundResource(R.drawable.arrow_up);
			((LinearLayout) convertView.findViewById(R.id.violate_detail))
					.setVisibility(View.GONE);
		}
	}

	private class ViewHolder {
		private TextView title;
		private ImageView arrow;
		private TextView violateDate;
		private TextView breakAddress;
		private TextView breakRule;
		private TextView capital;
		private LinearLayout violateDetail;
		private CheckBox agency_check;
	}

	public interface OnItemClickListenerOrder {
		void onItemClick(View view, int postion);
	}

}
