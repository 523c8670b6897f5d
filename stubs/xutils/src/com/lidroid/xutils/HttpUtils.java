/*
 * Stand-in for the xUtils 2 library (com.lidroid.xutils), which no registry serves.
 * send runs the request on a background thread and answers on the main thread: onStart, then
 * onSuccess with the body, or onFailure on a connection error or a status of 300 and above.
 * GET replies are cached by full URL for the expiry set by configCurrentHttpCacheExpiry
 * (60 seconds until it is called), timed on SystemClock.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "HttpUtils");
		t.setDaemon(true);
		return t;
	});
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** full GET URL -> { body, expiry time in SystemClock.elapsedRealtime } */
	private final Map<String, Object[]> cache = new HashMap<String, Object[]>();
	private long currentExpiry = 60 * 1000;

	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		currentExpiry = expiry;
		return this;
	}

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, new RequestParams(), callBack);
	}

	/**
	 * Returns nothing in this stub, unlike xUtils, where send returns an HttpHandler that can
	 * cancel the request.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final String query = params == null ? "" : params.getQueryString();
		final String fullUrl = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
		final long expiry = currentExpiry;
		callBack.onStart();
		if (method == HttpRequest.HttpMethod.GET) {
			String cached = fromCache(fullUrl);
			if (cached != null) {
				deliverSuccess(callBack, cached);
				return;
			}
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String body = execute(method, fullUrl, params);
					if (method == HttpRequest.HttpMethod.GET) {
						synchronized (cache) {
							cache.put(fullUrl, new Object[] { body, SystemClock.elapsedRealtime() + expiry });
						}
					}
					deliverSuccess(callBack, body);
				} catch (final HttpException e) {
					deliverFailure(callBack, e);
				} catch (final IOException e) {
					deliverFailure(callBack, new HttpException(e));
				}
			}
		});
	}

	/**
	 * The cache here is an unbounded map that drops an entry only when it is read after expiry,
	 * unlike xUtils, whose HttpCache is a size-limited LRU memory cache.
	 */
	private String fromCache(String fullUrl) {
		synchronized (cache) {
			Object[] entry = cache.get(fullUrl);
			if (entry != null && (Long) entry[1] > SystemClock.elapsedRealtime()) {
				return (String) entry[0];
			}
			cache.remove(fullUrl);
			return null;
		}
	}

	private static String execute(HttpRequest.HttpMethod method, String fullUrl, RequestParams params)
			throws IOException, HttpException {
		HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setRequestMethod(method.name());
		if (method == HttpRequest.HttpMethod.POST && params != null && params.hasBody()) {
			String boundary = "xutils" + System.nanoTime();
			byte[] body = params.getBody(boundary);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", params.isMultipart()
					? "multipart/form-data; boundary=" + boundary
					: "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		}
		try {
			int code = conn.getResponseCode();
			if (code >= 300) {
				throw new HttpException(code, conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			try {
				return new String(in.readAllBytes(), "UTF-8");
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	@SuppressWarnings("unchecked")
	private <T> void deliverSuccess(final RequestCallBack<T> callBack, final String body) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess((ResponseInfo<T>) new ResponseInfo<String>(body));
			}
		});
	}

	private <T> void deliverFailure(final RequestCallBack<T> callBack, final HttpException e) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(e, e.getMessage());
			}
		});
	}
}
