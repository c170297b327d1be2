/*
 * Shows one product passed in the "goods" intent extra: a swipeable pager of its images, its name
 * and serial number, a barcode drawn from its barcode string, and a block of labelled detail rows
 * built in code. onCreate reads the product and then calls init, which finds the views and chains
 * through initImg, setObjText, setCodeImg and addViewToBottom, so each step needs pro to be set
 * already. The rows are placed in a RelativeLayout by numeric ids that later rows refer to.
 */
package com.dz.basic.miniroots;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.basic.adapter.MyPagerAdapter;
import com.dz.basic.bean.Product;
import com.dz.basic.common.Global;
import com.dz.basic.http.VolleyHttps;
import com.dz.basic.view.MyViewPager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.zxing.encoding.EncodingHandler;

import java.util.ArrayList;

public class ProductDetailsActivity extends Activity {

	/**
	 * Pages for the image pager; initImg replaces this list before filling it.
	 */
	private ArrayList<View> vList = new ArrayList<View>();
	private MyViewPager pager;
	private TextView name, content, sNum, bar_Num;
	private ImageView barCode , goback;
	private RelativeLayout relativeLayout;
	private Product pro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		// On API 19 and later the status bar is made translucent so the layout can draw beneath
		// it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.goodsdetails_layout);
		pro = (Product) getIntent().getSerializableExtra("goods");
		init();
	}

	/*
	 * 初始化
	 */
	private void init() {
		pager = (MyViewPager) findViewById(R.id.goodsdetails_viewpager);
		relativeLayout = (RelativeLayout) findViewById(R.id.goodsdetails_details);
		name = (TextView) findViewById(R.id.goodsdetails_name);
		content = (TextView) findViewById(R.id.goodsdetails_content);
		sNum = (TextView) findViewById(R.id.goodsdetails_serial_num);
		barCode = (ImageView) findViewById(R.id.goodsdetails_barcode);
		bar_Num = (TextView) findViewById(R.id.goodsdetails_barcodes);
		goback = (ImageView) findViewById(R.id.goodsdetails_back);
		goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initImg();
	}

	/**
	 * 初始图片
	 */
	private void initImg() {
		vList = new ArrayList<View>();
		ImageView img = new ImageView(getApplicationContext());
		// imgUrl holds one or more server-relative paths joined by "#", so "a.jpg#b.jpg" yields
		// two pages; a value of four characters or fewer gives one page with the placeholder
		// image.
		if (pro.getImgUrl().length() > 4) {
			String[] urls = pro.getImgUrl().split("#");
			for (String url : urls) {
				img = new ImageView(getApplicationContext());
				img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				VolleyHttps http = new VolleyHttps();
				// Each path is prefixed with LOCAL_IP and LOCAL_SERVER before getIMG loads it into
				// that page's view.
				http.getIMG((Global.LOCAL_IP + Global.LOCAL_SERVER + url), 0, img);
				vList.add(img);
			}
		} else {
			img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			img.setImageResource(R.drawable.base_no_img);
			vList.add(img);
		}
		pager.setAdapter(new MyPagerAdapter(vList));
		setObjText();
	}

	/**
	 * 设置东西
	 */
	private void setObjText() {
		name.setText(pro.getName());
		content.setText(pro.getBatch() + "_" + pro.getName() + "_" + pro.getWeight());
		sNum.setText("产品序列号:" + pro.getSerialNumber());
		// The barcode and the detail rows are wrapped separately so that an exception while
		// drawing the barcode still lets the rows be added.
		try {
			setCodeImg();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			addViewToBottom();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 条形码
	 */
	private void setCodeImg() {
		// The format follows the length: 13 characters use EAN-13, 8 use EAN-8, and any other
		// non-empty value uses CODE_39, each drawn at 250 by 50; an empty code leaves both barcode
		// views untouched.
		if (pro.getBarCode().length() >= 1) {
			if (pro.getBarCode().length() == 13) {
				try {
					barCode.setImageBitmap(EncodingHandler.createBarcode(pro.getBarCode(), BarcodeFormat.EAN_13, 250, 50));
				} catch (WriterException e) {
					e.printStackTrace();
				}

			} else if (pro.getBarCode().length() == 8) {
				try {
					barCode.setImageBitmap(EncodingHandler.createBarcode(pro.getBarCode(), BarcodeFormat.EAN_8, 250, 50));
				} catch (WriterException e) {
					e.printStackTrace();
				}

			} else {
				try {
					barCode.setImageBitmap(EncodingHandler.createBarcode(pro.getBarCode(), BarcodeFormat.CODE_39, 250, 50));
				} catch (WriterException e) {
					e.printStackTrace();
				}

			}
			bar_Num.setText(pro.getBarCode());
		}
	}

	/**
	 * 添加显示内容
	 */
	private void addViewToBottom() {
		TextView tv = new TextView(getApplicationContext());
		// Fixed sizes are in pixels: every row is 45 high and the right-hand rows are 250 wide.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 45);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tv.setMaxEms(14);
		setView(tv, "生产日期:" + pro.getDate());
		// Ids 1 to 9 are what the BELOW rules of later rows point at, so changing one means
		// updating the rule that refers to it.
		tv.setId(1);
		relativeLayout.addView(tv, lp);

		TextView tv1 = new TextView(getApplicationContext());
		// The left column chains ids 1, 3, 4, 5, 7 and 9 by BELOW; the right column holds 2 at the
		// top, 6 below 4 and 8 below 6, so with equal heights each right row lines up with a left
		// one.
		lp = new RelativeLayout.LayoutParams(250, 45);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		setView(tv1, "保质期:" + pro.getExpiration());
		tv1.setId(2);
		relativeLayout.addView(tv1, lp);

		TextView tv2 = new TextView(getApplicationContext());
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 45);
		lp.addRule(RelativeLayout.BELOW, 1);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		setView(tv2, "产商:" + pro.getManufacture());
		tv2.setId(3);
		relativeLayout.addView(tv2, lp);

		TextView tv3 = new TextView(getApplicationContext());
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 45);
		lp.addRule(RelativeLayout.BELOW, 3);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		setView(tv3, "产址:" + pro.getFactoryAddr());
		tv3.setId(4);
		relativeLayout.addView(tv3, lp);

		TextView tv4 = new TextView(getApplicationContext());
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 45);
		lp.addRule(RelativeLayout.BELOW, 4);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		setView(tv4, "联系电话:" + pro.getPhone());
		tv4.setId(5);
		relativeLayout.addView(tv4, lp);

		TextView tv5 = new TextView(getApplicationContext());
		lp = new RelativeLayout.LayoutParams(250, 45);
		lp.addRule(RelativeLayout.BELOW, 4);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		setView(tv5, "质检员:" + pro.getInspector());
		tv5.setId(6);
		relativeLayout.addView(tv5, lp);

		TextView tv6 = new TextView(getApplicationContext());
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 45);
		lp.addRule(RelativeLayout.BELOW, 5);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		setView(tv6, "邮箱:" + pro.getEmail());
		tv6.setId(7);
		relativeLayout.addView(tv6, lp);

		TextView tv7 = new TextView(getApplicationContext());
		lp = new RelativeLayout.LayoutParams(250, 45);
		lp.addRule(RelativeLayout.BELOW, 6);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		setView(tv7, "批次:" + pro.getBatch());
		tv7.setId(8);
		relativeLayout.addView(tv7, lp);

		TextView tv8 = new TextView(getApplicationContext());
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 45);
		lp.addRule(RelativeLayout.BELOW, 7);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		String traceStr;
		// Only the last four characters of the trace id are shown, followed by "****", so
		// "ABCD12345678" shows as "5678****"; ids of four characters or fewer use the fixed
		// fallback, which shows as "XXXX****".
		if (pro.getTraceId().length() > 4) {
			traceStr = pro.getTraceId();
		} else {
			traceStr = "XXXX 0001 XXXX 0004 XXXX";
		}
		traceStr = traceStr.substring(traceStr.length() - 4, traceStr.length()) + "****";
		setView(tv8, "溯源码:" + traceStr);
		tv8.setId(9);
		relativeLayout.addView(tv8, lp);
	}

	/**
	 * 设置颜色
	 */
	private TextView setView(TextView view, String txt) {
		// Each row is one line cut with an ellipsis at the end, in black; the same view is
		// returned, though the callers here ignore it.
		view.setEllipsize(TextUtils.TruncateAt.END);
		view.setSingleLine();
		view.setTextColor(Color.BLACK);
		view.setText(txt);
		return view;
	}

}
