/*
 * Builds violation rows into a LinearLayout by hand: getView clears the container and inflates one
 * row per ModelIllegalInfo, tagging each row with its index so click handlers can find the model
 * again. Expanded state lives on the model (isShow), so setShowOrHide flips it and a later getView
 * rebuild restores expanded rows. A checkbox listener applies fixed rules before an entry may be
 * marked for agency handling, and violatePopupInfo shows the refusal in one reused full-screen
 * popup.
 */
package com.talvirio.android.southtravel.weizhangchaxun;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvirio.android.southtravel.R;

import java.util.List;

public class AdapterViolateAgency {
	private Context mContext;
	private boolean isShow;
	/**
	 * Holds the loop index of the row being built; the click listeners read the row tag instead.
	 */
	private int position = 0;
	private List<ModelViolateInfo> violateInfo;

	private List<ModelIllegalInfo> agencyList;
	private PopupWindow violatePopupWindow;
	private LayoutInflater inflater;
	private OnItemClickListener onItemClickListner;
	private boolean isCanBanli;
	private View pop_window_view3;

	public AdapterViolateAgency(Context context,
			List<ModelIllegalInfo> agencyList,
			List<ModelViolateInfo> violateInfo, boolean isCanBanli,
			OnItemClickListener onItemClickListner) {
		this.agencyList = agencyList;
		this.inflater = LayoutInflater.from(context);
		this.violateInfo = violateInfo;
		this.mContext = context;
		LayoutInflater popupInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated once, so every popup shows this same view, with only its text and confirm
		// listener set per call.
		pop_window_view3 = popupInflater.inflate(R.layout.violate_popup, null);
		this.onItemClickListner = onItemClickListner;
		this.isCanBanli = isCanBanli;
	}

	public void getView(View v) {
		isShow = false;
		LinearLayout linearLayout = (LinearLayout) v;
		linearLayout.removeAllViews();
		for (int i = 0; i < agencyList.size(); i++) {
			position = i;
			ViewHolder holder = new ViewHolder();
			final View convertView = inflater.inflate(R.layout.violate_agency_item, null);

			holder.agencyCheck = (CheckBox) convertView
					.findViewById(R.id.agency_check);
			holder.agencyCheck.setVisibility(View.GONE);
			holder.title = (TextView) convertView.findViewById(R.id.agency_value);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			holder.violateDate = (TextView) convertView
					.findViewById(R.id.violate_date);
			holder.breakAddress = (TextView) convertView
					.findViewById(R.id.break_address);
			holder.breakRule = (TextView) convertView
					.findViewById(R.id.break_rule);
			holder.capital = (TextView) convertView.findViewById(R.id.capital);
			holder.zhinajin = (TextView) convertView.findViewById(R.id.zhinajin);
			holder.violateDetail = (LinearLayout) convertView
					.findViewById(R.id.violate_detail);
			holder.mark = (TextView) convertView.findViewById(R.id.mark);
			// The tag stores the index into agencyList; the arrow and checkbox listeners read it
			// back with a cast to Integer.
			convertView.setTag(i);
			
			// A null entry still gets a row added below, with no text and no listeners.
			if (agencyList.get(position) != null) {
				// The first ten characters of the time are taken as the date part, so a time
				// shorter than ten characters throws StringIndexOutOfBoundsException; a comma, the
				// fine and "元" follow.
				String myTitle = new StringBuilder().append(agencyList
						.get(position).getIllegalTime().substring(0, 10)).append(",").append(agencyList.get(position).getFine()).append("元")
								.toString();
				holder.title.setText(myTitle);
				holder.violateDate.setText(agencyList.get(position)
						.getIllegalTime());
				holder.breakAddress.setText(agencyList.get(position)
						.getIllegalAddress());
				holder.breakRule.setText(agencyList.get(position)
						.getIllegalRule());
				holder.capital.setText(agencyList.get(position).getFine() + "元");
				// A null marking shows as "0分" rather than "null分".
				if (agencyList.get(position).getMarking() != null) {
					holder.mark.setText(new StringBuilder()
							.append(agencyList.get(position).getMarking())
							.append("分").toString());
				} else {
					holder.mark.setText("0分");
				}
				holder.zhinajin.setText(new StringBuilder()
						.append(agencyList.get(position).getOverdue())
						.toString());
				// Only the expanded case is set here; a collapsed row keeps the arrow and detail
				// visibility from the item layout.
				if (agencyList.get(position).isShow()) {
					holder.arrow.setBackgroundResource(R.drawable.arrow_d);
					holder.violateDetail.setVisibility(View.VISIBLE);
				}
				
				holder.arrow.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setShowOrHide(convertView);
					}
				});

				holder.agencyCheck
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								CheckBox ck = (CheckBox) v;
								// Rules are checked in order, and the first match unchecks the
								// box, shows its message and clears the agency flag: a marking
								// other than null or "0", a non-zero overdue amount, a fine above
								// 200, an area code present but not starting with "44", or an
								// order flag of 1. For example, marking "0", overdue 0, fine 200
								// and a null area code pass the first four rules, since 200 is not
								// above 200 and a null code is not tested.
								if (null != agencyList.get((Integer) convertView.getTag())
										.getMarking()
										&& !"0".equals(agencyList
												.get((Integer) convertView.getTag())
												.getMarking())) {
									ck.setChecked(false);
									violatePopupInfo(v, "扣分的违章不允许代办！");
									agencyList.get((Integer) convertView.getTag())
											.setAgency(false);
								} else if (agencyList.get(
										((Integer) convertView.getTag()))
										.getOverdue() != 0) {
									ck.setChecked(false);
									violatePopupInfo(v, "有滞纳金的违章不允许代办！");
									agencyList.get((Integer) convertView.getTag())
											.setAgency(false);
								} else if (agencyList.get(
										(Integer) convertView.getTag())
										.getFine() > 200) {
									ck.setChecked(false);
									violatePopupInfo(v, "罚金大于200的违章不允许代办！");
									agencyList.get((Integer) convertView.getTag())
											.setAgency(false);
								} else if (agencyList
										.get((Integer) convertView.getTag())
										.getAreaCode() != null
										&& !agencyList
												.get((Integer) convertView.getTag())
												.getAreaCode().startsWith("44")) {
									ck.setChecked(false);
									violatePopupInfo(v, "非广东地区的违章不允许代办！");
									agencyList.get((Integer) convertView.getTag())
											.setAgency(false);
								} else if (agencyList.get(
										((Integer) convertView.getTag()))
										.getOrderFlag() == 1) {
									ck.setChecked(false);
									violatePopupInfo(v, "您的违章订单已提交！");
									agencyList.get((Integer) convertView.getTag())
											.setAgency(false);
								} else {
									// Only an entry that passes every rule follows the box:
									// checked sets the agency flag, unchecked clears it.
									if (ck.isChecked()) {
										agencyList.get((Integer) convertView.getTag())
												.setAgency(true);
									} else {
										agencyList.get((Integer) convertView.getTag())
												.setAgency(false);
									}
								}
							}
						});
				
			}
			linearLayout.addView(convertView);
		}
	}

	public void setShowOrHide(View convertView) {
		// Flips the model's isShow and the row with it: collapsed becomes expanded with arrow_d,
		// and expanded becomes collapsed with arrow_up and the details gone.
		if (!agencyList.get((Integer) convertView.getTag()).isShow()) {
			((ImageView) convertView.findViewById(R.id.arrow))
					.setBackgroundResource(R.drawable.arrow_d);

			((LinearLayout) convertView.findViewById(R.id.violate_detail))
					.setVisibility(View.VISIBLE);
			agencyList.get((Integer) convertView.getTag()).setShow(true);
		} else {
			((ImageView) convertView.findViewById(R.id.arrow))
					.setBackgroundResource(R.drawable.arrow_up);
			((LinearLayout) convertView.findViewById(R.id.violate_detail))
					.setVisibility(View.GONE);
			agencyList.get((Integer) convertView.getTag()).setShow(false);
		}
	}

	public void violatePopupInfo(View v, String message) {
		// Throws ClassCastException unless the adapter was built with an Activity context.
		Activity activity =(Activity) mContext;
		Display display = activity.getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		int width = display.getWidth();
		
		// Created once at the display's full width and height and then reused, so its size follows
		// the display at first use.
		if (null == violatePopupWindow) {
			violatePopupWindow = new PopupWindow(pop_window_view3,
					width, height);
		}
		TextView popValue = (TextView) pop_window_view3
				.findViewById(R.id.popup_value);
		popValue.setText(message);
		TextView tv = (TextView) pop_window_view3
				.findViewById(R.id.popup_confirm);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (violatePopupWindow != null) {
					violatePopupWindow.dismiss();
				}
			}
		});
		violatePopupWindow.setFocusable(true);
		// A background is set so that, together with focus, the popup can be dismissed by the back
		// key or a touch outside it.
		violatePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		violatePopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		violatePopupWindow.update();
	}

	private class ViewHolder {
		private TextView title;
		private ImageView arrow;
		private TextView violateDate;
		private TextView breakAddress;
		private TextView breakRule;
		private TextView capital;
		private TextView zhinajin;
		private LinearLayout violateDetail;
		private TextView mark;
		private CheckBox agencyCheck;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int postion);
	}

}
