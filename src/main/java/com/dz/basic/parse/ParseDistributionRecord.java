/*
 * Maps one distribution-record JSON text onto a DistributionRecord, copying each key that is
 * present as its string form and leaving the rest unset.
 */
package com.dz.basic.parse;

import com.dz.basic.bean.DistributionRecord;

import org.json.JSONObject;

public class ParseDistributionRecord {
	public DistributionRecord parse(String s) {
		DistributionRecord ds = new DistributionRecord();
		JSONObject obj;
		try {
			obj = new JSONObject(s);
			if (obj.has("businessCardId"))
				ds.businessCardId = "" + obj.get("businessCardId");
			if (obj.has("businessTime"))
				ds.businessTime = "" + obj.get("businessTime");
			// Counts stay text: a JSON number 5 is stored as "5", so callers must convert it
			// themselves.
			if (obj.has("productCount"))
				ds.productCount = "" + obj.get("productCount");
			if (obj.has("inqueryCount"))
				ds.inqueryCount = "" + obj.get("inqueryCount");
			if (obj.has("traceId"))
				ds.traceId = "" + obj.get("traceId");
			if (obj.has("traceType"))
				ds.traceType = "" + obj.get("traceType");
			if (obj.has("unit"))
				ds.unit = "" + obj.get("unit");
			if (obj.has("uploadTime"))
				ds.uploadTime = "" + obj.get("uploadTime");
		} catch (Exception e) {
			// Any failure, including invalid input, is printed and the record is still returned.
			e.printStackTrace();
		}
		return ds;
	}
}
