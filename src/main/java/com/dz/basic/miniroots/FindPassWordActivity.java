/*
 * Resets a password by phone number in two steps. Tapping the code button checks the phone number,
 * starts a 60-second countdown on the button and posts an SMS request; a success reply stores the
 * returned code in smsCode and starts the countdown ticks. Submit checks the phone, a new password
 * of at least four characters and that the typed code equals smsCode, then posts the change. A
 * reply with code "001" and an active user stores that user and closes the screen. All network
 * results report back through the handler hd: message 0 shows a warning dialog, 1 finishes the
 * activity and 3 ticks the countdown.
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

import org.json.JSONException;
import org.json.JSONObject;

public class FindPassWordActivity extends Activity implements View.OnClickListener {

    private Context context;
    private ImageView goback;
    private Button send;
    private Button submit;
    private EditText phone;
    private EditText new_pwd;
    private EditText code;
    /**
     * Code returned by the server for the current phone number. Empty means none has been
     * received, and any edit to the phone field clears it.
     */
    private String smsCode = "";
    /**
     * The one warning dialog on screen, kept so a newer message replaces it and onDestroy can
     * close it.
     */
    private SweetAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.findpwd_layout);
        this.context = this;
        init();
    }

    private void init() {
        phone = (EditText) findViewById(R.id.findpwd_phone);
        new_pwd = (EditText) findViewById(R.id.findpwd_newpwd);
        code = (EditText) findViewById(R.id.findpwd_code);
        goback = (ImageView) findViewById(R.id.findpwd_back);
        submit = (Button) findViewById(R.id.findpwd_submit);
        send = (Button) findViewById(R.id.findpwd_getcode);
        goback.setOnClickListener(this);
        submit.setOnClickListener(this);
        send.setOnClickListener(this);
        phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the code on every phone edit, so a code fetched for one number cannot be
                // used with another.
                smsCode = "";
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.findpwd_back:
                finish();
                break;
            case R.id.findpwd_getcode:
                // The button acts only when its label is exactly the bare label. During the
                // countdown the label has a number appended, so repeated taps are ignored.
                if (send.getText().toString().trim().equals("获取验证码")) {
                    // Accepts trimmed input of 11 characters starting with 1; only the length and
                    // first character are checked.
                    if (phone.getText().toString().trim().length() == 11 && phone.getText().toString().trim().startsWith("1")) {
                        sendSMS();
                    } else {
                        MyCommon.showToastMsg(context, "请检查您的手机号");
                    }

                }
                break;
            case R.id.findpwd_submit:
                verify();
                break;
        }
    }

    /**
     * Seconds left on the resend countdown. It is set to 60 when a request starts and lowered once
     * per second by message 3.
     */
    private int countdownNum = 0;

    private void sendSMS() {
        // Putting a number in the label before the request is sent blocks further taps at once,
        // because onClick compares against the bare label.
        countdownNum = 60;
        send.setText("获取验证码" + countdownNum);
        // Form body of the form json=<JSON text>, with the fixed type and the trimmed phone
        // number.
        String content = "json={\"type\":2,\"phoneNum\":\"" + phone.getText().toString().trim() + "\"}";
        VolleyHttps volley = new VolleyHttps();
        volley.doPOST(Global.LOCAL_IP + Global.DO_SEND_SMS, content);
        volley.setRequest(new VolleyHttps.Request() {

            @Override
            public void onSuccess(String result) {
                Log.i("findpwd_", result);
                smsCodeLogic(new ParseRequestObj().doParse(result));
            }

            @Override
            public void onError(String e) {
                Log.e("findpwd_", "" + e);
                // Restoring the bare label makes the code button usable again; the warning then
                // goes through message 0.
                send.setText("获取验证码");
                Message msgs = new Message();
                msgs.what = 0;
                msgs.getData().putString("msg", "服务器太累了，请稍后再试~");
                hd.sendMessage(msgs);
            }
        });

    }

    private void verify() {
        // The checks run in order, and the first one that fails shows its toast; the change is
        // sent only when all pass. Example: a valid phone with password "abc" fails the
        // four-character rule before the code is looked at.
        if (phone.getText().toString().trim().length() != 11 || !phone.getText().toString().trim().startsWith("1")) {
            MyCommon.showToastMsg(context, "请输入正确的手机号码");
        } else if (new_pwd.getText().toString().trim().length() < 4) {
            MyCommon.showToastMsg(context, "请输入至少为四位的密码");
        } else if (smsCode.length() < 1) {
            MyCommon.showToastMsg(context, "请先获取信验证码");
        } else if (code.getText().toString().trim().length() < 1) {
            MyCommon.showToastMsg(context, "请填写短信验证码");
        } else if (!code.getText().toString().trim().equals(smsCode)) {
            MyCommon.showToastMsg(context, "短信验证码有误");
        } else {      //通过手机号和密码修改密码
            doFind(phone.getText().toString().trim(), new_pwd.getText().toString().trim());
        }
    }

    //通过手机号和密码修改密码
    private void doFind(String phone, String pwd) {
        String content;
        try {
            // 由 JSONObject 转义手机号与密码中的特殊字符
            content = "json=" + new JSONObject().put("phoneNum", phone).put("newPwd", pwd).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // If building the JSON fails, nothing is sent.
            return;
        }
        VolleyHttps volley = new VolleyHttps();
        volley.doPOST(Global.LOCAL_IP + Global.DO_MODIFY_PWD, content);
        volley.setRequest(new VolleyHttps.Request() {

            @Override
            public void onSuccess(String result) {
                Log.i("welcome_login", result);
                loginLogic(new ParseRequestObj().doParse(result));
            }

            @Override
            public void onError(String e) {
                Log.e("welcome_login", "" + e);
                Message msgs = new Message();
                msgs.what = 0;
                msgs.getData().putString("msg", "服务器连接失败,请检查网络后再试");
                hd.sendMessage(msgs);
            }
        });
    }

    private void loginLogic(RequestObject response) {
        System.out.println(response.code + "findpwd--登录状态-----------------");
        // Only "001" counts as success. "003" and "004" get a fixed data-failure message, and any
        // other code shows the server's msg.
        if (response.code.equals("001")) {
            AppUser user = null;
            try {
                // Parsed first only to check the status. A parse failure leaves user null, which
                // is reported as a disabled user.
                user = (AppUser) new MyJsonParse(AppUser.class, new JSONObject(response.data)).doParse();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (user != null) {
                // Status "1" is the only accepted user state; anything else gets the disabled-user
                // message.
                if (user.getStatus().equals("1")) {
                    try {
                        // The reply is parsed again into the global MyApplication.USER and saved
                        // through MyCommon before the success message is sent.
                        MyApplication.USER = (AppUser) new MyJsonParse(AppUser.class, new JSONObject(response.data)).doParse();
                        MyCommon.writeOrGetUserObjectForXml(MyApplication.USER, context);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    final Message msgs = new Message();
                    msgs.what = 1;
                    // Message 1 closes the screen in the handler; case 1 never displays this msg
                    // text.
                    msgs.getData().putString("msg", MyApplication.USER.getNickName() + " 欢迎回来~");
                    hd.sendMessage(msgs);
                    MyCommon.writeOrGetUserObjectForXml(MyApplication.USER, context);
                } else {
                    Message msgs = new Message();
                    msgs.what = 0;
                    msgs.getData().putString("msg", "操作失败,用户已经被禁用");
                    hd.sendMessage(msgs);
                }
            } else {
                Message msgs = new Message();
                msgs.what = 0;
                msgs.getData().putString("msg", "操作失败,用户已经被禁用");
                hd.sendMessage(msgs);
            }

        } else if (response.code.equals("003") || response.code.equals("004")) {
            Message msgs = new Message();
            msgs.what = 0;
            msgs.getData().putString("msg", "操作失败,数据数据获取失败");
            hd.sendMessage(msgs);
        } else {
            Message msgs = new Message();
            msgs.what = 0;
            msgs.getData().putString("msg", "操作失败," + response.msg);
            hd.sendMessage(msgs);
        }

    }

    //处理获取短信验证码的结果
    private void smsCodeLogic(RequestObject response) {
        // Code "1" is the only success reply. Its data becomes the code to match, and message 3
        // starts the per-second countdown.
        if (response.code.equals("1")) {
            smsCode = response.data;
            hd.sendEmptyMessage(3);
        } else if (response.code.equals("003") || response.code.equals("004") || response.code.equals("005")) {
            // Every failure branch restores the bare label so the user can ask again, then shows a
            // message chosen by the reply code.
            send.setText("获取验证码");
            Message msgs = new Message();
            msgs.what = 0;
            msgs.getData().putString("msg", "操作失败,服务器无此数据,请退出后重新进入");
            hd.sendMessage(msgs);
        } else if (response.code.equals("-1")) {
            send.setText("获取验证码");
            Message msgs = new Message();
            msgs.what = 0;
            msgs.getData().putString("msg", "操作失败,短信服务器异常");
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

    /**
     * A Handler built in a field initializer is bound to the activity's main looper. Network
     * callbacks post here instead of touching dialogs directly.
     */
    Handler hd = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Closes any earlier dialog first, so only the latest message is shown.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                    // A reply that comes after the screen has closed shows no dialog.
                    if (isFinishing()) {
                        break;
                    }
                    dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText("提示信息").
                            setContentText(msg.getData().getString("msg"));
                    dialog.show();
                    break;
                case 1:
                    finish();
                    break;
                case 3:
                    // Example: starting from 60, the first tick shows 59, then one tick follows
                    // each second. At 0 the next tick restores the theme colour and the bare label
                    // and schedules nothing more.
                    send.setTextColor(Color.GRAY);
                    if (countdownNum > 0) {
                        countdownNum--;
                        send.setText("获取验证码" + countdownNum);
                        hd.sendEmptyMessageDelayed(3, 1000);
                    } else {
                        send.setTextColor(getResources().getColor(R.color.theme_color));
                        send.setText("获取验证码");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removing pending messages stops the countdown and any queued dialog once the activity is
        // being destroyed.
        hd.removeMessages(0);
        hd.removeMessages(3);
        // Dismisses an open dialog so its window is not left attached to the destroyed activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }


}
