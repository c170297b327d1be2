/*
 * Shows the user's own invite code and lets them enter an inviter's code. init reads the global
 * USER. When invitedId is longer than one character, the input is filled and locked and submit
 * does nothing. A valid code is sent through AddIntegrationMethod, and its success callback runs
 * init again so the screen is re-read from USER. Copying the code requires a user type other than
 * "0".
 */
package com.dz.basic.miniroots;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dz.basic.common.MyApplication;
import com.dz.basic.common.MyCommon;
import com.dz.basic.task.AddIntegrationMethod;
import com.dz.basic.task.AddIntegrationMethod.CallBack;

public class InviteCodeActivity extends Activity
{
	private  Context context;
	private Button submit,copy;
	private EditText input;
	private TextView myCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.invite_layout);
		context = this;
		init();
	}

	private void init()
	{
		myCode = (TextView) findViewById(R.id.invite_mycode);
		submit = (Button) findViewById(R.id.invite_submit);
		copy = (Button) findViewById(R.id.invite_copy);
		input = (EditText) findViewById(R.id.invite_input);
		if(MyApplication.USER.getInvitedId().length()>1){
			input.setText(""+MyApplication.USER.getInvitedId());
			input.setFocusable(false);
		}
		// 图标回退监听事件
		findViewById(R.id.invite_back).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						finish();
					}
				});
		submit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				if(MyApplication.USER.getInvitedId().length()>1)
					return;
				// The empty-code toast is not followed by a return, so the own-code check below
				// still runs.
				if(input.getText().toString().trim().length()<1)
					MyCommon.showToastMsg(context, "邀请码不能为空");
				if(input.getText().toString().trim().equals(MyApplication.USER.getInviteId()))
					MyCommon.showToastMsg(context, "不能填自己的邀请码哦~");
				else{
					input.clearFocus();
					// Only codes of two or more characters are submitted. The value 2 passed to
					// add comes from the call as it is written here.
					if(input.getText().toString().trim().length()>1){
						AddIntegrationMethod add = new AddIntegrationMethod();
						add.add(2,context,input.getText().toString().trim());
						add.setCallBack(new CallBack(){
							@Override
							public void OnSucces(String result){
								// Re-running init re-reads USER, so the lock on the input and the
								// code display reflect any change the callee made to USER.
								init();
							}
						});
					}
				}
			}
		});
		copy.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				if(MyApplication.USER.getUserType().equals("0"))
					MyCommon.showToastMsg(context, "绑定手机号才可以使用邀请码哦~");
				else{
					MyCommon.showToastMsg(context, "已复制到剪贴板");
					ClipboardManager clp = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
					clp.setText(MyApplication.USER.getInviteId());
				}
			}
		});
		// 填充邀请码
		myCode.setText(setSpanStr(0,
				(""+MyApplication.USER.getInviteId()).length(),
				""+ MyApplication.USER.getInviteId()));
	}

	/* 设置文本显示内容的SpannableString */
	private SpannableString setSpanStr(int start, int end, String content)
	{
		SpannableString spbStr = new SpannableString(content);
		ForegroundColorSpan fspan = new ForegroundColorSpan(Color.BLUE);
		spbStr.setSpan(fspan, start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spbStr;
	}
}
