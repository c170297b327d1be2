/*
 * Turns a JSON text into a ProxyAddrBody, copying the value of each known key as its string form;
 * keys that are absent leave their fields untouched.
 */
package com.dz.basic.parse;

import com.dz.basic.bean.ProxyAddrBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ParceProxy {
	public ProxyAddrBody parseToProxy(String str) {
		ProxyAddrBody proxy = new ProxyAddrBody();
		JSONObject proxyObj;
		try {
			proxyObj = new JSONObject(str);
			if (proxyObj.has("addr"))
				proxy.addr = "" + proxyObj.get("addr");
			if (proxyObj.has("areaId"))
				proxy.areaId = "" + proxyObj.get("areaId");
			if (proxyObj.has("areaName"))
				proxy.areaName = "" + proxyObj.get("areaName");
			if (proxyObj.has("cityId"))
				proxy.cityId = "" + proxyObj.get("cityId");
			if (proxyObj.has("cityName"))
				proxy.cityName = "" + proxyObj.get("cityName");
			if (proxyObj.has("fullAddr"))
				proxy.fullAddr = "" + proxyObj.get("fullAddr");
			// allAddress is checked after fullAddr and writes the same field, so when both keys
			// exist the allAddress value wins.
			if (proxyObj.has("allAddress"))
				proxy.fullAddr = "" + proxyObj.get("allAddress");
			if (proxyObj.has("provinceId"))
				proxy.provinceId = "" + proxyObj.get("provinceId");
			if (proxyObj.has("provinceName"))
				proxy.provinceName = "" + proxyObj.get("provinceName");
		} catch (JSONException e) {
			// Invalid JSON text is only printed, and a proxy with nothing copied is returned.
			e.printStackTrace();
		}

		return proxy;
	}
}
