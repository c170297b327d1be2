// Stand-in for the xUtils library's BitmapUtils: loads an image URL into an ImageView, fetched
// with okhttp3 on a background thread and set on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BitmapUtils {
	private static final OkHttpClient CLIENT = new OkHttpClient();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	/** The last URL asked for each view, so a recycled list row shows only its latest image. */
	private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();

	public BitmapUtils(Context context) {
	}

	/**
	 * Unlike xUtils, there is no memory or disk cache here: each call fetches the URL again, and a
	 * failed load leaves the view unchanged.
	 */
	public void display(final ImageView container, final String uri) {
		PENDING.put(container, uri);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					Response response = CLIENT.newCall(new Request.Builder().url(uri).build()).execute();
					try {
						if (response.isSuccessful()) {
							bitmap = BitmapFactory.decodeStream(response.body().byteStream());
						}
					} finally {
						response.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap loaded = bitmap;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (loaded != null && uri.equals(PENDING.get(container))) {
							container.setImageBitmap(loaded);
						}
					}
				});
			}
		}).start();
	}
}
