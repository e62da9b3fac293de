/*
 * Binds merchant records, held in mData from AdapterBase, and a separate list of distance strings
 * to rows of one layout. Both lists are read by the same position. Row views are recycled, and
 * each keeps a ViewHolder in its tag so the lookups run only once.
 */
package com.talvirio.android.southtravel.wodezhoubian;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvirio.android.hightway.adapter.AdapterBase;
import com.talvirio.android.southtravel.R;

import java.util.List;

/**
 * 我的周边商家列表的适配器：每行显示商家名称、地址和距离。
 * 两个列表由调用者原地修改，改后调用 notifyDataSetChanged。
 */
public class AdapterAmbitusCompanyInfo extends AdapterBase<ModelCompanyInfo> {
	private List<String> companyDistanceList; // 与商家同序的距离（公里）

	public AdapterAmbitusCompanyInfo(Context context, List<ModelCompanyInfo> companyInfoList,
			List<String> companyDistanceList) {
		super(companyInfoList, context);
		this.companyDistanceList = companyDistanceList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a newly inflated row looks up its three TextViews. A recycled row gets them back
		// from its tag, so every row built here must carry a ViewHolder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.items_ambitus_companyinfo, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.deit_name);
			holder.address = (TextView) convertView.findViewById(R.id.deit_address);
			holder.distance = (TextView) convertView.findViewById(R.id.deit_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ModelCompanyInfo companyInfo = mData.get(position);
		holder.name.setText(companyInfo.getName());
		holder.address.setText(companyInfo.getAddress());
		// A distance list shorter than the merchant list leaves later rows blank instead of
		// throwing. With 3 merchants and 2 distances, row 2 shows empty text. A value that is
		// shown gets km appended, so "1.5" reads "1.5km".
		holder.distance.setText(position < companyDistanceList.size() ? companyDistanceList.get(position) + "km" : "");
		return convertView;
	}

	class ViewHolder {
		private TextView name;
		private TextView address;
		private TextView distance;
	}
}
