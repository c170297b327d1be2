/*
 * Shows one gift passed in the launching Intent and lets the user exchange points for a chosen
 * quantity of it. onCreate reads the gift and calls init, which binds views, loads the image
 * carousel, fills the texts and computes the total. The plus and minus buttons and the submit
 * button all update the gift's buy count and the shared total fields. Submitting leads to an
 * address popup and then a POST. The reply is turned into a Handler message, and the Handler shows
 * either an error dialog with retry or a success dialog that resets the quantity.
 */
package com.dz.basic.miniroots;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.dz.basic.adapter.MyPagerAdapter;
import com.dz.basic.bean.AppUser;
import com.dz.basic.bean.Gift;
import com.dz.basic.bean.RequestObject;
import com.dz.basic.common.Global;
import com.dz.basic.common.MyApplication;
import com.dz.basic.common.MyCommon;
import com.dz.basic.http.VolleyHttps;
import com.dz.basic.http.VolleyHttps.Request;
import com.dz.basic.parse.MyJsonParse;
import com.dz.basic.parse.ParseRequestObj;
import com.dz.basic.util.BitmapCache;
import com.dz.basic.view.MyViewPager;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼品详情
 */
public class GiftDetailsActivity extends MyActivity
{
	private RequestQueue mQueue;
	private ImageLoader mImageLoader;
	// 控件
	private MyViewPager pager;
	private ImageView goback;
	private EditText buyNum;
	private TextView totalNum;// 总数
	private TextView price,integral;// 市场价、礼品单价
	private TextView totalIntegral;// 合计积分
	private TextView now;
	private TextView name, content,mTitle;// 名称、内容
	private TextView add, reduce,inventory;// 增、减、库存
	private TextView submit;// 提交兑换
	private PopupWindow pop;
	// 全局变量
	private long total_Integral = 0;
	private String total_Str = "";
	private Gift gift;//当前礼品
	private Context context;
	private SweetAlertDialog dialog;

	private ArrayList<View> vList = new ArrayList<View>();// 图片轮播视图集合
	/**
	 * Message 0 shows an error with a retry that reopens the address popup, and message 3 shows
	 * success. Both read their text from the "msg" key of the message data. Any dialog already
	 * showing is cancelled first, so only one is visible at a time.
	 */
	private Handler hd = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 0:// 错误信息
				if(dialog != null && dialog.isShowing()) dialog.cancel();
				dialog = new SweetAlertDialog(context,
						SweetAlertDialog.WARNING_TYPE).setTitleText("提示信息")
						.showCancelButton(true).setCancelText("再试一次")
						.setCancelClickListener(new OnSweetClickListener(){
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog){
								// 重新兑换的逻辑
								dialog.dismiss();
								showConfirmDialog();
							}
						}).setConfirmText("稍后再试").setConfirmClickListener(null)
						.setContentText(msg.getData().getString("msg"));
				dialog.show();
				break;
			case 3:// 操作成功
				if(dialog != null && dialog.isShowing()) dialog.cancel();
				dialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
				        .setTitleText("提示信息")
				        .showCancelButton(false).setConfirmText("确定")
				        .setConfirmClickListener(
				        		new OnSweetClickListener(){
									@Override
									public void onClick(SweetAlertDialog sweetAlertDialog){
										dialog.dismiss();
										// Resets the count to zero and rebuilds the screen, as
										// clearData describes.
										clearData();
									}
				        		})
				        .setContentText(msg.getData().getString("msg"));
				dialog.show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.giftdetails_layout);
		context = this;
		try
		{
			gift = (Gift) getIntent().getSerializableExtra("gift");
			init();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			finish();
		}
	}

	@SuppressWarnings("deprecation")
	private void init()
	{
		mQueue = MyApplication.getInstance().getRequestQueue();
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
		// 绑定控件
		pager = (MyViewPager) findViewById(R.id.giftdetails_viewpager);
		name = (TextView) findViewById(R.id.giftdetails_name);
		mTitle = (TextView) findViewById(R.id.giftdetails_title);
		content = (TextView) findViewById(R.id.giftdetails_content);
		inventory = (TextView) findViewById(R.id.giftdetails_inventory);
		totalNum = (TextView) findViewById(R.id.giftdetails_totalnum);
		integral = (TextView) findViewById(R.id.giftdetails_integral);
		price = (TextView) findViewById(R.id.giftdetails_price);
		totalIntegral = (TextView) findViewById(R.id.giftdetails_total);
		now = (TextView) findViewById(R.id.giftdetails_now);
		add = (TextView) findViewById(R.id.giftdetails_add);
		reduce = (TextView) findViewById(R.id.giftdetails_jian);
		submit = (TextView) findViewById(R.id.giftdetails_submit);
		buyNum = (EditText) findViewById(R.id.giftdetails_num);
		goback = (ImageView) findViewById(R.id.giftdetails_back);
		// 获取当前屏幕宽高以设定图片的宽高
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The carousel is three quarters of the screen width tall, so on a 1080-pixel-wide screen
		// it is 810 pixels high.
		pager.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				metric.widthPixels * 3/4));
		// 按钮点击事件
		goback.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		add.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setNumber(1, buyNum);
			}
		});
		reduce.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setNumber(-1, buyNum);
			}
		});
		submit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				// Checks run in order. Unbound accounts (type "0") are sent to binding first. Then
				// a count of at least 1 is required, and then the total must lie between 0 and the
				// user's current points. The count checked is the one in the field, typed there or
				// set by plus and minus.
				String typed = buyNum.getText().toString().trim();
				// An empty field is stored as "0", so the count check below shows the "no quantity
				// selected" toast instead of failing to parse an empty string.
				gift.setBuyNum(typed.length() > 0 ? typed : "0");
				getTotalIntegral();
				// The user's points are parsed as an int, while the total is a long, so the
				// comparison widens the points value.
				int point = Integer.parseInt(MyApplication.USER.getCurrentPoint());
				if(MyApplication.USER.getUserType().equals("0"))
					showRegDialog();
				else if(Long.parseLong(gift.getBuyNum())<1)
					MyCommon.showToastMsg(context, "未选择兑换数量");
				else if(total_Integral <=point && total_Integral >=0)
					showConfirmDialog();
				else
					MyCommon.showToastMsg(context, "积分不足");
			}
		});
		initImg();
		setObjText();
		getTotalIntegral();
		totalIntegral.setText("合计："+total_Integral+"分");
	}
	
	// 显示用户未注册
	private void showRegDialog(){
		if(dialog != null && dialog.isShowing()) dialog.cancel();
		dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
		.setTitleText("提示信息")
		.showCancelButton(true).setCancelText("稍后再去").setCancelClickListener(null)
		.setConfirmText("立马绑定").setConfirmClickListener(
				new OnSweetClickListener(){
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog){
							dialog.dismiss();
							startActivity(new Intent(context,ReplaceOrBindActivity.class));
						}
					}).setContentText("兑换失败，您还没绑定手机，是否现在就去绑定？");
		dialog.show();
	}

	// 兑换对话框
	private void showConfirmDialog()
	{
		// total_Str already begins with a newline, so for two gifts at 50 points each the text is
		// "\n<name>x2\n合计：100".
		String conStr = total_Str + "\n合计："+total_Integral;
		// 创建popwindow
		View mView = getLayoutInflater().inflate(R.layout.confirm_exchange_layout, null);
		pop = new PopupWindow(mView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT, false);
		EditText content = (EditText) mView.findViewById(R.id.confirm_exchange_info);
		final EditText uname = (EditText) mView.findViewById(R.id.confirm_exchange_name);
		final EditText uadd = (EditText) mView.findViewById(R.id.confirm_exchange_add);
		final EditText uphone = (EditText) mView.findViewById(R.id.confirm_exchange_phone);
		content.setText(conStr);
		uname.setText(""+MyApplication.USER.getNickName());
		uadd.setText(""+MyApplication.USER.getShippingAddress());
		uphone.setText(""+MyApplication.USER.getMobilPhone());
		mView.findViewById(R.id.confirm_exchange_submit).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				// Name and address must be non-empty after trimming, and the phone must have at
				// least 7 characters. The popup closes and the request is sent only when all three
				// pass.
				if(uname.getText().toString().trim().length()<1 ||uadd.getText().toString().trim().length()<1)
					MyCommon.showToastMsg(context, "请注意完善您的收货信息~");
				else if(uphone.getText().toString().trim().length()<7)
					MyCommon.showToastMsg(context, "请填写一个可以联系到您的电话");
				else{
					pop.dismiss();
					// The trimmed field values, not the stored profile values, go into the request
					// body, so edits made in the popup are used for this exchange.
					doExchange(getHttpContent(uname.getText().toString().trim(),uadd.getText().toString().trim(),uphone.getText().toString().trim()));
				}
			}
		});
		mView.findViewById(R.id.confirm_exchange_cancel).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				pop.dismiss();
			}
		});
		pop.setContentView(mView);//设置内容View
		pop.setFocusable(true);// 获取焦点,点击其他区域可取消PopupWindow显示
		pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_white_btn_bg_after));// 设置背景
		// The alpha is 200 of 255, which makes the popup background partly transparent.
		pop.getBackground().setAlpha(200);// 设置背景透明度
		pop.setOutsideTouchable(true);
		pop.showAsDropDown(mTitle);
	}

	// 清除兑换数量并刷新界面
	private void clearData(){
		// init() runs again. It re-binds views and listeners, re-fetches the images and refreshes
		// the texts from gift.
		gift.setBuyNum("0");
		getTotalIntegral();
		init();
	}

	// 获取合计积分
	private void getTotalIntegral()
	{
		total_Integral = 0;
		total_Str = "";
		total_Integral = Long.parseLong(gift.getBuyNum()) * Long.parseLong(gift.getIntegration());
		total_Str = "\n" + gift.getGiftName() + "x"+ gift.getBuyNum();
		totalIntegral.setText("合计："+total_Integral+"分");
	}

	// 设置购买数量,参数:传入的修改参数,显示用的文本控件
	private void setNumber(int step, EditText edit)
	{
		String str = edit.getText().toString().trim();
		int current = Integer.parseInt(gift.getCurrentNum());
		if (current<1)
		{
			MyCommon.showToastMsg(context, "当前礼品已没有库存");
		}
		else
		{
			if (str.length() > 0)
			{
				int num = Integer.parseInt(str);
				if (step > 0)
				{
					// Increments stop at the stock. With stock 5, a count of 4 becomes 5, and a
					// count of 5 or more typed by hand is reset to 5.
					if (num<current)
					{
						edit.setText(""+(num+step));
						gift.setBuyNum(""+(num+step));
					}
					else
					{
						edit.setText(""+gift.getCurrentNum());
						gift.setBuyNum(""+gift.getCurrentNum());
					}
				}
				else
				{
					// Decrements apply only above 1, so the minus button never lowers the count
					// below 1. A count of 2 becomes 1, and 1 stays 1.
					if (num > 1)
					{
						edit.setText(""+(num+step));
						gift.setBuyNum(""+(num+step));
						System.out.println("--------------------"+gift.getBuyNum());
					}
				}
			}
			else
			{
				// An empty field becomes "0" no matter which button was pressed.
				edit.setText("0");
				gift.setBuyNum("0");
			}
			getTotalIntegral();
		}
	}

	/**
	 * 填充图片的方法
	 */
	private void initImg()
	{
		vList= new ArrayList<View>();
		ImageView img = new ImageView(getApplicationContext());
		// 动态解析轮播图片填充viewlist
		try
		{
			// imgUrls is read as a JSON array of relative paths, and each path is loaded from
			// Global.LOCAL_IP plus Global.LOCAL_SERVER. An empty array or JSON that fails to parse
			// gives a single placeholder page, so the pager always has at least one view.
			JSONArray jArr = new JSONArray(gift.getImgUrls());
			if(jArr.length()>0)
				for(int i=0;i<jArr.length();i++)
				{
					img = new ImageView(getApplicationContext());
					img.setScaleType(ScaleType.FIT_XY);
					// Until the load finishes the view shows base_no_img, and if the load fails it
					// shows base_img_loadfaild.
					ImageListener listener = ImageLoader.getImageListener(img,R.drawable.base_no_img, R.drawable.base_img_loadfaild);
					mImageLoader.get(Global.LOCAL_IP+Global.LOCAL_SERVER+jArr.getString(i).trim(), listener);
					vList.add(img);
				}
			else
			{
				img.setScaleType(ScaleType.CENTER_INSIDE);
				img.setImageResource(R.drawable.base_no_img);
				vList.add(img);
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			img.setScaleType(ScaleType.CENTER_INSIDE);
			img.setImageResource(R.drawable.base_no_img);
			vList.add(img);
		}
		pager.setAdapter(new MyPagerAdapter(vList));
	}

	// 为礼品信息文本控件赋值
	private void setObjText()
	{
		buyNum.setText(gift.getBuyNum());
		name.setText(gift.getGiftName());
		content.setText(gift.getDescribe());
		integral.setText(gift.getIntegration());
		inventory.setText("库存数量："+gift.getCurrentNum());
		totalNum.setText("总数量："+gift.getTotalNum());
		price.setText("市场价："+gift.getPrice());
	}

	// 执行兑换
	private void doExchange(String content)
	{
		VolleyHttps volley = new VolleyHttps();
		// The JSON body is sent as the value of a form field named "json". The request listener is
		// attached after doPOST, and its callbacks pass the outcome on through exchangeReqLogic or
		// the Handler.
		volley.doPOST(Global.LOCAL_IP + Global.DO_EXCHANGE, "json=" + content);
		volley.setRequest(new Request()
		{
			@Override
			public void onSuccess(String str)
			{
				// 开始解析收到的数据
				RequestObject result = new ParseRequestObj().doParse(str);
				// 逻辑处理
				exchangeReqLogic(result);
			}
			@Override
			public void onError(String e)
			{
				Message msgs = new Message();
				msgs.what = 0;
				msgs.getData().putString("msg", "服务器连接失败,请检查网络后再试");
				hd.sendMessage(msgs);
			}
		});
	}

	private void exchangeReqLogic(RequestObject response)
	{
		// Code "001" means success, and "003" means the server failed to read the data. Any other
		// code shows the server's msg. Every branch posts to hd, so all dialogs are shown by the
		// Handler.
		if (response.code.equals("001"))// 兑换成功
		{
			String result = "";
			try
			{
				// 用户最新信息更新
				JSONObject jobj = new JSONObject(response.data);
				// 获取礼品兑换成功信息
				JSONArray gifts = (JSONArray) jobj.get("gifts");
				// Each gift line from the reply goes on its own line under "兑换结果:".
				for(int i=0;i<gifts.length();i++)
					result += "\n"+gifts.getString(i);
				// 获取用户信息赋值给全局USER
				MyApplication.USER= (AppUser) new MyJsonParse(AppUser.class,(JSONObject) jobj.get("user")).doParse();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			// 发送到界面
			Message msgs = new Message();
			msgs.what = 3;
			msgs.getData().putString("msg", "兑换结果:"+result);
			hd.sendMessage(msgs);
		}
		else if (response.code.equals("003"))// 服务器接收数据失败
		{
			Message msgs = new Message();
			msgs.what = 0;
			msgs.getData().putString("msg", "兑换失败,服务器接收数据失败");
			hd.sendMessage(msgs);
		}
		else
		{
			Message msgs = new Message();
			msgs.what = 0;
			msgs.getData().putString("msg", "兑换失败," + response.msg);
			hd.sendMessage(msgs);
		}
	}

	// 结合填写的信息用户拼装数据
	private String getHttpContent(String consignee, String address,String phone)
	{
		JSONObject body = new JSONObject();
		JSONArray arr = new JSONArray();
		try
		{
			// 封装礼品信息
			JSONObject giftItem = new JSONObject();
			giftItem.put("giftId", gift.getId());
			giftItem.put("num", Integer.parseInt(gift.getBuyNum()));
			arr.put(giftItem);
			// 封装总信息
			body.put("userId", MyApplication.USER.getId());
			body.put("integration", total_Integral);
			body.put("address", URLEncoder.encode(address, "utf-8"));
			body.put("phoneNum", ""+phone);
			body.put("consignee", URLEncoder.encode(consignee, "utf-8"));
			body.put("gifts", arr);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return body.toString();
	}

	@Override
	protected void onDestroy()
	{
		// Drops pending result messages so the Handler does not open dialogs for an activity that
		// has been destroyed.
		hd.removeMessages(0);
		hd.removeMessages(3);
		super.onDestroy();
	}
}
