/*
 * Settings screen backed by the "MySetting" preferences file. init wires the views, restores the
 * "quik" switch, and hides the password row for user type "0". It also shows the about row only
 * for long enough about data, and sets the version row GONE. Tapping the version row runs
 * getVersion, and parseData compares versions. If they differ, parseData posts message 1 to hd,
 * which offers to download the new package or to store the skipped version.
 */
package com.dz.basic.miniroots;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dz.basic.bean.AppVersion;
import com.dz.basic.common.Global;
import com.dz.basic.common.MyApplication;
import com.dz.basic.common.MyCommon;
import com.dz.basic.http.VolleyHttps;
import com.dz.basic.parse.ParseVersion;
import com.dz.basic.task.DownLoadApkTask;

/**
 * One onClick dispatches on the view id for every registered view. The help view has no case, so
 * tapping it does nothing.
 */
public class SettingActivity   extends MyActivity implements OnClickListener{
	private TextView modify,help,opinion,nowversion;   
	private LinearLayout about,modify_layout;
	private RelativeLayout version;
	private ImageView goback,version_icon;
	private Context context;
	private Switch mSwitch;
	SharedPreferences setspf; 
	/**
	 * Last parsed version reply, kept so the dialog's cancel button can store its version string.
	 */
	private AppVersion app;
	/**
	 * Spins version_icon while a version request is running. Both request callbacks clear it.
	 */
	private RotateAnimation refreshingAnimation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_layout);
		context = this; 
		init();
	}
	 
	private void init(){
		// The update dialog's cancel button writes to the same "MySetting" file.
		setspf = getSharedPreferences("MySetting", Context.MODE_PRIVATE);
		refreshingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context,
				R.anim.rotating);
		LinearInterpolator lir = new LinearInterpolator();
		// A linear interpolator keeps the spin at a constant speed.
		refreshingAnimation.setInterpolator(lir);
		modify_layout = (LinearLayout) this.findViewById(R.id.setting_modify_layout);
		modify = (TextView)findViewById(R.id.setting_modify);
		help = (TextView)findViewById(R.id.setting_help);
		opinion = (TextView)findViewById(R.id.setting_opinion);
		nowversion = (TextView)findViewById(R.id.setting_nowversion);
		about = (LinearLayout)findViewById(R.id.setting_about);
		goback = (ImageView)findViewById(R.id.setting_back);
		mSwitch = (Switch) this.findViewById(R.id.setting_switch);
		version = (RelativeLayout)findViewById(R.id.setting_version);
		version_icon = (ImageView)findViewById(R.id.setting_version_icon);
		modify.setOnClickListener(this);
		help.setOnClickListener(this);
		opinion.setOnClickListener(this);
		version.setOnClickListener(this);
		goback.setOnClickListener(this);
		about.setOnClickListener(this);
		
		// "quik" is stored as 0 or 1, and a missing key reads as 0 (off). The listener is attached
		// after setChecked, so restoring the state does not write it back.
		int quik = setspf.getInt("quik", 0); 
		if(quik==1){
			mSwitch.setChecked(true); 
		}else{
			mSwitch.setChecked(false);
		}
		mSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				Editor edt = setspf.edit();
				if (isChecked) {
					edt.putInt("quik", 1);
				} else {
					edt.putInt("quik", 0);
				}
				edt.commit();
			}
		});
		if(MyApplication.USER.getUserType().equals("0")){
			modify_layout.setVisibility(View.GONE);
		}
		// The about row is shown only when the about data is longer than 10 characters. Otherwise
		// it keeps the layout's visibility.
		if(Global.ABOUT != null && Global.ABOUT.data.length()>10){
			about.setVisibility(View.VISIBLE);
		}
		
		nowversion.setText("当前版本：" + MyCommon.getAppVersionName(context));
		
		version.setVisibility(View.GONE);
	}
 
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.setting_back:
			finish();
			break;
		case R.id.setting_modify:
			startActivity(new Intent(context, ModifyPassWordActivity.class));
			// Unlike the other entries, this one closes the settings screen after opening password
			// change.
			finish();
			break;
		case R.id.setting_opinion:
			startActivity(new Intent(context, OpinionActivity.class));
			break;
		case R.id.setting_version:
			getVersion();
			version_icon.startAnimation(refreshingAnimation);
			break;
		case R.id.setting_about:
			startActivity(new Intent(context, AboutActivity.class));
			break;
		}
	}
	
	/**
	 * Posts an empty body to the version endpoint. Both callbacks stop the icon animation whatever
	 * the outcome.
	 */
	private void getVersion() {
		VolleyHttps volley = new VolleyHttps();
		volley.doPOST(Global.LOCAL_IP + Global.GET_VERSION,
				"");
		volley.setRequest(new VolleyHttps.Request() {
			@Override
			public void onError(String err) {
				Log.e("version", Global.LOCAL_IP + Global.GET_VERSION + "\n" + err);
				MyCommon.showToastMsg(context, "获取版本更新失败:网络异常~");
				version_icon.clearAnimation();
			}
			@Override
			public void onSuccess(String str) {
				Log.i("version",str);
				parseData(str);
				version_icon.clearAnimation();
			}
		});
	}
	
	private void parseData(String req){
		app = new ParseVersion().parseVersion(req);
		try{
			// An error field of "0" means success. Any other value shows the server's info text.
			// The catch covers fields that failed to parse, such as a null error.
			if(!app.error.equals("0")){
			MyCommon.showToastMsg(context, app.info);
			}else{
				Log.e("ver", app.version); 
				// Only exact string equality counts as current. Installed "1.2" against server
				// "1.3", or even "1.2.0", leads to the update dialog.
				if(MyCommon.getAppVersionName(context).equals(app.version)){
					MyCommon.showToastMsg(context, "已是最新版本");
				}else{
					Message message = new Message();
					message.what = 1;
					message.getData().putString("comments", app.comments);
					message.getData().putString("url", app.path);
					hd.sendMessage(message);
				}	
			}
		}catch(Exception exception){exception.printStackTrace();}
	}
	
Handler hd = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
			{ 
			case 1:
			// Copied to a final local so the confirm listener can still use it after this message
			// is handled.
			final String urlstr = msg.getData().getString("url");
			new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
			.setTitleText("提示信息")
			.setContentText("版本更新："+msg.getData().getString("comments"))
			.setCancelText("忽略该版本")
			.setConfirmText("立马更新")
			.showCancelButton(true)
			.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					sDialog.dismiss();
					// Skipping stores the offered version under "MissVersion" in the same file
					// that holds "quik".
					SharedPreferences setspf = getSharedPreferences("MySetting", Context.MODE_PRIVATE);
					Editor edt = setspf.edit();
					edt.putString("MissVersion", ""+app.version);
					edt.commit();
				}
            })
            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					sDialog.dismiss();
					// Confirming hands the server path to DownLoadApkTask to fetch the package.
					DownLoadApkTask load = new DownLoadApkTask(context, urlstr);
					   load.doDownLoadAPK2();
				}
            })
			.show();
				break;
			default:
				break;
		}
	
		};
	};
}
