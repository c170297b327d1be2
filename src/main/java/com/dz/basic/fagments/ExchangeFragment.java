/*
 * Shows the gift catalogue that a user can buy with points, lets them tick gifts and set
 * quantities, and submits the exchange to the server. The server is paged: getDataSource posts the
 * current pageNum, and reqLogic either replaces or extends the gift list. Results cross back to
 * the UI thread through the Handler hd, whose message codes are 0 for an error, 1 for a fresh
 * first page, 2 for an appended page and 3 for a finished exchange. Ticking a gift puts it into
 * selectArray, and getTotalIntegral recomputes the total from that list. Submitting runs through
 * onClick, then showConfirmDialog, getHttpContent, doExchange and exchangeReqLogic, in that order.
 */
package com.dz.basic.fagments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.dz.basic.bean.AppUser;
import com.dz.basic.bean.Gift;
import com.dz.basic.bean.RequestArr;
import com.dz.basic.bean.RequestObject;
import com.dz.basic.common.Global;
import com.dz.basic.common.MyApplication;
import com.dz.basic.common.MyCommon;
import com.dz.basic.http.VolleyHttps;
import com.dz.basic.miniroots.AboutIntegralActivity;
import com.dz.basic.miniroots.GiftDetailsActivity;
import com.dz.basic.miniroots.LoginActivity;
import com.dz.basic.miniroots.R;
import com.dz.basic.miniroots.WelcomeActivity;
import com.dz.basic.parse.MyJsonParse;
import com.dz.basic.parse.ParseRequestArr;
import com.dz.basic.parse.ParseRequestObj;
import com.dz.basic.util.BitmapCache;
import com.dz.basic.view.ListViewForScrollView;
import com.dz.basic.view.PullToRefreshLayout;
import com.dz.basic.view.PullToRefreshLayout.OnRefreshListener;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the click listener for its own buttons and as the pull-to-refresh listener for the
 * refresh layout.
 */
public class ExchangeFragment extends Fragment implements OnClickListener,OnRefreshListener{
	private View MainView;
	private MyGiftAdapter adapter;
	private ListViewForScrollView listView;
	private PullToRefreshLayout refresh;//下拉刷新控件
	private TextView myIntegral,total,nowIntegral,submitExchange,prompt;//我的积分，合计，当前积分
	private Button getIntegral;//如何免费获得积分按钮
	/**
	 * Holds every gift loaded so far, across all pages. Adapter rows index into it two gifts at a
	 * time.
	 */
	private ArrayList<Gift> array=new ArrayList<Gift>();
	/**
	 * Holds the ticked gifts. These are the same Gift objects held in array, so quantity changes
	 * made through setNumber are seen here as well.
	 */
	private ArrayList<Gift> selectArray=new ArrayList<Gift>();//已经选入兑换的礼品
	/**
	 * Starts at 1 and is reset to 1 by a pull-down refresh. Load-more increments it before the
	 * request is sent.
	 */
	private int pageNum=1;
	private long totalIntegral=0L;//总积分
	private String totalString="";
	private final String[ ] str = new String[ ] {"name", "uploadTime"};
	private SweetAlertDialog dialog;
	/**
	 * Tells the error dialog's retry button what to resend. true means the gift list request;
	 * false means the last exchange request.
	 */
	private boolean loadingGifts=true;
	private PopupWindow pop;
	private RelativeLayout mTitle;
	private LinearLayout bottomView;
	/**
	 * Holds the layouts that last triggered a refresh or a load-more, so the handler can end their
	 * animation. They are never cleared again, so once set each one is finished on every later
	 * error.
	 */
	private PullToRefreshLayout refersh_re,load_more;
	/**
	 * Holds the JSON body of the last exchange request, kept so that the retry button can resend
	 * it without rebuilding it.
	 */
	private String exchangeContent="";
	/**
	 * 创建
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		MainView = inflater.inflate(R.layout.exchange_layout, container, false);
		// Without a logged-in user the fragment opens the welcome screen and finishes its host
		// activity. In that case Init is never run and no views are bound.
		if(MyApplication.USER!=null){
			getDataSource();
			Init(MainView);
		}else{
			startActivity(new Intent(getActivity(), WelcomeActivity.class));//推出此窗口
			getActivity().finish();
		}
		return MainView;
	}
	/*
	 * 初始化对象
	 */
	private void Init(View v) {
		refresh=(PullToRefreshLayout)v.findViewById(R.id.exchange_refresh);
		refresh.setOnRefreshListener(this);
		listView=(ListViewForScrollView)v.findViewById(R.id.exchange_list);
		myIntegral=(TextView)v.findViewById(R.id.exchange_integral);
		mTitle=(RelativeLayout)v.findViewById(R.id.exchange_topv);
		total=(TextView)v.findViewById(R.id.exchange_total);
		nowIntegral=(TextView)v.findViewById(R.id.exchange_now);
		getIntegral=(Button)v.findViewById(R.id.exchange_getintegral);
		submitExchange=(TextView)v.findViewById(R.id.exchange_submit);
		prompt=(TextView)v.findViewById(R.id.exchange_no_data);
		bottomView=(LinearLayout)v.findViewById(R.id.exchange_bottomv);
		//绑定事件
		getIntegral.setOnClickListener(this);
		submitExchange.setOnClickListener(this);
		//设置值
		String s="您当前拥有 "+MyApplication.USER.getCurrentPoint()+" 积分";
		myIntegral.setText(setSpanStr(5,s.length()-2,s));
		total.setText("合计："+totalIntegral+"分");
	}
	/*
	 * 点击时间绑定
	 * 
	 */
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.exchange_getintegral:
			startActivity(new Intent(getActivity(), AboutIntegralActivity.class));
			break;
		case R.id.exchange_submit:
			if(selectArray.size()<1){
				MyCommon.showToastMsg(getActivity(), "您还未勾选兑换的礼品");
			}else{
				// A user type of "0" is sent to the login prompt before any points check is made.
				if(MyApplication.USER.getUserType().equals("0")){	
					showRegDialog();
					return;
				}
				// The balance is parsed from a string on every submit. For example, a balance of
				// "500" and a total of 450 open the confirm dialog, while a total of 600 shows the
				// not-enough-points toast.
				int points=Integer.parseInt(MyApplication.USER.getCurrentPoint());
				if(totalIntegral<=points){
					showConfirmDialog();
				}else{
					MyCommon.showToastMsg(getActivity(), "积分不足");
				}
			}
			break;
		}
	}
	

	/*
	 *  提示登陆对话框
	 */
	private void showRegDialog(){
		// Any dialog that is still showing is cancelled first, because the single dialog field is
		// about to be replaced.
		if(dialog!=null&&dialog.isShowing()){
			dialog.cancel();
		} 
		dialog=new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
		.setTitleText("提示信息")
		.showCancelButton(true)
		.setCancelText("稍后再去")
		.setCancelClickListener(null)
		.setConfirmText("立马登录")
		.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(
					SweetAlertDialog sweetAlertDialog) {
				dialog.dismiss();
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
		})
		.setContentText("兑换失败，您还没登录，是否现在就去登录？");
		dialog.show();
	}
	
	/*
	 * 确认花费积分数
	 */
	private void showConfirmDialog(){
		// The confirm text lists one "namexqty" line per ticked gift, taken from totalString,
		// followed by the total.
		String conStr=totalString+"\n合计："+totalIntegral;//构造要兑换的礼品字符串
		View mView = getActivity().getLayoutInflater().inflate(R.layout.confirm_exchange_layout, null);
		// The popup fills the screen and is anchored below the title bar by showAsDropDown.
		pop=new PopupWindow(mView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,false);//创建popupWindow
		final EditText content=(EditText)mView.findViewById(R.id.confirm_exchange_info);
		final EditText uname=(EditText)mView.findViewById(R.id.confirm_exchange_name);
		final EditText uadd=(EditText)mView.findViewById(R.id.confirm_exchange_add);
		final EditText uphone=(EditText)mView.findViewById(R.id.confirm_exchange_phone);
		content.setText(conStr);
		uname.setText(""+MyApplication.USER.getNickName());
		uadd.setText(""+MyApplication.USER.getShippingAddress());
		uphone.setText(""+MyApplication.USER.getMobilPhone());
		mView.findViewById(R.id.confirm_exchange_submit).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {// 提交按钮
				// Name and address must be non-blank once trimmed. The phone must be at least 7
				// characters, so "1234567" passes and "123456" is rejected.
				if(uname.getText().toString().trim().length()<1||uadd.getText().toString().trim().length()<1){
					MyCommon.showToastMsg(getActivity(), "请注意完善您的收货信息~");
				}else if(uphone.getText().toString().trim().length()<7){
					MyCommon.showToastMsg(getActivity(), "请填写一个可以联系到您的电话");
				}else{
					// The popup is dismissed before the request is sent, and the trimmed field
					// values are passed to getHttpContent.
					pop.dismiss();
			    doExchange(getHttpContent(uname.getText().toString().trim(),uadd.getText().toString().trim(),uphone.getText().toString().trim()));
				}
				
			}
		});
		mView.findViewById(R.id.confirm_exchange_cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {// 取消
				pop.dismiss();
			}
		});
		pop.setContentView(mView);// 设置view
		pop.setFocusable(true);// 设置popupWindow可获得焦点
		// Setting a background drawable together with setOutsideTouchable lets a touch outside the
		// content close the popup.
		pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_white_btn_bg_after));
		pop.getBackground().setAlpha(200);
		pop.setOutsideTouchable(true);// 设置popupWindow外部可点击
		pop.showAsDropDown(mTitle);
	}
	
	/*
	 * 从服务器获取礼品数据
	 */
	private void getDataSource(){
		// The flag is raised before the request is sent, so that a failure offers to retry the
		// gift list and not an exchange.
		loadingGifts=true;
		// The body is form-style: a json= key whose value is a JSON object holding only the page
		// number.
		String json="json={\"pageNo\":"+pageNum+"}";
		VolleyHttps volley=new VolleyHttps();
		volley.doPOST(Global.LOCAL_IP+Global.GET_GIFT, json);
		volley.setRequest(new VolleyHttps.Request() {
			public void onSuccess(String str) {
				Log.e("----getGift", str);
				// The response is parsed into a RequestArr of Gift objects and handed straight to
				// reqLogic.
				reqLogic(new ParseRequestArr().doParse(str,new Gift()));
			}
			public void onError(String e) {
				Message msgs=new Message();
				msgs.what=0;
				msgs.getData().putString("msg", "服务器连接失败，请检查网络后再试~");
				hd.sendMessage(msgs);
			}
		});
	}
	
	/*
	 * 从服务器拉取礼品数据的业务逻辑
	 */
	private void reqLogic(RequestArr r){
		// Code "001" means success. Page 1 replaces the list and sends message 1, which rebuilds
		// the adapter. Any later page is appended and sends message 2, which only notifies the
		// existing adapter.
		if(r.code.equals("001")){
			if(pageNum==1){
				array.clear();
				array=(ArrayList<Gift>) r.data.clone();
			    hd.sendEmptyMessage(1);
			}else{
				array.addAll((ArrayList<Gift>) r.data.clone());
				hd.sendEmptyMessage(2);
			}
		}else if(r.code.equals("004")||r.code.equals("003")){
			Message msgs=new Message();
			msgs.what=0;
			msgs.getData().putString("msg", "数据拉取取失败,"+"服务器接收数据失败");
			hd.sendMessage(msgs);
		}else{
			Message msgs=new Message();
			msgs.what=0;
			msgs.getData().putString("msg", "数据拉取取失败,"+r.msg);
			hd.sendMessage(msgs);
		}
	}
	/**
	 * Every network callback reports through this handler, which also checks the fragment is still
	 * attached before it touches any view.
	 */
	private Handler hd=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// When the fragment has been detached, getActivity() returns null and the message is
			// dropped, so no dialog is built on a dead context.
			if(getActivity()==null){//已离开此页面
				return;
			}
			switch (msg.what) {
			case 0:
				if(dialog!=null&&dialog.isShowing()){
					dialog.cancel();
				}
				dialog=new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
				.setTitleText("提示信息")
				.showCancelButton(true)
				.setCancelText("再试一次")
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					public void onClick(SweetAlertDialog sweetAlertDialog) {// 重试上次的请求
						dialog.dismiss();
						// The retry button resends whichever request failed. It relies on
						// loadingGifts still holding the value set by the last request.
						if(loadingGifts){
							getDataSource();
						}else{
							doExchange(exchangeContent);
						}
					}
				})
				.setConfirmText("稍后再试")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						dialog.dismiss();
						// Choosing "later" after a failed page 3 load turns pageNum back to 2, so
						// the next load-more asks for page 3 again.
						if(loadingGifts&&pageNum>1){//下次上拉重新加载失败的一页
							pageNum--;
						}
					}
				})
				.setContentText(msg.getData().getString("msg"));
				dialog.show();
				if(refersh_re!=null){
				 refersh_re.refreshFinish(PullToRefreshLayout.FAIL);
				}
				if(load_more!=null){
					load_more.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
				break;
			case 1:
				// A fresh list ends any pending exchange, so the stored request body is dropped.
				exchangeContent="";
				// An empty first page shows the no-data prompt and hides the bottom bar that holds
				// the total and submit controls.
				if(array.size()<1){
					prompt.setVisibility(View.VISIBLE);
					bottomView.setVisibility(View.GONE);
				}else{
					prompt.setVisibility(View.GONE);
					bottomView.setVisibility(View.VISIBLE);
				}
				// A new adapter is created because array now refers to a new list, the clone made
				// in reqLogic.
				adapter=new MyGiftAdapter();
				listView.setAdapter(adapter);
				if(refersh_re!=null){
				   refersh_re.refreshFinish(PullToRefreshLayout.SUCCEED);
				}
				break;
			case 2:
				if(load_more!=null){
				  load_more.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
				adapter.notifyDataSetChanged();
				break;
			case 3:
				if(dialog!=null&&dialog.isShowing()){
					dialog.cancel();
				}
				dialog=new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
				.setTitleText("提示信息")
				.showCancelButton(false)
				.setConfirmText("确定")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						dialog.dismiss();	
						// After a finished exchange, the list is reloaded from page 1 and the
						// selection and totals are cleared. clearData reads MyApplication.USER,
						// which exchangeReqLogic has just replaced.
						pageNum=1;
					    getDataSource();
					    clearData();
					}
				})
				.setContentText(msg.getData().getString("msg"));
				dialog.show();
				break;
			}
		};
	};
	/**
	 * Each list row shows two gifts side by side. Row p shows array[2p] on the left and
	 * array[2p+1] on the right.
	 */
	public class MyGiftAdapter extends BaseAdapter {
		private LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		private RequestQueue mQueue = MyApplication.getInstance().getRequestQueue();
		private ImageLoader mImageLoader = new ImageLoader(mQueue, new BitmapCache());
		@Override
		public int getCount() {
			// The count rounds up: 5 gifts give (5+1)/2 = 3 rows, and the last row fills only its
			// left half.
			return (array.size()+1)/2;
		}

		@Override
		public Object getItem(int position) {
			return array.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call and convertView is ignored. Because of
			// this, every row binds fresh listeners for its own position.
			View view = inflater.inflate(R.layout.exchange_item_layout, null);		
			final ViewHolder holder = new ViewHolder(view);
			view.setTag(holder);
			// The left half is filled only when array has an element at 2*position.
			if(array.size()>position*2){
				holder.ll1.setVisibility(View.VISIBLE);
			try {
				holder.name.setText(""+array.get(position*2).getGiftName());
				// Stock is compared as the string "0". Any other value counts as in stock, shows
				// the checkbox and hides the "not available" label.
				if(!array.get(position*2).getCurrentNum().equals("0")){//如果现存数量大于0，可以兑换
					holder.check.setVisibility(View.VISIBLE);
					holder.not.setVisibility(View.GONE);
					holder.check.setClickable(true);
				}else{//现存数量为0，不可以兑换
					holder.check.setClickable(false);
					holder.not.setVisibility(View.VISIBLE);
					holder.check.setVisibility(View.GONE);
				}
				// A buy quantity that is null or "0" is defaulted here: 1 when the gift is in
				// stock and 0 when it is not. The default is written back into the Gift, so totals
				// and the request body use it.
				if(array.get(position*2).getBuyNum()!=null&&!array.get(position*2).getBuyNum().equals("0")){//已经购买的数量
					holder.num.setText(""+array.get(position*2).getBuyNum());
				}else{
					if(!array.get(position*2).getCurrentNum().equals("0")){
						array.get(position*2).setBuyNum("1");
						holder.num.setText("1");
					}else{
						array.get(position*2).setBuyNum("0");
						holder.num.setText("0");
					}
			        array.set(position*2, array.get(position*2));
				}
			    // The points value is shown as a string. A missing value throws, which is caught
			    // and logged below.
			    String str=array.get(position*2).getIntegration();
			    holder.date.setText(setSpanStr(3, str.length(), str));//设置积分值			
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(""+getClass().getName(), ""+e.getMessage());
			}
			final ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.img,
					R.drawable.base_no_img, R.drawable.base_img_loadfaild);
			try {
				// getImgUrls holds a JSON array string. Only its first entry is loaded, prefixed
				// with the server address. An empty array shows the no-image drawable.
				JSONArray jArr=new JSONArray(array.get(position*2).getImgUrls());
				if(jArr.length()>0){
					mImageLoader.get(Global.LOCAL_IP+Global.LOCAL_SERVER+jArr.getString(0), listener);
				}else{
				  holder.img.setImageResource(R.drawable.base_no_img);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			holder.ll1.setOnClickListener(new OnClickListener() {//查看礼品详情
				public void onClick(View v) {
					startNewActivity(position*2);
				}
			});
			
			// Ticking adds this Gift to the selection and unticking removes it. Either way the
			// total is recomputed.
			holder.check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						addObj(array.get(position*2));
					}else{
						removeObj(array.get(position*2));
					}
				}
			});
			holder.jia.setOnClickListener(new OnClickListener() {//加号按钮
				public void onClick(View v) {
					setNumber(1,holder.num,position*2);
				}
			});
			holder.jian.setOnClickListener(new OnClickListener() {//减号按钮
				public void onClick(View v) {
					setNumber(-1,holder.num,position*2);
				}
			});
		}
			// The right half needs element 2*position+1. On an odd-length list, the last row skips
			// this block.
			if(array.size()>position*2+1){
				holder.ll2.setVisibility(View.VISIBLE);
				try {
					holder.name1.setText(""+array.get(position*2+1).getGiftName());
					if(!array.get(position*2+1).getCurrentNum().equals("0")){//如果现存数量大于0，可以兑换
						holder.check1.setVisibility(View.VISIBLE);
						holder.not1.setVisibility(View.GONE);
						holder.check1.setClickable(true);
					}else{//现存数量为0，不可以兑换
						holder.check1.setClickable(false);
						holder.not1.setVisibility(View.VISIBLE);
						holder.check1.setVisibility(View.GONE);
					}
					if(array.get(position*2+1).getBuyNum()!=null&&!array.get(position*2+1).getBuyNum().equals("0")){//已经购买的数量
						holder.num1.setText(""+array.get(position*2+1).getBuyNum());
					}else{
						if(!array.get(position*2+1).getCurrentNum().equals("0")){
							array.get(position*2+1).setBuyNum("1");
							holder.num1.setText("1");
						}else{
							array.get(position*2+1).setBuyNum("0");
							holder.num1.setText("0");
						}
				        array.set(position*2+1, array.get(position*2+1));
					}
				    String str=array.get(position*2+1).getIntegration();
				    holder.date1.setText(setSpanStr(3, str.length(), str));//设置积分值			
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(""+getClass().getName(), ""+e.getMessage());
				}
				final ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.img1,
						R.drawable.base_no_img, R.drawable.base_img_loadfaild);
				try {
					JSONArray jArr=new JSONArray(array.get(position*2+1).getImgUrls());
					if(jArr.length()>0){
						mImageLoader.get(Global.LOCAL_IP+Global.LOCAL_SERVER+jArr.getString(0), listener);
					}else{
					  holder.img1.setImageResource(R.drawable.base_no_img);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				holder.ll2.setOnClickListener(new OnClickListener() {//查看礼品详情
					public void onClick(View v) {
						startNewActivity(position*2+1);
					}
				});
				
				holder.check1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							addObj(array.get(position*2+1));
						}else{
							removeObj(array.get(position*2+1));
						}
					}
				});
				holder.jia1.setOnClickListener(new OnClickListener() {//加号按钮
					public void onClick(View v) {
						setNumber(1,holder.num1,position*2+1);
					}
				});
				holder.jian1.setOnClickListener(new OnClickListener() {//减号按钮
					public void onClick(View v) {
						setNumber(-1,holder.num1,position*2+1);
					}
				});
			}
			return view;
		}	
		
		/**
		 * The plain fields belong to the left gift and the fields ending in 1 belong to the right
		 * gift, matching the two halves of exchange_item_layout.
		 */
		class ViewHolder {	
			LinearLayout ll1,ll2;
			TextView price,name,date,not,jia,jian;
			EditText num;
			CheckBox check;
			ImageView img;
			TextView name1,date1,not1,jia1,jian1;
			EditText num1;
			CheckBox check1;
			ImageView img1;
			ViewHolder(View v) {
				ll1=(LinearLayout)v.findViewById(R.id.ll_item);
				ll2=(LinearLayout)v.findViewById(R.id.ll_item1);
				price=(TextView)v.findViewById(R.id.exchange_item_price);
				check=(CheckBox)v.findViewById(R.id.exchange_item_check);
				num=(EditText)v.findViewById(R.id.exchange_item_num);
				name=(TextView)v.findViewById(R.id.exchange_item_name);
				jia=(TextView)v.findViewById(R.id.exchange_item_add);
				jian=(TextView)v.findViewById(R.id.exchange_item_jian);
				date=(TextView)v.findViewById(R.id.exchange_item_time2);
				not=(TextView)v.findViewById(R.id.exchange_item_not);
				img=(ImageView)v.findViewById(R.id.exchange_item_img);
				check1=(CheckBox)v.findViewById(R.id.exchange_item_check1);
				num1=(EditText)v.findViewById(R.id.exchange_item_num1);
				name1=(TextView)v.findViewById(R.id.exchange_item_name1);
				jia1=(TextView)v.findViewById(R.id.exchange_item_add1);
				jian1=(TextView)v.findViewById(R.id.exchange_item_jian1);
				date1=(TextView)v.findViewById(R.id.exchange_item_time21);
				not1=(TextView)v.findViewById(R.id.exchange_item_not1);
				img1=(ImageView)v.findViewById(R.id.exchange_item_img1);
			}
		}

	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A pull-down refresh clears the selection, because the rebuilt rows start unticked.
		clearData();
		pageNum=1;
		refersh_re=pullToRefreshLayout;
		getDataSource();
	}
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The page is advanced before the request is sent. If the load fails, the error dialog's
		// "later" button can step it back.
		pageNum++;
		clearData();
		load_more=pullToRefreshLayout;
		getDataSource();
	}
	/*
	 * 将对象添加进list
	 */
	private void addObj(Gift g){
		selectArray.add(g);
		getTotalIntegral();
	}
	/*
	 * 将对象从list删除
	 */
	private void removeObj(Gift g){
		// The match is made by gift name, and only the first entry with that name is removed.
		for(int i=0;i<selectArray.size();i++){
			if(selectArray.get(i).getGiftName().equals(g.getGiftName())){
				selectArray.remove(i);
				break;
			}
		}
		getTotalIntegral();
	}
	/*
	 * 更新list中的对象
	 */
	private void updateObj(Gift g){
		for(int i=0;i<selectArray.size();i++){
			if(selectArray.get(i).getGiftName().equals(g.getGiftName())){
				System.out.println("update="+g.buyNum);
				selectArray.set(i, g);
				break;
			}
		}
		getTotalIntegral();
	}

	/*
	 * 计算勾选兑换的礼品积分
	 */
	private void getTotalIntegral(){
		totalIntegral=0;
		totalString="";
		for(Gift g:selectArray){
			totalIntegral+=Long.parseLong(g.getBuyNum())*Long.parseLong(g.getIntegration());
			totalString+=g.getGiftName()+"x"+g.getBuyNum()+"\n";
			System.out.println(g.getGiftName()+"x"+g.getBuyNum()+"="+totalIntegral);
		}
		total.setText("合计："+totalIntegral+"分");
	}
	/*
	 * 设置显示框的文本
	 * 
	 */
	private String setSpanStr(int start,int end,String content){
		return content;
	}
	/*
	 * 清除相关数据
	 * 
	 */
	private void clearData(){
		// Resets the selection and totals and refreshes the points label from the current user.
		selectArray.clear();
		//计算积分
		totalIntegral=0L;
		totalString="";
		//设置值
		String s="您当前拥有 "+MyApplication.USER.getCurrentPoint()+" 积分";
		myIntegral.setText(setSpanStr(5,s.length()-2,s));
		total.setText("合计："+totalIntegral+"分");
		// AccountFragment_v3.updateUser is called through a static reference, so it needs no
		// instance of that fragment.
		AccountFragment_v3.updateUser();
	}
	/*
	 * 改变选择物品数量
	 */
	private void setNumber(int step,EditText v,int index){
		String str=v.getText().toString().trim();
		int currentNum=Integer.parseInt(array.get(index).getCurrentNum());
		Gift gift=array.get(index);
		if(str.length()>0){
			int num=Integer.parseInt(str);
			if(step>0){
				// Increasing is capped at the stock level. With a stock of 3 and a value of 3,
				// pressing + leaves the value at 3. With a value of 2 it gives 3.
				if(num<currentNum){
					v.setText(""+(num+step));
					gift.setBuyNum(""+(num+step));
				}else{
					v.setText(""+array.get(index).getCurrentNum());
					gift.setBuyNum(""+array.get(index).getCurrentNum());
				}
			}else{
				// Decreasing stops at 1, so a value of 1 stays at 1 when minus is pressed.
				if(num>1){
					v.setText(""+(num+step));
					gift.setBuyNum(""+(num+step));
					System.out.println("--------------------"+gift.getBuyNum());
				}
			}
		}else{
			// An empty field is taken as 0, and the gift's buy quantity is set to "0" as well.
			v.setText("0");
			gift.setBuyNum("0");
		}
		array.set(index, gift);
		updateObj(gift);
	}
	
	/*
	 * 同服务器提交礼品兑换
	 * 
	 */
	private void doExchange(String content){
		// Clearing the flag tells the error dialog's retry to resend exchangeContent instead of
		// reloading the gift list.
		loadingGifts=false;
		VolleyHttps volley=new VolleyHttps();
		volley.doPOST(Global.LOCAL_IP+Global.DO_EXCHANGE, "json="+content);
		volley.setRequest(new VolleyHttps.Request() {
			public void onSuccess(String result) {
				exchangeReqLogic(new ParseRequestObj().doParse(result));
			}
			public void onError(String e) {
				Message msgs=new Message();
				msgs.what=0;
				msgs.getData().putString("msg", "服务器连接失败,请检查网络后再试");
				hd.sendMessage(msgs);
			}
		});
	}
	/*
	 * 兑换返回业务逻辑
	 */
	private void exchangeReqLogic(RequestObject r){
		// On code "001", each entry in data.gifts becomes one result line, and data.user replaces
		// the cached user. An empty result shows the gift-expired message, but it still goes to
		// the success dialog.
		if(r.code.equals("001")){
			String result="";
			try {
				JSONObject jobj=new JSONObject(r.data);
				JSONArray gifts = (JSONArray) jobj.get("gifts");
				for (int i = 0; i < gifts.length(); i++) {
					result=result+"\n"+gifts.getString(i);
				}
				// The cast and get calls throw JSONException when the key is missing. That skips
				// the user update, but the code still reaches the result check below.
				MyApplication.USER=(AppUser) new MyJsonParse(AppUser.class, (JSONObject) jobj.get("user")).doParse();
			} catch (JSONException e) {
				e.printStackTrace();
			} 
			if(result.equals("")){
				Message msgs=new Message();
				msgs.what=3;
				msgs.getData().putString("msg", "礼品已经过期，请刷新后重试");
				hd.sendMessage(msgs);
			}else{
				Message msgs=new Message();
				msgs.what=3;
				msgs.getData().putString("msg", "兑换结果:"+result);
				hd.sendMessage(msgs);
			}
		}else if(r.code.equals("003")){
			Message msgs=new Message();
			msgs.what=0;
			msgs.getData().putString("msg", "兑换失败,服务器接收数据失败");
			hd.sendMessage(msgs);
		}else{
			Message msgs=new Message();
			msgs.what=0;
			msgs.getData().putString("msg", "兑换失败,"+r.msg);
			hd.sendMessage(msgs);
		}
	}
	
	/*
	 * 构造http请求参数
	 * 
	 */
	private String getHttpContent(String consignee ,String address,String phone){
		// Builds the exchange body: one {giftId, num} object per ticked gift, plus the user id,
		// the total points and the shipping details. The address and consignee are URL-encoded as
		// UTF-8.
		JSONObject body=new JSONObject();
		JSONArray gifts=new JSONArray();
		try {
			for(Gift gift:selectArray){
				JSONObject giftItem=new JSONObject();
				giftItem.put("giftId", gift.getId());
				giftItem.put("num", Integer.parseInt(gift.getBuyNum()));
				gifts.put(giftItem);
			}
			body.put("userId", MyApplication.USER.getId());
			body.put("integration", totalIntegral);
			body.put("address", URLEncoder.encode(address,"utf-8"));
			body.put("phoneNum", phone+"");			
			body.put("consignee", URLEncoder.encode(consignee,"utf-8"));
			body.put("gifts", gifts);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The body is stored so that a failed request can be resent unchanged from the error
		// dialog.
		exchangeContent=body.toString();
		return exchangeContent;
	}
	/*
	 * 启动新的Activity
	 */
	private void startNewActivity(int pos){
		Intent in=new Intent();
		// The whole Gift is passed as the "gift" extra, which requires Gift to be Parcelable or
		// Serializable.
		in.putExtra("gift", array.get(pos));
		in.setClass(getActivity(), GiftDetailsActivity.class);
		startActivity(in);
	}
	
	/**
	 * Every onStart runs Init again, which rebinds the views and rewrites the points label and
	 * total from current state. The selection is not cleared.
	 */
	public void onStart() {
		super.onStart();
		if(MyApplication.USER!=null){
			Init(MainView);
		}
	}
}
