package com.dz.basic.parse;

import com.dz.basic.bean.QueryTraceInfoRecords;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseQueryTraceRecords {
	/**
	 * Never returns null; malformed input prints the error and returns empty fields.
	 */
	public QueryTraceInfoRecords pare(String s) {
		JSONObject dataSourceObj;
		QueryTraceInfoRecords qr = new QueryTraceInfoRecords();
		try {
			dataSourceObj = new JSONObject(s);
			// All values are stored as text, with JSON null becoming "null".
			if (dataSourceObj.has("inputSource"))
				qr.inputSource = "" + dataSourceObj.get("inputSource");
			if (dataSourceObj.has("inputType"))
				qr.inputType = "" + dataSourceObj.get("inputType");
			if (dataSourceObj.has("queryAddr"))
				qr.queryAddr = "" + dataSourceObj.get("queryAddr");
			if (dataSourceObj.has("queryTime"))
				qr.queryTime = "" + dataSourceObj.get("queryTime");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return qr;
	}

}
