// Stand-in for the okhttputils library (com.lzy) PostRequest: a form POST on okhttp3 whose
// answer reaches the callback on the main thread.
package com.lzy.okhttputils.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PostRequest {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private final OkHttpClient client;
	private final String url;
	private final FormBody.Builder form = new FormBody.Builder();

	public PostRequest(OkHttpClient client, String url) {
		this.client = client;
		this.url = url;
	}

	public PostRequest params(String key, String value) {
		form.add(key, value);
		return this;
	}

	/** A 2xx answer goes to onSuccess with its body; anything else goes to onError. */
	public void execute(final StringCallback callback) {
		// Unlike the library, no onBefore or onAfter callback is made; only onSuccess or onError
		// is called.
		Request request = new Request.Builder().url(url).post(form.build()).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(final Call call, final IOException e) {
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						callback.onError(call, null, e);
					}
				});
			}

			@Override
			public void onResponse(final Call call, final Response response) {
				try {
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code());
					}
					final String body = response.body().string();
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(body, call, response);
						}
					});
				} catch (final IOException e) {
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							callback.onError(call, response, e);
						}
					});
				} finally {
					response.close();
				}
			}
		});
	}
}
