package com.talvirio.android.southtravel.gaosulukuang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

	/**
	 * Decodes a picture shipped under assets/, e.g. "image/service/a.png". A missing asset throws
	 * IOException.
	 */
	public static Bitmap getBitmapFromAsset(Context context, String assetPath) throws IOException {
		InputStream in = context.getAssets().open(assetPath);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
}
