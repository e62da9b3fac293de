/*
 * Shows the bitmap held in ActivityInformationDetail's static field full screen and closes itself
 * when the image is tapped.
 */
package com.talvirio.android.southtravel.nanfangzixun;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talvirio.android.southtravel.R;

public class ActivitybigImage extends Activity {

	private ImageView imageView;
	private Bitmap bitmap;
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigimage);

		imageView = (ImageView) findViewById(R.id.iv_image);
		// Reads the bitmap that another screen left in a static field; if that field is null, the
		// view shows no image.
		imageView.setImageBitmap(ActivityInformationDetail.bitmap);
		
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivitybigImage.this.finish();
			}
		});
		
		
	}

}
