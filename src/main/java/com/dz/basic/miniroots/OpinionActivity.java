/*
 * Collects a feedback text and a chosen category on one screen and posts them to the server as a
 * single form field. A submit click checks that the text is not empty, then doUploadData builds
 * the payload and sends it. The network callbacks pass the reply to uploadLogic, which turns it
 * into a Message for the handler hd. On the main thread, hd either closes the screen with a toast
 * on success or shows a failure dialog whose retry button calls doUploadData again.
 */
package com.dz.basic.miniroots;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dz.basic.bean.RequestObject;
import com.dz.basic.common.Global;
import com.dz.basic.common.MyApplication;
import com.dz.basic.common.MyCommon;
import com.dz.basic.http.VolleyHttps;
import com.dz.basic.parse.ParseRequestObj;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OpinionActivity extends Activity {
	private Context context;
	private RadioGroup group;
	private EditText info,phone;
	private ImageView goback;
	private Button submit;
	/**
	 * Current failure dialog, kept so a new failure can cancel the one still on screen instead of
	 * stacking a second.
	 */
	private SweetAlertDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.opinion_layout);
		context = this;
		init();
	}

	private void init() {
		group = (RadioGroup)findViewById(R.id.opinion_radioGroup);
		info = (EditText)findViewById(R.id.opinion_info);
		phone = (EditText)findViewById(R.id.opinion_phone);
		goback = (ImageView)findViewById(R.id.opinion_back);
		submit = (Button)findViewById(R.id.opinion_submit);
		
		goback.setOnClickListener(onclick);
		submit.setOnClickListener(onclick);
	}

	/**
	 * Reads the fields at call time, so a retry sends whatever the fields hold then. The text is
	 * URL-encoded as UTF-8 before it goes into the JSON string, so quotes in it become percent
	 * codes. For example, with opinion_radio1 checked and text "hi", the body is
	 * json={"type":2,"content":"hi","userId":"<user id>"}.
	 */
	private void doUploadData() {
		String json = null;
		try {
			json = "json={\"type\":"+getType()+",\"content\":\""+URLEncoder.encode(info.getText().toString().trim(), "utf-8")+"\",\"userId\":\""+MyApplication.USER.getId()+"\"}";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		VolleyHttps volley = new VolleyHttps();
		volley.doPOST(Global.LOCAL_IP+Global.DO_OPINION, json);
		
		volley.setRequest(new VolleyHttps.Request() {
			
			@Override
			public void onSuccess(String str) {
				RequestObject response = new ParseRequestObj().doParse(str);
				uploadLogic(response);
			}
			
			@Override
			public void onError(String e) {
				Log.e("opinion-", ""+e);
				Message msgs = new Message();
				msgs.what = 0;
				msgs.getData().putString("msg", "服务器连接失败，请检查网络后再试");
				hd.sendMessage(msgs);
			}
		});
	}

	/**
	 * Only the code "001" counts as success; any other code becomes a failure message that carries
	 * the server's msg text after the prefix.
	 */
	private void uploadLogic(RequestObject response) {
		if(response.code.equals("001")){
			Message msgs = new Message();
			msgs.what = 1;
			msgs.getData().putString("msg", "提交成功,谢谢");
			hd.sendMessage(msgs);
		}else{
			Message msgs = new Message();
			msgs.what = 0;
			msgs.getData().putString("msg", "提交失败,"+response.msg);
			hd.sendMessage(msgs);
		}
	}

	private Handler hd = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// A what of 1 means success and 0 means failure; any other value is ignored.
			switch (msg.what) {
			case 0:
				// A screen closed before the reply is told of a failure in a toast.
				if (isFinishing()) {
					MyCommon.showToastMsg(getApplicationContext(), msg.getData().getString("msg"));
					break;
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
				dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("提示信息")
				.showCancelButton(true)
				.setCancelText("再试一次")
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						// Retry closes this dialog first, so a new failure opens a fresh one
						// rather than finding this one still showing.
						dialog.dismiss();
						doUploadData();
					}
				})
				.setConfirmText("稍后再试")
				.setConfirmClickListener(null)
				.setContentText(msg.getData().getString("msg"));
				dialog.show();
				break;
			case 1:
				//提交成功后的操作
				MyCommon.showToastMsg(context, ""+msg.getData().getString("msg"));
				OpinionActivity.this.finish();
				break;
			}
		};
	};
	
	/**
	 * 获取类型type的值，对应选中的单选按钮，未选中时为0
	 */
	private int getType() {
		// For example, with opinion_radio2 checked the result is 3.
		int type = 0;
		switch (group.getCheckedRadioButtonId()) {
		case R.id.opinion_radio0:
			type = 1;
			break;
		case R.id.opinion_radio1:
			type = 2;
			break;
			
		case R.id.opinion_radio2:
			type = 3;
			break;

		default:
			break;
		}
		return type;
	}
	
	View.OnClickListener onclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.opinion_back:
				OpinionActivity.this.finish();
				break;
			case R.id.opinion_submit:
				// Text made only of whitespace is rejected here, since trim leaves it with length
				// 0.
				if(info.getText().toString().trim().length() < 1){
					MyCommon.showToastMsg(context, "请留下您宝贵的意见或建议");
				}else{
					doUploadData();
				}
				break;
			}
		}
	};
}
