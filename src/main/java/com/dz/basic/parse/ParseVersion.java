/*
 * Copies the error, code, comments, info, path and version values of a version reply into an
 * AppVersion as text.
 */
package com.dz.basic.parse;

import com.dz.basic.bean.AppVersion;

import org.json.JSONObject;

public class ParseVersion {
	public ParseVersion() {
	}
	AppVersion ver;
	/**
	 * 解析版本信息
	 */
	public AppVersion parseVersion(String req){
		// Each call replaces the ver field with a new AppVersion. On input that cannot be parsed,
		// the returned object keeps its defaults.
		ver = new AppVersion();
		try {
			JSONObject jObj = new JSONObject(req);
			if(jObj.has("error")){
				ver.error = ""+jObj.get("error");
			}
			if(jObj.has("code")){
				ver.code = ""+jObj.get("code");
			}
			if(jObj.has("comments")){
				ver.comments = ""+jObj.get("comments");
			}
			if(jObj.has("info")){
				ver.info = ""+jObj.get("info");
			}
			if (jObj.has("path")) {
				ver.path = ""+jObj.get("path");
			}
			if (jObj.has("version")) {
				ver.version = ""+jObj.get("version");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ver;
	}
	
}
