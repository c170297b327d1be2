// Stand-in for the Tencent QQ open SDK's Constants: the request codes of a QQ login and share.
package com.tencent.connect.common;

public class Constants {
	public static final int REQUEST_LOGIN = 11101;
	public static final int REQUEST_APPBAR = 10102;
	public static final int REQUEST_QQ_SHARE = 10103;
}
