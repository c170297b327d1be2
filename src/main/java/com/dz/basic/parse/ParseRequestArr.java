/*
 * Parses a response envelope whose data value is a JSON array. The four typed doParse overloads
 * turn each array element into an object of the argument's runtime class through MyJsonParse and
 * collect them in data; the argument is used only for its class, so any non-null instance will do.
 * The untyped overload instead keeps the JSON text of each element in datas.
 */
package com.dz.basic.parse;

import com.dz.basic.bean.Gift;
import com.dz.basic.bean.GiftInOut;
import com.dz.basic.bean.ImageObj;
import com.dz.basic.bean.Product;
import com.dz.basic.bean.RequestArr;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseRequestArr {
	public RequestArr doParse(String jsonStr,ImageObj obj){
		RequestArr req = new RequestArr();
		try{
			JSONObject js = new JSONObject(jsonStr);
			if(js.has("code")){
				req.code = js.getString("code");
			}
			if(js.has("msg")){
				req.msg = js.getString("msg");
			}
			if(js.has("data")){
				// data is read as text and parsed again, so it may be a nested array or a string
				// holding one.
				JSONArray jarr = new JSONArray(js.getString("data"));
				req.data = new ArrayList<Object>();
				for(int i=0;i<jarr.length();i++){
					// Each element must be an object; a failed cast stops the loop and keeps the
					// items added before it.
					JSONObject json = (JSONObject) jarr.get(i);
					// A fresh MyJsonParse for each element gives every item its own instance, so
					// an array of two objects yields two separate objects in data.
					req.data.add(new MyJsonParse(obj.getClass(),json).doParse());
				}
			}
		}catch(Exception e){
			
		}
		// Failures are dropped without any output here, so a caller sees only a missing code, msg
		// or data.
		return req;
	}
	public RequestArr doParse(String jsonStr,Product obj){
		RequestArr req = new RequestArr();
		try{
			JSONObject js = new JSONObject(jsonStr);
			if(js.has("code")){
				req.code = js.getString("code");
			}
			if(js.has("msg")){
				req.msg = js.getString("msg");
			}
			if(js.has("data")){
				JSONArray jarr = new JSONArray(js.getString("data"));
				req.data = new ArrayList<Object>();
				for(int i=0;i<jarr.length();i++){
					JSONObject json = (JSONObject) jarr.get(i);
					req.data.add(new MyJsonParse(obj.getClass(),json).doParse());
				}
			}
		}catch(Exception e){
			
		}
		return req;
	}
	public RequestArr doParse(String jsonStr,Gift obj){
		RequestArr req = new RequestArr();
		try{
			JSONObject js = new JSONObject(jsonStr);
			if(js.has("code")){
				req.code = js.getString("code");
			}
			if(js.has("msg")){
				req.msg = js.getString("msg");
			}
			if(js.has("data")){
				JSONArray jarr = new JSONArray(js.getString("data"));
				req.data = new ArrayList<Object>();
				for(int i=0;i<jarr.length();i++){
					JSONObject json = (JSONObject) jarr.get(i);
					req.data.add(new MyJsonParse(obj.getClass(),json).doParse());
				}
			}
		}catch(Exception e){
			
		}
		return req;
	}
	public RequestArr doParse(String jsonStr,GiftInOut obj){
		RequestArr req = new RequestArr();
		try{
			JSONObject js = new JSONObject(jsonStr);
			if(js.has("code")){
				req.code = js.getString("code");
			}
			if(js.has("msg")){
				req.msg = js.getString("msg");
			}
			if(js.has("data")){
				JSONArray jarr = new JSONArray(js.getString("data"));
				req.data = new ArrayList<Object>();
				for(int i=0;i<jarr.length();i++){
					JSONObject json = (JSONObject) jarr.get(i);
					req.data.add(new MyJsonParse(obj.getClass(),json).doParse());
				}
			}
		}catch(Exception e){
			
		}
		return req;
	}
	public RequestArr doParse(String jsonStr){
		RequestArr req = new RequestArr();
		try{
			JSONObject js = new JSONObject(jsonStr);
			if(js.has("code")){
				req.code = js.getString("code");
			}
			if(js.has("msg")){
				req.msg = js.getString("msg");
			}
			if(js.has("data")){
				JSONArray jarr = new JSONArray(js.getString("data"));
				req.datas = new ArrayList<String>();
				for(int i =0 ;i<jarr.length();i++){
					// toString gives the JSON text of each element, so an object {"a":1} becomes
					// the string {"a":1}, ready for a later parser.
					req.datas.add(jarr.get(i).toString());
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// The request is printed on every call, including after a failure.
		System.out.println(req.toString()+"exchange  req");
		return req;
	}
}
