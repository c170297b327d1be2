/*
 * Uploads a local file and a user id to a URL as a multipart/form-data POST over
 * HttpURLConnection, then reads the server's reply and passes it to the request-object parser.
 * uploadFile is the only entry point; it calls reqLogic only after an HTTP 200 reply. reqLogic
 * replaces the shared MyApplication.USER when the parsed code is "001". Failures come back to the
 * caller as the string "0", except for a zero-length file, which gets its own message string.
 */
package com.dz.basic.http;

import android.util.Log;

import com.dz.basic.bean.AppUser;
import com.dz.basic.bean.RequestObject;
import com.dz.basic.common.MyApplication;
import com.dz.basic.parse.MyJsonParse;
import com.dz.basic.parse.ParseRequestObj;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFile {

	/**
	 * The call blocks until the response arrives. It returns the last line of the response body on
	 * HTTP 200. It returns "0" when the file is absent, the status is not 200, or any step inside
	 * the try throws, so callers must compare strings to tell these cases apart.
	 */
	public static String uploadFile(String uploadUrl,String imgUrl,String userId){

        String result="";
        Log.e("uploadfile_",uploadUrl+"\n"+imgUrl+"\n"+userId);
		File file=new File(imgUrl);
		if (file==null || !file.exists()) {
	        Log.e("uploadfile_", "没有文件---");
			return "0";
		}
        Log.e("uploadfile--", "文件长度:"+file.length());
		// A zero-length file is rejected before any connection is opened.
		if (file.length()<1) {
			return "文件为空放弃上传";
		}
		
        // Each part starts with "--" plus the boundary and CRLF, then its headers, a blank line
        // and its content; the body ends with "--*****--".
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "*****";
		try {
			URL url =new URL(uploadUrl);
			HttpURLConnection con=(HttpURLConnection)url.openConnection();
			//允许输入输出流
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			//使用POST方法
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);
			
			// getOutputStream opens the connection, so every request property must already be set
			// above this line.
			DataOutputStream ds = new DataOutputStream(con.getOutputStream()); 
			StringBuffer sb = new StringBuffer();
			// Three parts go out in this order: a headImg field whose text is the file name, a
			// userId field, and then the file bytes under headImg with a filename attribute.
			sb.append(twoHyphens);
			sb.append(boundary);
			sb.append(end);
			sb.append("Content-Disposition: form-data; name=\"headImg\"" + end + end);
			sb.append(file.getName()+ end);
			sb.append("Content-Type: multipart/form-data; charset=\"utf-8\"" + end);
            sb.append(end);
			
			sb.append(twoHyphens);
			sb.append(boundary);
			sb.append(end);
			sb.append("Content-Disposition: form-data; name=\"userId\"" + end + end);
			sb.append(userId + end);
			
			sb.append(twoHyphens);
			sb.append(boundary);
			sb.append(end);
			sb.append("Content-Disposition: form-data; name=\"headImg\";"+"filename=\"" + file.getName() + "\"" + end);
			sb.append("Content-Type: application/octet-stream; charset=\"utf-8\"" + end);
            sb.append(end);

			ds.write(sb.toString().getBytes());
			System.out.println(sb.toString());
			
			// The file is streamed in 1024-byte chunks, so it is never held in memory whole; a
			// 2500-byte file is written as 1024, 1024 and 452 bytes.
			InputStream is=new FileInputStream(file);
			byte[] bytes=new byte[1024];
			int len=0;
			while ((len=is.read(bytes))!=-1) {
				ds.write(bytes, 0, len);
			}
			
			is.close();
            // A CRLF ends the file content, and the closing delimiter carries the trailing "--"
            // that marks the last part.
            ds.write(end.getBytes());
            byte[] end_data = (twoHyphens + boundary +  twoHyphens + end).getBytes();
            ds.write(end_data);
			
			ds.flush();
			
			
			// getResponseCode sends the body and waits for the server's status.
			int res=con.getResponseCode();
			System.out.println(res+"---upload响应代码++++++++");
			
			if (res==200) {
		        InputStreamReader input=new InputStreamReader(con.getInputStream());
		        BufferedReader buff=new BufferedReader(input);
		        String line="";
		        // Each line read overwrites result, so a multi-line body yields only its last
		        // line, and an empty body leaves "".
		        while ((line=buff.readLine())!=null) {
					result=line;
				}
			}else {
				return "0";
			}
		} catch (Exception e) {
	        Log.e("uploadfile_", "" + e.getMessage());
			return "0";
		}

        Log.e("uploadfile_", "上传结果："+result);
		//更新用户信息
		RequestObject requestObj=new ParseRequestObj().doParse(result);
		reqLogic(requestObj);

		return result+"";
	}
	
	/**
	 * Replaces MyApplication.USER only when r.code equals "001". If r.data is not valid JSON, the
	 * error is printed and the previous user stays; r.code must be non-null.
	 */
	private static void reqLogic(RequestObject r){
		if (r.code.equals("001")) {
				try {
					MyApplication.USER=(AppUser) new MyJsonParse(AppUser.class,new JSONObject(r.data)).doParse();
				} catch (JSONException e) {
					e.printStackTrace();
				}

		}
	}
}
