// Stand-in for the okhttputils library (com.lzy): starts form POST requests sent with okhttp3.
package com.lzy.okhttputils;

import com.lzy.okhttputils.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
	private static final OkHttpClient CLIENT = new OkHttpClient();

	/**
	 * Only POST exists here; the library also offers get.
	 */
	public static PostRequest post(String url) {
		return new PostRequest(CLIENT, url);
	}
}
