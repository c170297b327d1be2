/*
 * Shows one product and its trace history. onCreate reads the raw product text ("req") and trace
 * id ("traceid") from the intent, shows a random banner ad, parses the product into the labels and
 * awards points. It also starts a one-shot location request. Once a fix arrives, the listener
 * builds the address string addres and passes it with the trace id to getTraceInfo. That task's
 * callbacks post messages to the handler hd, which fills the distribution and query panels, stores
 * the raw response in sourceReq and makes the panels clickable to open TraceInfoActivity.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dz.basic.bean.ImageObj;
import com.dz.basic.bean.ProductBody;
import com.dz.basic.bean.TraceInfo;
import com.dz.basic.common.Global;
import com.dz.basic.common.MyApplication;
import com.dz.basic.common.MyCommon;
import com.dz.basic.http.TraceInfoReqTask;
import com.dz.basic.http.VolleyHttps;
import com.dz.basic.parse.ParseProduct;
import com.dz.basic.parse.ParseTraceInfo;
import com.dz.basic.task.AddIntegrationMethod;
import com.dz.basic.task.AddPlayHistoryTask;

public class TraceInfo_v2_Activity extends Activity{
	private Context context;
	private ImageView goback,img;
	private TextView pro_add,pro_company,pro_name,pro_spec,pro_date;
	private ImageView productImg;
	private TextView trace_info1,trace_info2,trace_info3;
	private TextView query_info1,query_info2,query_info3;
	private ImageObj imgObj;
	private ProductBody product;
	private RelativeLayout pro_v;
	private LinearLayout trace_v;
	private LinearLayout query_v;
	/**
	 * Raw product text from the "req" extra; ParseProduct turns it into product.
	 */
	private String req = "";
	/**
	 * Trace id from the "traceid" extra; when it is null or empty, the location callback skips the
	 * trace lookup.
	 */
	private String tagInfo = "";
	private String TAG = "TraceInfo_v2_Activity";
	
	public AMapLocationClient mLocationClient = null;  
    public AMapLocationListener mLocationListener = null;  
    public AMapLocationClientOption mLocationOption = null;  
    /**
     * Filled only by the location callback with +=, so it must be complete before getTraceInfo
     * reads it.
     */
    private String addres = "";
    /**
     * Raw trace response saved by handler case 1; it stays empty until then and is forwarded as
     * the "traceid" extra when a panel is clicked.
     */
    private String sourceReq = "";
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trace_info_v2_layout);
		context = this.getApplicationContext();
		goback = (ImageView) this.findViewById(R.id.trace_info_v2_back);
		img = (ImageView) this.findViewById(R.id.trace_info_v2_adimg);
		pro_add = (TextView) this.findViewById(R.id.trace_info_v2_pro_add);
		productImg = (ImageView) this.findViewById(R.id.trace_info_v2_pro_img);
		
		pro_date = (TextView) this.findViewById(R.id.trace_info_v2_pro_date);
		pro_company = (TextView) this.findViewById(R.id.trace_info_v2_pro_company);
		
		pro_spec = (TextView) this.findViewById(R.id.trace_info_v2_pro_spec);
		pro_name = (TextView) this.findViewById(R.id.trace_info_v2_pro_name);
		
		trace_info1 = (TextView) this.findViewById(R.id.trace_info_v2_trace_info1);
		trace_info2 = (TextView) this.findViewById(R.id.trace_info_v2_trace_info2);
		trace_info3 = (TextView) this.findViewById(R.id.trace_info_v2_trace_info3);
		
		query_info1 = (TextView) this.findViewById(R.id.trace_info_v2_query_info1);
		query_info2 = (TextView) this.findViewById(R.id.trace_info_v2_query_info2);
		query_info3 = (TextView) this.findViewById(R.id.trace_info_v2_query_info3);
		
		pro_v = (RelativeLayout) this.findViewById(R.id.trace_info_v2_pro_view);
		trace_v = (LinearLayout) this.findViewById(R.id.trace_info_v2_trace_view);
		query_v = (LinearLayout) this.findViewById(R.id.trace_info_v2_query_view);
		
		Intent in = TraceInfo_v2_Activity.this.getIntent();
		req = (String) in.getExtras().get("req");
		tagInfo = (String) in.getExtras().get("traceid");
		Log.e(TAG, req);
		Init();
	}
	
	/**
	 * setImgAd runs before parseTraceInfo, so a failed parse can still hide the banner it just
	 * loaded. InitMap only starts the request; its callback does not depend on product.
	 */
	private void Init(){
		goback.setOnClickListener(new myOnClick());
		InitMap();
		this.setImgAd();
		parseTraceInfo();
		// A parsed product without a name is treated the same as no product at all.
		if(product != null && product.name != null){
			pro_add.setText("保质期："+getValue(product.expiration));
			pro_date.setText("生产日期："+getValue(product.date));
			pro_company.setText("生产商："+getValue(product.manufacture));
			pro_spec.setText("规格："+getValue(product.spec));
			pro_name.setText(getValue(product.name));
			// Image paths of four characters or fewer are ignored; longer ones are joined to the
			// local server prefix before loading.
			if(product.imgUrl != null && product.imgUrl.length()>4){
				productImg.setVisibility(View.VISIBLE);
				VolleyHttps volleyHttps = new VolleyHttps();
				volleyHttps.getIMG(Global.LOCAL_IP+Global.LOCAL_SERVER+product.imgUrl,0, productImg);
			}
			//积分策略
			if(MyApplication.USER.getFirstGetQRcode().length()<1&&product.toString().trim().length()>50){
				AddIntegrationMethod addIntegrationMethod = new AddIntegrationMethod();
				addIntegrationMethod.add(4,getApplicationContext(),tagInfo);
			}else{
				AddIntegrationMethod addIntegrationMethod = new AddIntegrationMethod();
				addIntegrationMethod.add(12,getApplicationContext(),"");
			}
		}else{
			pro_date.setText("无对应商品信息");
		}
	}
	/**
	 * Maps null fields to "" so the labels never show the text "null".
	 */
	private String getValue(String value){
		if(value == null){
			return "";
		}
		return value;
	}
	/**
	 * Requests a single high-accuracy fix with address details and mock locations disabled; the
	 * callback below is where the trace lookup starts.
	 */
	void InitMap(){
		mLocationListener = new AMapLocationListener(){  
	        @Override  
	        public void onLocationChanged(AMapLocation amapLocation) {  
	            if(amapLocation != null){
	                if (amapLocation.getErrorCode() == 0){  
	                	Log.i("Map", amapLocation.getLongitude()+":"+amapLocation.getLatitude()+"\n"+
	                			"city="+amapLocation.getCity()+"\n"+
	                			" district="+amapLocation.getDistrict()+"\n"+
	                			" street="+amapLocation.getStreet()+"\n"+
	                			" streetNum="+amapLocation.getStreetNum()+"\n"+
	                			" Aoi="+amapLocation.getAoiName()+"\n"+
	                			" address="+amapLocation.getAddress()+"\n"+
	                			"  tag="+tagInfo);
	                	// Appends whatever comes before the city name, such as the province, only
	                	// when the city starts at index 2 or later. For example, an address made
	                	// of a three-character province, then the city, then the rest gives the
	                	// three-character prefix plus a space. An index of -1, 0 or 1 adds
	                	// nothing.
	                	if(amapLocation.getAddress().indexOf(amapLocation.getCity())>1){
	                		try {
								addres += amapLocation.getAddress().substring(0, amapLocation.getAddress().indexOf(amapLocation.getCity())) + " ";
							} catch (Exception e) {
								e.printStackTrace();
							}
	                	}
	                	// Each remaining non-empty part is appended with a trailing space, except
	                	// the street number, which ends the string.
	                	if(!amapLocation.getCity().equals("") && amapLocation.getCity() != null){
	                		addres += amapLocation.getCity()+" ";
		                }
	                	if(!amapLocation.getDistrict().equals("") && amapLocation.getDistrict() != null){
	                		addres += amapLocation.getDistrict()+" ";
		                }
	                	if(!amapLocation.getStreet().equals("") && amapLocation.getStreet() != null){
	                		addres += amapLocation.getStreet()+" ";
		                }
	                	if(!amapLocation.getStreetNum().equals("") && amapLocation.getStreetNum() != null){
	                		addres += amapLocation.getStreetNum();
		                }
	                } else {  
	                    Log.e("AmapError","location Error, ErrCode:"  
	                            + amapLocation.getErrorCode() + ", errInfo:"  
	                            + amapLocation.getErrorInfo());  
	                }  
                
	              //溯源条件检索
	                if(tagInfo!=null && tagInfo.length()>0){
		                getTraceInfo(tagInfo);
	                }
                }  
            }  
        };  
        mLocationClient = new AMapLocationClient(context);  
        mLocationClient.setLocationListener(mLocationListener); 
        mLocationOption = new AMapLocationClientOption();  
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);  
        mLocationOption.setNeedAddress(true);  
        mLocationOption.setOnceLocation(true);  
        mLocationOption.setWifiActiveScan(true);  
        mLocationOption.setMockEnable(false);  
        mLocationOption.setInterval(2000);  
        mLocationClient.setLocationOption(mLocationOption);  
        mLocationClient.startLocation(); 
	}
	/**
	 * Init ignores the returned text; the only visible effect of a failed parse is that the banner
	 * is hidden.
	 */
	private String parseTraceInfo(){
		ParseProduct parser = new ParseProduct();
		product = parser.parseProduct(req);
		if(product == null){
			img.setVisibility(View.GONE);
			return "数据解析失败!";
		}else{
			return product.toString();
		}
	}
	/**
	 * The trace callbacks post here so the views are updated from the handler. Case 1 carries the
	 * response under "source"; case 0 marks a failure.
	 */
	Handler hd = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ParseTraceInfo ptrace = new ParseTraceInfo();
				TraceInfo mTraceInfo = ptrace.parse(msg.getData().getString("source"));
				sourceReq = msg.getData().getString("source");
				if(mTraceInfo != null){
					// Shows the first, middle and last distribution records. With 5 records that
					// is indices 0, 2 and 4. With 3 records it is 0 and 2, and trace_info2 keeps
					// its layout text. With 1 record, trace_info1 and trace_info3 both show record
					// 0.
					if(mTraceInfo.distributionRecord !=null && mTraceInfo.distributionRecord.size()>0){
						trace_info1.setText(""+mTraceInfo.distributionRecord.get(0).toString_v2());
						if(mTraceInfo.distributionRecord.size()>3){
							trace_info2.setText(""+mTraceInfo.distributionRecord.get(mTraceInfo.distributionRecord.size()/2).toString_v2());
						}
						trace_info3.setText(""+mTraceInfo.distributionRecord.get(mTraceInfo.distributionRecord.size()-1).toString_v2());
						trace_v.setVisibility(View.VISIBLE);
					}else{
						trace_v.setVisibility(View.GONE);
						trace_info1.setText("无溯源信息");
					}
					// Only the first query record is shown in full; the second line gives the
					// total number of records.
					if(mTraceInfo.queryTraceInfoRecords != null && mTraceInfo.queryTraceInfoRecords.size() > 0){
						query_info1.setText(""+mTraceInfo.queryTraceInfoRecords.get(0).toString());
						query_info2.setText("\t查询次数:"+mTraceInfo.queryTraceInfoRecords.size());
						query_v.setVisibility(View.VISIBLE);
					}else{
						query_v.setVisibility(View.GONE);
						query_info1.setText("无查询记录");
					}
					// The three panels become clickable only after a response has been parsed, so
					// sourceReq is set by the time they can be clicked.
					pro_v.setOnClickListener(new myOnClick());
					trace_v.setOnClickListener(new myOnClick());
					query_v.setOnClickListener(new myOnClick());
				}else{
					trace_info1.setText("无溯源信息");
					query_info1.setText("无查询记录");
				}
				break;
				
			// The error text stored under "error" is not read here; both panels show a fixed
			// failure message.
			case 0:
				trace_info1.setText("信息提取失败");
				query_info1.setText("信息提取失败");
				break;
				
			default:
				break;
			}
		}
	};
	private void getTraceInfo(String traceid){
		// The address is passed when the task is created, so it reflects addres as built by the
		// location callback that called this.
		TraceInfoReqTask task = new TraceInfoReqTask(traceid,addres);
		task.setCallBack(new TraceInfoReqTask.myCallBack() {
			@Override
			public void OnTraceSuccess(String source) {
				System.out.println("source---"+source);
				// getData creates an empty Bundle on the new message, and the string is put into
				// that Bundle.
				Message msg = new Message();
				msg.what = 1;
				msg.getData().putString("source", source);
				hd.sendMessage(msg);
			}
			@Override
			public void OnError(String e) {
				Message msg = new Message();
				msg.what = 0;
				msg.getData().putString("error",e);
				hd.sendMessage(msg);
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location only once, because the listener is nulled after the first stop.
		if(mLocationListener != null){
			mLocationClient.stopLocation();
			mLocationListener = null;
		}
	}
	
	private void setImgAd(){
		// The banner is set up only when the global ad list has at least one entry. Its height is
		// a third of the screen width, for example 360 px on a 1080 px screen.
		if(Global.IMGLST!=null && Global.IMGLST.size()>=1 ){
			DisplayMetrics metric = new DisplayMetrics();     
			getWindowManager().getDefaultDisplay().getMetrics(metric);     
			int width = metric.widthPixels;   
			img.setLayoutParams(new LinearLayout.LayoutParams(width,width/3));
			// The first element of the array returned by MyCommon.randomInt(1, size) is used as
			// the index into IMGLST.
			imgObj = Global.IMGLST.get(MyCommon.randomInt(1, Global.IMGLST.size())[0]);
			VolleyHttps volleyHttps = new VolleyHttps();
			volleyHttps.getIMG(Global.AD_IP+Global.AD_SERVER+imgObj.imgUrl,0, img);
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					if(imgObj!=null && imgObj.linkUrl.length()>1 ){
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url;
						if(imgObj.linkUrl.contains("http://") || imgObj.linkUrl.contains("https://")){
							content_url = Uri.parse(imgObj.linkUrl);
						}else{
							content_url = Uri.parse("http://"+imgObj.linkUrl);
						}
			        	intent.setData(content_url);
			        	startActivity(intent);
					}
				}
			});
			// Logs a play for the chosen ad each time the banner is set up.
			AddPlayHistoryTask.addPlayHistory(imgObj.getId());
		}
	}
	/**
	 * Back closes the screen. All three panels open TraceInfoActivity with the same extras: the
	 * parsed product object under "req", unlike the String this screen received, and the raw trace
	 * response under "traceid".
	 */
	public class myOnClick implements OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.trace_info_v2_back:
				finish();
				break;
			case R.id.trace_info_v2_pro_view:
				Intent in = new Intent();
				in.setClass(getApplicationContext(), TraceInfoActivity.class);
				in.putExtra("req", product);
				in.putExtra("traceid", sourceReq);
				startActivity(in);
				break;
			case R.id.trace_info_v2_trace_view:
				Intent in2 = new Intent();
				in2.setClass(getApplicationContext(), TraceInfoActivity.class);
				in2.putExtra("req", product);
				in2.putExtra("traceid", sourceReq);
				startActivity(in2);
				break;
			case R.id.trace_info_v2_query_view:
				Intent in3 = new Intent();
				in3.setClass(getApplicationContext(), TraceInfoActivity.class);
				in3.putExtra("req", product);
				in3.putExtra("traceid", sourceReq);
				startActivity(in3);
				break;

			default:
				break;
			}
		}
	}
}
