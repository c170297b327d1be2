/*
 * Sends a points-adding request for the logged-in user and applies the reply. add builds the JSON
 * body from the user id, the type and, for some types, the code argument. doAddMethod posts that
 * body as a json= form field, and reqLogic replaces MyApplication.USER with the user returned on
 * success and notifies the registered callback. A static helper stores a user's fields in shared
 * preferences.
 */
package com.dz.basic.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.dz.basic.bean.AppUser;
import com.dz.basic.bean.RequestObject;
import com.dz.basic.common.Global;
import com.dz.basic.common.MyApplication;
import com.dz.basic.common.MyCommon;
import com.dz.basic.http.VolleyHttps;
import com.dz.basic.parse.MyJsonParse;
import com.dz.basic.parse.ParseRequestObj;
import com.dz.basic.util.MyObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分处理(请求添加)
 *
 */
public class AddIntegrationMethod {
	private static String TAG = "AddIntegrationMethod";
	/**
	 * Implemented by the caller and registered through setCallBack. It is invoked only after a
	 * successful add whose type is below 10.
	 */
	public interface CallBack{
		public void OnSucces(String result);
	}
	public CallBack myCallBack;
	
	public AddIntegrationMethod() {
	}
	
	/**
	 * 添加请求方法
	 * @param type int
	 * @param context Context
	 * @param code String
	 */
	public void add(int type,Context context,String code){
		// Without a logged-in user, nothing is built or sent.
		if(MyApplication.USER != null){
			String jStr = "";
			switch (type) {
			case 2:
				// Types 2 to 8 add the code under a key chosen by the type. JSONObject.quote wraps
				// and escapes it, so code abc with type 2 gives "inviteId":"abc".
				jStr = "{"
						+ "\"id\":\"" + MyApplication.USER.getId() +"\""
						+ ",\"type\":"+type+""
						+ ",\"inviteId\":"+ JSONObject.quote(code) +"}";
				break;
			case 3:
				jStr = "{"
						+ "\"id\":\"" + MyApplication.USER.getId() +"\""
						+ ",\"type\":"+type+""
						+ ",\"firstGetBar\":"+ JSONObject.quote(code) +"}";
				break;
			case 4:
				jStr = "{"
						+ "\"id\":\"" + MyApplication.USER.getId() +"\""
						+ ",\"type\":"+type+""
						+ ",\"firstGetQRcode\":"+ JSONObject.quote(code) +"}";
				break;
			case 5:
				jStr = "{"
						+ "\"id\":\"" + MyApplication.USER.getId() +"\""
						+ ",\"type\":"+type+""
						+ ",\"firstGetRFID\":"+ JSONObject.quote(code) +"}";
				break;
			case 6:
				jStr = "{"
						+ "\"id\":\"" + MyApplication.USER.getId() +"\""
						+ ",\"type\":"+type+""
						+ ",\"firstGetShareBar\":"+ JSONObject.quote(code) +"}";
				break;
			case 7:
				jStr = "{"
						+ "\"id\":\"" + MyApplication.USER.getId() +"\""
						+ ",\"type\":"+type+""
						+ ",\"firstGetShareQRcode\":"+ JSONObject.quote(code) +"}";
				break;
			case 8:
				jStr = "{"
						+ "\"id\":\"" + MyApplication.USER.getId() +"\""
						+ ",\"type\":"+type+""
						+ ",\"firstGetShareRFID\":"+ JSONObject.quote(code) +"}";
				break;
			case 9:
				// Types 9 to 15 send only the user id and the type.
				jStr = "{"
						+ "\"id\":\"" + MyApplication.USER.getId() +"\""
						+ ",\"type\":"+type+""+"}";
				break;
			case 10:
				jStr = "{"
						+ "\"id\":\"" + MyApplication.USER.getId() +"\""
						+ ",\"type\":"+type+""+"}";
				break;
			case 11:
				jStr = "{"
						+ "\"id\":\"" + MyApplication.USER.getId() +"\""
						+ ",\"type\":"+type+""+"}";
				break;
			case 12:
				jStr = "{"
						+ "\"id\":\"" + MyApplication.USER.getId() +"\""
						+ ",\"type\":"+type+""+"}";
				break;
			case 13:
				jStr = "{"
						+ "\"id\":\"" + MyApplication.USER.getId() +"\""
						+ ",\"type\":"+type+""+"}";
				break;
			case 14:
				jStr = "{"
						+ "\"id\":\"" + MyApplication.USER.getId() +"\""
						+ ",\"type\":"+type+""+"}";
				break;
			case 15:
				jStr = "{"
						+ "\"id\":\"" + MyApplication.USER.getId() +"\""
						+ ",\"type\":"+type+""+"}";
				break;
			default:
				break;
			}
			Log.e("--AddIntegrationMethod", jStr);
			doAddMethod(jStr,context,type);
		}
	}
	
	/**
	 * 执行添加方法
	 * @param content String
	 * @param context Context
	 * @param type int
	 */
	public void doAddMethod(String content,final Context context,final int type) {
		VolleyHttps volley = new VolleyHttps();
		// The body is form data whose json field carries the JSON text built by add.
		volley.doPOST(Global.LOCAL_IP + Global.ADD_INTEGRATION,"json=" + content);
		volley.setRequest(new VolleyHttps.Request() {
			@Override
			public void onSuccess(String response) {
				RequestObject r = new ParseRequestObj().doParse(response);
				// The reply is handled from the success callback. A failed request is dropped with
				// no feedback to the user.
				reqLogic(r,context,type);
			}
			@Override
			public void onError(String e) {
			}
		});
	}
	
	/**
	 * 逻辑处理
	 * @param r RequestObject
	 * @param context Context
	 * @param type int
	 */
	private void reqLogic(RequestObject r,Context context,int type){
		// Code 001 counts as success: r.data must hold the updated user as JSON, which replaces
		// MyApplication.USER before the toast appears. If that JSON cannot be parsed, no toast or
		// callback follows.
		if(r.code.equals("001")){
			try {
				MyApplication.USER = (AppUser) new MyJsonParse(AppUser.class, new JSONObject(r.data)).doParse();
				Toast.makeText(context, "积分添加成功", Toast.LENGTH_SHORT).show();
				
				// Only types below 10 report back: for type 4 the callback receives "success",
				// while for type 12 the user sees only the toast.
				if(type < 10){
					if(myCallBack != null){
						myCallBack.OnSucces("success");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// Server failure messages are also shown only for types below 10, so higher types fail
			// without a message.
			if(type < 10){
				MyCommon.showToastMsg(context, r.msg);
			}
		}
		
	}
	
	/**
	 * 提供接口
	 * @param cb
	 */
	public void setCallBack(CallBack cb){
		myCallBack = cb;
	}
	
	/**
	 * 将用户对象的字段存储到本地
	 * @param context Context
	 * @param user AppUser
	 */
	public static void writeOrGetUserObjectForXml(Context context,AppUser user){
		// Each field of the user is written under its own name as text in the UserObj preferences,
		// so a null value is stored as "null". A null user writes nothing, and commit writes
		// synchronously before returning.
		SharedPreferences spf = context.getSharedPreferences("UserObj", Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = spf.edit();
		if(user != null){
			ArrayList<HashMap<String, Object>> data = MyObject.getFiledsInfo(user);
			for(HashMap<String, Object> map : data){
				edt.putString(map.get("name")+"", map.get("value")+"");
				System.out.println("存储用户对象到本地!!!"+map.get("name")+"="+map.get("value"));
			}
			edt.commit();
		}
	}
}
