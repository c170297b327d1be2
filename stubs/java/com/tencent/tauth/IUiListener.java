// Stand-in for the Tencent QQ open SDK's IUiListener: the answer of a login, share or API call.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
