/*
 * Wraps the application-wide Volley RequestQueue. doPOST sends a JSON parameter in the query
 * string and reports the outcome through the Request callback stored by setRequest. getIMG loads a
 * bitmap straight into an ImageView, with a choice of fallback images. setRequest must be called
 * before a POST response arrives, because both callbacks dereference myRequest.
 */
package com.dz.basic.http;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.dz.basic.common.MyApplication;
import com.dz.basic.miniroots.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class VolleyHttps {
	/**
	 * Holds the last encoded "json=..." query built by getString; each call overwrites it.
	 */
	private String parmVH;
	public RequestQueue queue;

	public VolleyHttps() {
		queue = MyApplication.getInstance().getRequestQueue();
	}

	public void doPOST(String url,String parm) {
		//这里开始发起一个POST请求
		String nstr=getString(url,parm);
		Log.e("volley_post", nstr);
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
		  nstr//参数已拼接在url中
		
  		  ,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i("volley_post_ok",response);
				myRequest.onSuccess(response);
			}
		}, new Response.ErrorListener() {
		 @Override
		 	public void onErrorResponse(VolleyError e) {
		 	    Log.e("volley_post_error",""+e.getMessage());
				myRequest.onError(""+e.getMessage());
		 }
		});
		queue.add(stringRequest);
	}

	@NonNull
	private String getString(String url,String parm) {
		String nstr=parm.replace("json=", "");

		try {
			nstr=URLEncoder.encode(nstr,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		parmVH="json="+nstr;
		nstr=url+"?"+parmVH;
		return nstr;
	}


	public void doGET(String url) {

	}


	public void getIMG(String imgUrl,final int defaultSource,final ImageView imageView) {
		// imgUrl为图片的完整路径

		Log.e("volley_getimg",imgUrl);

		// A maximum width and height of 0 decode the image at full size, and RGB_565 uses two
		// bytes per pixel with no alpha.
		ImageRequest request = new ImageRequest(imgUrl,
		  	        new Response.Listener<Bitmap>() {
		  	    @Override
		  	    public void onResponse(Bitmap response) {
				imageView.setImageBitmap(response);  //图片请求成功时候，把这张图赋给imageview
		  	    }
		  	}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
		  	    @Override
		  	    public void onErrorResponse(VolleyError error) {
				// A defaultSource of -1 leaves the view unchanged, 0 shows head_con, and any other
				// value is used as a drawable resource id.
				if (defaultSource==-1) {

				}else if (defaultSource==0) {
					imageView.setImageResource(R.drawable.head_con);   //图片请求失败，返回一张默认图片

				}else {
					imageView.setImageResource(defaultSource);   //图片请求失败，返回一张默认图片

				}
		  	    }
		  	});

		queue.add(request);
	}


	private Request myRequest;
	public void setRequest(Request r){

		myRequest=r;
	}
	/**
	 * Implemented by callers of doPOST: onSuccess receives the raw response text, and onError
	 * receives the Volley error message.
	 */
	public interface Request {
		public void onSuccess(String response);
		public void onError(String str);
	}

}
