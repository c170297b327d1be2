// Stand-in for the Tencent QQ open SDK's Constants: the request code of a QQ share.
package com.tencent.connect.common;

public class Constants {
	public static final int REQUEST_QQ_SHARE = 10103;
}
