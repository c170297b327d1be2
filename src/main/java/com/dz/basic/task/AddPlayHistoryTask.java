/*
 * Posts one image-play record for the logged-in user to the ad server and only logs the reply or
 * the error.
 */
package com.dz.basic.task;

import android.util.Log;

import com.dz.basic.bean.RequestArr;
import com.dz.basic.common.Global;
import com.dz.basic.common.MyApplication;
import com.dz.basic.common.MyCommon;
import com.dz.basic.http.VolleyHttps;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

/**
 * 写入图片播放记录
 */
public class AddPlayHistoryTask {
	public static String TAG = "ImagePlayHistory";
	public AddPlayHistoryTask(){
		
	}
	
	/**
	 * 新增播放记录
	 * @param imgId
	 */
	public static void addPlayHistory(String imgId){
		// Requires MyApplication.USER to be set, since its id and user type go into the body.
		String content = null;
		try {
			// imgId goes in unquoted, so it must already be a valid JSON value such as 42. Only
			// the play time is URL-encoded, because the body travels as a json= form field and the
			// time contains a space and colons.
			content = "[{"
					+"\"imgId\":"+imgId+""
					+",\"userId\":\""+MyApplication.USER.getId()+""+"\""
					+",\"userType\":"+MyApplication.USER.getUserType()
					+",\"deviceIp\":"+"\"\""
					+",\"playTime\":\"" + URLEncoder.encode(MyCommon.TimeStamp2Date(""+new Date().getTime(), "yyyy-MM-dd HH:mm:ss"), "utf-8") + "\"" +"}]";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		VolleyHttps volley = new VolleyHttps();
		volley.doPOST(Global.AD_IP + Global.UP_PLAY_HISTORY,"json=" + content);
		volley.setRequest(new VolleyHttps.Request() {
			@Override
			public void onSuccess(String response) {
				Log.i(TAG, response);
			}
			@Override
			public void onError(String e) {
				Log.e(TAG, Global.AD_IP + Global.UP_PLAY_HISTORY+"\n"+e);
			}
		});
	}
	
	/**
	 * 处理程序
	 * @param arr
	 */
	@SuppressWarnings("unused")
	private static void logic(RequestArr arr){
		if(arr.code.equals("001")){
			
		}
	}
}
