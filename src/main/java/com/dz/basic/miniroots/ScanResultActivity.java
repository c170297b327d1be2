/*
 * Shows a scanned code and decides what to do with it. onCreate uses match() to choose a mode: a
 * web link opens in WebViewActivity and shows a random ad; other text is queried. A 23-character
 * text containing "_" is posted as a box code at once; any other text first gets a one-shot
 * location fix, and the listener then calls doQuery with coordinates and an address. The network
 * callbacks fill the shared fields reqstr, taginfo and traceInfo and post to the handler hd. hd
 * closes the progress dialog and, by msg.what, opens the next screen or shows a toast.
 */
package com.dz.basic.miniroots;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dz.basic.bean.ImageObj;
import com.dz.basic.bean.RequestObject;
import com.dz.basic.bean.TraceCodeResult;
import com.dz.basic.common.Global;
import com.dz.basic.common.MyCommon;
import com.dz.basic.http.ScannerReqTask;
import com.dz.basic.http.VolleyHttps;
import com.dz.basic.parse.ParseRequestObj;
import com.dz.basic.parse.ParseTraceCodeResult;
import com.dz.basic.task.AddPlayHistoryTask;

/**
 * The lint suppression covers the anonymous Handler hd, which holds an implicit reference to this
 * activity.
 */
@SuppressLint("HandlerLeak")
public class ScanResultActivity extends Activity{
	private Context context;
	private ImageView goback;
	private Button toWeb;
	
	private ImageView img;
	private ImageObj imgObj;
	
	private EditText result;
	
	private ProgressDialog progress;
	/**
	 * Raw response text from a trace or box-code query, read by handler cases 0 and 2.
	 */
	public String reqstr;
	/**
	 * The code actually sent to the server, passed on as the "traceid" extra by handler cases 1
	 * and 2.
	 */
	private String taginfo;
	
	/**
	 * Set by traceCodeLogic before it posts message 1, so handler case 1 always finds it filled.
	 */
	private TraceCodeResult traceInfo;
	
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * The address text built from the location fix and sent with the query. Each fix starts it empty, so a
     * failed fix sends an empty address.
     */
    private String addres = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scan_result_layout); 
		context = this;
		
		goback = (ImageView)findViewById(R.id.scan_back);
		toWeb = (Button)findViewById(R.id.scan_toweb);
		result = (EditText)findViewById(R.id.scan_result);
		img = (ImageView) findViewById(R.id.scan_result_ad);
		
		Intent it = getIntent();
		String s1 = ""+it.getExtras().get("result");
		// Concatenating with "" turns any extra value into text, so a missing "result" extra is
		// shown as "null".
		result.setText(""+it.getExtras().get("result"));
		// The button label records the chosen mode, and the click listener later compares against
		// that same text.
		if(match(result.getText().toString().trim())){
			toWeb.setText("去浏览器打开");
			setImgAd();
		}else{
			toWeb.setText("查询该数据");
			// This box-code test is repeated in the button listener, so a press redoes the same
			// kind of query.
			if (result.getText().toString().trim().length()==23 && result.getText().toString().trim().contains("_")) {
				doQueryBoxCode();
			}else{
				InitMap();
			}
			
		}
		goback.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ScanResultActivity.this.finish();
			}});
	
		toWeb.setOnClickListener(new OnClickListener(){ 
			@Override
			public void onClick(View v) {
				String s = result.getText().toString().trim();
				Intent in = new Intent();
				in.setClass(getApplicationContext(), WebViewActivity.class);
				if(toWeb.getText().equals("去浏览器打开")){
					System.out.println("======"+s);
					// Any of these substrings anywhere counts as a file, so "example.com/a.jpg"
					// only gets a toast.
					if(s.indexOf("apk")!=-1||s.indexOf("jpg")!=-1||s.indexOf("gif")!=-1||s.indexOf("bmp")!=-1)
					{
						MyCommon.showToastMsg(context, "该链接是个文件~");
					}else{
						if(s.indexOf("http")!=-1){
							in.putExtra("url", s);
							in.putExtra("code", "");
						}else{
							in.putExtra("url", "http://" + s);
							in.putExtra("code", "");
						}
						startActivity(in);
					}
				}else {
					if(s.length()==23 && s.contains("_")){
						doQueryBoxCode();
					}else{
						InitMap();
					}
				}
		}});
}
	
	/**
	 * Creates the listener, replaces any earlier client, and starts a single high-accuracy fix
	 * with address lookup. The query is sent only from inside the listener, and only when it
	 * receives a non-null location.
	 */
	void InitMap(){
    	//初始化定位回调
        mLocationListener = new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				// Coordinates stay "0" when the fix reports an error, so the query still goes out
				// with "0","0" and an empty address.
				String lat = "0";
				String lng = "0";
				addres = "";
				if (null != amapLocation) {
					if (amapLocation.getErrorCode() == 0) {
						 Log.i("Map", amapLocation.getLongitude() + ":" + amapLocation.getLatitude() + "\n"
								 + "city=" + amapLocation.getCity() +"\n"
								 + " district=" + amapLocation.getDistrict() +"\n " 
								 + "street="+ amapLocation.getStreet() +"\n "
								 + "streetNum="+ amapLocation.getStreetNum() +"\n "
								 + "Aoi="+ amapLocation.getAoiName() +"\n "
								 + "address="+ amapLocation.getAddress() +"\n "
								 + " tag="+ result.getText().toString() );
						lat = amapLocation.getLatitude() + "";
						lng = amapLocation.getLongitude() + "";
						Log.e("MAP", lat + "----" + lng);
						// 取地址中城市名之前的部分（省份）
						if(amapLocation.getAddress().indexOf(amapLocation.getCity())>1){
							try {
								addres = addres + amapLocation.getAddress().substring(0,amapLocation.getAddress().indexOf(amapLocation.getCity())) + " ";
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						
						
						// Each non-empty part is appended with a trailing space, except the street
						// number, giving for example "P C District Street 12".
						if(!amapLocation.getCity().equals("") && amapLocation.getCity()!=null)
						{
							addres = addres + amapLocation.getCity() + " ";
						}
					if(!amapLocation.getDistrict().equals("") && amapLocation.getDistrict()!=null)
						{
							addres = addres + amapLocation.getDistrict() + " ";
						}
					if(!amapLocation.getStreet().equals("") && amapLocation.getStreet()!=null)
						{
							addres = addres + amapLocation.getStreet() + " ";
						}
					if(!amapLocation.getStreetNum().equals("") && amapLocation.getStreetNum()!=null)
						{
							addres = addres + amapLocation.getStreetNum();
						}
						} 
						else {
						// 定位错误:
						Log.e("AmapError","location Error, ErrCode:"
								+ amapLocation.getErrorCode() + ", errInfo:"
								+ amapLocation.getErrorInfo());
					}
					
					// connected becomes 1 if any network reports CONNECTED. If none does, the query is
					// skipped and only a toast is shown.
					int connected = 0;
					 // One CONNECTED entry among all reported networks is enough to send the
					 // query.
					 ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				     NetworkInfo info[] = connectivityManager.getAllNetworkInfo();
				     for (NetworkInfo netInfo : info) {
				        if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
				           connected = 1;
				        }
				     }
				     if(connected==1)
				     {
				    	 doQuery(lat,lng); 
				     }else{
				    	 Toast.makeText(context, "服务器连接失败，请检查网络情况", Toast.LENGTH_SHORT).show();
				     }
				}
			}
        };
        //初始化定位
        if (mLocationClient != null) {
            // Releases the client from an earlier call before a new one is built, so repeated
            // button presses do not stack clients.
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(context);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
      //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //需要返回地址信息
        mLocationOption.setNeedAddress(true);
        //单次定位
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);
        //不允许模拟位置
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(2000L);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
	}
	
	@Override
    protected void onDestroy() {
    	// The dialog is dismissed before the activity goes away, because a dialog still showing
    	// would leak its window.
    	if(progress!=null){
	 		if(progress.isShowing())
	 			progress.dismiss();
	 	}
    	// The listener is assigned only in InitMap, right before the client is created, so a
    	// non-null listener means there is a client to stop.
    	if(mLocationListener != null){
    		//停止定位后，本地定位服务并不会被销毁
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationListener = null;
    	}
    	super.onDestroy();
    }
	
	/**
	 * Text containing "http" counts as a link unless it points at Global.DOMAIN_NAME or LOCAL_IP,
	 * is longer than 30 characters and has no file extension. doQuery takes those long own-server
	 * URLs apart as codes. Without "http", a link needs ".com", ".cn" or ".net", so "abc.cn"
	 * matches and "12345" does not.
	 */
	private boolean match(String s){
		boolean matched = false;
		if(s.indexOf("http")!=-1){
			if(s.indexOf(Global.DOMAIN_NAME)!=-1 || s.indexOf(Global.LOCAL_IP)!=-1){
				if(s.length()>30){
					if(s.indexOf("apk")!=-1||s.indexOf("jpg")!=-1||s.indexOf("gif")!=-1||s.indexOf("bmp")!=-1){
						matched = true;
					}
				}else
				{
					matched = true;
				}
			}else
			{
				matched = true;
			}
			
		}else{
			if(s.indexOf(".com")!=-1 || s.indexOf(".cn")!=-1 || s.indexOf(".net")!=-1){
				matched = true;
			}	
		}
		
		return matched;
	}
	
	public String GetAndroidId() {
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ID becomes "", so the sender sent by doQuery is then just "-".
        if (androidId == null) {
            androidId = "";
        }
        return androidId;
    }
	
	private void showProgress(){
		if(progress!=null){
	 		if(progress.isShowing())
	 			progress.dismiss();
	 	}
		// The earlier dialog is dismissed first so only one is shown. The last argument lets the
		// user cancel it.
		progress = ProgressDialog.show(context, "", "努力查询中...", true, true);
	}
	private void cancelProgress(){
		if(progress!=null){
	 		if(progress.isShowing())
	 			progress.dismiss();
	 	}
	}
	
	private void doQuery(String lat,String lng){
		String s = result.getText().toString().trim();
		showProgress();
		if(s.indexOf(Global.DOMAIN_NAME)!=-1 || s.indexOf(Global.LOCAL_IP)!=-1){
			if(s.length()>30){
				taginfo = s.substring(s.indexOf("=")+1,s.length());
			}else{
				taginfo = s;
			}
		}else
		{
			taginfo = s;
		}
		ScannerReqTask sc = new ScannerReqTask("-" + GetAndroidId(), taginfo, "1", "", addres,
				lng, lat);
		// OnError and OnSuccess both go to TraceActivity with the returned text. Only
		// OnTraceSuccess is parsed here, and it goes through traceCodeLogic.
		sc.setCallBack(new ScannerReqTask.myCallBack() {
			@Override
			public void OnError(String info) {
				reqstr = info;
				hd.sendEmptyMessage(0);
			}
			
			@Override
			public void OnTraceSuccess(String str) {
				traceCodeLogic(new ParseRequestObj().doParse(str));
			}
			
			@Override
			public void OnSuccess(String info) {
				reqstr = info;
				hd.sendEmptyMessage(0);
			}
		});
	}
	
	/**
	 * Every case closes the progress dialog first. Cases 0, 1 and 2 also finish this screen after
	 * starting the next one, while -1 only shows a toast.
	 */
	Handler hd = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			cancelProgress();
			switch(msg.what){
			case 1:
				Intent in = new Intent();
				in.setClass(getApplicationContext(), QueryResultActivity.class);
				in.putExtra("req", traceInfo);
				in.putExtra("traceid", taginfo);
				startActivity(in);
				ScanResultActivity.this.finish();
				break;
			case -1:
				MyCommon.showToastMsg(context, msg.getData().getString("msg"));
				break;
			case 0:
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), TraceActivity.class);
				intent.putExtra("url", "");
				intent.putExtra("code",reqstr);
				startActivity(intent);
				ScanResultActivity.this.finish();
				break;
			case 2:
				Intent v3 = new Intent();
				v3.setClass(getApplicationContext(), TraceInfo_v3_Activity.class);
				v3.putExtra("req", reqstr);
				v3.putExtra("traceid", taginfo);
				startActivity(v3);
				ScanResultActivity.this.finish();
				break;
			}
		}
	};
	
	private void traceCodeLogic(RequestObject response){
		Message msg = new Message();
		// Only the response code "001" counts as success. Anything else shows a toast and stays on
		// this screen.
		if(response.code.equals("001")){
			msg.what = 1;
			traceInfo = new ParseTraceCodeResult().parse(response.data);
		}
		else {
			msg.what = -1;
			msg.getData().putString("msg", "不存在的溯源码");
		}
		hd.sendMessage(msg);
	}
	
	/*扫箱码返回*/
	private void doQueryBoxCode(){
		// taginfo is set before the request so handler case 2 can pass the box code as "traceid".
		taginfo = result.getText().toString().trim();
		showProgress();
		VolleyHttps volley = new VolleyHttps();
		volley.doPOST(Global.LOCAL_IP + Global.DO_QUERY_BOXCODE,
				"boxCode="+taginfo);
		volley.setRequest(new VolleyHttps.Request() {
			@Override
			public void onError(String err) {
				// A failed request reuses the -1 toast path with a network message instead of
				// opening any screen.
				Log.e("box_code", "" + err);
				Message msgs = new Message();
				msgs.what = -1;
				msgs.getData().putString("msg", "服务器连接失败，请检查网络后再试"); 
				hd.sendMessage(msgs);
			}
			@Override
			public void onSuccess(String str) {
				Log.i("box_code",str);
				boxCodeLogic(new ParseRequestObj().doParse(str));
			}
		});
	}
	
	private void boxCodeLogic(RequestObject response){
		Message msg = new Message();
		if(response.code.equals("001")){
			msg.what = 2;
			// The raw data string is passed on unparsed in the "req" extra by handler case 2.
			reqstr = response.data;
		}else {
			msg.what = -1;
			msg.getData().putString("msg", "无此箱码信息");
		}
		hd.sendMessage(msg);
	}
	
	@SuppressWarnings("deprecation")
	private void setImgAd(){
		// The ad block runs only when the global image list has at least one entry. Otherwise the
		// image view keeps its layout defaults.
		if (Global.IMGLST != null && Global.IMGLST.size() >= 1) {
			// 按屏幕宽度设置广告图尺寸
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels;
			// The ad height is a third of the screen width, so 1080 px wide gives 360 px high.
			img.setLayoutParams(new LinearLayout.LayoutParams(
					width, width / 3));

			imgObj = Global.IMGLST.get(MyCommon.randomInt(1, Global.IMGLST.size())[0]);
		VolleyHttps volley = new VolleyHttps();
		volley.getIMG(Global.AD_IP
				+ Global.AD_SERVER + imgObj.imgUrl, 0, img);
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
						content_url = Uri.parse("http://" + imgObj.linkUrl);
					}
					intent.setData(content_url);
					startActivity(intent);
				}
			}
		});
		
		// 记录广告展示
			AddPlayHistoryTask.addPlayHistory(imgObj.getId());
		
		}
	}
}
