// Stand-in for the okhttputils library (com.lzy) StringCallback: receives the body as text, on
// the main thread.
package com.lzy.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {
	public abstract void onSuccess(String s, Call call, Response response);

	public void onError(Call call, Response response, Exception e) {
	}
}
