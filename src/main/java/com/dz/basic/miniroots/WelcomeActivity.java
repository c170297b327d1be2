/*
 * Launch screen that logs in silently with credentials stored in the "UserObj" preferences,
 * prefetches two HTML documents into Global, and then moves on to MainActivity. Network callbacks
 * never change the UI themselves; they post numbered messages to hd, which shows dialogs,
 * schedules the next step or exits. A successful login (what 1) schedules what 2 two seconds
 * later, and what 2 opens MainActivity unless the "flag" extra is 1; the continue button skips
 * this wait. A disabled or rejected account (what 4) offers to upload a report, after which the
 * app either exits or clears the stored user and logs in again.
 */
package com.dz.basic.miniroots;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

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

public class WelcomeActivity extends Activity implements View.OnClickListener {
	private Context context;
	/**
	 * Read from the "flag" extra; it stays 0 when the extras are missing, because the exception is
	 * caught. When it is 1, the timed step only closes this screen and does not open MainActivity.
	 */
	private int flag = 0;
	private Button goon;
	/**
	 * Login payload built by doLogin; doUploadData later reads its id for the report.
	 */
	private LoginObj user;
	private ProgressDialog progress;
	private SweetAlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome_layout);
		try {
			flag = this.getIntent().getExtras().getInt("flag");
		} catch (Exception e) {
			e.printStackTrace();
		}
		goon = (Button) findViewById(R.id.welcome_goon);
		context = this;
		init();
	}

	/**
	 * Also re-run on retry (what 3) and after the user is cleared (what 6), so each call sends a
	 * fresh login and both HTML requests.
	 */
	private void init() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）

		Log.e("welcome", width + "--" + height);

		goon.setOnClickListener(this);

		doLogin();
		getHTMLData(1);
		getHTMLData(2);
	}

	
	
	private Handler hd = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// what 0 means a connection or server failure. Any dialog already showing is cancelled
			// first, so only one is on screen. The cancel button ("try again") retries through
			// what 3 after two seconds; the confirm button ends the process.
			case 0:
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
				dialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
						.setTitleText("提示信息")
						.showCancelButton(true)
						.setConfirmText("稍后再来")
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								dialog.dismiss();
								hd.sendEmptyMessageDelayed(3, 2000);
							}
						})
						.setCancelText("再试一次")
						.setConfirmClickListener(
								new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(
											SweetAlertDialog sweetAlertDialog) {
										dialog.dismiss();
										finish();
										System.exit(0);

										MyApplication.getInstance()
												.cancelPendingRequests(
														"VolleyPatterns");

									}
								}).setContentText(msg.getData().getString("msg"));
				dialog.show();
				break;
			case 1:
				// Waits two seconds before leaving the welcome screen; a continue-button tap
				// removes this pending what 2.
				hd.sendEmptyMessageDelayed(2, 2000);
				break;
			case 2:
				if (flag != 1) {
					startActivity(new Intent(context, MainActivity.class));
				}
				finish();
				break;
			case 3:
				init();
				break;
			// what 4 means an account or verification problem. Both buttons first upload a report:
			// confirm then leads to what 6 (clear the stored user and log in again) and cancel
			// leads to what 5 (exit).
			case 4:
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
				dialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
						.setTitleText("提示信息")
						.showCancelButton(true)
						.setConfirmText("忽略&重置")
						.setConfirmClickListener(
								new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(
											SweetAlertDialog sweetAlertDialog) {
										dialog.dismiss();
										doUploadData(6);
									}
								}).setCancelText("上报&返回")
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								dialog.dismiss();
								doUploadData(5);
							}
						}).setContentText(msg.getData().getString("msg"));
				dialog.show();
				break;
			case 5:
				finish();
				System.exit(0);
				break;
			case 6:
				clearUser();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Picks the login type from the stored preferences. A phone number longer than one character
	 * sends type 2 with its password; otherwise a stored id sends type 1 with an empty password;
	 * otherwise type 3 is sent with an empty id and password. The device's ANDROID_ID is attached
	 * in every case.
	 */
	private void doLogin() {
		SharedPreferences spf = this.getSharedPreferences(
				"UserObj", Context.MODE_PRIVATE);
		user = new LoginObj();
		if (spf.getString("mobilPhone", "").length() > 1) {
			user.id = spf.getString("mobilPhone", "");
			user.pwd = spf.getString("pwd", "");
			user.type = 2;
		} else if (spf.getString("id", "").length() > 1) {
			user.id = spf.getString("id", "");
			user.pwd = "";
			user.type = 1;
		} else {
			user.id = "";
			user.pwd = "";
			user.type = 3;
		}
		user.device_ID = getAndroidId();
		VolleyHttps volley = new VolleyHttps();
		volley.doPOST(Global.LOCAL_IP + Global.DO_LOGIN, "json=" + user.toJson());
		volley.setRequest(new VolleyHttps.Request() {

			@Override
			public void onSuccess(String str) {
				Log.e("welcome_login", str);
				loginLogic(new ParseRequestObj().doParse(str));
			}

			@Override
			public void onError(String e) {
				Log.e("welcome_login", e + "");
				Message msgs = new Message();
				msgs.what = 0;
				msgs.getData().putString("msg", "服务器连接失败，请检查网络后再试");
				hd.sendMessage(msgs);

			}

		});

	}

	/**
	 * Maps server result codes to handler messages. "001" with user status "1" saves the user and
	 * sends what 1. "001" with any other status, and the codes "003" to "006", send what 4. Any
	 * other code sends what 0 with the server's message.
	 */
	private void loginLogic(RequestObject response) {
		System.out.println(response.code + "登录状态---------------------------");
		if (response.code.equals("001")) {
			try {
				// The parsed account is kept globally in MyApplication.USER, and its status
				// decides the branch below.
				MyApplication.USER = (AppUser) new MyJsonParse(AppUser.class,new JSONObject(response.data)).doParse();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (MyApplication.USER.getStatus().equals("1")) {
				MyCommon.writeOrGetUserObjectForXml(MyApplication.USER, context);
				
				Message msgs = new Message();
				msgs.what = 1;
				msgs.getData().putString("msg", MyApplication.USER.getNickName()+" 欢迎回来~");
				hd.sendMessage(msgs);
			} else {
				Message msgs = new Message();
				msgs.what = 4;
				msgs.getData().putString("msg", "用户信息异常,账号禁用,请联系客服！");
				hd.sendMessage(msgs);
			}

		} else if (response.code.equals("006") || response.code.equals("005")
				|| response.code.equals("004")) {
			Message msgs = new Message();
			msgs.what = 4;
			msgs.getData().putString("msg", "服务器验证失败,数据异常");
			hd.sendMessage(msgs);
		} else if (response.code.equals("003")) {
			Message msgs = new Message();
			msgs.what = 4;
			msgs.getData().putString("msg", "服务器验证失败," + response.msg);
			hd.sendMessage(msgs);
		} else {
			Message msgs = new Message();
			msgs.what = 0;
			msgs.getData().putString("msg", "服务器验证失败," + response.msg);
			hd.sendMessage(msgs);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.welcome_goon:
			// Removing the pending what 2 stops MainActivity from being started a second time when
			// the delay runs out.
			hd.removeMessages(2);
			startActivity(new Intent(context, MainActivity.class));
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * commit writes the cleared preferences synchronously before init runs again, so the next
	 * doLogin finds no phone or id and logs in as type 3.
	 */
	private void clearUser() {
		SharedPreferences spf = this.getSharedPreferences("UserObj", Context.MODE_PRIVATE);
		SharedPreferences.Editor edt=spf.edit();
		edt.clear();
		edt.commit();
		init();
	}

	public class LoginObj {
		public String id;
		public String pwd;
		public String device_ID;
		public int type;

		/**
		 * Builds the JSON by string concatenation. For example, id "a", pwd "", device "d" and
		 * type 1 give {"deviceId":"d","id":"a","pwd":"","type":1}, with type written as an
		 * unquoted number.
		 */
		public String toJson() {
			return "{\"deviceId\":\"" + device_ID + "\",\"id\":\"" + id
					+ "\",\"pwd\":\"" + pwd + "\",\"type\":" + type + "}";
		}
	}

	/**
	 * 获取设备的 ANDROID_ID，取不到时返回空字符串
	 * 
	 * @return
	 */
	public String getAndroidId() {
		String androidId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (androidId == null) {
			androidId = "";
		}
		return androidId;
	}

	/**
	 * type 1 stores the parsed reply in Global.ABOUT and any other type stores it in
	 * Global.REG_AGREEMENT; the two requests run independently of each other and of the login.
	 */
	private void getHTMLData(int type) {
		String json = "type=" + type;
		VolleyHttps volley = new VolleyHttps();
		volley.doPOST(Global.LOCAL_IP + Global.DO_GET_ABOUT, json);
		volley.setRequest(new VolleyHttps.Request() {

			@Override
			public void onSuccess(String str) {
				if (type == 1) {
					Global.ABOUT = new ParseRequestObj().doParse(str);
				} else {
					Global.REG_AGREEMENT = new ParseRequestObj().doParse(str);
				}

			}

			@Override
			public void onError(String e) {
				Log.e("AboutUs-", "" + e);
				Message msgs = new Message();
				msgs.what = 0;
				msgs.getData().putString("msg", "服务器连接失败，请检查网络后再试");
			}
		});

	}

	/**
	 * what is the handler code sent once the report is accepted: 5 exits and 6 resets the user. A
	 * rejected report or a network error sends what 0 instead. The progress dialog is dismissed in
	 * both callbacks.
	 */
	private void doUploadData(int what) {
		showProgress();
		String json = "json={\"type\":1,\"content\":\"account:error!\","
				+ "\"userId\":\"" + user.id + "\"}";
		VolleyHttps volley = new VolleyHttps();
		volley.doPOST(Global.LOCAL_IP + Global.DO_OPINION, json);
		volley.setRequest(new VolleyHttps.Request() {

			@Override
			public void onSuccess(String str) {
				uploadLogic(new ParseRequestObj().doParse(str), what);
				cancelProgress();
			}

			@Override
			public void onError(String e) {
				Log.e("opinion-", "" + e);
				Message msgs = new Message();
				msgs.what = 0;
				msgs.getData().putString("msg", "服务器连接失败，请检查网络后再试");
				hd.sendMessage(msgs);
				cancelProgress();
			}
		});
	}

	private void uploadLogic(RequestObject response, int what) {
		if (response.code.equals("001")) {
			Message msgs = new Message();
			msgs.what = what;
			msgs.getData().putString("msg", "问题已提交,谢谢");
			hd.sendMessage(msgs);
		} else {
			Message msgs = new Message();
			msgs.what = 0;
			msgs.getData().putString("msg", "问题提交失败," + response.msg);
			hd.sendMessage(msgs);
		}
	}

	private void showProgress() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		// The dialog is indeterminate and can be cancelled by the user; any earlier one is
		// dismissed first, so only one is ever showing.
		progress = ProgressDialog.show(context, "", "登录中...", true, true);
	}

	private void cancelProgress() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		cancelProgress();
		// Drops queued messages so that a delayed retry, navigation, exit or reset does not run
		// after the activity is destroyed.
		hd.removeMessages(0);
		hd.removeMessages(2);
		hd.removeMessages(3);
		hd.removeMessages(5);
		hd.removeMessages(6);
		super.onDestroy();
	}

}
