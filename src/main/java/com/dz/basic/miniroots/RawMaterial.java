/*
 * Shows the detail page for one raw material batch passed in through the launching Intent.
 * onCreate sets the layout, injects the views, collects the six picture slots in order, then init
 * fills three sections: fixed and extra info rows, trace log rows, and remote pictures loaded with
 * Picasso. The log and picture sections are made visible only when their source strings are
 * non-empty, and the picture section is hidden again when no usable image name was found.
 */
package com.dz.basic.miniroots;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dz.basic.bean.Id;
import com.dz.basic.common.Global;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RawMaterial extends ActionBarActivity {

	@InjectView(R.id.iv_material_back)
	ImageView ivMaterialBack;
	@InjectView(R.id.ll_material_xinxi)
	LinearLayout llMaterialXinxi;
	@InjectView(R.id.ll_material_xinxi1)
	LinearLayout llMaterialXinxi1;
	@InjectView(R.id.ll_material_rizhi)
	LinearLayout llMaterialRizhi;
	@InjectView(R.id.ll_material_rizhi1)
	LinearLayout llMaterialRizhi1;
	@InjectView(R.id.ll_material_tupian)
	LinearLayout llMaterialTupian;
	@InjectView(R.id.ll_material_tupian1)
	LinearLayout llMaterialTupian1;
	@InjectView(R.id.iv_material1)
	ImageView ivMaterial1;
	@InjectView(R.id.iv_material2)
	ImageView ivMaterial2;
	@InjectView(R.id.iv_material3)
	ImageView ivMaterial3;
	@InjectView(R.id.iv_material4)
	ImageView ivMaterial4;
	@InjectView(R.id.iv_material5)
	ImageView ivMaterial5;
	@InjectView(R.id.iv_material6)
	ImageView ivMaterial6;
	/**
	 * Scratch reference reused for every inflated row; each row is added to its container before
	 * the next inflate replaces it.
	 */
	View view;

	/**
	 * Labels are paired by index with the five getter values built in init, so both arrays must
	 * keep the same order and length.
	 */
	String[] titles = { "批次号：", "品种名称：", "种植地址：", "采收时间：", "种植户姓名：" };
	ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	/**
	 * Starts true and is cleared by the first image name not containing "default"; it is read once
	 * at the end of init.
	 */
	boolean noImage = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_raw_material);
		// Injection has to follow setContentView so the ids can be found, and precede filling
		// imageViews or nulls would be stored.
		ButterKnife.inject(this);

		// The list index is the picture slot: image i of the split name list goes into
		// imageViews.get(i).
		imageViews.add(ivMaterial1);
		imageViews.add(ivMaterial2);
		imageViews.add(ivMaterial3);
		imageViews.add(ivMaterial4);
		imageViews.add(ivMaterial5);
		imageViews.add(ivMaterial6);
		init();
	}

	private void init() {
		Intent intent = getIntent();

		// The launching Intent must carry a Serializable under "id"; without any extras
		// getExtras() returns null.
		Id id = (Id) intent.getExtras().getSerializable("id");
		llMaterialXinxi.setVisibility(View.VISIBLE);
		Log.e("----RawMaterial", id.getVarietyName());

		String[] items = { id.getBatchCode(), id.getVarietyName(),
				id.getPickAddress(), id.getOrchardTime(), id.getPeasantName() };
		for (int i = 0; i < titles.length; i++) {
			view = LayoutInflater.from(this).inflate(
					R.layout.obj_alert_list_item2, null);
			TextView textView = (TextView) view
					.findViewById(R.id.obj_alert_list_item2_title);
			textView.setText(titles[i]);
			TextView textView1 = (TextView) view
					.findViewById(R.id.obj_alert_list_item2_txt);
			textView1.setText(items[i]);
			llMaterialXinxi1.addView(view);
		}
		// 产品附加信息
		if (!id.getExtendColumn().equals("")) {
			// Parsed as comma-separated key:value pairs; for example "a:1,b" gives a row "a："
			// showing 1 and a row "b：" with empty text, and "t:12:30" shows only 12 because only
			// parts[1] is used.
			String[] record = id.getExtendColumn().split(",");
			for (int i = 0; i < record.length; i++) {
				String[] parts = record[i].split(":");
				view = LayoutInflater.from(this).inflate(
						R.layout.obj_alert_list_item2, null);
				TextView textView = (TextView) view
						.findViewById(R.id.obj_alert_list_item2_title);
				textView.setText(parts[0] + "：");
				TextView textView1 = (TextView) view
						.findViewById(R.id.obj_alert_list_item2_txt);
				if (parts.length > 1)
					textView1.setText(parts[1]);
				llMaterialXinxi1.addView(view);
			}
		}
		// 溯源日志
		if (!id.getExtendRecord().equals("")) {
			String extendRecord = id.getExtendRecord();
			llMaterialRizhi.setVisibility(View.VISIBLE);
			// Same key:value parsing as the extra info, but rows use the obj_alert_list_item4
			// layout and go into the log container.
			String[] record = extendRecord.split(",");
			for (int i = 0; i < record.length; i++) {
				String[] parts = record[i].split(":");
				view = LayoutInflater.from(this).inflate(
						R.layout.obj_alert_list_item4, null);
				TextView textView = (TextView) view.findViewById(R.id.title4);
				textView.setText(parts[0] + "：");
				TextView textView1 = (TextView) view.findViewById(R.id.content4);
				if (parts.length > 1)
					textView1.setText(parts[1]);
				llMaterialRizhi1.addView(view);
			}
		}
		// 产品图片
		if (!id.getImgNameS().equals("")) {
			String imgNames = id.getImgNameS();
			llMaterialTupian.setVisibility(View.VISIBLE);
			// 分割图片
			String[] record = imgNames.split("\\|");
			for (int i = 0; i < record.length; i++) {
				Log.e("----原材料页面", record[i]);
				// Names containing "default" are skipped, so their slot keeps its layout
				// visibility and they do not clear noImage.
				if (!record[i].contains("default")) {
					noImage = false;
					Log.e("----原材料页面",
							Global.LOCAL_IP + Global.LOCAL_SERVER
									+ "upload/product/" + record[i]);
					// The URL is the server base plus "upload/product/" plus the name; Picasso
					// loads it asynchronously into the slot.
					Picasso.with(this)
							.load(Global.LOCAL_IP + Global.LOCAL_SERVER
									+ "upload/product/" + record[i])
							.into(imageViews.get(i));
					imageViews.get(i).setVisibility(View.VISIBLE);
				}
			}
		}
		// Covers both an empty image string and a list in which every name contained "default".
		if (noImage) {
			llMaterialTupian.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.iv_material_back)
	public void onClick() {
		finish();
	}
}
