/*
 * Shows one partner's details, passed in by the launching screen as a serialized Parter.DataBean
 * under the "data" extra. onCreate hides the scroll view, then posts the bean to the handler. The
 * handler fills each text and image view, hides any view whose field is empty, and only then makes
 * the scroll view visible, so a half-filled page is never shown. Images are loaded with Picasso
 * from the server address plus a path. The site field's click opens the partner's web address,
 * kept in home, in a browser.
 */
package com.dz.basic.miniroots;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dz.basic.bean.Parter;
import com.dz.basic.common.Global;
import com.squareup.picasso.Picasso;

import java.io.Serializable;

/**
 * 合作伙伴
 * 
 */
public class ParterDetailActivity extends ActionBarActivity {
	ScrollView scroll;
	ImageView back;
	TextView title;
	ImageView ad, icon;
	TextView address, tel, tv_qita, tv_taobao, tv_weishangcheng;
	TextView qita;
	TextView story, taobao, small;

	EditText site;

	/**
	 * Web address from getEnMicroUrl. It stays empty when the bean has none, and the site click
	 * then hides the field instead of opening a page.
	 */
	String home = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_parter_detail);
		findView();
		scroll.setVisibility(View.INVISIBLE);
		// The bean is not applied here but queued through the handler, so the views are filled
		// when the main thread handles the message after onCreate returns.
		Serializable data = getIntent().getSerializableExtra("data");
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", data);
		msg.what = 0;
		msg.setData(bundle);
		handler.sendMessage(msg);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		site.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!home.equals("")) {
					if (home.contains("http://") || home.contains("https://")) {
						Intent it = new Intent(Intent.ACTION_VIEW, Uri
								.parse(home));
						startActivity(it);
					} else {
						Intent it = new Intent(Intent.ACTION_VIEW, Uri
								.parse("http://" + home));
						startActivity(it);
					}

				} else {
					site.setVisibility(View.GONE);
				}

			}
		});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 设置值
				Parter.DataBean data = (Parter.DataBean) msg.getData()
						.getSerializable("data");
				Log.e("---品牌故事图片", data.getEnStroyPic());

				// Each text field follows the same rule: a non-empty value is shown, and an empty
				// one hides its view so no blank row remains on the page.
				if (!data.getAddress().equals("")) {
					address.setText(data.getAddress());
				} else {
					address.setVisibility(View.GONE);
				}
				if (!data.getPhone().equals("")) {
					tel.setText(data.getPhone());
				} else {
					tel.setVisibility(View.GONE);
				}
				if (!data.getStoryTitle().equals("")) {
					title.setText(data.getStoryTitle());
				} else {
					title.setVisibility(View.GONE);
				}
				if (!data.getEnStroyLogo().equals("")) {
					// Stored logo paths may or may not already include "upload/product/". The
					// prefix is added only when it is missing, so "a.png" and
					// "upload/product/a.png" load the same URL.
					if (data.getEnStroyLogo().contains("upload/product/")) {
						Picasso.with(ParterDetailActivity.this)
								.load(Global.LOCAL_IP + Global.LOCAL_SERVER
										+ data.getEnStroyLogo()).into(icon);
					} else {
						Picasso.with(ParterDetailActivity.this)
								.load(Global.LOCAL_IP + Global.LOCAL_SERVER
										+ "upload/product/"
										+ data.getEnStroyLogo()).into(icon);
					}

				} else {
					icon.setVisibility(View.GONE);
				}

				// Unlike the logo, an empty picture path does not hide the ad view; it stays
				// visible with no image loaded.
				if (!data.getEnStroyPic().equals("")) {
					if (data.getEnStroyPic().contains("upload/product/")) {
						Picasso.with(ParterDetailActivity.this)
								.load(Global.LOCAL_IP + Global.LOCAL_SERVER
										+ data.getEnStroyPic()).into(ad);
					} else {
						Picasso.with(ParterDetailActivity.this)
								.load(Global.LOCAL_IP + Global.LOCAL_SERVER
										+ "upload/product/"
										+ data.getEnStroyPic()).into(ad);
					}

				}
				if (!data.getStoryContent().equals("")) {
					// The story gets a line break and leading spaces so that it starts as an
					// indented paragraph.
					story.setText("\r\n      " + data.getStoryContent());
				} else {
					story.setVisibility(View.GONE);
				}
				if (!data.getEnTaobaoUrl().equals("")) {
					taobao.setText(data.getEnTaobaoUrl());
				} else {
					taobao.setVisibility(View.GONE);
					tv_taobao.setVisibility(View.GONE);// 对应的标题头藏
				}

				if (!data.getEnMicroMallUrl().equals("")) {
					small.setText(data.getEnMicroMallUrl());
				} else {
					small.setVisibility(View.GONE);
					tv_weishangcheng.setVisibility(View.GONE);// 对应的标题头藏
				}
				
				
				// This is the only field checked for null, and null and empty are treated alike.
				// Per findView, qita is the header here and tv_qita the value, the reverse of the
				// tv_taobao and taobao pair.
				if(data.getEnVideoUrl()!=null){
					if (!data.getEnVideoUrl().equals("")) {
						
						tv_qita.setText(data.getEnVideoUrl());
					} else {
						qita.setVisibility(View.GONE);
						tv_qita.setVisibility(View.GONE);// 对应的标题头藏
					}
				}else{
					qita.setVisibility(View.GONE);
					tv_qita.setVisibility(View.GONE);// 对应的标题头藏
				}
				// A non-empty address is only stored. The site field keeps its layout text, and
				// its click handler reads home when tapped.
				if (!data.getEnMicroUrl().equals("")) {

					home = data.getEnMicroUrl();
					
				} else {
					site.setVisibility(View.GONE);
				}
				// Revealed last, after every view has been filled or hidden.
				scroll.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		};
	};

	private void findView() {
		qita =(TextView) findViewById(R.id.tv_qita);//其他访问地址头标题
		tv_qita =(TextView) findViewById(R.id.textview_qita);//其他访问地址Url
		tv_taobao =(TextView) findViewById(R.id.tv_taobao);//淘宝标题头
		tv_weishangcheng =(TextView) findViewById(R.id.tv_weishangcheng);//微商城标题头
		scroll = (ScrollView) findViewById(R.id.sc_parter);
		taobao = (TextView) findViewById(R.id.textview_taobao);
		small = (TextView) findViewById(R.id.textview_small);
		back = (ImageView) findViewById(R.id.imageview_parter_detail_back);
		title = (TextView) findViewById(R.id.textview_parter_detail_storytitle);
		ad = (ImageView) findViewById(R.id.imageview_parter_detail_ad);
		icon = (ImageView) findViewById(R.id.imageview_parter_detail_icon);
		address = (TextView) findViewById(R.id.textview_parter_detail_address);
		tel = (TextView) findViewById(R.id.textview_parter_detail_tel);
		story = (TextView) findViewById(R.id.textview_parter_detail_story);
		site = (EditText) findViewById(R.id.textview_parter_detail_site);
	}

}
