// Stand-in for the WeChat open SDK's WXAPIFactory: no WeChat app is involved; the handle reports a
// WeChat that supports timeline sharing and accepts every request; the last one is kept in lastReq,
// as WeChat would have received it.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
	public static SendMessageToWX.Req lastReq;

	/**
	 * Ignores context and appId, which the real factory keeps for the handle's later requests.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				lastReq = req;
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return Build.TIMELINE_SUPPORTED_SDK_INT;
			}
		};
	}
}
