// Stand-in for the AMap (Gaode) location SDK listener: receives each location result.
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation amapLocation);
}
