package com.dz.basic.parse;

import com.dz.basic.bean.TraceInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseTraceInfo {

	public ParseTraceInfo() {
	}

	public TraceInfo parse(String string){
		TraceInfo t = new TraceInfo();
		JSONObject obj = null;
		
		try {
			obj = new JSONObject(string);
			if (obj.has("code")) {
				t.code = ""+obj.get("code");
			}
			if (obj.has("error")) {
				t.error = ""+obj.get("error");
			}
			if (obj.has("info")) {
				t.info = ""+obj.get("info");
			}
			if (obj.has("ext")) {
				t.ext = ""+obj.get("ext");
			}
			if (obj.has("antiFakeResult")) {
				t.antiFakeResult = ""+obj.get("antiFakeResult");
			}
			if (obj.has("distribution")) {
				JSONArray arr = (JSONArray) obj.get("distribution");
				t.distributionRecord = new ArrayList<>();
				for(int i=0;i<arr.length();i++){
					JSONArray arr2 = (JSONArray) arr.get(i);
					for(int j=0;j<arr2.length();j++){
						t.distributionRecord.add(new ParseDistributionRecord().parse(""+arr2.get(j)));
					}
				}
			}
			
			if (obj.has("dataSource")) {
				t.dataSource = new ParseDataSource().pareToDataSource(""+obj.get("dataSource"));
			}
			if(obj.has("queryTraceInfoRecords")){
				t.queryTraceInfoRecords = new ArrayList<>();
				JSONArray arr = (JSONArray) obj.get("queryTraceInfoRecords");
				for(int i=0;i<arr.length();i++){
					t.queryTraceInfoRecords.add(new ParseQueryTraceRecords().pare(""+arr.get(i)));
				}
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(t.code+"====="+t.error);
		return t;
	}
}
