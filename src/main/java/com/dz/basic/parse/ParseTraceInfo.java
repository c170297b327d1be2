/*
 * Parses a trace-info reply into a TraceInfo. Top-level values are copied as text, and
 * distribution and query records are parsed element by element by ParseDistributionRecord and
 * ParseQueryTraceRecords, with dataSource going to ParseDataSource. Everything runs in one try, so
 * any failure stops parsing and keeps only the fields filled before it.
 */
package com.dz.basic.parse;

import com.dz.basic.bean.TraceInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseTraceInfo {

	public ParseTraceInfo() {
	}

	/**
	 * Always returns a TraceInfo, never null, even when the input cannot be parsed.
	 */
	public TraceInfo parse(String string){
		TraceInfo result = new TraceInfo();
		JSONObject resultObj = null;
		
		try {
			resultObj = new JSONObject(string);
			if (resultObj.has("code")) {
				result.code = ""+resultObj.get("code");
			}
			if (resultObj.has("error")) {
				result.error = ""+resultObj.get("error");
			}
			if (resultObj.has("info")) {
				result.info = ""+resultObj.get("info");
			}
			if (resultObj.has("ext")) {
				result.ext = ""+resultObj.get("ext");
			}
			if (resultObj.has("antiFakeResult")) {
				result.antiFakeResult = ""+resultObj.get("antiFakeResult");
			}
			if (resultObj.has("distribution")) {
				// distribution is an array of arrays that gets flattened: for [[a,b],[c]], three
				// records a, b and c are added in that order.
				JSONArray arr = (JSONArray) resultObj.get("distribution");
				result.distributionRecord = new ArrayList<>();
				for(int i=0;i<arr.length();i++){
					JSONArray arr2 = (JSONArray) arr.get(i);
					for(int j=0;j<arr2.length();j++){
						result.distributionRecord.add(new ParseDistributionRecord().parse(""+arr2.get(j)));
					}
				}
			}
			
			if (resultObj.has("dataSource")) {
				result.dataSource = new ParseDataSource().pareToDataSource(""+resultObj.get("dataSource"));
			}
			if(resultObj.has("queryTraceInfoRecords")){
				result.queryTraceInfoRecords = new ArrayList<>();
				JSONArray arr = (JSONArray) resultObj.get("queryTraceInfoRecords");
				for(int i=0;i<arr.length();i++){
					result.queryTraceInfoRecords.add(new ParseQueryTraceRecords().pare(""+arr.get(i)));
				}
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(result.code+"====="+result.error);
		return result;
	}
}
