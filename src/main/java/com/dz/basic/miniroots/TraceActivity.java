/*
 * Turns a scanned-code JSON payload into name/value rows and shows them in a ListView, with an
 * advert banner above. init parses the payload, converts it into row maps, picks a title map and
 * sets the adapter, which reads data and mTitleMap directly. For product payloads, paixu drops and
 * reorders rows and posts the goods name to the advert server. The reply goes through getLogic and
 * the handler hd into setImgAd, which sizes and loads the banner and makes it open its link. init
 * also reports a points action for those payloads.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dz.basic.bean.ImageObj;
import com.dz.basic.bean.RequestArr;
import com.dz.basic.bean.ScanReq;
import com.dz.basic.bean.SourProductOdcinfo;
import com.dz.basic.bean.SourProductRfidinfo;
import com.dz.basic.common.Global;
import com.dz.basic.common.MyApplication;
import com.dz.basic.common.MyCommon;
import com.dz.basic.http.VolleyHttps;
import com.dz.basic.parse.MyJsonParse;
import com.dz.basic.parse.ParseRequestArr;
import com.dz.basic.task.AddIntegrationMethod;
import com.dz.basic.task.AddPlayHistoryTask;
import com.dz.basic.util.MyObject;
import com.lidroid.xutils.BitmapUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows trace details for a scanned code. The start intent must carry extras: "code" holds the
 * JSON parsed below, and "url" is kept in url.
 */
public class TraceActivity extends Activity {

	private ImageView back,adImg;
	private String url,reqJson ;
	private ListView listView;
	/**
	 * Maps a row's "name" to the label shown in its title; init fills it before the adapter is
	 * created.
	 */
	private HashMap<String,String> mTitleMap = new HashMap<String,String>();
	/**
	 * Rows as maps with "name" and "value" keys, in display order.
	 */
	private ArrayList<HashMap<String,Object>> data; 
	private ImageObj imgObj ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.traceinfo_layout);
		back = (ImageView) findViewById(R.id.trace_back);
		listView = (ListView) findViewById(R.id.trace_list);
		adImg =  (ImageView) findViewById(R.id.traceinfo_ad);
		
		Intent in = getIntent();
		url = (String) in.getExtras().get("url");
		reqJson = (String) in.getExtras().get("code");
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TraceActivity.this.finish();
			}
		});
		init();
		
	}
	
	private void init(){
		// parseJsonData reparses reqJson on every call, so the instanceof test and the cast below
		// each work on a new parse of the same text.
		data = MyObject.getFiledsInfo(parseJsonData());
		if(data.size()>2){
			if(parseJsonData() instanceof SourProductOdcinfo){
				SourProductOdcinfo source = (SourProductOdcinfo)parseJsonData();
				paixu();
				mTitleMap =  MyCommon.getTitleMap();
				HashMap<String,Object> map = new HashMap<String,Object>();
				map.put("value", "无电子标签信息");
				map.put("name", "nfc");
				// Added after paixu so the nfc row is last and gets the adapter's last-row layout.
				data.add(map);
				// A user with an empty first-bar value is credited with action 3 for this product
				// code; otherwise action 10 is sent with no code.
				if(MyApplication.USER.getFirstGetBar().length()<1){
					new AddIntegrationMethod().add(3, getApplicationContext(), source.getCode());
				}else{
					new AddIntegrationMethod().add(10, getApplicationContext(), "");
				}
			}else{
				mTitleMap =  MyCommon.getTitleMap2();
			}
		}else{
			mTitleMap =  MyCommon.getTitleMap2();
		}
		
		
		myTraceAdapter adp = new myTraceAdapter();
		listView.setAdapter(adp);
	}
	
	/**
	 * Removes "flag" rows, moves the "img" row to the end and starts the advert lookup when it
	 * meets goodsName. i advances only when nothing was removed, because removal shifts the next
	 * row into index i. Example: [goodsName, flag, img, price] becomes [goodsName, price] during
	 * the loop, then [goodsName, price, img].
	 */
	private void paixu(){
		HashMap<String,Object> imgEntry = new HashMap<String,Object>();
		int i = 0;
		while( i < data.size() ){
			System.out.println(data.get(i).get("name").toString()+"--"+i);
			if(data.get(i).get("name").toString().equals("goodsName")){
				//getBindImg
				doGetImageAdvert(""+data.get(i).get("value").toString());
			}
			if(data.get(i).get("name").toString().equals("flag")){
				data.remove(i);
			}else{
				if(data.get(i).get("name").toString().equals("img")){
					imgEntry = (HashMap<String,Object>) data.get(i).clone();
					data.remove(i);
				}else{
					i++;
				}
			}
		}
		
		// With several img rows only the last survives; with none, an empty map is appended.
		data.add(imgEntry);
	}
	
	
	/**
	 *  获取json数据 
	 * @return 
	 */
	private Object parseJsonData(){
		// No "type" key, or type 6, -1 or 7, parses the whole object as ScanReq. Otherwise the
		// nested "data" string is parsed as SourProductOdcinfo when type is a substring of "012"
		// (e.g. 1), and as SourProductRfidinfo otherwise (e.g. 3). On a JSONException the ScanReq
		// Class object itself is returned, not a parsed instance.
		Object result = null;
		try {
			JSONObject json = new JSONObject(reqJson);
			if(json.has("type")){
				System.out.println(json.get("type")+"---------trace-parse----------");
			}else{
				result =new MyJsonParse(ScanReq.class,json).doParse();
				return result;
			}
			if(("" + json.get("type")).equals("6") ||
					("" + json.get("type")).equals("-1")||("" + json.get("type")).equals("7")){
				result =new MyJsonParse(ScanReq.class,json).doParse();
			}else{
				JSONObject data =new JSONObject(json.getString("data"));
				MyJsonParse parser;
				if(("012").indexOf(""+json.get("type"))!=-1){
					parser = new MyJsonParse(SourProductOdcinfo.class,data);
				}else{
					parser = new MyJsonParse(SourProductRfidinfo.class,data);
				}
				result = parser.doParse();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result =ScanReq.class;
		}
		return result;
	}
	
	
	/**
	 * Returns at once for an empty name; otherwise posts the form body productName=<URL-encoded
	 * name>, sent empty if encoding fails.
	 */
	private void doGetImageAdvert(String productName){
		if(productName.length()<1){
			return;
		}else{
			String content = "";
			try {
				content = "productName=" +
						 URLEncoder.encode(productName, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			VolleyHttps volley = new VolleyHttps();
			volley.doPOST(Global.AD_IP + Global.DO_GET_BINDADVERT, content);
			volley.setRequest(new VolleyHttps.Request() {
				
				@Override
				public void onSuccess(String response) {
					Log.i("getBindImg", response);
					try {
						// On a parse failure nothing reaches getLogic, so no banner is set.
						getLogic(new ParseRequestArr().doParse(response, new ImageObj()));
					} catch (Exception e) {
						e.printStackTrace();
						Message msgs = new Message();
						msgs.what = 0;
						msgs.getData().putString("msg", "数据异常");
					}
				}
				
				@Override
				public void onError(String e) {
					Log.e("getBindImg", ""+e);
					Message msgs = new Message();
					msgs.what = 0;
					msgs.getData().putString("msg", "服务器连接失败,请检查网络后再试");
				}
			});
		}
		
	}
	/**
	 * Keeps only the first ImageObj, and only when the code is "001" and the list is non-empty,
	 * then signals hd instead of touching views here.
	 */
	private void getLogic(RequestArr arr) {
		if(arr.code.equals("001")){
			ArrayList<ImageObj> array = (ArrayList<ImageObj>) arr.data.clone();
			if(array!=null&&array.size()>0){
				
				imgObj = array.get(0);
				hd.sendEmptyMessage(1);
				
			}
		}
	
	}
	
	/**
	 * Built on the thread that creates the activity, so message 1 runs setImgAd on that thread's
	 * looper; exceptions there are only logged.
	 */
	Handler hd = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				try {
					setImgAd();
				} catch (Exception e) {
					e.printStackTrace();
				}
						break;
			}
		};
	};
	
	
	private void setImgAd(){
		DisplayMetrics metric;
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 获取屏幕分辨率宽度
		// The banner spans the screen width at a 3:1 ratio, e.g. 1080 px wide gives 360 px high.
		LinearLayout.LayoutParams paramsHeader = new LinearLayout.LayoutParams(
				width, width / 3);
		adImg.setLayoutParams(paramsHeader);
		VolleyHttps volley = new VolleyHttps();
		volley.getIMG(Global.AD_IP + Global.AD_SERVER+ imgObj.imgUrl, 0, adImg);
		adImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (imgObj!=null&&imgObj.linkUrl.length()>1) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url;
					if(imgObj.linkUrl.contains("http://") || imgObj.linkUrl.contains("https://")){
						content_url = Uri
								.parse(imgObj.linkUrl);
					}else{
						content_url = Uri
								.parse("http://"+imgObj.linkUrl);
					}
					intent.setData(content_url);
					startActivity(intent);
					System.out.println(Global.IMGLST.size()+"==="+content_url);
				}
			}
		});
		AddPlayHistoryTask.addPlayHistory(imgObj.getId());
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();	
	}


	class myTraceAdapter extends BaseAdapter{
		private LayoutInflater inflater;

		public myTraceAdapter(){
			inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v ; 
			ViewHolder holder;
			if(convertView == null){
				v = inflater.inflate(R.layout.obj_alert_list_item, null);
				holder =  new ViewHolder(v);
				v.setTag(holder);
			}else{
				v = convertView;
				holder = (ViewHolder) convertView.getTag();
			}
			// A name missing from mTitleMap shows as the text null, since string concatenation
			// turns null into that word.
			holder.title.setText(""+ mTitleMap.get(data.get(position).get("name").toString()));
			// Every row but the last shows a value containing http as an image loaded by
			// BitmapUtils and any other value as text; the last row is always text padded with two
			// blank lines above and below.
			if(position!= data.size()-1){
				if(data.get(position ).get("value").toString().indexOf("http")!=-1){
					holder.img.setVisibility(View.VISIBLE);
					holder.value.setText("");
					BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
					bitmapUtils.display(holder.img, 
							data.get(position ).get("value").toString());
				}else{
					holder.img.setVisibility(View.GONE);
					holder.value.setText(data.get(position ).get("value").toString());
				}
			}else{
				holder.img.setVisibility(View.GONE);
				holder.value.setText("\n\n"+data.get(position ).get("value").toString() + "\n\n");
			}
			return v;
		}
		
		class ViewHolder{
			TextView title ;
			TextView value ;
			ImageView img ;
			
			public ViewHolder(View v){
				title = (TextView) v.findViewById(R.id.obj_alert_list_item_title);
				value = (TextView) v.findViewById(R.id.obj_alert_list_item_txt);
				img = (ImageView)v.findViewById(R.id.obj_alert_list_item_img);
			}
			
		}
		
	}

	
}
