/*
 * Sends one POST body to a URL and reports the result to a listener. The constructor only stores
 * the URL and body. SetOnHasDataLsr stores the listener and starts a reqThd, whose run calls
 * doHttpPost. A 200 reply goes to ReqData, while other statuses and exceptions go to ReqError,
 * both on that background thread.
 */
package com.dz.basic.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Starts one POST on a new thread as soon as its listener is set. Listener methods are called on
 * that background thread, not the UI thread.
 */
public class HttpConnectReq {
    private final static String TAG = "HttpConnectReq";
    private static String IP = "http://203.0.113.17:81";
    private  String url="";
    private String nValuePair="";
    /**
     * Assigned in SetOnHasDataLsr before the thread starts, so it is set when doHttpPost runs.
     */
    private  OnHasDataLsr hdatalsr;

    public HttpConnectReq(String sUrl, String params) {
        url=sUrl;
        nValuePair=params;
    }

    private void doHttpPost(String urls, String contentstr) {
        HttpURLConnection httpurlconnection = null;
        String ResponseStr = "";
        try {
            URL url = new URL(urls);
            httpurlconnection = (HttpURLConnection) url.openConnection();
            httpurlconnection.setDoOutput(true);
            httpurlconnection.setRequestMethod("POST");
            // Only connecting is bounded by 10000 ms; no read timeout is set here.
            httpurlconnection.setConnectTimeout(10000);
            // getBytes() encodes the body in the platform default charset.
            httpurlconnection.getOutputStream().write(contentstr.getBytes());
            httpurlconnection.getOutputStream().flush();
            httpurlconnection.getOutputStream().close();
            int code = httpurlconnection.getResponseCode();
            Log.e("HttpConnectReq------",TAG+code+"+链接+请求体  "+urls+"//"+contentstr);
            if (code == 200) {
                InputStreamReader input = new InputStreamReader(httpurlconnection.getInputStream());
                BufferedReader buff = new BufferedReader(input);
                // Only the last line is kept, so a multi-line reply reaches ReqData as its final
                // line, and an empty body arrives as "".
                String s;
                // 只保留最后一行
                while ((s = buff.readLine()) != null)
                    ResponseStr = s;
                input.close();
                httpurlconnection.disconnect();
                if (ResponseStr != null) {
                    hdatalsr.ReqData(ResponseStr);
                }
            } else {
                hdatalsr.ReqError("服务器无响应,连接失败！");
            }

        } catch (Exception ex) {
            Log.e(TAG,"HttpConnectPost ex:" + ex.getMessage());
            if (httpurlconnection != null)
                httpurlconnection.disconnect();
            String msg = "" + ex.getLocalizedMessage();
            // Prefixing "" turns a null message into "null". A message containing "timed out",
            // "10000ms" (the connect timeout set above) or "No address" gets the network-unstable
            // text; any other gets the raw message.
            if (msg.indexOf("timed out") != -1 ||
                    msg.indexOf("10000ms") != -1||
                    msg.indexOf("No address")!=-1) //网络不稳定
                hdatalsr.ReqError("网络不稳定,请求超时!");
            else
                hdatalsr.ReqError("catch ex:" + ex.getMessage());
        } finally {
            // Runs on every path, including ones that already called disconnect above.
            if (httpurlconnection!=null)
            	httpurlconnection.disconnect();
        }
        Log.e(TAG+"---返回json", ResponseStr);
    }

    public interface OnHasDataLsr
    {
        void ReqError(String str);
        void ReqData(String reqdata);
    }

    /**
     * Each call starts a new thread, so calling this twice sends the request twice.
     */
    public void SetOnHasDataLsr(OnHasDataLsr hDtaLsr)
    {
        this.hdatalsr=hDtaLsr;
        Thread thd = new reqThd();
        thd.start();
    }

    public class reqThd extends Thread {
        @Override
        public void run() {
            Log.i(TAG, "reqThd---run");
            doHttpPost(url, nValuePair);
            // With no Runnable given, Thread's own run does nothing.
            super.run();
        }
    }

}
