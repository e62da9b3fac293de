/*
 * Returns a cached Drawable for a URL at once, or fetches it on a new thread and delivers it later
 * through the caller's callback. Caller and worker threads share a map of soft references, guarded
 * by synchronized blocks. The JVM may clear those references under memory pressure, which makes
 * the next call download again.
 */
package com.talvirio.android.southtravel.other.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AsyncImageLoader {
	private HashMap<String, SoftReference<Drawable>> imagesCache;

	public AsyncImageLoader() {
		imagesCache = new HashMap<String, SoftReference<Drawable>>();
	}

	public Drawable loadDrawable(final String imageUrl,
			final ImageView imageView,
			final ILoadImageCallback loadImageCallback) {
		synchronized (imagesCache) {
		if (imagesCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imagesCache.get(imageUrl);
			Drawable drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}
		}
		// The Handler binds to the calling thread's Looper, so loadDrawable must run on a Looper
		// thread, and onObtainDrawable runs there rather than on the worker.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				loadImageCallback.onObtainDrawable((Drawable) msg.obj,
						imageView);
			}
		};

		new Thread() {
			@Override
			public void run() {
				Drawable drawable = ImageUtil.GetDrawableByUrl(imageUrl);
				synchronized (imagesCache) {
					imagesCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				Message msg = handler.obtainMessage(0, drawable);
				handler.sendMessage(msg);
			}
		}.start();
		// A null return means the image will arrive later through the callback.
		return null;
	}

	public interface ILoadImageCallback {
		public void onObtainDrawable(Drawable drawable, ImageView imageView);
	}
}
