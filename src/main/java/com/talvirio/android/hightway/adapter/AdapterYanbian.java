/*
 * Fills merchant rows with a name, description, address, telephone and a remote picture. getView
 * reuses the holder from a recycled row's tag. Before it requests the download, it clears the old
 * picture and retags the image view with the current URL, so the callback in loadImage can discard
 * results meant for an earlier entry.
 */
package com.talvirio.android.hightway.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.model.ModelYanBianInfo;
import com.talvirio.android.hightway.util.ImageDownloader;

import java.util.List;

public class AdapterYanbian extends AdapterBase<ModelYanBianInfo> {
	/**
	 * Overwritten in every getView call, either with a new holder or with the one from the
	 * recycled row's tag.
	 */
	private ViewHolder holder = new ViewHolder();
	private ImageDownloader mDownloader;
	Drawable drawable = null;

	public AdapterYanbian(List<ModelYanBianInfo> data, Context context) {
		super(data, context);
		mDownloader = new ImageDownloader();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ModelYanBianInfo yanBianInfo = mData.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_yanbian_layout_lib,
					null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvSummary = (TextView) convertView
					.findViewById(R.id.tvSummary);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.tvTelphone = (TextView) convertView
					.findViewById(R.id.tvTelphone);
			holder.imgPic = (ImageView) convertView.findViewById(R.id.imgPic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.tv_name.setText(yanBianInfo.getMerchantName());
		holder.tvSummary.setText(yanBianInfo.getDescription());
		holder.tv_address.setText(yanBianInfo.getMerchantAddress());
		holder.tvTelphone.setText(yanBianInfo.getMerchantTelephone());
		// Clearing before the download makes a recycled row show no picture rather than the
		// previous merchant's while the new one loads, or when this entry has none.
		holder.imgPic.setBackgroundDrawable(null);
		// The tag is set even for a null or empty URL, so any download still pending for the row's
		// previous entry fails the tag comparison and is discarded.
		holder.imgPic.setTag(yanBianInfo.getPic());
		if (yanBianInfo.getPic() != null && !"".equals(yanBianInfo.getPic())) {
			loadImage(yanBianInfo.getPic(), holder.imgPic);
		}

		return convertView;
	}

	/**
	 * The image is set as the view's background rather than its source. A null result, or one for
	 * a URL that the row no longer shows, leaves the view unchanged.
	 */
	private void loadImage(final String imageUrl, final ImageView imgPic) {

		mDownloader.loadDrawable(imageUrl, new ImageDownloader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable) {
				if (imageDrawable != null && imageUrl.equals(imgPic.getTag())) {
					imgPic.setBackgroundDrawable(imageDrawable);
				}
			}
		}, 50);

	}

	class ViewHolder {
		TextView tv_name;
		TextView tvSummary;
		TextView tv_address;
		TextView tvTelphone;
		ImageView imgPic;
	}
}
