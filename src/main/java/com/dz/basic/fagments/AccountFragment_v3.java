/*
 * Account page fragment that shows the current MyApplication.USER, lets a registered user change
 * the avatar, log out, share an invite and check for app updates. onCreateView inflates and binds
 * the layout, then either fills it from the user or sends the app to the welcome screen. Network
 * callbacks and a worker thread report back by posting Messages to messageHandler, whose what
 * codes drive all follow-up UI: 0 error alert, 1 after logout, 2 after profile change, 5 and 4
 * start and end of avatar upload, 6 update prompt. The avatar flow runs through the picker (88),
 * the crop screen (99), a background upload, then reqLogic with code 2.
 */
package com.dz.basic.fagments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.dz.basic.bean.AppUser;
import com.dz.basic.bean.AppVersion;
import com.dz.basic.bean.RequestObject;
import com.dz.basic.common.Global;
import com.dz.basic.common.MyApplication;
import com.dz.basic.common.MyCommon;
import com.dz.basic.http.UploadFile;
import com.dz.basic.http.VolleyHttps;
import com.dz.basic.miniroots.AboutIntegralActivity;
import com.dz.basic.miniroots.InviteCodeActivity;
import com.dz.basic.miniroots.LoginActivity;
import com.dz.basic.miniroots.MainActivity;
import com.dz.basic.miniroots.MyExchangeRecordActivity;
import com.dz.basic.miniroots.MyIntegralActivity;
import com.dz.basic.miniroots.PersonalDetail;
import com.dz.basic.miniroots.R;
import com.dz.basic.miniroots.SettingActivity;
import com.dz.basic.miniroots.WelcomeActivity;
import com.dz.basic.parse.MyJsonParse;
import com.dz.basic.parse.ParseRequestObj;
import com.dz.basic.parse.ParseVersion;
import com.dz.basic.task.DownLoadApkTask;
import com.dz.basic.util.Util;
import com.dz.basic.util.V3Callback;
import com.dz.basic.view.HeaderView;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be both a MainActivity and a V3Callback, because onCreateView casts
 * getActivity() to each.
 */
public class AccountFragment_v3 extends Fragment {
    /**
     * Root of the inflated account layout; ButterKnife binds the fields below from it.
     */
    View view;
    @InjectView(R.id.v3_head)
    HeaderView v3Head;
    @InjectView(R.id.v3_id)
    TextView v3Id;
    @InjectView(R.id.v3_name)
    TextView v3Name;
    @InjectView(R.id.v3_complete)
    TextView v3Complete;
    @InjectView(R.id.v3_count)
    TextView v3Count;
    @InjectView(R.id.v3_count_now)
    TextView v3CountNow;
    @InjectView(R.id.v3_exchange)
    TextView v3Exchange;
    @InjectView(R.id.v3_llcount)
    RelativeLayout v3Llcount;
    @InjectView(R.id.v3_llload)
    RelativeLayout v3Llload;
    @InjectView(R.id.v3_llgood)
    LinearLayout v3Llgood;
    @InjectView(R.id.v3_llupdata)
    LinearLayout v3Llupdata;
    @InjectView(R.id.v3_llsetting)
    LinearLayout v3Llsetting;
    @InjectView(R.id.v3_llcode)
    LinearLayout v3Llcode;
    @InjectView(R.id.v3_llexit)
    LinearLayout v3Llexit;
    @InjectView(R.id.v3_llmessage)
    LinearLayout v3Llmessage;
    @InjectView(R.id.v3_llrecord)
    RelativeLayout v3Llrecord;
    @InjectView(R.id.v3_llgetcount)
    RelativeLayout v3Llgetcount;
    @InjectView(R.id.v3_llchangerecord)
    RelativeLayout v3Llchangerecord;


    /**
     * Host activity, captured in onCreateView and used for dialogs, toasts and intents.
     */
    private Context context;
    /**
     * Last error alert; kept so a new error can cancel the one still showing instead of stacking.
     */
    private SweetAlertDialog dialog;
    private ProgressDialog progress;
    /**
     * File path of the cropped avatar, set on the main thread just before the upload thread that
     * reads it starts.
     */
    private String imgPath;
    MainActivity mainActivity;
    V3Callback v3Callback = null;

    /**
     * Last instance whose view was created; the static updateUser refreshes through it.
     */
    public static AccountFragment_v3 accountFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework adds the returned view to container
        // itself.
        view = inflater.inflate(R.layout.account_layou_v3, container, false);
        context = getActivity();
        v3Callback = (V3Callback) getActivity();
        mainActivity = (MainActivity) getActivity();
        // Binding must come before init and setHeader, which write into the injected views.
        ButterKnife.inject(this, view);
        // Without a user there is nothing to show, so the app goes to the welcome screen and this
        // activity finishes. The instance is still stored in accountFragment below.
        if (MyApplication.USER != null) {
            init();
            setHeader();
        } else {
            startActivity(new Intent(getActivity(), WelcomeActivity.class));
            getActivity().finish();
        }
        accountFragment = this;
        return view;

    }

    /**
     * Lets other screens refresh the point count and user-type layout without holding a fragment
     * reference; it relies on onCreateView having set accountFragment.
     */
    public static void updateUser() {
        accountFragment.init();
    }

    /**
     * A no-argument Handler uses the looper of the thread that builds the fragment. That lets the
     * upload thread and network callbacks hand UI work to that thread by sending Messages.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://退出更新UI
                    MyCommon.showToastMsg(context, msg.getData().getString("msg"));
                    init();
                    setHeader();
                    break;
                case 0://错误提示
                    // Only one error alert is shown at a time: a visible one is cancelled before
                    // the new one replaces the dialog field.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                    dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("信息提示")
                            .setContentText(msg.getData().getString("msg"));
                    dialog.show();
                    break;
                case 2://更新用户信息
                    MyCommon.showToastMsg(context, msg.getData().getString("msg"));
                    init();
                    break;
                case 4://结束上传中动画
                    cancelProgress();
                    // A response longer than one character counts as a server reply. It goes
                    // through the same reqLogic path as a profile edit (code 2), which replaces
                    // USER and posts message 2 to refresh the screen.
                    if (msg.getData().getString("upload").length() > 1) {
                        reqLogic(new ParseRequestObj().doParse(msg.getData().getString("upload")), 2);
                        setHeader();
                    } else {
                        MyCommon.showToastMsg(context, "上传失败，请稍后再试");
                    }
                    break;
                case 5:
                    showProgress();
                    break;
                case 6://提示更新
                    // Must be final because the confirm listener below reads it after this case
                    // returns.
                    final String urlstr = msg.getData().getString("url");
                    new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText("提示信息")
                            .setContentText("版本更新：" + msg.getData().getString("comments"))
                            .setCancelText("忽略该版本")
                            .setConfirmText("立马更新")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    SharedPreferences setspf = context.getSharedPreferences("MySetting", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor edt = setspf.edit();
                                    // Records the version the user chose to skip, read from app,
                                    // which parseData set before posting message 6.
                                    edt.putString("MissVersion", app.version + "");
                                    edt.commit();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    // The download task gets the URL taken from the message, not
                                    // from app, so it uses the value that was current when the
                                    // prompt was built.
                                    DownLoadApkTask load = new DownLoadApkTask(context, urlstr);
                                    load.doDownLoadAPK2();
                                }
                            })
                            .show();
                    break;
                default:
                    break;
            }
        }
    };

    public void setHeader(){
        // Photo URLs of four characters or fewer count as absent and show the default head image.
        if(MyApplication.USER.getPhotoUrl()!=null&&MyApplication.USER.getPhotoUrl().length()>4){
            String url;
            // Any URL containing "http" is used as given; anything else is treated as a
            // server-relative path and prefixed with LOCAL_IP and LOCAL_SERVER.
            if(MyApplication.USER.getPhotoUrl().contains("http")){
                url = MyApplication.USER.getPhotoUrl();
            }else{
                url = Global.LOCAL_IP + Global.LOCAL_SERVER + MyApplication.USER.getPhotoUrl();
            }
            ImageRequest imageRequest = new ImageRequest(
                    //图片路径
                    url,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            // Volley delivers this on the main thread, so the view can be updated
                            // directly; the bitmap is reshaped by MyCommon.toOvalBitmap2 before
                            // display.
                            v3Head.setImageBitmap(MyCommon.toOvalBitmap2(response));
                        }
                    },
                    0,//图片宽度，0表示使用原始
                    0,//图片高度
                    Bitmap.Config.RGB_565,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            v3Head.setImageResource(R.drawable.head_con);
                        }
                    }
            );
            // The request only runs once it is added to the shared application queue; nothing is
            // loaded until then.
            MyApplication.getInstance().getRequestQueue().add(imageRequest);
        }else{
            v3Head.setImageResource(R.drawable.head_con);
        }
    }

    /**
     * Refreshes text and row visibility from USER. It is called again after logout, profile edits
     * and login so the layout always matches the current user type.
     */
    private void init() {
        v3CountNow.setText(MyApplication.USER.getCurrentPoint());
        if (MyApplication.USER.getUserType().equals("1")) {//普通用户
            v3Llmessage.setVisibility(View.VISIBLE);
            v3Name.setText(MyApplication.USER.getNickName());
            v3Id.setText(MyApplication.USER.getMobilPhone());
            // Registered users see the message, point record and exchange record rows and lose the
            // login row; guests get the reverse. The guest branch leaves name and id text as they
            // were.
            v3Llload.setVisibility(View.GONE);
            v3Llrecord.setVisibility(View.VISIBLE);
            v3Llchangerecord.setVisibility(View.VISIBLE);
        } else {//游客
            v3Llmessage.setVisibility(View.GONE);
            v3Llload.setVisibility(View.VISIBLE);
            v3Llrecord.setVisibility(View.GONE);
            v3Llchangerecord.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without this early return the lines below would dereference a null USER while the
        // welcome screen is starting.
        if (MyApplication.USER == null) {//onCreateView已转到欢迎页
            return;
        }
        // The avatar and point count are reloaded on every return to this screen, since other
        // activities may have changed them.
        setHeader();
        v3CountNow.setText(MyApplication.USER.getCurrentPoint());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with ButterKnife.inject in onCreateView so the fragment does not keep views after
        // its layout is gone.
        ButterKnife.reset(this);
    }

    private void cancelProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    /**
     * Any visible progress dialog is dismissed first, so only one is shown. The new one is
     * indeterminate and can be cancelled by the user.
     */
    private void showProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        progress = ProgressDialog.show(context, "", "正在上传...", true, true);
    }

    /**
     * what selects the flow: 1 for logout, 2 for profile or avatar change. A response code of
     * "001" means success: the data JSON replaces the global USER. On logout the new user is also
     * written to local storage. The handler then receives message what (1 or 2) with a success
     * text. Any other code sends message 0 with a flow-specific error.
     */
    private void reqLogic(RequestObject r, int what) {
        if (r.code.equals("001")) {
            try {
                MyApplication.USER = (AppUser) new MyJsonParse(AppUser.class, new JSONObject(r.data)).doParse();
                if (what == 1) {
                    MyCommon.writeOrGetUserObjectForXml(MyApplication.USER, getActivity());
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
            messageHandler.sendMessage(msgs);
        } else {
            Message msgs = new Message();
            msgs.what = 0;
            if (what == 1) {
                msgs.getData().putString("msg", "账号信息异常");
            } else {
                msgs.getData().putString("msg", "修改失败,数据异常,请退出后重新进入");
            }
            messageHandler.sendMessage(msgs);
        }
    }

    /**
     * Logout is a login request of type 3 with empty id and password plus this device's Android
     * id. The server answers with a user record that replaces the current one through reqLogic(…,
     * 1).
     */
    private void doExitLogin() {
        LoginObj1 user = new LoginObj1();
        user.id = "";
        user.pwd = "";
        user.type = 3;
        user.device_ID = MyCommon.getAndroidId(getActivity());
        VolleyHttps volley = new VolleyHttps();
        // The body is sent as a form field named json whose value is the hand-built string from
        // LoginObj1.toJson.
        volley.doPOST(Global.LOCAL_IP + Global.DO_LOGIN, "json=" + user.toJson());
        volley.setRequest(new VolleyHttps.Request() {
            @Override
            public void onSuccess(String str) {
                // init first renders the old USER. The handler's case 1 renders again after
                // reqLogic has swapped in the server's user.
                init();
                reqLogic(new ParseRequestObj().doParse(str), 1);
            }

            @Override
            public void onError(String e) {
                Message msgs = new Message();
                msgs.what = 0;
                msgs.getData().putString("msg", "服务器连接失败，请检查网络后再试");
                messageHandler.sendMessage(msgs);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked on its own, not as part of the request-code chain below. resultCode 106 is the
        // result PersonalDetail returns with the new nickname in the "name" extra.
        if (resultCode == 106) {
            v3Name.setText(data.getStringExtra("name"));
        }
        //QQ分享回调
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }
        else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
            }

        }
        //相册选择返回
        else if (requestCode == 88 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                startPhotoZoom(data.getData());
            }
        }
        //裁剪返回
        else if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The crop screen was asked for return-data, so the 150×150 bitmap arrives in the
                // "data" extra instead of as a file.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    imgPath = MyCommon.savaBitmap(photo);
                    // A null path from MyCommon.savaBitmap is reported to the user as missing
                    // storage, and no upload starts.
                    if (imgPath == null) {
                        MyCommon.showToastMsg(context, "未找到存储卡");
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Message 5 is posted before the blocking upload, so the progress
                                // dialog appears while the thread waits on the network.
                                messageHandler.sendEmptyMessage(5);//启动上传动画
                                // The upload blocks this worker thread, not the UI thread. Its raw
                                // response string goes back to the handler as message 4 under the
                                // "upload" key.
                                String req = UploadFile.uploadFile(Global.LOCAL_IP + Global.DO_UPLOAD_IMG, imgPath, MyApplication.USER.getId());
                                Message m = new Message();
                                m.what = 4;
                                m.getData().putString("upload", req);
                                messageHandler.sendMessage(m);
                            }
                        }).start();
                    }
                }
            }
        }else if(requestCode == 11){//登录返回刷新
            init();
            setHeader();
        }
    }

    /**
     * Sends the picked image to the system crop action. The result comes back to onActivityResult
     * under request code 99.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪切
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // return-data true makes the crop screen put the bitmap in the result intent, which case
        // 99 reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 99);
    }

    // 版本更新相关方法
    private AppVersion app;

    private void getVersion() {
        VolleyHttps volley = new VolleyHttps();
        // The version check posts an empty body; only the server address picks the endpoint.
        volley.doPOST(Global.LOCAL_IP + Global.GET_VERSION, "");
        volley.setRequest(new VolleyHttps.Request() {
            @Override
            public void onSuccess(String str) {
                Log.i("version", str);
                parseData(str);
            }

            @Override
            public void onError(String e) {
                Log.e("version", Global.LOCAL_IP + Global.GET_VERSION + "\n" + e);
                MyCommon.showToastMsg(context, "获取版本更新失败:网络异常~");
            }
        });
    }

    /**
     * An error field other than "0" means the server refused, and its info text is shown.
     * Otherwise the installed version name is compared to the server version by exact string
     * equality. For example, "1.2" installed and "1.3" from the server are unequal, so message 6
     * is sent with the comments text and download path. Any exception, such as a missing field,
     * ends in a data-error toast.
     */
    private void parseData(String req) {
        app = new ParseVersion().parseVersion(req);
        try {
            if (!app.error.equals("0")) {
                MyCommon.showToastMsg(context, app.info);
            } else {
                Log.e("ver", app.version);
                if (MyCommon.getAppVersionName(context).equals(app.version)) {
                    MyCommon.showToastMsg(context, "已是最新版本");
                } else {
                    Message message = new Message();
                    message.what = 6;
                    message.getData().putString("comments", app.comments);
                    message.getData().putString("url", app.path);
                    messageHandler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyCommon.showToastMsg(context, "获取版本更新失败:数据异常~");
        }
    }


    /**
     * Body of the logout request. toJson joins the fields into a JSON object by string
     * concatenation. Only type is written unquoted, so type 3 gives "type":3 while the other
     * fields stay strings.
     */
    public class LoginObj1 {
        public String id;
        public String pwd;
        public int type;
        public String device_ID;

        public String toJson() {
            return "{\"deviceId\":\"" + device_ID + "\",\"id\":\"" + id + "\",\"pwd\":\"" + pwd + "\",\"type\":" + type + "}";
        }
    }

    /**
     * Share popup built by showShareLayout; every option's listener closes it through this field.
     */
    private PopupWindow pop;

    /**
     * Passed both to shareToQQ and to Tencent.onActivityResultData, so QQ reports cancel and error
     * here. A completed share does nothing.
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
            Toast.makeText(getActivity(), "QQ登录出错," + e.errorMessage, Toast.LENGTH_SHORT).show();
        }
    };


    private void showShareLayout() {
        View mView = getActivity().getLayoutInflater().inflate(R.layout.select_share_layout, null);
        // The popup covers the whole screen. A tap on its background view closes it, like the
        // cancel button.
        pop = new PopupWindow(mView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
        mView.findViewById(R.id.select_share_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                shareToWX(true);
            }
        });
        mView.findViewById(R.id.select_share_appwx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                shareToWX(false);
            }
        });
        mView.findViewById(R.id.select_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                doShareToQQ();
            }
        });
        mView.findViewById(R.id.select_share_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");// 纯文本
                String msg;
                if(MyApplication.USER.getUserType().equals("1")){
                    // Registered users share a text carrying their invite id; guests share a
                    // generic text with Global.SHARE_ADDRESS appended.
                    msg = "下载【芯溯源】查询商品溯源信息,记得填入我的邀请码【"+MyApplication.USER.getInviteId()+"】";
                }else{
                    msg = "我正在使用芯溯源APP查询商品信息，你也试试？！\n" + Global.SHARE_ADDRESS;
                }
                intent.putExtra(Intent.EXTRA_TEXT, msg);
                startActivity(Intent.createChooser(intent, "选择分享"));
            }
        });
        mView.findViewById(R.id.select_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        pop.setContentView(mView);
        // Focusable and outside-touchable together let the back key and outside taps dismiss the
        // popup. The background alpha of 200 out of 255 keeps it slightly see-through.
        pop.setFocusable(true);
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_white_btn_bg_after));
        pop.getBackground().setAlpha(200);
        pop.setOutsideTouchable(true);
        pop.showAsDropDown(v3Head);
    }

    /**
     * mode true asks for a timeline share and false for a chat share. When the installed WeChat
     * API is below timeline support, both branches end in a chat share.
     */
    private void shareToWX(boolean mode) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = Global.SHARE_ADDRESS;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "芯溯源";
        if(MyApplication.USER.getUserType().equals("1")){
            msg.description = "下载【芯溯源】查询商品溯源信息,记得填入我的邀请码【"+MyApplication.USER.getInviteId()+"】";
        }else{
            msg.description = "我正在使用芯溯源APP查询商品信息，你也试试？！";
        }
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        // The app icon is turned into bytes as the card thumbnail.
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;

        if (isShareToTimeline()) {
            req.scene = mode ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = isShareToTimeline() ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        }
        // Sent through the static API object held by MainActivity.
        MainActivity.api.sendReq(req);
    }

    // 微信分享
    private String buildTransaction(final String type) {
        // Prefixing the type to the current time keeps transaction ids distinct per share, for
        // example "webpage" followed by the millisecond count. A null type yields just the
        // timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private boolean isShareToTimeline() {
        // Timeline sharing is treated as available only when WeChat reports a supported API level
        // at least Build.TIMELINE_SUPPORTED_SDK_INT.
        return MainActivity.api.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT;
    }

    // 分享链接
    private void doShareToQQ() {
        Bundle bundle = new Bundle();
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, Global.SHARE_ADDRESS);
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, "芯溯源");

        // The image URL is sent empty, so no picture URL is provided for the QQ card.
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "");

        if(MyApplication.USER.getUserType().equals("1")){
            bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, "下载【芯溯源】查询商品溯源信息,记得填入我的邀请码【"+MyApplication.USER.getInviteId()+"】");
        }else{
            bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, "我正在使用芯溯源APP查询商品信息，你也试试？！");
        }
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.app_name));
        // When the application holds no Tencent instance, the share is silently skipped.
        if (MyApplication.getInstance().getTencent() != null) {
            MyApplication.getInstance().getTencent().shareToQQ(getActivity(), bundle, qqShareListener);
        }
    }

    @OnClick({R.id.v3_head, R.id.v3_complete, R.id.v3_llcount, R.id.v3_llgetcount,R.id.v3_llchangerecord, R.id.v3_llcode,R.id.v3_llsetting, R.id.v3_llgood, R.id.v3_llupdata, R.id.v3_llexit, R.id.v3_llload, R.id.v3_llrecord})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.v3_llrecord:
                startActivity(new Intent(context, MyIntegralActivity.class));
                break;
            case R.id.v3_llchangerecord:
                startActivity(new Intent(context, MyExchangeRecordActivity.class));
                break;
            case R.id.v3_llcode:
                startActivity(new Intent(context, InviteCodeActivity.class));
                break;
            case R.id.v3_llgetcount:
                startActivity(new Intent(context, AboutIntegralActivity.class));
                break;
            case R.id.v3_head:
                // Only registered users (type "1") can change the avatar. The picker result
                // returns with code 88 and continues through the crop and upload steps.
                if (MyApplication.USER.getUserType().equals("1")) {
                    Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    innerIntent.setType("image/*");
                    Intent wrapperIntent = Intent.createChooser(innerIntent, "选择图片");
                    startActivityForResult(wrapperIntent, 88);
                }
                break;
            case R.id.v3_complete:
                Intent i = new Intent(context, PersonalDetail.class);
                // Started for a result so a changed nickname can be shown. onActivityResult checks
                // the result code 106, not this request code.
                startActivityForResult(i, 106);
                break;
            case R.id.v3_llcount:
                // Switching tabs is left to the host activity through the V3Callback interface.
                v3Callback.changeFragment();
                break;
            case R.id.v3_llload:
                startActivityForResult(new Intent(context, LoginActivity.class),11);
                break;
            case R.id.v3_llgood:
                showShareLayout();
                break;
            case R.id.v3_llupdata:
                getVersion();
                break;
            case R.id.v3_llsetting:
                startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.v3_llexit:
                String alertmsg;
                if (MyApplication.USER.getUserType().equals("1")) {
                    alertmsg = "是否确定退出当前账号？";
                } else {
                    alertmsg = "是否退出应用？";
                }
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("温馨提示").setContentText(alertmsg)
                        .showCancelButton(true)
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // The user type is read again when the button is pressed. A
                                // registered user is logged out through the server and becomes a
                                // guest; a guest closes the host activity instead.
                                if (MyApplication.USER.getUserType().equals("1")) {
                                    doExitLogin();
                                } else {
                                    getActivity().finish();
                                }
                            }
                        })
                        .show();
                break;
        }
    }
}
