/*
 * Application subclass that records itself in a static field on creation. It lazily builds one
 * Volley queue and one Tencent SDK instance on first request, so every caller shares the same
 * objects. USER is a plain static slot for the current user.
 */
package com.dz.basic.common;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dz.basic.bean.AppUser;
import com.tencent.tauth.Tencent;

/**
 * The application: one Volley queue and one Tencent instance for the whole app, and the user
 * logged in now.
 */
public class MyApplication extends Application {
	public static final String TAG = "VolleyPatterns";
	public static final String QQ_APP_ID = "miniroots";
	public static AppUser USER;
	private static MyApplication instance;
	private RequestQueue mRequestQueue;
	private Tencent mTencent;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * Null until onCreate runs; being static, it lets any code reach the queue without holding a
	 * Context.
	 */
	public static MyApplication getInstance() {
		return instance;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	public void cancelPendingRequests(Object tag) {
		if (mRequestQueue != null) {
			// An empty tag text falls back to TAG, so requests tagged with TAG are cancelled; a
			// null tag throws on toString. Nothing happens if the queue was never created.
			mRequestQueue.cancelAll(TextUtils.isEmpty(tag.toString()) ? TAG : tag);
		}
	}

	public Tencent getTencent() {
		if (mTencent == null) {
			mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
		}
		return mTencent;
	}
}
