/*
 * Binds a phone number and password to the current user's account, gated by an SMS code. Tapping
 * the code button posts the phone number to the SMS endpoint; on success the returned code is kept
 * in smsCode and a 60-second countdown on the button runs through the Handler. Tapping bind checks
 * the inputs against that code, posts the binding, and on a "001" reply with an active user
 * replaces and persists MyApplication.USER before closing. Every failure is reported by sending a
 * what=0 message so the Handler shows one warning dialog.
 */
package com.dz.basic.miniroots;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dz.basic.bean.AppUser;
import com.dz.basic.bean.RequestObject;
import com.dz.basic.common.Global;
import com.dz.basic.common.MyApplication;
import com.dz.basic.common.MyCommon;
import com.dz.basic.http.VolleyHttps;
import com.dz.basic.parse.MyJsonParse;
import com.dz.basic.parse.ParseRequestObj;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机账号
 */
public class ReplaceOrBindActivity extends Activity implements OnClickListener {
	private String TAG = "ReplaceOrBind_";
	private Context context;
	private TextView mTitle;
	private ImageView goback;
	private Button bind, send;
	private EditText phone, pwd, code;
	/**
	 * Code returned by the server for the current phone number; it is emptied whenever the phone
	 * text changes, so a new code must be requested after editing the number.
	 */
	private String smsCode = "";
	/**
	 * Seconds left on the resend countdown; resending is allowed only once the button label is
	 * back to the idle text, which happens when this reaches zero.
	 */
	private int countdownNum = 0;
	/**
	 * Only one alert is kept: a new what=0 message cancels a still-showing dialog before replacing
	 * it.
	 */
	private SweetAlertDialog dialog;
	/**
	 * Messages: 0 shows a warning with the bundle's "msg" string, 1 closes the activity, 3 ticks
	 * the countdown; other values are ignored.
	 */
	private Handler hd = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
				dialog = new SweetAlertDialog(context,
						SweetAlertDialog.WARNING_TYPE)
						.setTitleText("登录提示")
						.setContentText(msg.getData().getString("msg"));
				dialog.show();
				break;
			case 1:
				finish();
				break;

			case 3:
				send.setTextColor(Color.GRAY);
				// Each tick decrements and re-posts itself a second later, so from 60 the label
				// counts 59 down to 0 over about 60 seconds, and the following tick restores the
				// theme color and idle label.
				if (countdownNum > 0) {
					countdownNum--;
					send.setText("获取验证码" + countdownNum);
					hd.sendEmptyMessageDelayed(3, 1000);
				} else {
					send.setTextColor(getResources().getColor(
							R.color.theme_color));
					send.setText("获取验证码");
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.replace_layout);
		context = this;
		init();
	}

	private void init() {
		goback = (ImageView) findViewById(R.id.replace_back);
		bind = (Button) findViewById(R.id.replace_bind);
		send = (Button) findViewById(R.id.replace_getcode);
		phone = (EditText) findViewById(R.id.replace_username);
		pwd = (EditText) findViewById(R.id.replace_password);
		code = (EditText) findViewById(R.id.replace_code);
		mTitle = (TextView) findViewById(R.id.replace_title);

		goback.setOnClickListener(this);
		bind.setOnClickListener(this);
		send.setOnClickListener(this);
		phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit to the phone number invalidates the stored code.
				smsCode = "";
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.replace_back:
			finish();
			break;
		case R.id.replace_getcode:
			// The exact label check blocks a new request while a countdown is running, since
			// sendSMS changes the label at once.
			if (send.getText().toString().trim().equals("获取验证码")) {
				// Accepts 11 trimmed characters starting with "1"; the other characters are not
				// checked.
				if (phone.getText().toString().trim().length() == 11 && phone
						.getText().toString().trim().startsWith("1")) {
					sendSMS();
				} else {
					MyCommon.showToastMsg(context, "请检查您的手机号");
				}
			}
			break;
		case R.id.replace_bind:
			confirmInput(1);
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure: phone shape, a password of at least 4
	 * characters, a code already received, a code typed, then an exact match with smsCode; only
	 * then is bindAccount called.
	 */
	private void confirmInput(int type) {
		if (phone.getText().toString().trim().length() == 11 && phone.getText()
				.toString().trim().startsWith("1")) {
			if (pwd.getText().toString().trim().length() < 4) {
				MyCommon.showToastMsg(context, "请输入至少为四位的密码");
			} else if (smsCode.length() < 1) {
				MyCommon.showToastMsg(context, "请先获取信验证码");
			} else if (code.getText().toString().trim().length() < 1) {
				MyCommon.showToastMsg(context, "请填写短信验证码");
			} else if (!code.getText().toString().trim().equals(smsCode)) {
				MyCommon.showToastMsg(context, "验证码不正确");
			} else {
				bindAccount(phone.getText().toString().trim(), pwd.getText()
						.toString().trim());
			}
		} else {
			MyCommon.showToastMsg(context, "请输入正确的手机号码");
		}

	}

	/** 绑定用户 */
	private void bindAccount(String loginId, String pwd) {
		// A form body with one json field; the phone and password are escaped with
		// JSONObject.quote, and the user id comes from MyApplication.USER, which must already be
		// set.
		String jStr = "json={" + "\"id\":\"" + MyApplication.USER.getId()
				+ "\"," + "\"phoneNum\":" + JSONObject.quote(loginId) + ","
				+ "\"pwd\":" + JSONObject.quote(pwd) + "," + "\"deviceId\":\""
				+ MyCommon.getAndroidId(getApplicationContext()) + "\"" + "}";
		VolleyHttps volley = new VolleyHttps();
		volley.doPOST(Global.LOCAL_IP + Global.DO_REG_BIND, jStr);
		volley.setRequest(new VolleyHttps.Request() {
			@Override
			public void onSuccess(String body) {
				loginLogic(new ParseRequestObj().doParse(body));
			}

			@Override
			public void onError(String error) {
				// Reported through the Handler as a what=0 message, the same path every failure
				// here uses.
				Message msgs = new Message();
				msgs.what = 0;
				msgs.getData().putString("msg",
						"服务器连接失败,请检查网络后再试");
				hd.sendMessage(msgs);
			}
		});
	}

	/** 登录逻辑 */
	private void loginLogic(RequestObject response) {
		System.out.println(response.code + "bind--" + "登录状态-----------------"
				+ TAG);
		// "001" counts as success only if the parsed user's status is "1"; a parse failure leaves
		// user null and is reported with the disabled-user message.
		if (response.code.equals("001")) {
			AppUser user = null;
			try {
				user = (AppUser) new MyJsonParse(AppUser.class,
						new JSONObject(response.data)).doParse();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (user != null && user.getStatus().equals("1")) {
				try {
					// The reply is parsed again into a fresh object that replaces the global user
					// and is written to storage.
					MyApplication.USER = (AppUser) new MyJsonParse(
							AppUser.class, new JSONObject(response.data))
							.doParse();
					MyCommon.writeOrGetUserObjectForXml(MyApplication.USER,
							context);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message msgs = new Message();
				// what=1 only finishes the activity; the Handler does not show this "msg" text.
				msgs.what = 1;
				msgs.getData().putString("msg", " 绑定成功~");
				hd.sendMessage(msgs);
				// 数据持久化
				MyCommon.writeOrGetUserObjectForXml(MyApplication.USER, context);

			} else {
				Message msgs = new Message();
				msgs.what = 0;
				msgs.getData().putString("msg", "操作失败,用户已经被禁用");
				hd.sendMessage(msgs);
			}
		} else if (response.code.equals("003")) {
			Message msgs = new Message();
			msgs.what = 0;
			msgs.getData().putString("msg", "操作失败,数据数据获取失败");
			hd.sendMessage(msgs);

		} else if (response.code.equals("004")) {
			Message msgs = new Message();
			msgs.what = 0;
			msgs.getData().putString("msg", "用户数据异常,退出重新登录");
			hd.sendMessage(msgs);
		} else {
			Message msgs = new Message();
			msgs.what = 0;
			msgs.getData().putString("msg", "操作失败," + response.msg);
			hd.sendMessage(msgs);
		}
	}

	private void sendSMS() {
		// The counter and label are set before the request, so the button shows 60 at once;
		// ticking starts only when the reply's code is "1".
		countdownNum = 60;
		send.setText("获取验证码" + countdownNum);
		String content = "json={" + "\"type\":1," + "\"phoneNum\":"
				+ JSONObject.quote(phone.getText().toString().trim()) + "}";
		VolleyHttps volley = new VolleyHttps();
		volley.doPOST(Global.LOCAL_IP + Global.DO_SEND_SMS, content);
		volley.setRequest(new VolleyHttps.Request() {
			@Override
			public void onSuccess(String body) {
				Log.i("reg_", body);
				smsCodeLogic(new ParseRequestObj().doParse(body));
			}

			@Override
			public void onError(String error) {
				Log.e("reg_", error + "");
				send.setText("获取验证码");
				Message msgs = new Message();
				msgs.what = 0;
				msgs.getData().putString("msg", "服务器连接失败,请检查网络后再试");
				hd.sendMessage(msgs);
			}
		});
	}

	/** 解析 */
	private void smsCodeLogic(RequestObject response) {
		// Here only "1" is success, unlike the "001" checked for the bind reply; response.data is
		// taken as the code itself.
		if (response.code.equals("1")) {
			smsCode = response.data;
			hd.sendEmptyMessage(3);
		} else if (response.code.equals("003")
				|| response.code.equals("004")
				|| response.code.equals("005")) {
			// Every failure branch restores the idle label so the button accepts another tap;
			// countdownNum stays at 60 until the next sendSMS sets it again.
			send.setText("获取验证码");
			Message msgs = new Message();
			msgs.what = 0;
			msgs.getData().putString("msg",
					"操作失败,服务器无此数据,请退出后重新进入");
			hd.sendMessage(msgs);
		} else if (response.code.equals("-1")) {
			send.setText("获取验证码");
			Message msgs = new Message();
			msgs.what = 0;
			msgs.getData()
					.putString("msg", "操作失败,短信服务器异常");
			hd.sendMessage(msgs);
		} else if (response.code.equals("007")) {
			send.setText("获取验证码");
			Message msgs = new Message();
			msgs.what = 0;
			msgs.getData().putString("msg", "操作失败,该手机号没有注册");
			hd.sendMessage(msgs);
		} else {
			send.setText("获取验证码");
			Message msgs = new Message();
			msgs.what = 0;
			msgs.getData().putString("msg", "操作失败," + response.msg);
			hd.sendMessage(msgs);
		}
	}

	@Override
	protected void onDestroy() {
		// Pending countdown ticks and dialog messages are dropped so neither runs against a
		// destroyed activity; a queued what=1 message is not removed.
		hd.removeMessages(0);
		hd.removeMessages(3);
		super.onDestroy();
	}
}
