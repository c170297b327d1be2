/*
 * Reads a data-source JSON text into a DataSource, copying each key that is present as a string,
 * and nests a ProxyAddrBody by handing the text of the proxyAddr value to ParceProxy.
 */
package com.dz.basic.parse;

import com.dz.basic.bean.DataSource;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseDataSource {

	public DataSource pareToDataSource(String s) {
		JSONObject dataSourceObj;
		DataSource datasource = new DataSource();
		try {
			dataSourceObj = new JSONObject(s);
			if (dataSourceObj.has("deviceId"))
				datasource.deviceId = "" + dataSourceObj.get("deviceId");
			if (dataSourceObj.has("deviceType"))
				datasource.deviceType = "" + dataSourceObj.get("deviceType");
			if (dataSourceObj.has("dzDeviceNum"))
				datasource.dzDeviceNum = "" + dataSourceObj.get("dzDeviceNum");
			if (dataSourceObj.has("enterpriceId"))
				datasource.enterpriceId = ""
						+ dataSourceObj.get("enterpriceId");
			if (dataSourceObj.has("enterpriceName"))
				datasource.enterpriceName = ""
						+ dataSourceObj.get("enterpriceName");
			if (dataSourceObj.has("proxyId"))
				datasource.proxyId = "" + dataSourceObj.get("proxyId");
			if (dataSourceObj.has("proxyName"))
				datasource.proxyName = "" + dataSourceObj.get("proxyName");
			// The proxy part is turned back into text with "" + and parsed again; if proxyAddr is
			// JSON null, the text "null" fails to parse there and an empty ProxyAddrBody is
			// stored.
			if (dataSourceObj.has("proxyAddr"))
				datasource.proxyAddr = new ParceProxy()
						.parseToProxy(""+ dataSourceObj.get("proxyAddr"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datasource;
	}

}
