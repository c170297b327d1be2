/*
 * Shows the TraceCodeResult passed under the intent extra "req" as three swipeable pages: product
 * details with image galleries, a certificate card, and shipment history. The radio group and the
 * ViewPager update each other, so tapping a tab moves the pager and swiping checks the matching
 * tab. doGetImageAdvert POSTs a product name, getLogic picks an ImageObj from the reply or from
 * Global.IMGLST, and handler message 1 makes setImgAd show that image and record a play.
 * traceResult and MyApplication.USER are written to the saved instance state and read back on
 * restore.
 */
package com.dz.basic.miniroots;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dz.basic.adapter.MyGalleryAdapter;
import com.dz.basic.adapter.MyPagerAdapter;
import com.dz.basic.bean.AppUser;
import com.dz.basic.bean.ImageObj;
import com.dz.basic.bean.ProductOutWarehouse;
import com.dz.basic.bean.RequestArr;
import com.dz.basic.bean.TraceCodeResult;
import com.dz.basic.common.Global;
import com.dz.basic.common.MyApplication;
import com.dz.basic.common.MyCommon;
import com.dz.basic.http.VolleyHttps;
import com.dz.basic.parse.ParseRequestArr;
import com.dz.basic.task.AddPlayHistoryTask;
import com.dz.basic.view.IosScrollview;
import com.dz.basic.view.MyLowlyGallery;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 溯源信息
 */
public class QueryInfoActivity extends Activity implements View.OnClickListener {
	/**
	 * The application context, not the activity, is used to build the views below.
	 */
	private Context context;
	// 自定义横向滑动组件
	private MyLowlyGallery gallery1;
	private MyLowlyGallery gallery2;
	// 广告图片和返回按钮
	private ImageView adImg, goback;
	/**
	 * Chosen by getLogic and read by setImgAd and by the ad's click listener.
	 */
	private ImageObj imgObj;
	private String TAG = "QueryInfoActivity";
	private boolean shareFlag = false;

	private TextView pro, card, logistics;
	private RadioGroup radioGroup;

	private ViewPager pager;
	/**
	 * viewList holds the pages in order: product, certificate, logistics. The indexes 0 to 2 used
	 * by both sync listeners depend on this order.
	 */
	private ArrayList<View> viewList, imageList;

	/**
	 * initView reads traceResult.product right away, so it must be set before Init runs.
	 */
	private TraceCodeResult traceResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.query_info_layout);
		context = getApplicationContext();

		pro = (TextView) findViewById(R.id.query_info_radio0);
		card = (TextView) findViewById(R.id.query_info_radio1);
		logistics = (TextView) findViewById(R.id.query_info_radio2);
		goback = (ImageView) findViewById(R.id.query_info_back);
		adImg = (ImageView) findViewById(R.id.query_info_img);
		pager = (ViewPager) findViewById(R.id.query_info_pager);
		radioGroup = (RadioGroup) findViewById(R.id.query_info_radioGroup);

		Intent in = getIntent();
		traceResult = (TraceCodeResult) in.getExtras().get("req");
		Init();
	}

	private void Init() {
		goback.setOnClickListener(this);

		initView();

		// Maps each tab id to its page index.
		radioGroup.setOnCheckedChangeListener((new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.query_info_radio0:
					pager.setCurrentItem(0);
					break;
				case R.id.query_info_radio1:
					pager.setCurrentItem(1);
					break;
				case R.id.query_info_radio2:
					pager.setCurrentItem(2);
					break;
				default:
					break;
				}
			}
		}));
		// Updates the checked tab when the user swipes, mirroring the listener above.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 单选按钮之间夹有分隔视图，故取偶数位子视图
				switch (position) {
				case 0:
					((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
					break;
				case 1:
					((RadioButton) radioGroup.getChildAt(2)).setChecked(true);
					break;
				case 2:
					((RadioButton) radioGroup.getChildAt(4)).setChecked(true);
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Builds the three pages into viewList and hands them to the pager in one adapter.
	 */
	private void initView() {
		viewList = new ArrayList<View>();
		ArrayList<String> imgList = new ArrayList<String>();
		String boxImgs[] = null;
		// boxId is a "|"-separated list. Entries of five characters or fewer, and entries
		// containing "default", are dropped. Any other entry missing "upload/product/" gets the
		// prefix "/upload/product/". For example "a|p1.jpg|default.png" yields only
		// "/upload/product/p1.jpg".
		if (traceResult.product.boxId != null
				&& traceResult.product.boxId.length() > 0)
			boxImgs = traceResult.product.boxId.split("\\|");
		if (boxImgs != null && boxImgs.length > 0) {
			for (String s : boxImgs) {
				if (s.length() > 5 && !s.contains("default")) {
					if (s.contains("upload/product/")) {
						imgList.add(s);
					} else {
						imgList.add("/upload/product/" + s);
					}
				}
			}
		}

		IosScrollview scroll = new IosScrollview(context);
		// 添加LinearLayout和其属性
		LinearLayout layout1 = new LinearLayout(context);// 布局
		layout1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));// 布局的宽高
		layout1.setOrientation(LinearLayout.VERTICAL);// 设置布局的排列方向
		layout1.setPadding(15, 15, 15, 15);

		// imgUrl is added when it is longer than four characters. If it contains "default", it is
		// added only when no box image survived, so it serves as a fallback.
		if (traceResult.product.imgUrl != null
				&& traceResult.product.imgUrl.length() > 4) {
			if (traceResult.product.imgUrl.contains("default")) {
				if (imgList.size() < 1)
					imgList.add(traceResult.product.imgUrl);
			} else {
				imgList.add(traceResult.product.imgUrl);
			}
		}
		layout1.setGravity(Gravity.CENTER);

		// The large gallery is always added, even for an empty list. The thumbnail strip appears
		// only when there are at least two images.
		addGallery1(imgList, layout1);

		if (imgList.size() > 1) {
			addGallery2(imgList, layout1);
		}
		// Each line is expected as "label~value". For example "Name~Apple" shows "Name：" and
		// "Apple". A line without "~" throws on index 1 and is skipped by the catch. Text after a
		// second "~" is not shown.
		String[] lines = traceResult.product.toQueryString().split("\n");
		for (int i = 0; i < lines.length; i++) {
			System.out.println(lines[i] + "--parse product");
			try {
				LayoutInflater inflater = (LayoutInflater) this
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(R.layout.obj_alert_list_item2,
						null);
				TextView title = (TextView) v
						.findViewById(R.id.obj_alert_list_item2_title);
				TextView txt = (TextView) v
						.findViewById(R.id.obj_alert_list_item2_txt);
				title.setText(lines[i].split("~")[0] + "：");
				txt.setText(lines[i].split("~")[1] + "");
				layout1.addView(v);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		scroll.addView(layout1);
		viewList.add(scroll);

		System.out.println("合格证-------" + traceResult.product.batchId);
		IosScrollview scroll1 = new IosScrollview(context);
		LinearLayout layout_2 = new LinearLayout(context);// 布局
		layout_2.setPadding(15, 15, 15, 15);
		layout_2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));// 布局的宽高
		layout_2.setGravity(Gravity.CENTER_HORIZONTAL);
		layout_2.setOrientation(LinearLayout.VERTICAL);

		LinearLayout layout2 = new LinearLayout(context);// 布局
		layout2.setPadding(10, 10, 10, 10); // 边框间隔
		layout2.setOrientation(LinearLayout.VERTICAL);// 设置布局的排列方向
		layout2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));// 布局的宽高
		layout2.setBackgroundResource(R.drawable.app_background);

		TextView certificateTitle = new TextView(context);
		certificateTitle.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		certificateTitle.setTextSize(18);
		certificateTitle.setTextColor(Color.BLACK);
		certificateTitle.setPadding(0, 15, 0, 15);
		certificateTitle.setTypeface(Typeface.DEFAULT_BOLD);
		certificateTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);

		// batchId becomes the card title unless it is null, empty or "-1", in which case a fixed
		// title is used.
		if (traceResult.product.batchId != null
				&& traceResult.product.batchId.length() > 0
				&& !traceResult.product.batchId.equals("-1")) {
			certificateTitle.setText("" + traceResult.product.batchId);
		} else {
			certificateTitle.setText("农产品合格证");
		}
		layout2.addView(certificateTitle);

		// These lines are split on the full-width colon "：", not "~". A line with no such colon is
		// logged and skipped.
		String certificateLines[] = traceResult.product.toCertificateInfo(false).split("\n");
		for (int i = 0; i < certificateLines.length; i++) {
			try {
				LayoutInflater inflater = (LayoutInflater) this
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(R.layout.obj_alert_list_item3,
						null);
				TextView title = (TextView) v
						.findViewById(R.id.obj_alert_list_item_title);
				TextView txt = (TextView) v
						.findViewById(R.id.obj_alert_list_item_txt);
				title.setText(certificateLines[i].split("：")[0] + "：");
				txt.setText(certificateLines[i].split("：")[1] + "");
				layout2.addView(v);
			} catch (Exception e) {
				System.out.println(certificateLines[i] + "--parse product");
				e.printStackTrace();
			}
		}
		layout_2.addView(layout2);

		ImageView img = new ImageView(context);
		img.setPadding(15, 15, 15, 15);

		// The inner-code image follows the same prefix rule as the box images and is added only
		// when innerCode is longer than four characters.
		if (traceResult.product.innerCode != null
				&& traceResult.product.innerCode.length() > 4) {
			img.setVisibility(View.VISIBLE);
			String path = "";
			if (traceResult.product.innerCode.contains("upload/product/")) {
				path = traceResult.product.innerCode;
			} else {
				path = "/upload/product/" + traceResult.product.innerCode;
			}
			VolleyHttps volley = new VolleyHttps();
			volley.getIMG(Global.LOCAL_IP + Global.LOCAL_SERVER + path,
					-1, img);
			layout_2.addView(img);
		}

		scroll1.addView(layout_2);

		viewList.add(scroll1);

		if (traceResult.pios != null && traceResult.pios.size() > 0) {
			TextView inouts = new TextView(context);
			inouts.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			inouts.setTextColor(Color.BLACK);
			inouts.setPadding(15, 15, 15, 15);

			// Each shipment becomes one line: delivery time, shipper address, then merchant
			// address.
			for (ProductOutWarehouse p : traceResult.pios) {
				inouts.append("\t\t" + p.getDeliverTime() + "\t\t由【"
						+ p.getShipper().getAddress() + "】发往【"
						+ p.getMerchant().getAddress() + "】\n");
			}
			viewList.add(inouts);
		} else {
			TextView inouts = new TextView(context);
			inouts.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			inouts.setTextColor(Color.BLACK);
			inouts.setPadding(15, 15, 15, 15);
			inouts.setGravity(Gravity.CENTER);
			inouts.setText("暂无物流信息");
			viewList.add(inouts);
		}

		Log.e("-----数据", traceResult.product.toString());
		// The adapter is set only after all three pages are in viewList.
		pager.setAdapter(new MyPagerAdapter(viewList));
	}

	/**
	 * Builds the thumbnail strip over the same list as gallery1, so a position means the same
	 * image in both galleries. It uses gallery1 in its listener, so addGallery1 must run first, as
	 * initView does.
	 */
	private void addGallery2(ArrayList<String> arr, LinearLayout parent) {
		gallery2 = new MyLowlyGallery(context);
		gallery2.setSpacing(15);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(25, 15, 25, 15);
		gallery2.setLayoutParams(lp);
		gallery2.setBackgroundResource(R.drawable.app_background);
		gallery2.setAdapter(new MyGalleryAdapter(context, arr,
				R.layout.imageview_list_item_small));
		parent.addView(gallery2);
		// This replaces the params set above, so the strip ends up full width and 150 px high.
		gallery2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				150));
		if(arr.size() >1)
			gallery2.setSelection(arr.size() / 2);
		gallery2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Selecting a thumbnail scrolls the large gallery to the same image.
				gallery1.setSelection(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Creates the large-image gallery and adds it to parent before the thumbnail strip, so it sits
	 * above it.
	 */
	private void addGallery1(ArrayList<String> arr, LinearLayout parent) {
		gallery1 = new MyLowlyGallery(context);
		gallery1.setSpacing(15);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(15, 15, 15, 15);
		gallery1.setLayoutParams(lp);
		gallery1.setAdapter(new MyGalleryAdapter(context, arr,
				R.layout.imageview_list_item_big));
		parent.addView(gallery1);
	}

	/**
	 * Only the back button is registered in Init. The share id only sets shareFlag.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.query_info_back:
			this.finish();
			break;
		case R.id.query_info_result_share:
			shareFlag = true;
			break;
		default:
			break;
		}
	}

	// 得到图文广告请求
	private void doGetImageAdvert(String productName) {
		// A null or empty name sends no request. If encoding throws, the body stays "".
		if (productName != null && productName.length() >= 1) {
			String content = "";
			try {
				content = "productName=" + URLEncoder.encode(productName, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			VolleyHttps volley = new VolleyHttps();
			volley.doPOST(Global.AD_IP + Global.DO_GET_BINDADVERT, content);
			volley.setRequest(new VolleyHttps.Request() {
				@Override
				public void onSuccess(String str) {
					Log.i("getBindImg", str);
					// The reply is parsed into a RequestArr of ImageObj items and passed to
					// getLogic.
					getLogic(new ParseRequestArr().doParse(str, new ImageObj()));
				}

				@Override
				public void onError(String e) {
					Log.e("getBindImg", "" + e);
					Message msgs = new Message();
					msgs.what = 0;
					msgs.getData().putString("msg", "服务器连接失败,请检查网络后再试");
				}
			});
		}
	}

	/**
	 * Code "001" takes the first returned image. Any other code falls back to an entry of
	 * Global.IMGLST chosen through MyCommon.randomInt. Either way, message 1 is posted to hd so
	 * setImgAd runs on the handler's thread.
	 */
	private void getLogic(RequestArr arr) {
		if (arr.code.equals("001")) {
			ArrayList<ImageObj> array = (ArrayList<ImageObj>) arr.data
					.clone();
			if (array != null && array.size() > 0) {
				imgObj = array.get(0);
				hd.sendEmptyMessage(1);
			}
		} else {
			if (Global.IMGLST != null && Global.IMGLST.size() >= 1) {
				imgObj = Global.IMGLST.get(MyCommon.randomInt(1,
						Global.IMGLST.size())[0]);
				hd.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Created with the no-argument constructor while the activity is built, so it delivers on that
	 * thread's looper. Only what == 1 is handled, and errors from setImgAd are logged rather than
	 * thrown.
	 */
	Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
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
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Sizes the ad to full screen width with a 3:1 ratio, so 1080 px wide gives 360 px high. It
	 * then loads the image from AD_IP plus AD_SERVER plus imgUrl and records a play for imgObj's
	 * id.
	 */
	private void setImgAd() {
		adImg.setVisibility(View.VISIBLE);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度
		// 这里设置图片的现场尺寸,宽,高
		adImg.setLayoutParams(new LinearLayout.LayoutParams(width, width / 3));
		new VolleyHttps().getIMG(Global.AD_IP + Global.AD_SERVER
				+ imgObj.imgUrl, 0, adImg);
		adImg.setOnClickListener(new View.OnClickListener() {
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
		// 更新文章广告播放记录
		AddPlayHistoryTask.addPlayHistory(imgObj.getId());
	}

	/**
	 * Saves the trace result and the global user so a recreated activity can restore them.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("req", traceResult);
		outState.putSerializable("user", MyApplication.USER);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		try {
			traceResult = (TraceCodeResult) savedInstanceState.get("req");
			MyApplication.USER = (AppUser) savedInstanceState.get("user");
		} catch (Exception e) {
			e.printStackTrace();
			this.finish();
		}
	}
}
