// Stand-in for the WeChat open SDK's Build: the lowest WeChat API level that shares to the timeline.
package com.tencent.mm.opensdk.constants;

public final class Build {
	public static final int TIMELINE_SUPPORTED_SDK_INT = 0x21020001;
}
