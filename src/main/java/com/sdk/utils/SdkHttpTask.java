/*
 * Fetches a URL with an HTTP GET on a new background thread and hands the body, decoded as UTF-8,
 * to an SdkHttpListener on the main looper. doGet checks connectivity, starts the thread and posts
 * the outcome. get does the blocking request and returns null for a non-200 status or an
 * IOException, which doGet turns into onCancelled.
 */
package com.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求: GET off the main thread; the body, as text, goes to the listener on the main thread.
 */
public class SdkHttpTask {

	/**
	 * Applied to the connect phase and the read phase separately, so a stalled server fails each
	 * phase after 15 s instead of holding the thread.
	 */
	private static final int TIMEOUT_MILLIS = 15000;
	private final Context mContext;

	public SdkHttpTask(Context context) {
		mContext = context;
	}

	/**
	 * With no network, or when the request fails, the listener gets onCancelled instead.
	 */
	public void doGet(final SdkHttpListener listener, final String url) {
		if (!Utils.isNetAvailable(mContext)) {
			// The no-network case calls the listener at once on the caller's thread, before doGet
			// returns; every other outcome arrives later on the main thread.
			listener.onCancelled();
			return;
		}
		// Bound to the main looper rather than the caller's, so replies land on the main thread
		// whichever thread called doGet.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String body = get(url);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (body == null) {
							listener.onCancelled();
						} else {
							listener.onResponse(body);
						}
					}
				});
			}
		}).start();
	}

	private static String get(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			// Any other status, such as 204 or 404, returns null before the body is read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// Bytes are gathered first and decoded once, so a multi-byte character split across
			// two 4096-byte reads still decodes whole.
			return body.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
