// Stand-in for the AMap (Gaode) location SDK options. The stand-in client always answers once
// from the last known fix, so these settings change nothing.
package com.amap.api.location;

public class AMapLocationClientOption {
	/**
	 * Only Hight_Accuracy exists here; AMap's enum also has Battery_Saving and Device_Sensors.
	 */
	public enum AMapLocationMode {
		Hight_Accuracy
	}

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}

	public AMapLocationClientOption setNeedAddress(boolean needAddress) {
		return this;
	}

	public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
		return this;
	}

	public AMapLocationClientOption setWifiActiveScan(boolean wifiActiveScan) {
		return this;
	}

	public AMapLocationClientOption setMockEnable(boolean mockEnable) {
		return this;
	}

	public AMapLocationClientOption setInterval(long interval) {
		return this;
	}
}
