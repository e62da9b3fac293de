/*
 * Fetches an image by URL, blocking the calling thread, and decodes it into a Drawable.
 */
package com.talvirio.android.southtravel.other.util;

import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * 图片工具
 */
public class ImageUtil {

	/**
	 * 从网络地址下载图片，失败时返回 null
	 */
	public static Drawable GetDrawableByUrl(String imageUrl) {
		try {
			InputStream is = new URL(imageUrl).openStream();
			try {
				// createFromStream returns null for data it cannot decode, so a null result can
				// mean either a failed download or bad image data.
				return Drawable.createFromStream(is, "image.jpg");
			} finally {
				is.close();
			}
		} catch (Exception e) {
			Log.e("ImageUtil", "GetDrawableByUrl " + imageUrl + ": " + e);
			return null;
		}
	}
}
