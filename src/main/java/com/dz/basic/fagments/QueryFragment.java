/*
 * Offers two ways to query, a QR code scanner screen and an NFC scanner screen, under a one-page
 * image pager. An NFC tap asks openNFC for a state code and posts it to messageHandler. With NFC
 * on, the handler opens the NFC scanner; with NFC off, a dialog offers the system settings; with
 * no NFC hardware, it reports that.
 */
package com.dz.basic.fagments;

import android.app.Fragment;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dz.basic.adapter.MyPagerAdapter;
import com.dz.basic.miniroots.NFCScannerActivity;
import com.dz.basic.miniroots.R;
import com.dz.basic.view.RippleLayout;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;

public class QueryFragment extends Fragment implements View.OnClickListener {

	private NfcAdapter nfcAdapter;
	private ViewPager mPager;
	private RippleLayout ripple;
	ImageView nfc, qrcode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.query_layout, container, false);
		Init(view);
		return view;
	}

	void Init(View v) {
		// Null when the device has no NFC; openNFC reads that as -1.
		nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());

		nfc = (ImageView) v.findViewById(R.id.query_nfc);
		qrcode = (ImageView) v.findViewById(R.id.query_qrcode);
		mPager = (ViewPager) v.findViewById(R.id.query_pager);

		nfc.setOnClickListener(this);
		qrcode.setOnClickListener(this);

		nfc.setVisibility(View.VISIBLE);
		qrcode.setVisibility(View.VISIBLE);

		// The pager gets a single view, the head1 image built by getImg.
		mPager.setAdapter(new MyPagerAdapter(getImg()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.query_qrcode:
			startActivity(new Intent(getActivity(), CaptureActivity.class));
			break;
		case R.id.query_nfc:
			// The code from openNFC becomes the message's what, so -1, 0 and 1 pick the handler's
			// three cases.
			messageHandler.sendEmptyMessage(openNFC());
			break;
		}
	}

	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:// 未检测到NFC设备
				new SweetAlertDialog(getActivity(),
						SweetAlertDialog.NORMAL_TYPE).setTitleText("提示信息")
						.setContentText("未检测到NFC设备！").setConfirmText("返回")
						.showCancelButton(false)
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
							}
						}).show();
				break;
			case 0:// 启动NFC查询入口
				startActivity(new Intent(getActivity(),
						NFCScannerActivity.class));
				break;
			case 1:// NFC未启动
				new SweetAlertDialog(getActivity(),
						SweetAlertDialog.NORMAL_TYPE).setTitleText("提示信息")
						.setContentText("检测到NFC设备未打开，请先打开NFC！")
						.setCancelText("No,放弃").setConfirmText("Yes,去打开")
						.showCancelButton(true)
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
							}
						})
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
								// 转到系统设置界面
								startActivity(new Intent(Settings.ACTION_SETTINGS));
							}
						}).show();
				break;
			}
		}
	};

	private ArrayList<View> getImg() {
		ArrayList<View> imgLst = new ArrayList<View>();
		ImageView imgView = new ImageView(getActivity());
		imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		imgView.setImageResource(R.drawable.head1);
		imgLst.add(imgView);
		return imgLst;
	}

	/**
	 * 打开NFC设置
	 * 
	 * @return -1-未检测到NFC设备;0-开启NFC查询入口;1-NFC未启用
	 */
	private int openNFC() {
		// Checks run in order: an adapter that is present but off gives 1, present and on gives 0,
		// and a null adapter gives -1.
		if (this.nfcAdapter != null && !this.nfcAdapter.isEnabled()) {
			return 1;
		} else if (this.nfcAdapter != null && this.nfcAdapter.isEnabled()) {
			return 0;
		} else {
			return -1;
		}
	}
}
