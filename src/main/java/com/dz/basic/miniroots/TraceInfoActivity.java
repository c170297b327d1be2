/*
 * Shows a product's trace record: the product text from the launching intent, trace text parsed
 * from the tag string, and an advertising banner. onCreate reads the "req" and "traceid" extras
 * and calls Init. Init builds the product text, which also starts the banner lookup, and then the
 * trace text. A Volley image request renders the "upload…jpg/png" part of the product text as an
 * inline image. The banner lookup posts the product name and picks an ImageObj, and handler
 * message 1 then shows it. The field productImg is set by the image callback and recycled in
 * onDestroy.
 */
package com.dz.basic.miniroots;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.dz.basic.bean.ImageObj;
import com.dz.basic.bean.ProductBody;
import com.dz.basic.bean.ProductOutWarehouse;
import com.dz.basic.bean.RequestArr;
import com.dz.basic.bean.TraceInfo;
import com.dz.basic.common.Global;
import com.dz.basic.common.MyApplication;
import com.dz.basic.common.MyCommon;
import com.dz.basic.http.VolleyHttps;
import com.dz.basic.parse.ParseRequestArr;
import com.dz.basic.parse.ParseTraceInfo;
import com.dz.basic.task.AddPlayHistoryTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 产品溯源Activity
 */
@SuppressLint("HandlerLeak")
public class TraceInfoActivity extends Activity implements View.OnClickListener {

	private ImageView goback;
	private Context context;
	/** 解析的二维码 */
	private String tagInfo = "";
	/** 返回的结果 **/
	private TextView result;
	/** 产品实体 **/
	private ProductBody product;
	private ImageView img;
	private ImageView share;
	/** 出入库记录列表 **/
	private ArrayList<ProductOutWarehouse> inOuts;
	/** 出入库记录 **/
	private ListView lstv;

	/** 溯源信息 **/
	private TextView trace;

	private ImageObj imgObj;

	private String TAG = "TraceInfoActivity";

	private boolean shareFlag = false;

	/** 产品图片 **/
	private Bitmap productImg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trace_info_layout);
		context = this.getApplicationContext();
		result = (TextView) findViewById(R.id.trace_info_result);
		trace = (TextView) findViewById(R.id.trace_info_trace);
		lstv = (ListView) findViewById(R.id.trace_info_list);
		goback = (ImageView) findViewById(R.id.trace_info_back);
		img = (ImageView) findViewById(R.id.trace_info_img);
		share = (ImageView) findViewById(R.id.trace_info_result_share);
		Intent intent = getIntent();
		// The intent must carry extras; a missing "req" leaves product null, which parseTraceInfo
		// turns into a failure message.
		product = (ProductBody) intent.getExtras().get("req");
		tagInfo = (String) intent.getExtras().get("traceid");
		Log.e(TAG, "" + product);
		Init();
	}

	/**
	 * 初始化
	 */
	private void Init() {
		goback.setOnClickListener(this);
		// The argument is evaluated first, so parseTraceInfo hides or loads the banner before the
		// text is rendered.
		setImageSpan("产品信息：\n\n" + parseTraceInfo());
		TraceInfo mTraceInfo = new ParseTraceInfo().parse(tagInfo);
		// Trace text is shown only when its string is longer than 10 characters; shorter results
		// leave the layout's own text in place.
		if (mTraceInfo.toString().length() > 10)
			trace.setText("" + mTraceInfo.toString());
	}

	private void setImageSpan(final String content) {
		// 先取得url 后缀名
		final SpannableString span = new SpannableString(content);
		// The image range runs from the first "upload" to ".jpg", or to ".png" when there is no
		// ".jpg". For "x upload/p.png", start is 2 and end is 10, and the span later covers 2 to
		// 14, the whole "upload/p.png".
		final int start = content.indexOf("upload");
		int end = 0;
		if (content.indexOf(".jpg") != -1) {
			end = content.indexOf(".jpg");
		} else
			end = content.indexOf(".png");
		System.out.println("产品图片------------------" + (product == null ? null : product.imgUrl));
		// The failure text has no "upload", so product is non-null here. The request uses
		// product.imgUrl, not the matched substring.
		if (start != -1 && end != -1 && end > start) {
			final int imgEnd = end;
			// With 0 for both max sizes, Volley does not scale the image down; RGB_565 halves the
			// memory of ARGB_8888.
			ImageRequest imageRequest = new ImageRequest(Global.LOCAL_IP + Global.LOCAL_SERVER + product.imgUrl, new Response.Listener<Bitmap>() {
				public void onResponse(Bitmap response) {

					TraceInfoActivity.this.productImg = response;
					Drawable dr = null;
					// A null bitmap falls back to the placeholder drawable so the span is still
					// set.
					if (productImg == null) {
						dr = getResources().getDrawable(R.drawable.base_no_img);
					} else {
						dr = new BitmapDrawable(productImg);
					}
					// ImageSpan draws nothing sensible without bounds; intrinsic size keeps the
					// bitmap's own dimensions.
					dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
					ImageSpan ispan = new ImageSpan(dr, ImageSpan.ALIGN_BASELINE);
					span.setSpan(ispan, start, imgEnd + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					result.setText(span);

				}
			}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
				// On failure the plain text is shown without an image.
				public void onErrorResponse(VolleyError error) {
					result.setText(content);

				}
			});
			MyApplication.getInstance().getRequestQueue().add(imageRequest);

		} else {
			result.setText(content);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trace_info_back:
			finish();
			break;
		case R.id.trace_info_result_share:
			shareFlag = true;
			break;
		}
	}

	/**
	 * 解析溯源信息
	 */
	private String parseTraceInfo() {
		// No product means no banner lookup; the banner view is hidden instead.
		if (product == null) {
			img.setVisibility(View.GONE);
			return "数据解析失败!";
		} else {
			doGetImageAdvert(product.name);
			return product.toString();
		}
	}

	private void doGetImageAdvert(String productName) {
		String data = "";
		// Only a non-empty name triggers the lookup. If encoding fails, data stays "" and the POST
		// is still made.
		if (productName != null && productName.length() >= 1) {
			try {
				data = "productName=" + URLEncoder.encode(productName, "utf-8");

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			VolleyHttps volley = new VolleyHttps();
			volley.doPOST(Global.AD_IP + Global.DO_GET_BINDADVERT, data);
			volley.setRequest(new VolleyHttps.Request() {

				@Override
				public void onSuccess(String s) {
					Log.i("getBindImg", s);
					RequestArr requestArr = new ParseRequestArr().doParse(s, new ImageObj());
					getLogic(requestArr);
				}

				@Override
				public void onError(String s) {
					Log.e("getBindImg", "" + s);
					Message msgs = new Message();
					msgs.what = 0;
					msgs.getData().putString("msg", "服务器连接失败,请检查网络后再试");
				}
			});
		}
	}

	private void getLogic(RequestArr arr) {
		// Code "001" means the response carries banners, and the first one is used. Any other code
		// falls back to a random entry from Global.IMGLST, or no banner if that list is empty.
		if (arr.code.equals("001")) {
			@SuppressWarnings("unchecked") ArrayList<ImageObj> array = (ArrayList<ImageObj>) arr.data.clone();
			if (array != null && array.size() > 0) {
				imgObj = array.get(0);
				// setImgAd touches views, so it is routed through hd, whose looper is the main
				// thread's.
				hd.sendEmptyMessage(1);
			}
		} else {
			if (Global.IMGLST == null || Global.IMGLST.size() < 1) {
				return;
			} else {
				imgObj = Global.IMGLST.get(MyCommon.randomInt(1, Global.IMGLST.size())[0]);
				hd.sendEmptyMessage(1);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放图片
		if (productImg != null) {
			productImg.recycle();
		}
	}

	/**
	 * hd is created while the activity is built on the main thread, so messages run there. In both
	 * cases, exceptions are printed rather than crashing the screen.
	 */
	Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				try {
					// Error text must exceed 10 characters to replace the trace text.
					if (msg.getData().getString("error").toString().length() > 10)
						trace.setText("溯源信息：\n" + msg.getData().getString("error"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					setImgAd();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	private void setImgAd() {
		img.setVisibility(View.VISIBLE);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		// The banner spans the screen width at one third of it in height, so 1080 px wide gives a
		// height of 360.
		img.setLayoutParams(new LinearLayout.LayoutParams(width, width / 3));
		VolleyHttps mVolley = new VolleyHttps();
		mVolley.getIMG(Global.AD_IP + Global.AD_SERVER + imgObj.imgUrl, 0, img);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A link of one character or fewer makes the banner inert.
				if (imgObj != null && imgObj.linkUrl.length() > 1) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url;
					if (imgObj.linkUrl.contains("http://") || imgObj.linkUrl.contains("https://")) {
						content_url = Uri.parse(imgObj.linkUrl);
					} else {
						content_url = Uri.parse("http://" + imgObj.linkUrl);
					}
					intent.setData(content_url);
					startActivity(intent);
				}
			}
		});
		// The banner's id is recorded each time a banner is shown.
		AddPlayHistoryTask.addPlayHistory(imgObj.getId());
	}
}
