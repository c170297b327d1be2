/*
 * Shows the signed-in user's gift exchange records and lets them confirm receipt of shipped gifts.
 * init binds the views and calls getDataSource. Its OkHttpUtils POST result goes through reqLogic
 * into array and then, via Handler hd on the activity's thread, into a new MyListAdapter. Tapping
 * a row or its 未收货 label sets listPosition and opens showInfoDialog; confirming there runs
 * doConfirm, whose Volley response confirmLogic turns into a toast followed by a full reload.
 * Network and data failures raise a warning dialog whose retry button calls getDataSource again.
 */
package com.dz.basic.miniroots;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dz.basic.bean.GiftInOut;
import com.dz.basic.bean.RequestArr;
import com.dz.basic.bean.RequestObject;
import com.dz.basic.common.Global;
import com.dz.basic.common.MyApplication;
import com.dz.basic.common.MyCommon;
import com.dz.basic.http.VolleyHttps;
import com.dz.basic.parse.ParseRequestArr;
import com.dz.basic.parse.ParseRequestObj;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 兑换记录
 */
public class MyExchangeRecordActivity extends Activity {

    private Context context;
    private ListView list;
    private TextView prompt;
    private TextView mTitle;
    private MyListAdapter adp;
    //sweetDialog
    private SweetAlertDialog dialog;
    /**
     * Holds the records shown by the list. reqLogic replaces it with a new list on each load, and
     * the row click handlers and doConfirm read from it by position.
     */
    private ArrayList<GiftInOut> array = new ArrayList<GiftInOut>();
    /**
     * Index of the row last tapped. It is set before showInfoDialog so that doConfirm knows which
     * record to confirm.
     */
    private int listPosition = 0;
    private Handler hd = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 shows an error dialog with a retry button, 1 rebinds the list after a
            // successful load, and 2 toasts the result of a receipt confirmation and reloads.
            switch (msg.what) {
                case 0://弹出信息框
                    //判断dialog是否在显示中？
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                    dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("提示信息")
                            .showCancelButton(true)
                            .setCancelText("再试一次")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    dialog.dismiss();
                                    getDataSource();
                                }
                            })
                            .setConfirmText("稍后再试")
                            .setConfirmClickListener(null);
                    dialog.setContentText(msg.getData().getString("msg"));
                    dialog.show();
                    break;
                case 1:
                    // An empty result shows the no-data prompt. A fresh adapter is built each time
                    // so that it wraps the newly assigned array.
                    if (array.size() < 1) {
                        prompt.setVisibility(View.VISIBLE);
                    } else {
                        prompt.setVisibility(View.GONE);
                    }
                    adp = new MyListAdapter(array);
                    list.setAdapter(adp);
                    break;
                case 2:
                    MyCommon.showToastMsg(context, "" + msg.getData().getString("msg"));
                    // After every confirmation attempt, successful or not, the whole list is
                    // reloaded from the server, so the row's status always comes from server data.
                    getDataSource();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        setContentView(R.layout.listview_layout);
        context = this;
        // Any exception during setup closes the screen instead of crashing it. For example,
        // getDataSource reads MyApplication.USER's id, which throws if USER is null.
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /*获取数据，提交用户id到服务器
     * 
     */
    private void getDataSource() {
        String nvps = "userId=" + MyApplication.USER.getId();
        // The user id is sent as a form parameter. A successful body is parsed into GiftInOut
        // items and handed to reqLogic, while any transport error becomes a what 0 retry dialog.
        OkHttpUtils.post(Global.LOCAL_IP + Global.DO_GET_EXCHANGERECORDS)
                .params("userId", MyApplication.USER.getId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        ParseRequestArr parse = new ParseRequestArr();
                        reqLogic(parse.doParse(body, new GiftInOut()));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Message msgs = new Message();
                        msgs.what = 0;
                        msgs.getData().putString("msg", "服务器连接失败,请检查网络后再试");
                        hd.sendMessage(msgs);
                    }
                });
    }

    /*网络请求结果处理
     * 
     */
    private void reqLogic(RequestArr result) {
        // On "001" the list is swapped for a clone of result.data and the UI update is posted as
        // what 1. Every other code is treated as a data error.
        if (result.code.equals("001")) {
            //成功
            array.clear();
            array = (ArrayList<GiftInOut>) result.data.clone();
            hd.sendEmptyMessage(1);
        } else {
            //操作失败
            Message msgs = new Message();
            msgs.what = 0;
            msgs.getData().putString("msg", "查询失败,数据异常");
            hd.sendMessage(msgs);
        }
    }

    /*初始化函数
     * 
     */
    private void init() {
        prompt = (TextView) findViewById(R.id.listview_no_data);
        mTitle = (TextView) findViewById(R.id.listview_title);
        list = (ListView) findViewById(R.id.listview_list);

        findViewById(R.id.listview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setText("我的兑换记录");
        // Loading starts as soon as the views are bound, so the list stays empty until the
        // response arrives.
        getDataSource();
    }

    /**
     * Adapts a list of GiftInOut records to rows of list_four_item_layout, reusing recycled row
     * views through a ViewHolder stored in the view tag.
     */
    class MyListAdapter extends BaseAdapter {
        ArrayList<GiftInOut> arrList = null;

        public MyListAdapter(ArrayList<GiftInOut> items) {
            arrList = items;
        }

        @Override
        public int getCount() {
            return arrList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row already carries its holder in the tag, so its four TextViews are not
            // looked up again.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_four_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            holder.txt1.setText(arrList.get(position).getGiftName() + "x" + arrList.get(position).getChangeNum());
            holder.txt3.setText(arrList.get(position).getIntegration() + "积分");
            // A delivery time longer than four characters is treated as present. For example, a
            // four-character value such as "null" fails the test, and the row shows the exchange
            // time instead.
            if (arrList.get(position).getDeliverTime().length() > 4) {
                holder.txt2.setText("发货时间:" + arrList.get(position).getDeliverTime());
            } else {
                holder.txt2.setText("兑换时间:" + arrList.get(position).getConvertTime());
            }
            //状态判断：发货状态 0为未发货,1 为发货
            //收货状态，仅在发货状态为为1时有效,0 未收货，1 已收货
            holder.txt4.setOnClickListener(null);
            // Rows are recycled, so the status label's listener and clickability are cleared
            // first. Otherwise a row reused for an unshipped or received record would keep the
            // confirm action of an earlier record.
            holder.txt4.setClickable(false);
            // Only an item whose deliverStatus is not "0" and whose receiveStatus is not "1" gets
            // a clickable label, which opens the confirm dialog (type 1). The rest show plain red
            // or green text.
            if (arrList.get(position).getDeliverStatus().equals("0")) {
                holder.txt4.setTextColor(Color.RED);
                holder.txt4.setBackgroundResource(0);
                holder.txt4.setText("未发货");
            } else if (arrList.get(position).getReceiveStatus().equals("1")) {
                holder.txt4.setTextColor(Color.GREEN);
                holder.txt4.setBackgroundResource(0);
                holder.txt4.setText("已收货");
            } else {
                holder.txt4.setTextColor(Color.RED);
                holder.txt4.setText("未收货");
                holder.txt4.setBackgroundResource(R.drawable.app_background);
                holder.txt4.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        listPosition = position;
                        showInfoDialog(array.get(position), 1);
                    }
                });
            }
            // Tapping anywhere else on the row opens the read-only details dialog (type 0). Both
            // handlers record the position in listPosition first.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listPosition = position;
                    showInfoDialog(array.get(position), 0);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView txt1, txt2, txt3, txt4;

            public ViewHolder(View view) {
                txt1 = (TextView) view.findViewById(R.id.list_item_txt1);
                txt2 = (TextView) view.findViewById(R.id.list_item_txt2);
                txt3 = (TextView) view.findViewById(R.id.list_item_txt3);
                txt4 = (TextView) view.findViewById(R.id.list_item_txt4);
            }
        }
    }

    /*点击确认收货
     * 
     */
    private void doConfirm() {
        VolleyHttps volley = new VolleyHttps();
        // The record is chosen by listPosition, so it must have been set by the tap that opened
        // the confirm dialog. Only the record's id is posted.
        String nvps = "gioId=" + array.get(listPosition).getId();
        volley.doPOST(Global.LOCAL_IP + Global.DO_CONFIRM, nvps);
        volley.setRequest(new VolleyHttps.Request() {
            @Override
            public void onSuccess(String response) {
                ParseRequestObj parse = new ParseRequestObj();
                confirmLogic(parse.doParse(response));
            }

            public void onError(String error) {
                Log.e("do confim-", "" + error);
                Message msgs = new Message();
                msgs.what = 0;
                msgs.getData().putString("msg", "服务器连接失败，请检查网络后再试");
                hd.sendMessage(msgs);
            }
        });
    }

    /*处理确认收货请求
     * 
     */
    private void confirmLogic(RequestObject result) {
        //弹出处理结果提示
        //需要更新数据
        Message msgs = new Message();
        // Every outcome is sent as what 2, so the toast text is the only difference. "003" gets a
        // fixed message, and other failures include the server's msg.
        msgs.what = 2;
        if (result.code.equals("001")) {
            msgs.getData().putString("msg", "收货成功");
        } else if (result.code.equals("003")) {
            msgs.getData().putString("msg", "收货失败,服务器不识别的数据");
        } else {
            msgs.getData().putString("msg", "收货失败," + result.msg);
        }
        hd.sendMessage(msgs);
    }

    /*修改本地数据源
     * 
     */
    private void updateNativeData() {
        // Marks the record at listPosition as received in the local list only, with no server
        // call.
        array.get(listPosition).setReceiveStatus("1");
    }

    //dialog type 0--正常信息 1--需要确认的信息
    private void showInfoDialog(GiftInOut gift, int type) {
        //显示积分，快递信息，收货人信息，发货、收货或兑换时间
        String info = gift.getGiftName() + " X "
                + gift.getChangeNum()
                + "\n积分:" + gift.getIntegration()
                + "\n承运公司:" + gift.getCarrier()
                + "\n单号:" + gift.getHaulier()
                + "\n收货人:" + gift.getConsignee()
                + "\n地址:" + gift.getConsigneeAddress()
                + "\n电话:" + gift.getConsigneePhone();
        // The last detail line depends on the state: unshipped shows the exchange time, shipped
        // but not received shows the delivery time, and received shows the receipt time.
        if (gift.getDeliverStatus().equals("1")) {
            //已发货
            if (gift.getReceiveStatus().equals("0")) {
                //未收货
                info += "\n发货时间:" + gift.getDeliverTime();
            } else {
                info += "\n收货时间:" + gift.getReceiveTime();
            }
        } else {
            //未发货
            info += "\n兑换时间:" + gift.getConvertTime();
        }
        // Cancelling any visible dialog first keeps a single SweetAlertDialog on screen. The
        // handler's what 0 case uses the same field.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        if (type == 0) {
            dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText("兑换记录详情")
                    .showCancelButton(false)
                    .setConfirmText("确定")
                    .setConfirmClickListener(null);
            dialog.setContentText(info);
            dialog.show();
        } else {
            // Type 1 appends the confirmation question and adds a cancel button. Only its confirm
            // button dismisses the dialog and starts doConfirm.
            info += "\n是否确认收货？";
            dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText("兑换记录详情")
                    .showCancelButton(true)
                    .setCancelText("取消")
                    .setConfirmText("确定")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            doConfirm();
                        }
                    });
            dialog.setContentText(info);
            dialog.show();
        }
    }

}
