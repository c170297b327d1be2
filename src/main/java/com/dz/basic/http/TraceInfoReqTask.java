/*
 * Fetches trace details for one trace id. setCallBack stores the callback and calls doTrace.
 * doTrace upper-cases the id, builds a json= body with the id, an inputType of 2 and the address,
 * and posts it through HttpConnectReq. Replies go to OnTraceSuccess and errors to OnError, both on
 * the request thread.
 */
package com.dz.basic.http;

import android.util.Log;

import com.dz.basic.common.Global;

/**
 * Sends one trace request once its callback is set. Errors reach OnError unwrapped.
 */
public class TraceInfoReqTask {
	private String traceId,address;
	public interface myCallBack
	{
		void OnError(String reqdata);
		void OnTraceSuccess(String reqdata);
		
	}
	public myCallBack callback;
	
	public TraceInfoReqTask(String traceid,String address)
	{
		this.traceId=traceid;
		this.address=address;
	}
	private void doTrace()
	{
		// The field itself is replaced, so traceId stays upper-case afterwards; "ab12" becomes
		// "AB12".
		traceId=traceId.toUpperCase();
		String con = "json={\"traceId\":\"" + escape(traceId) + "\",\"inputType\"=\"2\",\"address\"=\"" + escape(address)
				+ "\"}";

		HttpConnectReq rfidReq = new HttpConnectReq(Global.LOCAL_IP + Global.GET_TRACEINFO,
				con);
		rfidReq.SetOnHasDataLsr(new HttpConnectReq.OnHasDataLsr() {

			@Override
			public void ReqError(String str) {
				Log.e("trace", str);
				callback.OnError(str);
			}

			@Override
			public void ReqData(String reqdata) {
				callback.OnTraceSuccess(reqdata);
				Log.e("trace", reqdata);
				
			}

		});
		
	}
	/**
	 * Each call sends a new request through doTrace.
	 */
	public void setCallBack(myCallBack cb)
	{
		this.callback=cb;
		doTrace();
	}

	/**
	 * Always escapes the double quote and the backslash, so a"b becomes a\"b; null is returned
	 * unchanged.
	 */
	private static String escape(String value)
	{
		if (value == null)
			return null;
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray())
		{
			if (c == '\\' || c == '"')
				sb.append('\\');
			sb.append(c);
		}
		return sb.toString();
	}
}
