/*
 * Shows the trace certificate for a scanned code. The launching intent supplies a raw server
 * response and a trace id, and the shape of the id decides how the response is parsed: as a box
 * code (a product plus warehouse in/out records) or as a single product. After parsing, setText
 * builds the certificate rows, the heading and the shipment lines from the product and boxCode
 * fields. Results from TraceInfoReqTask callbacks reach the handler hd, which stores the source
 * text in sourceReq; the click listener later forwards that text, with the product, to
 * TraceInfoActivity. setImgAd sizes and loads an advert picked from Global.IMGLST and opens its
 * link when the image is tapped.
 */
package com.dz.basic.miniroots;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.basic.bean.BoxCodeResult;
import com.dz.basic.bean.ImageObj;
import com.dz.basic.bean.ProductBody;
import com.dz.basic.bean.ProductOutWarehouse;
import com.dz.basic.common.Global;
import com.dz.basic.common.MyCommon;
import com.dz.basic.http.TraceInfoReqTask;
import com.dz.basic.http.VolleyHttps;
import com.dz.basic.parse.ParseBoxCodeResult;
import com.dz.basic.parse.ParseProduct;
import com.dz.basic.parse.ParseTraceInfo;
import com.dz.basic.task.AddPlayHistoryTask;

import java.util.ArrayList;

public class TraceInfo_v3_Activity extends Activity {
	/**
	 * Raw response text from the "req" extra; it is the input to whichever parser Init picks.
	 */
	private String req = "";
	/**
	 * Trace id from the "traceid" extra; only its length and whether it contains "_" are used, to
	 * choose the parse path.
	 */
	private String tagInfo = "";
	private String TAG = "TraceInfo_v3_Activity";
	private TextView certificateTitle, certificateInfo,inoutsView;
	private ImageObj imgObj;
	private ImageView goback, img;
	private LinearLayout linearLayout;
	/**
	 * Address handed to TraceInfoReqTask; nothing in this class assigns it, so it stays empty.
	 */
	private String addres = "";
	private ProductBody product;
	private BoxCodeResult boxCode;
	private ArrayList<ProductOutWarehouse> inOuts;
	/**
	 * Source text saved by the handler on a what 1 message and sent as the "traceid" extra when
	 * TraceInfoActivity is opened.
	 */
	private String sourceReq = "";
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.boxcode_layout);
		context = this.getApplicationContext();
		goback = (ImageView) findViewById(R.id.boxcode_back);
		img = (ImageView) findViewById(R.id.boxcode_adimg);
		linearLayout = (LinearLayout) findViewById(R.id.boxcode_info_layout);
		certificateTitle = (TextView) findViewById(R.id.boxcode_certificate_title);
		certificateInfo = (TextView) findViewById(R.id.boxcode_certificate_info);
		inoutsView = (TextView) findViewById(R.id.boxcode_inouts);
		Init();
	}

	private void Init() {
		goback.setOnClickListener(new myOnClick());
		
		Intent in = getIntent();
		// Both extras must be present: an intent without extras makes getExtras() null, and a
		// missing "traceid" makes tagInfo null, so the length check below would throw.
		req=(String)in.getExtras().get("req");
		tagInfo=(String)in.getExtras().get("traceid");

		// 箱码：长度 23 且包含 "_"
		if((tagInfo.length()==23&&tagInfo.contains("_"))){
			// Box responses fill product and inOuts from the same text, so setText can render both
			// the certificate and the shipment list.
			parseBoxInfo();
		}else{
			parseProductInfo();
		}
		Log.e(TAG, req);
		// Must run after the parse branch, because it reads the product and boxCode fields that
		// the branch sets.
		setText();

	}

	/**
	 * Certificate rows are drawn only when a product with a name exists. Shipment lines are drawn
	 * only when boxCode has at least one in/out record, so for a plain product boxCode stays null
	 * and the shipment view stays hidden.
	 */
	private void setText() {
		if (product != null && product.name != null) {
			linearLayout.setVisibility(View.VISIBLE);

			LinearLayout layout1 = new LinearLayout(context);// 主要布局，用来包含下面所有行
			layout1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));// 布局的属性
			layout1.setOrientation(LinearLayout.VERTICAL);// 属性：垂直布局
			layout1.setPadding(15, 15, 15, 15);// 内边距

			// Each line becomes one inflated row, split at the full-width colon: "A：B" gives the
			// title "A：" and the value "B". A line with no such colon makes index 1 throw; the
			// catch logs it and that row is skipped. Text after a second colon is dropped.
			String[] lines = product.toCertificateInfo(true).split("\n");
			for (int i = 0; i < lines.length; i++) {
				try {
					View v = ((LayoutInflater) this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.obj_alert_list_item3, null);
					TextView txt = (TextView) v
							.findViewById(R.id.obj_alert_list_item_title);
					txt.setText(lines[i].split("：")[0] + "：");

					TextView txts = (TextView) v
							.findViewById(R.id.obj_alert_list_item_txt);
					txts.setText("" + lines[i].split("：")[1]);

					layout1.addView(v);
				} catch (Exception e) {
					System.out.println(lines[i] + "--parse product");
					e.printStackTrace();
				}

			}
			linearLayout.addView(layout1);
			// Uses the generic certificate heading when there is no code, or when the batch id is
			// null, empty or "-1"; otherwise the batch id itself is the heading.
			if (product.code == null || product.batchId == null || product.batchId.length()<=0||product.batchId.equals("-1")) {
				certificateTitle.setText("产品合格证");
			} else {
				certificateTitle.setText("" + product.batchId);
			}
		}
		if(boxCode!=null&&boxCode.inOuts!=null&&boxCode.inOuts.size()>0){
			inoutsView.setVisibility(View.VISIBLE);
			for(ProductOutWarehouse p:boxCode.inOuts){
				// One line per record: the delivery time, a tab, then the shipper address and the
				// merchant address in brackets.
				inoutsView.append(p.getDeliverTime()+"\t由【"+p.getShipper().getAddress()+"】发往【"+p.getMerchant().getAddress()+"】\n");
			}
		}

	}

	/**
	 * Maps null to "" so callers can concatenate the result without producing null text.
	 */
	private String getValue(String value) {
		return (value == null ? "" : value);
	}

	
	private void parseProductInfo(){
		product = new ParseProduct().parseProduct(req);
	}
	
	private void parseBoxInfo(){
		boxCode = new ParseBoxCodeResult().parse(req);
		// boxCode is used directly, so the parser must return a non-null result for box responses.
		product=boxCode.product;
		inOuts=boxCode.inOuts;
	}
	
	/**
	 * Forwards task callbacks to hd as messages, so they are handled on the thread that created
	 * hd, which is the main thread for this activity. what 1 carries the source text and what 0
	 * carries the error text.
	 */
	private void getTraceInfo(String traceid) {
		TraceInfoReqTask task = new TraceInfoReqTask(traceid, addres);
		task.setCallBack(new TraceInfoReqTask.myCallBack() {

			@Override
			public void OnTraceSuccess(String source) {
				System.out.println("source---" + source);
				Message msg = new Message();
				msg.what = 1;
				msg.getData().putString("source", source);
				hd.sendMessage(msg);
			}

			@Override
			public void OnError(String e) {
				Message msg = new Message();
				msg.what = 0;
				msg.getData().putString("error", e);
				hd.sendMessage(msg);
			}

		});

	}
	
	
	
	/**
	 * Only what 1 is acted on: the source is passed to ParseTraceInfo and saved in sourceReq.
	 * Error messages fall to the default case and are ignored.
	 */
	Handler hd = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1:
				ParseTraceInfo ptrace = new ParseTraceInfo();
				ptrace.parse(msg.getData().getString("source"));
				sourceReq = msg.getData().getString("source");
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	
	
	
	
	
	private void setImgAd() {
		// Runs only when at least one advert is loaded. The image gets the full screen width and a
		// third of it as height; for example, a width of 1080 px gives 1080 x 360.
		if (Global.IMGLST != null && Global.IMGLST.size() >= 1) { // 载入广告
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels; // 屏幕宽度（像素）
			img.setLayoutParams(new LinearLayout.LayoutParams(width,
					width / 3));

			int num = MyCommon.randomInt(1, Global.IMGLST.size())[0] ;
			imgObj = Global.IMGLST.get(num);
			VolleyHttps volleyHttps = new VolleyHttps();
			volleyHttps.getIMG(Global.AD_IP + Global.AD_SERVER
					+ imgObj.imgUrl, 0, img);
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (imgObj != null && imgObj.linkUrl.length() > 1) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url;
						if (imgObj.linkUrl.contains("http://") || imgObj.linkUrl.contains("https://")) {
							content_url = Uri.parse(imgObj.linkUrl);
						} else {
							content_url = Uri.parse("http://"+imgObj.linkUrl);
						}

						intent.setData(content_url);
						startActivity(intent);
					}
				}
			});
			// Records a play of the chosen advert, by its id, each time the advert is set up.
			AddPlayHistoryTask.addPlayHistory(imgObj.getId());
		}
	}

	
	/**
	 * One listener dispatches by view id: the back button finishes the activity, and the info
	 * layout opens TraceInfoActivity with the product and sourceReq.
	 */
	public class myOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
		
			
			case R.id.boxcode_back:
				finish();
				break;
			case R.id.boxcode_info_layout:
				Intent in=new Intent();
				in.setClass(getApplicationContext(), TraceInfoActivity.class);
				in.putExtra("req", product);
				in.putExtra("traceid", sourceReq);
				startActivity(in);
				break;
			default:
				break;
			}

		}
	}
}
