/*
 * Lets a user edit their nickname, address and email and replace their avatar, reading from and
 * writing back to the shared MyApplication.USER. Saving posts the fields through VolleyHttps and
 * closes the screen at once; the reply is parsed in reqLogic, which replaces USER and posts a code
 * to the handler hd. Tapping the avatar opens the gallery (request 88), then a square crop
 * (request 99), then uploads the cropped file on a worker thread that reports start and finish to
 * hd. setHeader loads the avatar from USER's photo URL and is run again after each change.
 */
package com.dz.basic.miniroots;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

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
import com.dz.basic.parse.MyJsonParse;
import com.dz.basic.parse.ParseRequestObj;
import com.dz.basic.view.HeaderView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *修改用户信息,上传头像
 */
public class PersonalDetail extends MyActivity {

	@InjectView(R.id.iv_pdetail_back)
	ImageView ivPdetailBack;
	@InjectView(R.id.iv_pdetail_head)
	HeaderView ivPdetailHead;
	@InjectView(R.id.et_pdetail_name)
	EditText etPdetailName;
	@InjectView(R.id.et_pdetail_adress)
	EditText etPdetailAdress;
	@InjectView(R.id.et_pdetail_tel)
	EditText etPdetailTel;
	@InjectView(R.id.et_pdetail_email)
	EditText etPdetailEmail;
	@InjectView(R.id.ll_pdetail_save)
	LinearLayout llPdetailSave;
	private SweetAlertDialog dialog;
	private ProgressDialog progress;
	private String imgPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personal_detail);
		ButterKnife.inject(this);
		init();
	}

	/**
	 *初始化用户信息
	 */
	private void init() {
		// The fields and avatar are filled in only when the user type is "1"; for any other type
		// the form stays empty.
		if (MyApplication.USER.getUserType().equals("1")) {
			etPdetailName.setText(MyApplication.USER.getNickName());
			etPdetailAdress.setText(MyApplication.USER.getShippingAddress());
			etPdetailTel.setText(MyApplication.USER.getMobilPhone());
			etPdetailEmail.setText(MyApplication.USER.getEmail());
			setHeader();
		}
	}

	@OnClick({ R.id.iv_pdetail_back, R.id.ll_pdetail_save, R.id.iv_pdetail_head })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_pdetail_back:
			finish();
			break;
		case R.id.ll_pdetail_save:
			// 保存信息
			String name = etPdetailName.getText().toString().trim();
			// The telephone field is shown but not read here, so it is not sent with the update.
			String address = etPdetailAdress.getText().toString().trim();
			String mail = etPdetailEmail.getText().toString().trim();
			// The request only starts here; its reply arrives later through the listener set in
			// modifySelfInfo.
			modifySelfInfo(name, address, mail);
			Intent intent = new Intent();
			intent.putExtra("name", name);
			// Result code 106 with the trimmed name under "name" hands the calling screen the new
			// name before the server has confirmed it.
			setResult(106, intent);
			finish();
			break;
		case R.id.iv_pdetail_head:
			// 设置头像
			if (MyApplication.USER.getUserType().equals("1")) {
				// 打开相册
				Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				innerIntent.setType("image/*");
				Intent wrapperIntent = Intent.createChooser(innerIntent, "选择图片");
				// Request code 88 is matched in onActivityResult, which passes the chosen image on
				// to cropping.
				startActivityForResult(wrapperIntent, 88);
			}
			break;
		}
	}

	/**
	 * 修改账户信息
	 */
	private void modifySelfInfo(String name, String address, String mail) {
		String jStr = null;
		try {
			// Builds the json= form body in one of two ways chosen by the server address: for
			// addresses containing "com" or "251" each value is URL-encoded inside hand-written
			// quotes (a space in "Li Ming" becomes "Li+Ming"); otherwise JSONObject.quote adds the
			// quotes and escapes characters such as " and \.
			if (Global.LOCAL_IP.contains("com") || Global.LOCAL_IP.contains("251")) {
				jStr = "json={\"userId\":\"" + MyApplication.USER.getId() + "\",\"nickName\":\"" + URLEncoder.encode(name, "utf-8")
						+ "\",\"address\":\"" + URLEncoder.encode(address, "utf-8") + "\",\"email\":\"" + URLEncoder.encode(mail, "utf-8") + "\"}";
			} else {
				jStr = "json={\"userId\":\"" + MyApplication.USER.getId() + "\",\"nickName\":" + JSONObject.quote(name) + ",\"address\":" + JSONObject.quote(address) + ",\"email\":" + JSONObject.quote(mail) + "}";
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		VolleyHttps volley = new VolleyHttps();
		volley.doPOST(Global.LOCAL_IP + Global.DO_MODIFY_INFO, jStr);
		// The listener is attached after doPOST is called; both callbacks end in a message to hd,
		// a success going through reqLogic with code 2.
		volley.setRequest(new VolleyHttps.Request() {

			@Override
			public void onSuccess(String response) {
				Log.i("account_", response);
				reqLogic(new ParseRequestObj().doParse(response), 2);

			}

			@Override
			public void onError(String error) {
				Log.e("account_", error);
				Message msgs = new Message();
				msgs.what = 0;
				msgs.getData().putString("msg", "服务器连接失败,请检查网络后再试");
				PersonalDetail.this.hd.sendMessage(msgs);

			}
		});
	}

	/**
	 * Created on the main thread, so messages sent from the upload thread are handled on the UI
	 * thread. Codes: 0 warning dialog, 1 and 2 toast and avatar refresh, 4 upload finished, 5 upload
	 * started.
	 */
	private Handler hd = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Save closes the screen before the reply, so a failure then is told in a toast.
				if (isFinishing()) {
					MyCommon.showToastMsg(getApplicationContext(), msg.getData().getString("msg"));
					break;
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
				dialog = new SweetAlertDialog(PersonalDetail.this, SweetAlertDialog.WARNING_TYPE);
				dialog.setTitleText("信息提示").setContentText(msg.getData().getString("msg"));
				dialog.show();
				break;

			case 1:
			case 2:
				MyCommon.showToastMsg(PersonalDetail.this, msg.getData().getString("msg"));
				setHeader();
				break;
			case 4:
				cancelProgress();
				// 头像上传结果
				if (msg.getData().getString("upload").length() > 1) {
					reqLogic(new ParseRequestObj().doParse(msg.getData().getString("upload")), 2);
					setHeader();
				} else {
					MyCommon.showToastMsg(PersonalDetail.this, "上传失败，请稍后再试");
				}
				break;
			case 5:
				// 头像上传ing
				showProgress();
				break;
			}
		}

	};

	/**
	 * 请求结果处理
	 */
	private void reqLogic(RequestObject requestObject, int what) {

		// Code "001" marks success: USER is replaced by the parsed data and hd receives the
		// caller's code; any other code sends code 0 with an error text chosen by what.
		if (requestObject.code.equals("001")) {
			// 成功
			try {
				MyApplication.USER = (AppUser) new MyJsonParse(AppUser.class, new JSONObject(requestObject.data)).doParse();
				// With what 1 the new user is also stored through writeOrGetUserObjectForXml and
				// the text reports a logout; with 2 the text reports a finished edit.
				if (what == 1) {
					// 保存账号
					MyCommon.writeOrGetUserObjectForXml(MyApplication.USER, this);
				}
			} catch (JSONException e) {
				// If data is not valid JSON, USER keeps its old value but the success message
				// below is still sent.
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
			// 失败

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

	/**
	 * 取消加载框
	 */
	private void cancelProgress() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	private void showProgress() {
		// Any dialog still open is dismissed first, so repeated code 5 messages leave only one;
		// the final true lets the user cancel it.
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		progress = ProgressDialog.show(this, "", "正在上传...", true, true);
	}

	/**
	 * 设置头像
	 */
	public void setHeader() {
		// A null photo URL, or one of four characters or fewer, falls back to the default head
		// image.
		if (MyApplication.USER.getPhotoUrl() != null && MyApplication.USER.getPhotoUrl().length() > 4) {
			String url;
			// A value containing "http" is used as it is; any other is taken as a path on the app
			// server, so "/img/a.png" becomes LOCAL_IP + LOCAL_SERVER + "/img/a.png".
			if (MyApplication.USER.getPhotoUrl().contains("http")) {
				url = MyApplication.USER.getPhotoUrl();
			} else {
				url = Global.LOCAL_IP + Global.LOCAL_SERVER + MyApplication.USER.getPhotoUrl();
			}
			// Width and height 0 ask Volley for the image unscaled; RGB_565 uses half the memory
			// per pixel of ARGB_8888, and the bitmap is clipped to an oval before display.
			ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap response) {
					ivPdetailHead.setImageBitmap(MyCommon.toOvalBitmap2(response));
				}
			}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					ivPdetailHead.setImageResource(R.drawable.head_con);
				}
			});
			MyApplication.getInstance().getRequestQueue().add(imageRequest);
		} else {
			ivPdetailHead.setImageResource(R.drawable.head_con);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 88 打开相册 , 99 裁剪截图
		if (requestCode == 88 && resultCode == RESULT_OK && data != null) {
			startPhotoZoom(data.getData());
		} else if (requestCode == 99 && resultCode == RESULT_OK && data != null) {
			// 获取返回数据
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				// A null path is reported as a missing storage card; otherwise the path is kept in
				// imgPath for the upload thread.
				imgPath = MyCommon.savaBitmap(photo);
				if (imgPath == null) {
					MyCommon.showToastMsg(this, "未找到存储卡");
				} else {
					// uploadFile returns its reply synchronously, so it runs off the main thread;
					// results reach the UI only through hd, code 5 before the upload and code 4
					// with the reply after.
					new Thread(new Runnable() {
						@Override
						public void run() {
							hd.sendEmptyMessage(5);
							String req = UploadFile.uploadFile(Global.LOCAL_IP + Global.DO_UPLOAD_IMG, imgPath, MyApplication.USER.getId());
							Message m = new Message();
							m.what = 4;
							m.getData().putString("upload", req);
							hd.sendMessage(m);
						}
					}).start();
				}
			}
		} else if (requestCode == 11) {
			// Request code 11 uses no result data and only reloads the avatar from USER.
			setHeader();
		}
	}

	/**
	 * 裁剪截图
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks the camera crop action for a 1:1 crop scaled to 150 by 150 pixels and returned as a
		// bitmap in the "data" extra because return-data is true; the result comes back as request
		// 99.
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

}
