/*
 * Reads the code, msg and data of a response envelope as strings, leaving data as raw text for a
 * later type-specific parse, and prints all three.
 */
package com.dz.basic.parse;

import com.dz.basic.bean.RequestObject;

import org.json.JSONObject;

public class ParseRequestObj {
	public RequestObject doParse(String jsonStr){
		RequestObject req = new RequestObject();
		try{
			JSONObject js = new JSONObject(jsonStr);
			if(js.has("code")){
				req.code = js.getString("code");
			}
			if(js.has("msg")){
				req.msg = js.getString("msg");
			}
			if(js.has("data")){
				req.data = js.getString("data");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		System.out.println(req.code+"-"+req.msg+"-"+req.data);
		return req;
	}
}
