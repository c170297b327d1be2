// Stand-in for the WeChat open SDK's IWXAPI: the handle that sends requests to WeChat.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
	boolean sendReq(SendMessageToWX.Req req);

	int getWXAppSupportAPI();
}
