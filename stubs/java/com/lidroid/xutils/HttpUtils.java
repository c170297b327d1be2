// Stand-in for the xUtils library's HttpUtils: downloads a URL into a file with okhttp3 on a
// background thread and answers the callback on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
	private static final OkHttpClient CLIENT = new OkHttpClient();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/**
	 * Saves url to target. With autoResume an existing partial file is continued by a Range
	 * request when the server answers 206.
	 */
	public void download(final String url, final String target, final boolean autoResume,
			final RequestCallBack<File> callBack) {
		// Unlike xUtils, which returns an HttpHandler and also calls onStart and onLoading, this
		// stub only ever calls onSuccess or onFailure.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = new File(target);
				try {
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					Request.Builder request = new Request.Builder().url(url);
					if (autoResume && file.exists()) {
						request.header("Range", "bytes=" + file.length() + "-");
					}
					Response response = CLIENT.newCall(request.build()).execute();
					try {
						if (!response.isSuccessful()) {
							throw new HttpException(response.code() + " " + response.message());
						}
						InputStream in = response.body().byteStream();
						OutputStream out = new FileOutputStream(file, response.code() == 206);
						try {
							byte[] buf = new byte[8192];
							int n;
							while ((n = in.read(buf)) != -1) {
								out.write(buf, 0, n);
							}
						} finally {
							out.close();
						}
					} finally {
						response.close();
					}
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<File>(file));
						}
					});
				} catch (final Exception e) {
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e instanceof HttpException ? (HttpException) e : new HttpException(e), e.getMessage());
						}
					});
				}
			}
		}).start();
	}
}
