/*
 * Loads images by URL through three tiers. The first is an in-memory map of soft references keyed
 * by file name, checked on the caller's thread. The second is a file on external storage and the
 * third is a network download; both run as tasks on a five-thread pool. A downloaded image is
 * saved as a JPEG at the requested quality. Results are posted through a Handler made in the
 * constructor, so callbacks run on the thread that built the downloader.
 */
package com.talvirio.android.southtravel.other.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageDownloader {

	private static final String FORDLE_NAME = "/yuexingzhe/";

	private Map<String, SoftReference<Drawable>> imageCache;

	private ExecutorService executorService;
	private final Handler handler;

	public ImageDownloader() {
		// Wrapped in a synchronized map because pool threads put entries while the caller's thread
		// reads them.
		imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
		// At most five loads run at once, and further tasks wait in the pool's queue.
		executorService = Executors.newFixedThreadPool(5);
		// The Handler binds to the constructing thread's Looper, so the downloader must be created
		// on a Looper thread.
		handler = new Handler();
	}

	public Drawable loadDrawable(String imageUrl, ImageCallback callback,
			int quality) {
		String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		if (imageCache.containsKey(fileName)) {
			SoftReference<Drawable> softReference = imageCache.get(fileName);
			Drawable drawable = softReference.get();
			if (drawable != null) {
				// On a cache hit the callback fires synchronously, before the method returns the
				// same drawable. On a miss the method returns null and the callback comes later.
				callback.imageLoaded(drawable);
				return drawable;
			}
		}
		executorService.submit(new LoadTask(fileName, imageUrl, callback,
				quality));
		return null;
	}

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable);
	}

	class LoadTask implements Runnable {
		String fileName;
		String imageUrl;
		ImageCallback callback;
		Drawable drawable = null;
		int quality;

		public LoadTask(String fileName, String imageUrl,
				ImageCallback callback, int quality) {
			this.fileName = fileName;
			this.imageUrl = imageUrl;
			this.callback = callback;
			this.quality = quality;
		}

		public void run() {
			try {
				String foldlename = Environment.getExternalStorageDirectory()
						+ FORDLE_NAME;
				File dir = new File(foldlename);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File file = new File(dir, fileName);
				// A zero-length file counts as absent, so the image is fetched again from the
				// network.
				if (file.exists() && file.length() > 0) {
					drawable = readFromSdcard(file);
				} else {
					drawable = loadImageFromUrl(imageUrl, this.fileName, dir,
							this.quality);
				}
				// A cleared or null reference in the cache is treated as a miss on a later lookup,
				// which triggers a reload.
				imageCache.put(fileName,
						new SoftReference<Drawable>(drawable));
				handler.post(new Runnable() {
					public void run() {
						callback.imageLoaded(drawable);
					}
				});

			} catch (Exception e) {
				// The callback receives null on failure. The rethrown exception is captured in the
				// Future returned by submit, not by the thread.
				handler.post(new Runnable() {
					public void run() {
						callback.imageLoaded(null);
					}
				});
				Log.e("imageDownloader", e.getMessage());
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Returns null if the file cannot be opened. The stream is closed in finally whether decoding
	 * succeeds or not.
	 */
	private Drawable readFromSdcard(File file) {
		Drawable drawable = null;
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				drawable = Drawable.createFromStream(in, file.getName());
			} finally {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		} catch (FileNotFoundException e) {
		}
		return drawable;
	}

	/**
	 * The image is decoded from the network first and then written to disk. If writing fails, the
	 * partial file is deleted but the decoded drawable is still returned. Failures in connecting
	 * or decoding are logged and wrapped in a RuntimeException.
	 */
	protected Drawable loadImageFromUrl(String imageUrl, String filename,
			File dir, int quality) {
		try {
			URL url = new URL(imageUrl);
			URLConnection conn = url.openConnection();
			// Ten-second connect and read timeouts.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.connect();
			Drawable drawable;
			InputStream is = conn.getInputStream();
			try {
				drawable = Drawable.createFromStream(is, "image.jpg");
			} finally {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			File imageFile = new File(dir, filename);
			FileOutputStream fos = null;
			try {
				imageFile.createNewFile();
				fos = new FileOutputStream(imageFile);
				// If the decoded drawable is null or not a BitmapDrawable, a RuntimeException is
				// thrown here and caught below. The file is then removed and the drawable is still
				// returned, which may be null.
				BitmapDrawable bd = (BitmapDrawable) drawable;
				if (!bd.getBitmap().compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
					// Turning a false result from compress into an IOException sends it down the
					// same cleanup path as a write error.
					throw new IOException("compress returned false");
				}

				fos.flush();
				fos.close();
			} catch (IOException | RuntimeException e) {
				discardPartial(fos, imageFile);
			}
			return drawable;
		} catch (Exception e) {
			Log.e("imageDownloader168", e.getMessage());
			throw new RuntimeException(e);
		}
	}

	/**
	 * fos is null when the FileOutputStream constructor failed, so only the file is deleted in
	 * that case.
	 */
	private static void discardPartial(FileOutputStream fos, File file) {
		if (fos != null) {
			try {
				fos.close();
			} catch (IOException e) {
			}
		}
		file.delete();
	}
}
