/*
 * Copies the four query-record keys from a JSON text into a QueryTraceInfoRecords, each as its
 * string form; missing keys are skipped.
 */
package com.dz.basic.parse;

import com.dz.basic.bean.QueryTraceInfoRecords;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseQueryTraceRecords {
	public QueryTraceInfoRecords pare(String s) {
		JSONObject recordObj;
		QueryTraceInfoRecords qr = new QueryTraceInfoRecords();
		try {
			recordObj = new JSONObject(s);
			if (recordObj.has("inputSource"))
				qr.inputSource = "" + recordObj.get("inputSource");
			if (recordObj.has("inputType"))
				qr.inputType = "" + recordObj.get("inputType");
			if (recordObj.has("queryAddr"))
				qr.queryAddr = "" + recordObj.get("queryAddr");
			if (recordObj.has("queryTime"))
				qr.queryTime = "" + recordObj.get("queryTime");
		} catch (JSONException e) {
			// Invalid JSON is only printed, and a record with nothing copied is returned.
			e.printStackTrace();
		}
		return qr;
	}

}
