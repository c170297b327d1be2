/*
 * Signs a user in either with a phone number and password posted to the login endpoint, or through
 * QQ via the Tencent SDK, whose token, nickname and avatar URL are then posted to the QQ
 * registration endpoint. Both server replies go through loginLogic, which stores the parsed user
 * in MyApplication.USER and in local storage, then posts a message to messageHandler. The handler
 * does the screen work: toasts, closing the progress dialog and finishing the activity. The QQ
 * path runs as a chain: the login callback stores the token, the profile fetch posts message 2
 * with the nickname, and a background thread posts message 3, which starts registration.
 */
package com.dz.basic.miniroots;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.basic.bean.AppUser;
import com.dz.basic.bean.RequestObject;
import com.dz.basic.common.Global;
import com.dz.basic.common.MyApplication;
import com.dz.basic.common.MyCommon;
import com.dz.basic.http.VolleyHttps;
import com.dz.basic.parse.MyJsonParse;
import com.dz.basic.parse.ParseRequestObj;
import com.dz.basic.util.ToMD5;
import com.dz.basic.util.Util;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {

	private Context context;
	private ImageView goback,icon;
	private Button submit;
	private EditText userEdt,pwdEdt;
	private TextView no_User,no_Pwd;
	private TextView qq_Login;
	private TextView nickname;
	/**
	 * The three qq_ fields are filled by the QQ callbacks and read by regAndQQLogin; they stay
	 * null until those callbacks run.
	 */
	private String qq_nick;
	private String qq_head;
	private String qq_token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_layout);
		context=this;
		Init();
	}

	private void Init() {
		userEdt=(EditText) findViewById(R.id.login_user);
		pwdEdt=(EditText) findViewById(R.id.login_pwd);
		goback=(ImageView) findViewById(R.id.login_back);
		submit=(Button) findViewById(R.id.login_submit);
		icon=(ImageView) findViewById(R.id.login_icon);
		no_User=(TextView) findViewById(R.id.login_no_user);
		no_Pwd=(TextView) findViewById(R.id.login_no_pwd);
		qq_Login=(TextView) findViewById(R.id.login_qq_login);
		nickname=(TextView) findViewById(R.id.login_nickname);

		goback.setOnClickListener(this);
		submit.setOnClickListener(this);
		no_User.setOnClickListener(this);
		no_Pwd.setOnClickListener(this);
		qq_Login.setOnClickListener(this);

		no_User.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //下划线
		qq_Login.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// Prefills the phone field from the "UserObj" preferences, or leaves it empty when no
		// "mobilPhone" value was saved.
		SharedPreferences spf=getSharedPreferences("UserObj", MODE_PRIVATE);
		userEdt.setText(spf.getString("mobilPhone",""));
	}

	//qq登录*******************************************************************************************************************
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only Tencent's request codes are forwarded, so the SDK can deliver the login result to
		// loginListener.
		if (requestCode == Constants.REQUEST_LOGIN || requestCode == Constants.REQUEST_APPBAR) {
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * BaseUiListener rejects null or empty responses before doComplete runs, so the token is
	 * stored and the profile requested only on a real login result.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			Log.e("LoginActivity",""+values);
			initOpenidAndToken(values);
			updateQQUserInfo();
		}
	};

	/**
	 * getString throws when a key is missing and the exception is swallowed. If "access_token" is
	 * missing, qq_token keeps its old value. If only "expires_in" or "openid" is missing, qq_token
	 * is updated but the shared Tencent session is not.
	 */
	public void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			qq_token=token;

			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
				MyApplication.getInstance().getTencent().setAccessToken(token, expires);
				MyApplication.getInstance().getTencent().setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Every branch ends in a login with scope "all". When a session is already valid it is logged
	 * out first, so the flow always produces a fresh token.
	 */
	private void doQQLogin() {
		if (!MyApplication.getInstance().getTencent().isSessionValid()) {
			MyApplication.getInstance().getTencent().login(LoginActivity.this, "all", loginListener);
			isServerSideLogin = false;
		} else {
			if (isServerSideLogin) { // Server-Side 模式的登陆, 先退出，再进行SSO登陆
				MyApplication.getInstance().getTencent().logout(LoginActivity.this);
				MyApplication.getInstance().getTencent().login(LoginActivity.this, "all", loginListener);
				isServerSideLogin = false;
			} else {
				MyApplication.getInstance().getTencent().logout(LoginActivity.this);
				MyApplication.getInstance().getTencent().login(LoginActivity.this, "all", loginListener);
			}
		}
	}

	private UserInfo mInfo = null;

	private void updateQQUserInfo() {
		// The dialog opens before the session check, and only the loginLogic messages close it
		// later.
		showProgress();
		if (MyApplication.getInstance().getTencent() != null && MyApplication.getInstance().getTencent().isSessionValid()) {
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {
				}

				@Override
				public void onComplete(final Object response) {
					Log.e("get-qquser",""+response);
					// Message 2 is queued before the avatar thread starts. The handler therefore
					// stores qq_nick before message 3 triggers regAndQQLogin, which reads it.
					Message msg = new Message();
					msg.obj = response;
					msg.what = 2;
					messageHandler.sendMessage(msg);
					// This runs off the main thread and reports back only through messageHandler.
					// If the response has no "figureurl", message 3 is never sent and QQ
					// registration does not start.
					new Thread() {
						@Override
						public void run() {
							JSONObject json = (JSONObject) response;
							if (json.has("figureurl")) {
								Bitmap bitmap = null;
								try {
									bitmap = Util.getbitmap(json.getString("figureurl_qq_2"));
									// qq_head is set only when the "figureurl_qq_2" lookup
									// succeeds; otherwise it keeps its previous value.
									qq_head=json.getString("figureurl_qq_2");
								} catch (JSONException e) {

								}
								Message msg = new Message();
								msg.obj = bitmap;
								msg.what = 3;
								messageHandler.sendMessage(msg);
							}
						}

					}.start();
				}

				@Override
				public void onCancel() {
				}
			};
			// Builds the profile request from the token that initOpenidAndToken put into the
			// shared Tencent instance.
			mInfo = new UserInfo(this, MyApplication.getInstance().getTencent().getQQToken());
			mInfo.getUserInfo(listener);

		} else {
			nickname.setText("");
		}
	}

	/**
	 * Created as a field while the activity is built, so its messages are handled on the main
	 * thread. Codes: 0 shows the "msg" bundle text and closes the dialog, 1 finishes the activity,
	 * 2 stores the QQ nickname, 3 starts QQ registration.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				cancelProgress();
				MyCommon.showToastMsg(context, msg.getData().getString("msg"));
				break;
			case 1:
				//success

				finish();

				cancelProgress();
				break;
				case 2:
					JSONObject response = (JSONObject) msg.obj;
					if (response.has("nickname")) {
						try {
							qq_nick=response.getString("nickname");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case 3:
					regAndQQLogin();
					break;
			default:
				break;
			}
		}

	};

	/**
	 * The content arrives as a "json=" form body. Network failure becomes a message 0 with a fixed
	 * error text, and any server reply is judged by loginLogic.
	 */
	private void doLogin(String content) {
		showProgress();
		VolleyHttps volley = new VolleyHttps();
		volley.doPOST(Global.LOCAL_IP+Global.DO_LOGIN,content);
		volley.setRequest(new VolleyHttps.Request() {
			@Override
			public void onSuccess(String str) {
				Log.i("login_login",str);
				RequestObject reObj = new ParseRequestObj().doParse(str);
				loginLogic(reObj );
			}
			@Override
			public void onError(String e) {
				Log.e("login_login",""+e);
				Message msgs=new Message();
				msgs.what=0;
				msgs.getData().putString("msg", "服务器连接失败，请检查网络后再试");
				messageHandler.sendMessage(msgs);
			}
		});
	}

	/**
	 * The nickname is URL-encoded as UTF-8 and qqNum carries the QQ access token. userId is an
	 * empty string when no user is held yet. If any step throws, the later keys are left out and
	 * the request is still sent with what was added.
	 */
	private void regAndQQLogin() {
		JSONObject json=new JSONObject();
		try {
			json.put("nickName",""+ URLEncoder.encode(qq_nick,"utf-8"));
			if(MyApplication.USER!=null) {
				json.put("userId", MyApplication.USER.getId());
			}else{
				json.put("userId", "");
			}
			json.put("qqNum",qq_token);
			json.put("imgUrl",qq_head);
		}catch (Exception e){
			e.printStackTrace();
		}

		VolleyHttps volley = new VolleyHttps();
		volley.doPOST(Global.LOCAL_IP+Global.DO_QQ_REG,"json="+json.toString());
		volley.setRequest(new VolleyHttps.Request() {
			@Override
			public void onSuccess(String str) {
				Log.i("login_login",str);
				RequestObject reObj = new ParseRequestObj().doParse(str);
				loginLogic(reObj );
			}
			@Override
			public void onError(String e) {
				Log.e("login_login",""+e);
				Message msgs=new Message();
				msgs.what=0;
				msgs.getData().putString("msg", "服务器连接失败，请检查网络后再试");
				messageHandler.sendMessage(msgs);
			}
		});
	}

	/**
	 * Code "001" means accepted, and the user must also have status "1". For example, code "001"
	 * with status "0" shows the disabled-user toast. Codes "004", "005" and "006" give a generic
	 * data error, and any other code shows the server's own msg text.
	 */
	private void loginLogic(RequestObject response ) {
		System.out.println(response.code+"login--登录状态-----------------");
		if (response.code.equals("001")) {
			AppUser user=null;
			try {
				user=(AppUser) new MyJsonParse(AppUser.class, new JSONObject(response.data)).doParse();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(user!=null && user.getStatus().equals("1")){
				try {
					// 立即写入数据到XML
					MyApplication.USER =(AppUser) new MyJsonParse(AppUser.class, new JSONObject(response.data)).doParse();
					MyCommon.writeOrGetUserObjectForXml(MyApplication.USER, context);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//登陆成功
				Message msgs=new Message();
				msgs.what=1;
				msgs.getData().putString("msg", MyApplication.USER.getNickName()+" 欢迎回来~");
				messageHandler.sendMessage(msgs);


				// 立即写入数据到XML
				MyCommon.writeOrGetUserObjectForXml(MyApplication.USER, context);


			}else{
				Message msgs=new Message();
				msgs.what=0;
				msgs.getData().putString("msg", "登录失败,用户已经被禁用");
				messageHandler.sendMessage(msgs);
			}
		}
		else if(response.code.equals("006") || response.code.equals("005") || response.code.equals("004")){
			// 异常
			Message msgs=new Message();
			msgs.what=0;
			msgs.getData().putString("msg", "服务器验证失败,数据异常");
			messageHandler.sendMessage(msgs);
		}
		else{
			Message msgs=new Message();
			msgs.what=0;
			msgs.getData().putString("msg", "服务器验证失败,"+response.msg);
			messageHandler.sendMessage(msgs);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			finish();
			break;
		case R.id.login_no_pwd:
			// 找不到密码
			startActivity(new Intent(context, FindPassWordActivity.class));
			finish();
			break;
		case R.id.login_no_user:
			// The agreement screen is shown only when a loaded agreement text is longer than 10
			// characters; otherwise the user goes straight to ReplaceOrBindActivity.
			if (Global.REG_AGREEMENT != null && Global.REG_AGREEMENT.data.length()>10) {
				startActivity(new Intent(context, Reg_Agreement_Activity.class));
			}else{
				startActivity(new Intent(context, ReplaceOrBindActivity.class));
			}


			finish();
			break;
		case R.id.login_qq_login:
			// qq登陆
			doQQLogin();
			break;
		case R.id.login_submit:
			// 提交登陆
			if (((userEdt.getText().toString().trim().length()==11) && (userEdt.getText().toString().trim().startsWith("1")))) {
				if (pwdEdt.getText().toString().trim().length()<1) {
					MyCommon.showToastMsg(context, "请输入您的密码");
				}else {
					JSONObject loginJson=new JSONObject();
					try {
						loginJson.put("deviceId",""+ MyCommon.getAndroidId(context));
						loginJson.put("id",userEdt.getText().toString().trim());
						// Only the MD5 of the trimmed password is sent, together with the device
						// id and type 2.
						loginJson.put("pwd",""+ ToMD5.MD5(pwdEdt.getText().toString().trim()));
						loginJson.put("type",2);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					doLogin("json="+loginJson.toString());

				}
			}else{
				MyCommon.showToastMsg(context, "请输入正确的手机号");
			}
			break;

		default:
			break;
		}
	}

  	@Override
    protected void onDestroy() {
    	cancelProgress();
    	// Only messages 0 and 1 are removed, so a pending toast or finish does not run on a
    	// destroyed activity.
    	messageHandler.removeMessages(0);
		messageHandler.removeMessages(1);
    	super.onDestroy();
    }
    
    private ProgressDialog progress;
    /**
     * Closes any open dialog first, so only one progress dialog exists. The user can cancel it.
     */
    private void showProgress() {
   	 	if (progress !=null && progress.isShowing()) {
			progress.dismiss();
		}
   	 progress =ProgressDialog.show(context, "", "正在登录...", true, true);
	}
    
    private void cancelProgress() {
   	 if (progress !=null && progress.isShowing()) {
			progress.dismiss();
		}
	}


	// 回调------------------------------------------------------------------------------------------------------
	private boolean isServerSideLogin = false;
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the current user across activity recreation. If restoring it throws, the activity
		// finishes instead of running without a user.
		outState.putSerializable("user", MyApplication.USER);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		try {
			MyApplication.USER =(AppUser) savedInstanceState.get("user");
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	/**
	 * Shows a failure toast for a null or empty JSON response. Otherwise it shows a success toast
	 * and calls doComplete, which subclasses override. The base doComplete only prints the values.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			if (null == response) {
				Toast.makeText(LoginActivity.this, "返回为空，登录失败", Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Toast.makeText(LoginActivity.this, "返回为空，登录失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {
			System.out.println(values+"--登录返回");
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(LoginActivity.this, "onError: " + e.errorDetail, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			// A cancelled login clears isServerSideLogin, so the next doQQLogin takes the plain
			// re-login branch.
			if (isServerSideLogin) {
				isServerSideLogin = false;
			}
		}

	}


	
}
