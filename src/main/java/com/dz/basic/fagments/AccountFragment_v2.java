/*
 * Shows the account screen for the user held in MyApplication.USER, including profile fields,
 * avatar, a points sub-menu, a share sheet and an exit action. init fills the views from USER and
 * is re-run whenever USER may have changed. Network replies go through reqLogic, which replaces
 * USER and posts a Message to hd. hd's handler then refreshes the views, so UI work never runs on
 * the network or upload thread. Profile edits are saved when a field loses focus. The avatar moves
 * through pick (88), crop (99), a local save and a background upload, and the login screen returns
 * on request 11.
 */
package com.dz.basic.fagments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.dz.basic.bean.AppUser;
import com.dz.basic.bean.RequestObject;
import com.dz.basic.common.Global;
import com.dz.basic.common.MyApplication;
import com.dz.basic.common.MyCommon;
import com.dz.basic.http.UploadFile;
import com.dz.basic.http.VolleyHttps;
import com.dz.basic.miniroots.AboutIntegralActivity;
import com.dz.basic.miniroots.InviteCodeActivity;
import com.dz.basic.miniroots.LoginActivity;
import com.dz.basic.miniroots.MyExchangeRecordActivity;
import com.dz.basic.miniroots.MyIntegralActivity;
import com.dz.basic.miniroots.R;
import com.dz.basic.miniroots.Reg_Agreement_Activity;
import com.dz.basic.miniroots.ReplaceOrBindActivity;
import com.dz.basic.miniroots.SettingActivity;
import com.dz.basic.miniroots.WelcomeActivity;
import com.dz.basic.parse.MyJsonParse;
import com.dz.basic.parse.ParseRequestObj;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountFragment_v2 extends Fragment implements View.OnClickListener {
	/**
	 * Static so that updateUser can reach the most recently inflated layout; onStart,
	 * onActivityResult and hd also pass it to init.
	 */
	private static View mainView = null;
	private ImageView header;
	private RelativeLayout mTitle;
	private TextView invitecode;
	private EditText nickName;
	private TextView phone;
	private EditText email;
	private EditText address;
	private TextView exchange_log;
	private TextView self_integral;
	private TextView get_integral;
	private TextView share;
	private TextView setting;
	private TextView integral;// 分数
	private TextView exit;
	private Context context;
	private LinearLayout isRegLayout;
	private LinearLayout notRegLayout;
	private LinearLayout nickNameLayout;
	private ProgressDialog progress;
	private LinearLayout allLAyout;
	private LinearLayout integraldLayout;
	private RelativeLayout integral_menu;
	private ImageView integral_icon;
	private TextView to_login;
	private TextView to_reg;
	/**
	 * Set by focusListener to the id of the input field that just gained focus.
	 */
	private int focusedViewId = 0;// 获得焦点的输入框id
	/**
	 * File path of the cropped avatar written by MyCommon.savaBitmap, read by the upload thread
	 * started in onActivityResult.
	 */
	private String imgPath;
	/**
	 * True while the points sub-menu is expanded; each click on integral_menu flips it together
	 * with the layout visibility and the arrow icon.
	 */
	private boolean integralFlag = false;
	/**
	 * Last warning dialog from hd case 0, kept so it can be cancelled before a newer one replaces
	 * it and only one is on screen.
	 */
	private SweetAlertDialog dialog;

	/**
	 * Built from menu_item in init with touches disabled and a transparent background.
	 */
	PopupWindow menu;
	ImageView account_sort;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are bound only when a user exists; otherwise the host goes to the welcome screen
		// and finishes, leaving fields such as nickName unset.
		mainView = inflater.inflate(R.layout.account_layou_v2, container, false);
		context = getActivity();
		if (MyApplication.USER != null) {
			init(mainView);
			setHeader();
		} else {
			startActivity(new Intent(getActivity(), WelcomeActivity.class));
			getActivity().finish();
		}
		// Set in both branches; updateUser depends on this static reference.
		accountFragment = this;
		return mainView;
	}

	/**
	 * Looks up every view and reattaches listeners from scratch on each call, because it is called
	 * again after login, logout, profile edits and on every start. setOn...Listener replaces the
	 * previous listener, so repeated calls do not stack handlers. Requires MyApplication.USER to
	 * be non-null.
	 */
	public void init(View v) {
		// 菜单popwindow
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.menu_item, null, false);
		// Focusable so that it can take key and back events while shown.
		menu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		menu.setTouchable(false);
		menu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		allLAyout = (LinearLayout) v
				.findViewById(R.id.account_v2_ripplelayout);
		// A touch anywhere on the root clears focus from all three editable fields, which lets
		// focusListener save pending changes, and hides the keyboard. It returns false so the
		// touch still reaches child views.
		allLAyout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				nickName.clearFocus();
				address.clearFocus();
				email.clearFocus();
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}
		});
		integraldLayout = (LinearLayout) v
				.findViewById(R.id.account_v2_integral_layout);
		isRegLayout = (LinearLayout) v
				.findViewById(R.id.account_v2_islogin_layout);
		notRegLayout = (LinearLayout) v
				.findViewById(R.id.account_v2_notlogin_layout);
		nickNameLayout = (LinearLayout) v
				.findViewById(R.id.account_v2_nickname_layout);
		header = (ImageView) v.findViewById(R.id.account_v2_head);
		invitecode = (TextView) v.findViewById(R.id.account_v2_invitecode);
		nickName = (EditText) v.findViewById(R.id.account_v2_nickname);
		phone = (TextView) v.findViewById(R.id.account_v2_phone);
		email = (EditText) v.findViewById(R.id.account_v2_email);
		address = (EditText) v.findViewById(R.id.account_v2_address);
		exchange_log = (TextView) v.findViewById(R.id.account_v2_exchange_log);

		to_login = (TextView) v.findViewById(R.id.account_v2_tologin);
		to_reg = (TextView) v.findViewById(R.id.account_v2_toreg);

		account_sort = (ImageView) v.findViewById(R.id.account_sort);

		self_integral = (TextView) v.findViewById(R.id.account_v2_self_integral);
		get_integral = (TextView) v.findViewById(R.id.account_v2_get_integral);
		share = (TextView) v.findViewById(R.id.account_v2_share);
		setting = (TextView) v.findViewById(R.id.account_v2_setting);
		exit = (TextView) v.findViewById(R.id.account_v2_exit);
		integral = (TextView) v.findViewById(R.id.account_v2_integral);
		integral_menu = (RelativeLayout) v.findViewById(R.id.account_v2_integral_menu);
		integral_icon = (ImageView) v.findViewById(R.id.account_v2_integral_icon);
		mTitle = (RelativeLayout) v.findViewById(R.id.account_v2_topv);
		
		// A user type of "1" gets the registered layout, a clickable avatar, invite code and
		// exchange log, and saving of email and address. Any other type gets login and register
		// entries, with the nickname row shown only if a nickname is non-empty.
		if (MyApplication.USER.getUserType().equals("1")) {// 已经登录
			isRegLayout.setVisibility(View.VISIBLE);
			notRegLayout.setVisibility(View.GONE);
			exchange_log.setVisibility(View.VISIBLE);
			invitecode.setVisibility(View.VISIBLE);
			header.setOnClickListener(this);
			invitecode.setOnClickListener(this);
			exchange_log.setOnClickListener(this);
			email.setOnFocusChangeListener(focusListener);
			address.setOnFocusChangeListener(focusListener);
			email.setOnEditorActionListener(editorActionListener);
			address.setOnEditorActionListener(editorActionListener);
			
			phone.setText(MyApplication.USER.getMobilPhone());
			email.setText(MyApplication.USER.getEmail());
			address.setText(MyApplication.USER.getShippingAddress());
			nickNameLayout.setVisibility(View.VISIBLE);
		} else {
			invitecode.setVisibility(View.GONE);
			isRegLayout.setVisibility(View.GONE);
			notRegLayout.setVisibility(View.VISIBLE);
			exchange_log.setVisibility(View.GONE);
			to_login.setOnClickListener(this);
			to_reg.setOnClickListener(this);
			if (MyApplication.USER.getNickName() != null
					&& MyApplication.USER.getNickName().length() > 0) {
				nickNameLayout.setVisibility(View.VISIBLE);
			} else {
				nickNameLayout.setVisibility(View.GONE);
			}
		}
		// The nickname is saved on focus loss in both branches.
		nickName.setOnFocusChangeListener(focusListener);
		nickName.setText(MyApplication.USER.getNickName());
		nickName.setOnEditorActionListener(editorActionListener);		
		integral.setText(MyApplication.USER.getCurrentPoint());
		
		exit.setOnClickListener(this);
		integral_menu.setOnClickListener(this);
		self_integral.setOnClickListener(this);
		get_integral.setOnClickListener(this);
		share.setOnClickListener(this);
		setting.setOnClickListener(this);
	}

	/**
	 * Uses the photo URL only if it is longer than 4 characters. A value containing "http" is used
	 * as is, while anything else is appended to LOCAL_IP + LOCAL_SERVER, so "/img/a.jpg" becomes
	 * LOCAL_IP + LOCAL_SERVER + "/img/a.jpg". A short or null URL, or a failed download, shows
	 * head_con.
	 */
	public void setHeader() {
		if (MyApplication.USER.getPhotoUrl() != null
				&& MyApplication.USER.getPhotoUrl().length() > 4) {
			String url;
			if (MyApplication.USER.getPhotoUrl().contains("http")) {
				url = MyApplication.USER.getPhotoUrl();
			} else {
				url = Global.LOCAL_IP + Global.LOCAL_SERVER
					+ MyApplication.USER.getPhotoUrl();
			}
			// Passing 0 for both maximum sizes makes Volley decode the image without scaling; the
			// result is cropped to an oval by MyCommon.toOvalBitmap2.
			ImageRequest imageRequest = new ImageRequest(url,
					new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap response) {
							header.setImageBitmap(MyCommon
									.toOvalBitmap2(response));
						}
					}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							header.setImageResource(R.drawable.head_con);
						}
					});
			MyApplication.getInstance().getRequestQueue().add(imageRequest);
		} else {
			header.setImageResource(R.drawable.head_con);
		}
	}

	private PopupWindow pop;

	/**
	 * Serves both the main screen and the share popup's buttons. Every click first clears focus
	 * from the three fields, so an edit in progress is checked and saved before navigating, and
	 * the keyboard is hidden.
	 */
	@Override
	public void onClick(View view) {
		nickName.clearFocus();
		address.clearFocus();
		email.clearFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		switch (view.getId()) {
		case R.id.account_v2_tologin:
			// Request 11 makes onActivityResult re-run init and setHeader whatever the result
			// code, picking up a user set by the login screen.
			startActivityForResult(new Intent(context, LoginActivity.class), 11);
			break;
		case R.id.account_v2_toreg:
			// The agreement screen opens first only when agreement data is longer than 10
			// characters; otherwise registration goes straight to ReplaceOrBindActivity.
			if (Global.REG_AGREEMENT != null
					&& Global.REG_AGREEMENT.data.length() > 10) {
				startActivity(new Intent(context, Reg_Agreement_Activity.class));
			} else {
				startActivity(new Intent(context, ReplaceOrBindActivity.class));
			}
			break;
		case R.id.account_v2_integral_menu:
			if (integralFlag) {
				integralFlag = false;
				integraldLayout.setVisibility(View.GONE);
				integral_icon.setImageResource(R.drawable.toright);
			} else {
				integraldLayout.setVisibility(View.VISIBLE);
				integralFlag = true;
				integral_icon.setImageResource(R.drawable.more_open);
			}
			break;
		case R.id.account_v2_self_integral:
			startActivity(new Intent(context, MyIntegralActivity.class));
			break;
		case R.id.account_v2_get_integral:
			startActivity(new Intent(context, AboutIntegralActivity.class));
			break;
		case R.id.account_v2_exchange_log:
			startActivity(new Intent(context, MyExchangeRecordActivity.class));
			break;
		case R.id.account_v2_head:// 设置头像
			// Only user type "1" can change the avatar. Request 88 leads to startPhotoZoom and
			// then to request 99 in onActivityResult.
			if (MyApplication.USER.getUserType().equals("1")) {
				Intent innerIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				innerIntent.setType("image/*");
				Intent wrapperIntent = Intent.createChooser(innerIntent, "选择图片");
				startActivityForResult(wrapperIntent, 88);
			}
			break;
		case R.id.account_v2_share:
			showShareLayout();
			break;
		case R.id.account_v2_invitecode:
			startActivity(new Intent(context, InviteCodeActivity.class));
			break;
		case R.id.account_v2_setting:
			startActivity(new Intent(context, SettingActivity.class));
			break;
		case R.id.account_v2_exit:
			String alertmsg;
			if (MyApplication.USER.getUserType().equals("1")) {
				alertmsg = "是否确定退出当前账号？";
			} else {
				alertmsg = "是否退出应用？";
			}
			// After confirmation, user type "1" is logged out through doExitLogin, and any other
			// type just finishes the host activity.
			new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("温馨提示").setContentText(alertmsg)
					.showCancelButton(true).setCancelText("取消")
					.setConfirmText("确定")
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
							if (MyApplication.USER.getUserType().equals("1")) {
								doExitLogin();
							} else {
								getActivity().finish();
							}
						}
					}).show();
			break;
		case R.id.select_share_appwx:
			 pop.dismiss();
			break;
		case R.id.select_share_wx:
			pop.dismiss();
			 break;
		case R.id.select_share_qq:
			pop.dismiss();
			doShareToQQ();
			break;
		case R.id.select_share_other:
			pop.dismiss();
			// Plain-text share through the system chooser; user type "1" gets the invite id in the
			// text, and others get Global.SHARE_ADDRESS.
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			String msg;
			if (MyApplication.USER.getUserType().equals("1")){
				msg = "下载【芯溯源】查询商品溯源信息,记得填入我的邀请码【"
						+ MyApplication.USER.getInviteId() + "】";
			} else {
				msg = "我正在使用芯溯源APP查询商品信息，你也试试？！\n"+Global.SHARE_ADDRESS;
			}
			sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
			startActivity(Intent.createChooser(sendIntent, "选择分享"));
			break;
		case R.id.select_share_cancel:
			pop.dismiss();
			break;
		}
	}

	/**
	 * Builds a new popup on each call and stores it in pop, which onClick dismisses for the share
	 * buttons.
	 */
	private void showShareLayout() {
		View mView = getActivity().getLayoutInflater().inflate(
				R.layout.select_share_layout, null);
		// The share sheet covers the screen. Its buttons are handled by
		// this fragment's onClick, and a tap on the backdrop dismisses it.
		pop = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
		mView.findViewById(R.id.select_share_wx).setOnClickListener(this);
		mView.findViewById(R.id.select_share_appwx).setOnClickListener(this);
		mView.findViewById(R.id.select_share_qq).setOnClickListener(this);
		mView.findViewById(R.id.select_share_other).setOnClickListener(this);
		mView.findViewById(R.id.select_share_cancel).setOnClickListener(this);
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		pop.setContentView(mView);
		// Focus is enabled after construction so that setOutsideTouchable and the back key can
		// dismiss the popup.
		pop.setFocusable(true);
		pop.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.normal_white_btn_bg_after));
		// An alpha of 200 out of 255 makes the backdrop partly see-through.
		pop.getBackground().setAlpha(200);
		pop.setOutsideTouchable(true);
		pop.showAsDropDown(mTitle);
	}

	/**
	 * Appends the current time in milliseconds to type, so "img" at 1000 ms gives "img1000", and a
	 * null type gives just "1000".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	
	/**
	 * The summary depends on the user type as in the plain-text share. The share is sent only when
	 * MyApplication holds a Tencent instance, and its result returns through onActivityResult
	 * under REQUEST_QQ_SHARE to qqShareListener.
	 */
	private void doShareToQQ() {
		final Bundle bundle = new Bundle();
		bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, Global.SHARE_ADDRESS);
		bundle.putString(QQShare.SHARE_TO_QQ_TITLE, "芯溯源");
		bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "");
		if (MyApplication.USER.getUserType().equals("1")){
			bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY,
					"下载【芯溯源】查询商品溯源信息,记得填入我的邀请码【"
							+ MyApplication.USER.getInviteId()
							+ "】");
		} else {
			bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, "我正在使用芯溯源APP查询商品信息，你也试试？！");
		}
		bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(com.chad.library.R.string.app_name));
		 if (MyApplication.getInstance().getTencent() != null) {
		 MyApplication.getInstance().getTencent()
		 .shareToQQ(getActivity(), bundle, qqShareListener);
		 }
	}

	/**
	 * Receives QQ share results: cancel and error show a toast, and completion shows nothing.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			Toast.makeText(getActivity(), "取消", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Object response) {
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(getActivity(), "QQ登录出错," + e.errorMessage,
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("acc_v2_activityresult_", requestCode + "_" + resultCode);
		if (requestCode == Constants.REQUEST_QQ_SHARE) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					qqShareListener);
		} else if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					if (data.getData() != null) {
					}

				}
			}
		} else if (requestCode == 88) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					startPhotoZoom(data.getData());
				}
			}
		} else if (requestCode == 99) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photo = extras.getParcelable("data");
						// A null path means the bitmap could not be stored, and the upload is
						// skipped.
						imgPath = MyCommon.savaBitmap(photo);
						if (imgPath == null) {
							MyCommon.showToastMsg(context, "未找到存储卡");
						} else {
							// The blocking upload runs off the UI thread and talks back only
							// through hd: what 5 shows the progress dialog and what 4 carries the
							// reply string.
							new Thread(new Runnable() {
								@Override
								public void run() {
									hd.sendEmptyMessage(5);// 显示上传提示
									String req = UploadFile.uploadFile(
											Global.LOCAL_IP
													+ Global.DO_UPLOAD_IMG,
											imgPath, MyApplication.USER.getId());
									Message m = new Message();
									m.what = 4;
									m.getData().putString("upload", req);
									hd.sendMessage(m);
								}
							}).start();
						}
					}
				}
			}
		}else if (requestCode == 11) {
			init(mainView);
			setHeader();
		}
	}

	/**
	 * Requests a square 150x150 crop with return-data true, so the cropped bitmap comes back in
	 * the "data" extra that the request 99 branch reads.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 99);
	}

	/**
	 * Sends the three profile values as a form field json={...} with nickname, address and email
	 * URL-encoded in UTF-8 and the user id inserted as is. The reply goes through reqLogic with
	 * what 2, and a connection error goes to hd as what 0.
	 */
	private void modifySelfInfo(String name, String add, String mail) {
		String jStr = null;//POST方式的参数
		try {
				jStr = "json={\"userId\":\"" + MyApplication.USER.getId() + "\",\"nickName\":\""
						+ URLEncoder.encode(name, "utf-8") 
						+ "\",\"address\":\"" + URLEncoder.encode(add, "utf-8")
						+ "\",\"email\":\"" + URLEncoder.encode(mail, "utf-8") + "\"}";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		final VolleyHttps volley = new VolleyHttps();
		
		volley.doPOST(Global.LOCAL_IP+Global.DO_MODIFY_INFO, jStr);
		volley.setRequest(new VolleyHttps.Request() {
			@Override
			public void onSuccess(String str) {
				Log.i("account_", str);
				reqLogic(new ParseRequestObj().doParse(str), 2);
			}

			@Override
			public void onError(String e) {
				Log.e("account_", e);
				Message msgs = new Message();
				msgs.what = 0;
				msgs.getData().putString("msg", "服务器连接失败,请检查网络后再试");
				hd.sendMessage(msgs);
			}
		});
	}

	/**
	 * A reply code of "001" replaces MyApplication.USER with the parsed data, and with what 1 also
	 * writes the user to storage through MyCommon.writeOrGetUserObjectForXml. It then posts what
	 * to hd with a success text. If the JSON fails to parse, USER keeps its old value and the
	 * success message is still sent. Any other code posts what 0 with an error text chosen by
	 * what.
	 */
	private void reqLogic(RequestObject r, int what) {
		if (r.code.equals("001")) {
			try {
				MyApplication.USER = (AppUser) new MyJsonParse(AppUser.class,
						new JSONObject(r.data)).doParse();
				if (what == 1) {
					MyCommon.writeOrGetUserObjectForXml(MyApplication.USER,getActivity());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Message msgs = new Message();
			msgs.what = what;
			if (what == 1) {
				msgs.getData().putString("msg", "退出成功");
			} else {
				msgs.getData().putString("msg", "修改完成");
			}
			hd.sendMessage(msgs);
		} else {
			Message msgs = new Message();
			msgs.what = 0;
			if (what == 1) {
				msgs.getData().putString("msg", "账号信息异常");
			} else {
				msgs.getData().putString("msg", "修改失败,数据异常,请退出后重新进入");
			}
			hd.sendMessage(msgs);
		}
	}

	/** 执行退出登录 */
	private void doExitLogin() {
		// Logging out posts to the login endpoint with an empty id and password, type 3 and the
		// Android id. The reply is handled by reqLogic with what 1, which stores the returned user
		// and refreshes the view.
		LoginObj user = new LoginObj();
		user.id = "";
		user.pwd = "";
		user.type = 3;
		user.device_ID= MyCommon.getAndroidId(getActivity());
		VolleyHttps volley = new VolleyHttps();
		volley.doPOST(Global.LOCAL_IP + Global.DO_LOGIN,
				"json=" + user.toJson());
		volley.setRequest(new VolleyHttps.Request() {
			@Override
			public void onSuccess(String str) {
				reqLogic(new ParseRequestObj().doParse(str), 1);
			}

			@Override
			public void onError(String e) {
				Message msgs = new Message();
				msgs.what = 0;
				msgs.getData().putString("msg", "服务器连接失败，请检查网络后再试");
				hd.sendMessage(msgs);
			}
		});
	}

	/**
	 * Request body for doExitLogin. toJson inserts the fields directly, so deviceId "abc", empty
	 * id and pwd, and type 3 give {"deviceId":"abc","id":"","pwd":"","type":3}.
	 */
	public class LoginObj {
		public String id;// ID
		public String pwd;// 密码
		public int type;
		public String device_ID;

		public String toJson() {
			return "{\"deviceId\":\"" + device_ID + "\",\"id\":\"" + id
					+ "\",\"pwd\":\"" + pwd + "\",\"type\":" + type + "}";
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Re-reading USER on every start shows changes made on other screens. Without a user
		// onCreateView has already sent the user to the welcome screen.
		if (MyApplication.USER != null) {
			init(mainView);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Dismisses any showing dialog first so that repeated what 5 messages do not stack dialogs;
	 * the new one is indeterminate and cancelable.
	 */
	private void showProgress() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		progress = ProgressDialog.show(context, "", "正在上传...", true, true);
	}

	private void cancelProgress() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	public static AccountFragment_v2 accountFragment;

	/**
	 * Static refresh hook that re-runs init on the last created instance. It needs onCreateView to
	 * have run and MyApplication.USER to be non-null.
	 */
	public static void updateUser() {
		accountFragment.init(mainView);
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment. The upload thread and
	 * network callbacks post here, so view updates run on that thread.
	 */
	private Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// What 0 is any failure: a warning dialog carrying the message text.
			case 0:
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
				dialog = new SweetAlertDialog(context,
						SweetAlertDialog.WARNING_TYPE).setTitleText("信息提示")
						.setContentText(msg.getData().getString("msg"));
				dialog.show();
				break;
			// What 1 follows a logout reply and refreshes both the fields and the avatar for the
			// returned user.
			case 1:
				MyCommon.showToastMsg(context, msg.getData().getString("msg"));
				init(mainView);
				setHeader();
				break;
			// What 2 follows a profile or avatar update and refreshes the fields only.
			case 2:
				MyCommon.showToastMsg(context, msg.getData().getString("msg"));
				init(mainView);
				break;
			case 4:
				cancelProgress();
				// A reply of one character or less, such as an empty string, counts as a failed
				// upload. A longer reply is parsed by reqLogic, which replaces USER before
				// setHeader reads the new photo URL.
				if (msg.getData().getString("upload").length() > 1) {
					reqLogic(new ParseRequestObj().doParse(msg.getData()
							.getString("upload")), 2);
					setHeader();
				} else {
					MyCommon.showToastMsg(context, "上传失败，请稍后再试");
				}
				break;
			case 5:
				showProgress();
				break;
			}
		}
	};

	

	/**
	 * On losing focus it reads all three fields trimmed and compares them with USER. Any
	 * difference sends all three values together, so "Tom " typed over "Tom" sends nothing.
	 * Exceptions are only printed, so a failed save leaves the screen unchanged.
	 */
	View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {// 焦点监听器
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {// 获取焦点
				focusedViewId = v.getId();
			} else {// 失去焦点
				try {
					String name = nickName.getText().toString().trim();
					String add = address.getText().toString().trim();
					String mail = email.getText().toString().trim();
					if (!name.equals(MyApplication.USER.getNickName())
							|| !add.equals(MyApplication.USER
									.getShippingAddress())
							|| !mail.equals(MyApplication.USER.getEmail())) {
						modifySelfInfo(name, add, mail);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	private void hideInput(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Done and Next both hide the keyboard and clear focus, which runs the save check in
	 * focusListener. Returning true consumes the action, so Next does not move to another field,
	 * while other actions return false for default handling.
	 */
	TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			System.out.println("软键盘点击---------" + actionId);
			if (actionId == EditorInfo.IME_ACTION_DONE
					|| actionId == EditorInfo.IME_ACTION_NEXT) {
				hideInput(v);// 隐藏
				nickName.clearFocus();
				address.clearFocus();
				email.clearFocus();
				return true;
			}
			return false;
		}
	};
}
