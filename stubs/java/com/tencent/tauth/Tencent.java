// Stand-in for the Tencent QQ open SDK entry point (sign-in and share): no QQ app is involved;
// login and share complete at once, on the main thread, for one fixed local identity. The last
// share is kept in lastShare, as the QQ app would have received it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	static final Handler MAIN = new Handler(Looper.getMainLooper());
	public static Bundle lastShare;
	private final QQToken token = new QQToken();

	/**
	 * appId and context are ignored here, while the real SDK keeps the appId for its requests.
	 */
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** Nothing to forward: the stand-in never starts the QQ activity. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	/** Answers with the local identity's openid, access_token and expires_in. */
	public int login(Activity activity, String scope, IUiListener listener) {
		JSONObject values = new JSONObject();
		try {
			values.put("ret", 0);
			values.put("openid", "local_openid");
			values.put("access_token", "local_access_token");
			values.put("expires_in", "7776000");
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		complete(listener, values);
		return 0;
	}

	public void logout(Context context) {
		token.setAccessToken(null);
		token.setOpenId(null);
	}

	public boolean isSessionValid() {
		return token.getAccessToken() != null && token.getOpenId() != null;
	}

	/**
	 * expiresIn is dropped, so isSessionValid checks only that a token and an openid are set,
	 * while the real SDK also keeps the expiry and treats an expired session as invalid.
	 */
	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public QQToken getQQToken() {
		return token;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		lastShare = params;
		JSONObject values = new JSONObject();
		try {
			values.put("ret", 0);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		complete(listener, values);
	}

	/** Delivers onComplete on the main thread. */
	public static void complete(final IUiListener listener, final Object response) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}
