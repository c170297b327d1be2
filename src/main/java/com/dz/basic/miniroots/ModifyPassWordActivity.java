/*
 * Lets the signed-in user change their password. onClick sends the submit button to verify, which
 * checks the three fields against each other and against the stored MD5 of the old password. If
 * all checks pass, doModify posts the phone number and new password. The response is parsed into a
 * RequestObject and handled by modifyLogic, which replaces and saves MyApplication.USER and
 * reports the outcome through the Handler hd. hd shows a warning dialog for what 0 and 4; for what
 * 1 it toasts and closes the screen.
 */
package com.dz.basic.miniroots;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dz.basic.bean.AppUser;
import com.dz.basic.bean.RequestObject;
import com.dz.basic.common.Global;
import com.dz.basic.common.MyApplication;
import com.dz.basic.common.MyCommon;
import com.dz.basic.http.VolleyHttps;
import com.dz.basic.parse.MyJsonParse;
import com.dz.basic.parse.ParseRequestObj;
import com.dz.basic.util.ToMD5;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPassWordActivity extends Activity implements View.OnClickListener{
	
	private EditText old_pwd, //原密码
					 new_pwd, //新密码
					 confirm_pwd; //确认密码
	
	private ImageView goback;
	private Button submit; //提交
	
	private Context context;
	//sweetDialog
	private SweetAlertDialog dialog;
	//数据处理Handler
	
	Handler hd = new Handler(){
		// Runs on the thread that created the activity, so the network callbacks post here instead
		// of touching views directly. what 0 and 4 share the warning dialog, and any dialog
		// already showing is cancelled first so only one is visible.
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
			case 0://弹出信息框
			case 4:
				//判断dialog是否在显示中？
				if(dialog != null && dialog.isShowing() ){
					dialog.cancel();
				}
				dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
			    .setTitleText("提示信息")
			    .setContentText(msg.getData().getString("msg"));
				dialog.show();
				break;
			case 1:
				MyCommon.showToastMsg(context, msg.getData().getString("msg"));
				finish();
				break;
			}
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
		setContentView(R.layout.modify_pwd_layout);
		context = this;
		init();
	}
	
	private void init(){
		old_pwd = (EditText) findViewById(R.id.modify_old_pwd);
		new_pwd = (EditText) findViewById(R.id.modify_new_pwd);
		confirm_pwd = (EditText) findViewById(R.id.modify_confrim_pwd);
		
		goback = (ImageView) findViewById(R.id.modify_pwd_back);
		submit = (Button) findViewById(R.id.modify_submit);
		goback.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.modify_pwd_back://退出当前界面
			this.finish();
			break;
		case R.id.modify_submit://验证提交信息
			verify();
			break;
		
		}
	}
	/*验证三个输入框
	 * 
	 */
	private void verify(){
		String old = old_pwd.getText().toString().trim();
		String newPwd = new_pwd.getText().toString().trim();
		String confirmPwd = confirm_pwd.getText().toString().trim();
	     
		// The "pwd" entry holds the MD5 of the saved password, so the typed old password is hashed
		// with ToMD5.MD5 before it is compared.
		SharedPreferences spf =  getSharedPreferences("UserObj", Context.MODE_PRIVATE);
		
		// Checks run in order and stop at the first failure, so each press shows one toast. Values
		// are trimmed, so a field of only spaces counts as empty.
		if(old.length()<1){
			MyCommon.showToastMsg(context, "请输入原密码");
		}else if(newPwd.length()<1){
			MyCommon.showToastMsg(context, "请输入新密码");
		}else if(confirmPwd.length()<1){
			MyCommon.showToastMsg(context, "请确认新密码");
		}else if(!ToMD5.MD5(old).equals(spf.getString("pwd", ""))){
			MyCommon.showToastMsg(context, "旧密码不正确");
		}else if( !newPwd.equals(confirmPwd) ){
			MyCommon.showToastMsg(context, "两次新密码不一致");
		}else{
			// newPwd and confirmPwd are equal at this point, so sending confirmPwd sends the new
			// password.
			doModify(MyApplication.USER.getMobilPhone(), confirmPwd);
		}
	}
	/*修改密码
	 * 
	 */
	private void doModify(String phone,String pwd){
		// JSONObject.quote escapes quotes and backslashes in the values, so the JSON body stays
		// well formed whatever the user typed.
		String nvps = "json={\"phoneNum\":" + JSONObject.quote(phone) + ",\"newPwd\":" + JSONObject.quote(pwd) + "}";
		
		VolleyHttps volley = new VolleyHttps();
		volley.doPOST(Global.LOCAL_IP+ Global.DO_MODIFY_PWD, nvps);
		volley.setRequest(new VolleyHttps.Request() {
			@Override
			public void onSuccess(String response) {
				Log.i("modify", response);
				ParseRequestObj parse = new ParseRequestObj();
				modifyLogic(parse.doParse(response));			
			}
			@Override
			public void onError(String error) {
				Log.e("modify", ""+error);
				Message msgs = new Message();
				msgs.what = 0;
				msgs.getData().putString("msg", "服务器连接失败,请检查网络后再试");
				hd.sendMessage(msgs);
			}
	   });
	}
	
	/*修改密码请求结果处理
	 * 
	 */
	private void modifyLogic(RequestObject result ) {
		// Code "001" means success. "003" and "004" get a fixed failure message, and any other
		// code shows the server's own msg text.
		if(result.code.equals("001")){
		//请求成功
			try {
				// The returned data replaces the in-memory user. If it is not valid JSON, the
				// exception is only printed and the status check below uses the previous
				// MyApplication.USER.
				MyJsonParse parse = new MyJsonParse(AppUser.class,new JSONObject(result.data));
				MyApplication.USER = (AppUser) parse.doParse();
				
			} catch (JSONException e) {
				e.printStackTrace();
				
			}
			// Status "1" means the account is active: the user is persisted, and what 1 toasts and
			// finishes. Otherwise what 4 shows a warning that the account is disabled.
			if(MyApplication.USER.getStatus().equals("1")){
				MyCommon.writeOrGetUserObjectForXml( MyApplication.USER, getApplicationContext());
				Message msgs = new Message();
				msgs.what = 1;
				msgs.getData().putString("msg", " 修改成功");
				hd.sendMessage(msgs);
			}else{
				Message msgs = new Message();
				msgs.what = 4;
				msgs.getData().putString("msg", "修改失败,用户已经被禁用");
				hd.sendMessage(msgs);
			}
		}else if(result.code.equals("003") || result.code.equals("004")){
			Message msgs = new Message();
			msgs.what = 0;
			msgs.getData().putString("msg", "操作失败,数据数据获取失败");
			hd.sendMessage(msgs);
		}else{
			Message msgs = new Message();
			msgs.what = 0;
			msgs.getData().putString("msg", "操作失败," + result.msg);
			hd.sendMessage(msgs);
		}
	}
	@Override
	protected void onDestroy() {
		// Dropping queued messages keeps hd from showing a dialog or toast, or calling finish,
		// after the activity is gone.
		hd.removeMessages(0);
		hd.removeMessages(1);
		hd.removeMessages(4);
		super.onDestroy();
	}
}
