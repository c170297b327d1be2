/*
 * Looks up a scanned code on one of three trace endpoints and reports the result through
 * myCallBack. setCallBack stores the callback and picks the route. Tag code "3" goes to doNew,
 * whose errors fall back to doOld. Scan codes of 8, 10 or 13 characters go to doOld, and anything
 * else goes to doTrace. Each route builds a json= body with escaped quotes and sends it through
 * HttpConnectReq, so callbacks run on that request's background thread.
 */
package com.dz.basic.http;

import android.util.Log;

import com.dz.basic.common.Global;

import org.json.JSONException;
import org.json.JSONObject;

public class ScannerReqTask {
	/**
	 * An error message is wrapped as {"type":-1,"data":"message"} by placing it between these two
	 * pieces; the message itself is not escaped.
	 */
	public static final String SERVER_ERROR_1 = "{\"type\":-1,\"data\":\"";
	public static final String SERVER_ERROR_2 = "\"}";
	private String tid, scode, tcode, ctype, address, lng, lat;
	private String code1 = "000000000000000000000000000000";
	private String code2 = "000000000000000000000000";

	public interface myCallBack {
		void OnError(String reqdata);

		void OnSuccess(String reqdata);

		void OnTraceSuccess(String reqdata);
	}

	/**
	 * Read from the request thread by every route, so it must be set, which setCallBack does
	 * before sending.
	 */
	public myCallBack callback;

	public ScannerReqTask(String terminalid, String scancode, String code,
			String codetype, String addr, String ln, String la) {
		tid = terminalid;
		scode = scancode;
		tcode = code;
		ctype = codetype;
		address = addr;
		lng = ln;
		lat = la;
	}

	/**
	 * Sends a single-quoted body. A reply's data field goes to OnSuccess, and a reply that fails
	 * to parse also goes to OnSuccess, wrapped in the error pieces.
	 */
	private void doOld() {
		String con = "json={appId:'123456',msgKey:'456',data:{requestContent:'"
				+ escape(scode, '\'') + "',tagCode:'" + escape(tcode, '\'')
				+ "',requestOtherContent:'',terminalId:'-"
				+ "7469d03b62924de7" + "'}}";
		HttpConnectReq rfidReq = new HttpConnectReq(Global.TRACE_IP
				+ Global.TRACE_TRACE, con);
		Log.e("ScannerReqTask----旧", con);
		rfidReq.SetOnHasDataLsr(new HttpConnectReq.OnHasDataLsr() {

			@Override
			public void ReqError(String str) {
				callback.OnError(SERVER_ERROR_1 + str + SERVER_ERROR_2);

			}

			@Override
			public void ReqData(String reqdata) {

				try {
					JSONObject json = new JSONObject(reqdata);
					callback.OnSuccess(json.getString("data"));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.OnSuccess(SERVER_ERROR_1 + "数据解析失败！" + SERVER_ERROR_2);
				}
			}

		});

	}

	/**
	 * The body adds codeType. A reply is passed to OnSuccess unparsed, and any error reruns the
	 * lookup through doOld with the same callback.
	 */
	private void doNew() {
		String con = "json={rfidNo:'" + escape(scode, '\'') + "',tagCode:'" + escape(tcode, '\'')
				+ "',codeType:'" + escape(ctype, '\'') + "',terminalId:'-"
				+ "7469d03b62924de7" + "'}";
		HttpConnectReq rfidReq = new HttpConnectReq(Global.TRACE_IP
				+ "/trace/servlet/RedWineServlet", con);

		Log.e("ScannerReqTask----新", con);
		rfidReq.SetOnHasDataLsr(new HttpConnectReq.OnHasDataLsr() {

			@Override
			public void ReqError(String str) {
				// 新接口失败时改用旧接口
				doOld();
			}

			@Override
			public void ReqData(String reqdata) {

				callback.OnSuccess(reqdata);

			}

		});

	}

	/**
	 * Sends double-quoted JSON with inputType fixed at "2" plus the address and coordinates.
	 * Replies go to OnTraceSuccess, and errors are wrapped before reaching OnError.
	 */
	private void doTrace() {
		String con = "json={\"outCode\":\"" + escape(scode, '"') + "\",\"inputType\":\"2\","
				+ "\"address\":\"" + escape(address, '"')
				+ "\",\"longitude\":\"" + escape(lng, '"') + "\",\"latitude\":\"" + escape(lat, '"') + "\"}";

		HttpConnectReq rfidReq = new HttpConnectReq(Global.LOCAL_IP
				+ Global.DO_QUERY_TRACECODE, con);
		Log.e("ScannerReqTask---微企", con);
		rfidReq.SetOnHasDataLsr(new HttpConnectReq.OnHasDataLsr() {

			@Override
			public void ReqData(String reqdata) {
				Log.e("微企成功返回", reqdata);
				callback.OnTraceSuccess(reqdata);
			}

			@Override
			public void ReqError(String str) {
				Log.e("微企失败返回", str);
				callback.OnError(SERVER_ERROR_1 + str + SERVER_ERROR_2);
			}

		});

	}

	/**
	 * Sends the request once the callback is set, so no answer comes before it.
	 */
	public void setCallBack(myCallBack cb) {
		this.callback = cb;
		// Example: tcode "3" takes doNew whatever scode's length; tcode "1" with an 8-character
		// scode takes doOld; a 20-character scode takes doTrace.
		if (tcode.equals("3")) {
			doNew();
		} else if (scode.length() == 13 || scode.length() == 10
				|| scode.length() == 8) {
			doOld();
		} else {
			doTrace();
		}
	}

	/**
	 * Puts a backslash before each backslash and each chosen quote, so with ' the value a'b\c
	 * becomes a\'b\\c. A null value is returned as null, which string concatenation writes as
	 * "null".
	 */
	private static String escape(String value, char quote) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			if (c == '\\' || c == quote) {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
