/*
 * Stand-in for the xUtils 2 library (com.lidroid.xutils), which no registry serves.
 * display shows the loading image, reads the http(s), file:// or plain-path image on a
 * background thread, decodes it with the configured Bitmap.Config and shows it on the main
 * thread, or the failed image when it cannot be read or decoded.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, r -> {
		Thread t = new Thread(r, "BitmapUtils");
		t.setDaemon(true);
		return t;
	});
	private static final Map<ImageView, String> LATEST = new WeakHashMap<ImageView, String>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int loadingImage;
	private int failedImage;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

	public BitmapUtils(Context context) {
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		failedImage = resId;
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
		return this;
	}

	public void display(final ImageView container, final String uri) {
		if (loadingImage != 0) {
			container.setImageResource(loadingImage);
		}
		// Only the latest uri given to a view is shown in it, so a recycled row keeps its own image.
		synchronized (LATEST) {
			LATEST.put(container, uri);
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (LATEST) {
							if (LATEST.get(container) != uri) {
								return;
							}
						}
						if (bitmap != null) {
							container.setImageBitmap(bitmap);
						} else if (failedImage != 0) {
							container.setImageResource(failedImage);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String uri) {
		if (uri == null || uri.trim().isEmpty()) {
			return null;
		}
		try {
			InputStream in;
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				if (conn.getResponseCode() >= 300) {
					return null;
				}
				in = conn.getInputStream();
			} else {
				in = new FileInputStream(uri.startsWith("file://") ? uri.replaceFirst("^file:/+", "/") : uri);
			}
			byte[] bytes = in.readAllBytes();
			in.close();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = bitmapConfig;
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		} catch (IOException e) {
			return null;
		}
	}
}
