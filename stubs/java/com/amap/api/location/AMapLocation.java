// Stand-in for the AMap (Gaode) location SDK result: a platform Location plus error code and
// address parts. The stand-in does no reverse geocoding: the address is the coordinates as text
// and the other address parts are empty.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private final int errorCode;
	private final String errorInfo;

	AMapLocation(Location fix) {
		super(fix);
		errorCode = 0;
		errorInfo = "success";
	}

	AMapLocation(int errorCode, String errorInfo) {
		super("");
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public String getAddress() {
		return errorCode == 0 ? getLatitude() + "," + getLongitude() : "";
	}

	public String getCity() {
		return "";
	}

	public String getDistrict() {
		return "";
	}

	public String getStreet() {
		return "";
	}

	public String getStreetNum() {
		return "";
	}

	public String getAoiName() {
		return "";
	}
}
