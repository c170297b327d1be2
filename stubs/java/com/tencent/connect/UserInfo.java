// Stand-in for the Tencent QQ open SDK's UserInfo: answers, on the main thread, with the profile
// of the local identity (a nickname and empty picture addresses).
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	/**
	 * Both arguments are ignored; the SDK fetches the token's user profile.
	 */
	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(IUiListener listener) {
		JSONObject info = new JSONObject();
		try {
			info.put("ret", 0);
			info.put("nickname", "QQ用户");
			info.put("figureurl", "");
			info.put("figureurl_qq_2", "");
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		Tencent.complete(listener, info);
	}
}
