/*
 * Displays the trace record of one scanned product. onCreate binds all views, reads a
 * TraceCodeResult and a trace id from the Intent, and calls Init. Init shows a random advert,
 * points product at req.product and posts message 3 to hd. hd then runs addInfoToLayout on the
 * main thread and asks AddIntegrationMethod to award points. addInfoToLayout turns strings and
 * lists from req and product into rows, images, video players and link labels, and makes most
 * sections visible only once they have something to show. Long-pressing the QR image decodes it
 * and opens its link, and req, the global user and the trace id are carried across instance-state
 * saves.
 */
package com.dz.basic.miniroots;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dz.basic.bean.AppUser;
import com.dz.basic.bean.Id;
import com.dz.basic.bean.ImageObj;
import com.dz.basic.bean.ProductBody;
import com.dz.basic.bean.TraceCodeResult;
import com.dz.basic.common.Global;
import com.dz.basic.common.MyApplication;
import com.dz.basic.common.MyCommon;
import com.dz.basic.http.TraceInfoReqTask;
import com.dz.basic.http.VolleyHttps;
import com.dz.basic.parse.ParseTraceInfo;
import com.dz.basic.task.AddIntegrationMethod;
import com.dz.basic.task.AddPlayHistoryTask;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.squareup.picasso.Picasso;
import com.zxing.decoding.RGBLuminanceSource;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds the bound views, the trace data in req and product, and the handler that orders rendering.
 * It is started with an Intent that carries a TraceCodeResult under "req" and a trace id string
 * under "traceid".
 */
public class QueryResultActivity extends Activity {
    /**
     * Eleven header/content pairs, each a section title row plus the container that rows are added
     * to. The view injector sets them all in onCreate, and addInfoToLayout reads them with no null
     * checks.
     */
    @InjectView(R.id.ll_hegezheng)
    LinearLayout llHegezheng;
    @InjectView(R.id.query_result_infovhegezheng)
    LinearLayout queryResultInfovhegezheng;
    @InjectView(R.id.ll_shangping)
    LinearLayout llShangping;
    @InjectView(R.id.query_result_infovshangping)
    LinearLayout queryResultInfovshangping;
    @InjectView(R.id.ll_qita)
    LinearLayout llQita;
    @InjectView(R.id.query_result_infovqita)
    LinearLayout queryResultInfovqita;
    @InjectView(R.id.ll_rizhi)
    LinearLayout llRizhi;
    @InjectView(R.id.query_result_infovrizhi)
    LinearLayout queryResultInfovrizhi;
    @InjectView(R.id.ll_changshang)
    LinearLayout llChangshang;
    @InjectView(R.id.query_result_infovchangshang)
    LinearLayout queryResultInfovchangshang;
    @InjectView(R.id.ll_chaxun)
    LinearLayout llChaxun;
    @InjectView(R.id.query_result_infovchaxun)
    LinearLayout queryResultInfovchaxun;
    @InjectView(R.id.ll_wuliu)
    LinearLayout llWuliu;
    @InjectView(R.id.query_result_infovwuliu)
    LinearLayout queryResultInfovwuliu;
    @InjectView(R.id.ll_tupian)
    LinearLayout llTupian;
    @InjectView(R.id.query_result_infovtupian)
    LinearLayout queryResultInfovtupian;
    @InjectView(R.id.ll_zizhi)
    LinearLayout llZizhi;
    @InjectView(R.id.query_result_infovzizhi)
    LinearLayout queryResultInfovzizhi;
    @InjectView(R.id.ll_shiping)
    LinearLayout llShiping;
    @InjectView(R.id.query_result_infovshiping)
    LinearLayout queryResultInfovshiping;
    @InjectView(R.id.ll_duoyuanliao)
    LinearLayout llDuoyuanliao;
    @InjectView(R.id.query_result_infovduoyuanliao)
    LinearLayout queryResultInfovduoyuanliao;

    /**
     * Trace result from the "req" extra or from restored state. addInfoToLayout reads its records,
     * pios, journalses, link fields and product strings, and the value is forwarded to
     * QueryInfoActivity and written out on state save.
     */
    private TraceCodeResult req;
    /**
     * Same object as req.product, set by parseTraceInfo. When it is null, Init never posts the
     * render message.
     */
    private ProductBody product;
    private TextView prompt;
    private ImageObj imgObj;
    private Context context;
    private ImageView img, productImg;
    private ImageView goback;
    private TextView more;
    TextView hegesym, hegecpm;
    private ImageView ivImage1, ivImage2, ivImage3, ivImage4;
    ImageView iv5, iv6, iv7, iv8, iv9, iv10, iv11;
    /**
     * product.imgUrl split on "|" for the cover and gallery. It stays null when imgUrl is empty,
     * which skips that whole block in addInfoToLayout.
     */
    String[] imgUrls = null;
    ImageView zizhi, zizhi1, zizhi2;
    ImageView ivTuijian;
    ImageView ivTest;
    JCVideoPlayerStandard jc1, jc2, jc3,jc4;
    private String tagInfo = "";// 追溯码
    private String TAG = "Query_result_Activity";
    /**
     * Raw response text last received through message 1.
     */
    private String sourceReq = "";
    LinearLayout lltuijian, lltuijian1;
    LinearLayout shangcheng, qrcode, shangcheng1, shangcheng2, shangcheng3,
            shangcheng4, llzhibo,llzhibo1,inforqrcode,inforshangcheng;
    TextView tvQrcode, tvShangcheng1, tvShangcheng2, tvShangcheng3,
            tvShangcheng4, zhibodizhi,zhibotishi;
    /**
     * The five logistics TextViews, added in order in onCreate. The logistics loop reads them by
     * position and stops at index 4, so it never reads past the fifth.
     */
    ArrayList<TextView> wulius = new ArrayList<TextView>();
    TextView tvWuliu1, tvWuliu2, tvWuliu3, tvWuliu4, tvWuliu5;// 物流信息
	SweetAlertDialog dialog;
    //定位控件
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener = null;
    public AMapLocationClientOption mLocationOption = null;
    LinearLayout llNongshirizhi;
    private String addres = "";
    private LinearLayout parent_Layout;

    /**
     * The handler is bound to the looper of the thread that builds the activity. Message 1 carries
     * a response string under "source", message 3 renders the screen and awards points, and any
     * other code falls to default.
     */
    Handler hd = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 成功查询到,开始解析并加载
                    ParseTraceInfo ptrace = new ParseTraceInfo();
                    // Each message gets its own ParseTraceInfo instance, and the same string is
                    // then kept in sourceReq.
                    ptrace.parse(msg.getData().getString("source"));
                    sourceReq = msg.getData().getString("source");
                    break;
                case 3: // 加载界面
                    // addInfoToLayout reads product.name and other product fields directly, so
                    // rendering waits for a product with a non-null name. The point award below
                    // runs whether or not rendering happened.
                    if (product != null && product.name != null) {
                        // 开始加载
                        addInfoToLayout();
                        // 屏幕尺寸
                        DisplayMetrics metric = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(
                                metric);
                    }
                    // Counted as a first valid query when the user has no first-query value yet
                    // and the product text is longer than 50 characters. In that case code 4 is
                    // sent with tagInfo, otherwise code 12 with an empty string. This is the one
                    // award a query earns.
                    if (MyApplication.USER != null && MyApplication.USER.getFirstGetQRcode().length() < 1
                            && product.toString().trim().length() > 50) {
                        // 第一次查询,并且查询信息有效
                        new AddIntegrationMethod().add(4,
                                getApplicationContext(), tagInfo);
                    } else {
                        new AddIntegrationMethod().add(12, getApplicationContext(), "");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.inject and every findViewById, because all
        // of them look up ids in the inflated content view.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.query_result_layout);
        ButterKnife.inject(this);
        context = getApplicationContext();
        // These views are not in the injector and are looked up by id directly. Each one must
        // exist in query_result_layout, because later code calls methods on them without null
        // checks.
        llNongshirizhi = (LinearLayout) findViewById(R.id.ll_nongshirizhi_query_result);
        ivTest = (ImageView) findViewById(R.id.ivTest);
        shangcheng = (LinearLayout) findViewById(R.id.ll_shangcheng);
        inforshangcheng = (LinearLayout) findViewById(R.id.query_result_infovshangcheng);
        qrcode = (LinearLayout) findViewById(R.id.ll_qrcode);
        inforqrcode = (LinearLayout) findViewById(R.id.query_result_infovqrcode);
        tvQrcode = (TextView) findViewById(R.id.tv_qrcode);
        shangcheng1 = (LinearLayout) findViewById(R.id.ll_shangcheng1);
        tvShangcheng1 = (TextView) findViewById(R.id.tv_shangcheng1);
        shangcheng2 = (LinearLayout) findViewById(R.id.ll_shangcheng2);
        tvShangcheng2 = (TextView) findViewById(R.id.tv_shangcheng2);
        shangcheng3 = (LinearLayout) findViewById(R.id.ll_shangcheng3);
        tvShangcheng3 = (TextView) findViewById(R.id.tv_shangcheng3);
        shangcheng4 = (LinearLayout) findViewById(R.id.ll_shangcheng4);
        tvShangcheng4 = (TextView) findViewById(R.id.tv_shangcheng4);

        // 物流信息
        tvWuliu1 = (TextView) findViewById(R.id.textview_wuliu1);
        tvWuliu2 = (TextView) findViewById(R.id.textview_wuliu2);
        tvWuliu3 = (TextView) findViewById(R.id.textview_wuliu3);
        tvWuliu4 = (TextView) findViewById(R.id.textview_wuliu4);
        tvWuliu5 = (TextView) findViewById(R.id.textview_wuliu5);
        llzhibo=(LinearLayout)findViewById(R.id.ll_zhibo);//直播
        llzhibo1=(LinearLayout)findViewById(R.id.ll_zhibo1);//直播
        lltuijian = (LinearLayout) findViewById(R.id.ll_tuijian);
        lltuijian1 = (LinearLayout) findViewById(R.id.query_result_infovtuijian);
        ivTuijian = (ImageView) findViewById(R.id.iv_tuijian);//推荐
        wulius.add(tvWuliu1);
        wulius.add(tvWuliu2);
        wulius.add(tvWuliu3);
        wulius.add(tvWuliu4);
        wulius.add(tvWuliu5);
        hegesym = (TextView) findViewById(R.id.tv_hegesym);//追溯码
        hegecpm = (TextView) findViewById(R.id.tv_hegecpm);//产品名
        ivImage1 = (ImageView) findViewById(R.id.query_result_image1);
        ivImage2 = (ImageView) findViewById(R.id.query_result_image2);
        ivImage3 = (ImageView) findViewById(R.id.query_result_image3);
        ivImage4 = (ImageView) findViewById(R.id.query_result_image4);
        iv5 = (ImageView) findViewById(R.id.query_result_image5);
        iv6 = (ImageView) findViewById(R.id.query_result_image6);
        iv7 = (ImageView) findViewById(R.id.query_result_image7);
        iv8 = (ImageView) findViewById(R.id.query_result_image8);
        iv9 = (ImageView) findViewById(R.id.query_result_image9);
        iv10 = (ImageView) findViewById(R.id.query_result_image10);
        iv11 = (ImageView) findViewById(R.id.query_result_image11);

        zizhi = (ImageView) findViewById(R.id.iv_zizhi);
        zizhi1 = (ImageView) findViewById(R.id.iv_zizhi1);
        zizhi2 = (ImageView) findViewById(R.id.iv_zizhi2);
        zhibodizhi = (TextView) findViewById(R.id.zhibodizhi);
        zhibotishi=(TextView) findViewById(R.id.zhibotishi);
        goback = (ImageView) findViewById(R.id.query_result_back);
        // img is found by the same id as ivTuijian, so both fields hold the advert view that
        // setImgAd fills.
        img = (ImageView) findViewById(R.id.iv_tuijian);
        productImg = (ImageView) findViewById(R.id.query_result_pimg);
        // The cover image stays hidden unless addInfoToLayout finds a cover entry in imgUrls.
        productImg.setVisibility(View.GONE);
        jc1 = (JCVideoPlayerStandard) findViewById(R.id.jc1);
        jc2 = (JCVideoPlayerStandard) findViewById(R.id.jc2);
        jc3 = (JCVideoPlayerStandard) findViewById(R.id.jc3);
        jc4=(JCVideoPlayerStandard)findViewById(R.id.jc4);
        parent_Layout = (LinearLayout) findViewById(R.id.query_result_infov);
        more = (TextView) findViewById(R.id.query_result_more);
        try {
            Intent in = getIntent();
            // Any failure while reading the extras, such as a missing bundle, is caught and
            // printed. In that case req and tagInfo keep their initial values.
            req = (TraceCodeResult) in.getExtras().get("req");
            tagInfo = (String) in.getExtras().get("traceid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Init runs last because it needs both the bound views and req.
        Init();
    }

    /**
     * Wires the back button, shows an advert and sets product from req. Rendering is scheduled
     * only when product exists. The more label is hidden but is still given its click handler.
     */
    private void Init() {
        goback.setOnClickListener(new myOnClick());
        setImgAd();
        // 数据
        parseTraceInfo();
        if (product != null) {
            more.setVisibility(View.GONE);
            more.setOnClickListener(new myOnClick());
            // Rendering is posted to hd with a 500 ms delay instead of running inline.
            // addInfoToLayout therefore executes on the main thread after onCreate has returned.
            hd.sendEmptyMessageDelayed(3, 500);

        } else {
            hd.sendEmptyMessageDelayed(4, 100);
        }
    }

    /**
     * Builds every section from req and product. Each block is independent: it reads one field
     * and, if the field holds data, makes the matching header and container visible. It then
     * appends rows inflated from obj_alert_list_item2 (title and text) or from record. Rows are
     * only appended and never cleared, so a second call would add every row again.
     */
    private void addInfoToLayout() {
        llHegezheng.setVisibility(View.VISIBLE);
        queryResultInfovhegezheng.setVisibility(View.VISIBLE);
        // The name and code labels keep their layout text when the fields are empty. The code
        // shown is outCode, or traceId when outCode is empty.
        if (!product.name.equals("")) {
            hegecpm.setText(product.name);
        }
        if (!product.outCode.equals("")) {
            hegesym.setText(product.outCode);
        } else if (!(product.traceId.equals(""))) {
            hegesym.setText(product.traceId);
        }
        // 产品相关
        if (product.tohegezheng().size() != 0) {
            for (Map.Entry<String, String> entry : product.tohegezheng()
                    .entrySet()) {// 遍历字符串map
                View vhegezheng = LayoutInflater.from(this).inflate(
                        R.layout.obj_alert_list_item2, null);
                TextView textviewtitle = (TextView) vhegezheng
                        .findViewById(R.id.obj_alert_list_item2_title);
                textviewtitle.setText(entry.getKey());
                TextView textviewtxt = (TextView) vhegezheng
                        .findViewById(R.id.obj_alert_list_item2_txt);
                textviewtxt.setText(entry.getValue());
                queryResultInfovhegezheng.addView(vhegezheng);
            }
        }
        // The product-detail header appears only when its map has entries. In the else branch
        // below, other-info rows can still go into its container.
        if (product.toshangpingxinxi().size() != 0) {
            llShangping.setVisibility(View.VISIBLE);
            for (Map.Entry<String, String> entry : product
                    .toshangpingxinxi().entrySet()) {// 遍历字符串map
                View vshangping = LayoutInflater.from(this).inflate(
                        R.layout.obj_alert_list_item2, null);
                TextView textviewtitle = (TextView) vshangping
                        .findViewById(R.id.obj_alert_list_item2_title);
                textviewtitle.setText(entry.getKey());
                TextView textviewtxt = (TextView) vshangping
                        .findViewById(R.id.obj_alert_list_item2_txt);
                textviewtxt.setText(entry.getValue());
                queryResultInfovshangping.addView(vshangping);
            }
        }
        // An empty product.id sends other-info rows to their own section. A non-empty id means
        // product.id holds a JSON array of materials; in that case the other-info rows join the
        // product-detail container instead.
        if (product.id.equals("")) {
            // 如果其他信息不为空
            if (!product.toqitaxinxi().equals("")) {
                llQita.setVisibility(View.VISIBLE);
                // Each line is split on "~" into title and value, so "origin~north" gives the
                // title "origin：" and the text "north". A line without "~" throws at index 1
                // inside the per-line try, so only that line is skipped.
                String[] lines = product.toqitaxinxi().split("\n");
                for (int i = 0; i < lines.length; i++) {
                    try {
                        View vqita = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.obj_alert_list_item2, null);
                        TextView textviewtitle2 = (TextView) vqita
                                .findViewById(R.id.obj_alert_list_item2_title);
                        textviewtitle2.setText(lines[i].split("~")[0] + "：");
                        TextView textviewtxt2 = (TextView) vqita
                                .findViewById(R.id.obj_alert_list_item2_txt);
                        textviewtxt2.setText(lines[i].split("~")[1] + "");
                        queryResultInfovqita.addView(vqita);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // 如果其他信息不为空
            if (!product.toqitaxinxi().equals("")) {
                // Same line format as above, but these rows go into queryResultInfovshangping and
                // llQita stays hidden.
                String[] lines = product.toqitaxinxi().split("\n");
                for (int i = 0; i < lines.length; i++) {
                    try {
                        View vqita = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.obj_alert_list_item2, null);
                        TextView textviewtitle3 = (TextView) vqita
                                .findViewById(R.id.obj_alert_list_item2_title);
                        textviewtitle3.setText(lines[i].split("~")[0] + "：");
                        TextView textviewtxt3 = (TextView) vqita
                                .findViewById(R.id.obj_alert_list_item2_txt);
                        textviewtxt3.setText(lines[i].split("~")[1] + "");
                        queryResultInfovshangping.addView(vqita);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // 添加多原料信息
            final String stringId = product.id;
            ArrayList<Id> listId = new ArrayList<Id>();
            JSONArray arraysId;
            try {
                // Each array element is parsed into an Id with Gson and shown as one tappable row.
                // A JSONException stops the loop but keeps the rows already added.
                arraysId = new JSONArray(stringId);
                for (int i = 0; i < arraysId.length(); i++) {
                    Id id = new Gson().fromJson(arraysId.getString(i),
                            Id.class);
                    listId.add(id);
                    View materialRow = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.obj_alert_list_item2, null);
                    TextView textname = (TextView) materialRow
                            .findViewById(R.id.obj_alert_list_item2_txt);
                    // The row shows the variety name unless it is null, empty or the text "null";
                    // otherwise it falls back to the batch code.
                    if (id.getVarietyName() != null
                            && !id.getVarietyName().equals("")
                            && !id.getVarietyName().equals("null")) {
                        textname.setText(id.getVarietyName());
                    } else {
                        textname.setText(id.getBatchCode());
                    }
                    textname.setTextColor(getResources().getColor(
                            R.color.theme_color));
                    // Only the text view of a material row is styled and made clickable; its title
                    // view is left as inflated.
                    textname.setTextSize(16);
                    queryResultInfovduoyuanliao.addView(materialRow);
                    // The materials header is shown only once a row has been added, so an empty
                    // array leaves it hidden.
                    llDuoyuanliao.setVisibility(View.VISIBLE);
                    // Opens RawMaterial with this row's Id as a Serializable extra under "id".
                    // Each listener captures the Id of its own loop pass.
                    textname.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(
                                    QueryResultActivity.this,
                                    RawMaterial.class);
                            Bundle b = new Bundle();
                            b.putSerializable("id", id);
                            intent.putExtras(b);
                            startActivity(intent);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 如果ExtendColumnMateria不为空
        if (!product.getExtendColumnMateria().equals("")
                && !product.getExtendColumnMateria().equals("[]")) {
            llRizhi.setVisibility(View.VISIBLE);
            String[] extendColumnMaterias = product.getExtendColumnMateria()
                    .toString().split(",");
            String[] split;
            for (int i = 0; i < extendColumnMaterias.length; i++) {
                if (!extendColumnMaterias[i].equals("")) {
                    View vrizhi;
                    split = extendColumnMaterias[i].split(":");
                    vrizhi = LayoutInflater.from(this).inflate(
                            R.layout.obj_alert_list_item2, null);
                    TextView textviewtitle = (TextView) vrizhi
                            .findViewById(R.id.obj_alert_list_item2_title);
                    textviewtitle.setText(split[0] + "：");
                    TextView textviewtxt = null;
                    if (split.length > 1) {
                        textviewtxt = (TextView) vrizhi
                                .findViewById(R.id.obj_alert_list_item2_txt);

                        textviewtxt.setText(split[1]);
                    }
                    queryResultInfovrizhi.addView(vrizhi);
                }

            }

        }
        // 如果extendRecord中有数据
        if (!product.getExtendRecord().equals("")
                && !product.getExtendRecord().equals("[]")) {
            llRizhi.setVisibility(View.VISIBLE);
            String[] extendRecords = product.getExtendRecord().toString()
                    .split(",");
            String[] split;
            for (int i = 0; i < extendRecords.length; i++) {
                if (!extendRecords[i].equals("")) {
                    View vrizhi;
                    split = extendRecords[i].split(":");
                    vrizhi = LayoutInflater.from(this).inflate(
                            R.layout.obj_alert_list_item2, null);
                    TextView textviewtitle = (TextView) vrizhi
                            .findViewById(R.id.obj_alert_list_item2_title);
                    textviewtitle.setText(split[0] + "：");
                    TextView textviewtxt = null;
                    if (split.length > 1) {
                        textviewtxt = (TextView) vrizhi
                                .findViewById(R.id.obj_alert_list_item2_txt);

                        textviewtxt.setText(split[1]);
                    }
                    queryResultInfovrizhi.addView(vrizhi);
                }

            }

        }
        // 添加农事记录项
        if (req.journalses != null
                && req.journalses.size() > 0) {
            // The log header can be opened by any of three sources: column materials, extra
            // records or journals.
            llRizhi.setVisibility(View.VISIBLE);
            llNongshirizhi.setVisibility(View.VISIBLE);
            llNongshirizhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(QueryResultActivity.this,FarmingLogActivity.class);
                    intent.putExtra("journal", (Serializable)req.journalses);
                    startActivity(intent);
                }
            });
        }
        // The maker name and the address each add one row with a fixed title to the maker
        // container.
        if (!product.getManufacture().equals("")) {
            llChangshang.setVisibility(View.VISIBLE);
            View v1;
            TextView tvtitle;
            TextView tvttext1;
            v1 = LayoutInflater.from(this).inflate(
                    R.layout.obj_alert_list_item2, null);
            tvtitle = (TextView) v1
                    .findViewById(R.id.obj_alert_list_item2_title);
            tvtitle.setText("生产商名：");
            tvttext1 = (TextView) v1
                    .findViewById(R.id.obj_alert_list_item2_txt);
            tvttext1.setText(product.getManufacture());
            queryResultInfovchangshang.addView(v1);
        }
        if (!product.getFactoryAddr().equals("")) {
            View v1;
            TextView tvtitle;
            TextView tvttext1;
            v1 = LayoutInflater.from(this).inflate(
                    R.layout.obj_alert_list_item2, null);
            tvtitle = (TextView) v1
                    .findViewById(R.id.obj_alert_list_item2_title);
            tvtitle.setText("产地：");
            tvttext1 = (TextView) v1
                    .findViewById(R.id.obj_alert_list_item2_txt);
            tvttext1.setText(product.getFactoryAddr());
            queryResultInfovchangshang.addView(v1);
        }
        // The query-history header shows for any non-empty records list; req.records itself must
        // not be null.
        if (req.records.size() > 0) {
            llChaxun.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < req.records.size(); i++) {
            View v1 = LayoutInflater.from(this).inflate(R.layout.record,
                    null);
            String type = null;
            // inputType codes "1" to "5" map to fixed device labels. Any other code leaves type
            // null for the third column.
            switch (req.records.get(i).inputType) {
                case "1":
                    type = "一体机";
                    break;
                case "2":
                    type = "移动设备";
                    break;
                case "3":
                    type = "商品溯源机";
                    break;
                case "4":
                    type = "浏览器";
                    break;
                case "5":
                    type = "其他设备";
                    break;
            }
            // An empty address, or one longer than 30 characters, is replaced by a fixed
            // placeholder. This writes into req.records itself, so the replacement is also what
            // gets saved and forwarded later.
            if (req.records.get(i).queryAddr.equals("")) {
                req.records.get(i).queryAddr = "不可获取";
            }
            if (req.records.get(i).queryAddr.length() > 30) {
                req.records.get(i).queryAddr = "不可获取";
            }
            ((TextView) v1.findViewById(R.id.tv_re_txt))
                    .setText(req.records.get(i).queryTime);
            ((TextView) v1.findViewById(R.id.tv_re_txt1))
                    .setText(req.records.get(i).queryAddr);
            ((TextView) v1.findViewById(R.id.tv_re_txt2))
                    .setText(type);
            queryResultInfovchaxun.addView(v1);
            // The break runs after the row for i == 5 has been added. As a result up to six rows
            // appear (indexes 0 to 5), however many records exist.
            if (i == 5) {
                break;
            }
        }
        // 物流信息
        if (req.pios != null && req.pios.size() > 0) {
            llWuliu.setVisibility(View.VISIBLE);
            queryResultInfovwuliu.setVisibility(View.VISIBLE);
            for (int k = 0; k < req.pios.size(); k++) {
                wulius.get(k).setVisibility(View.VISIBLE);
                wulius.get(k).setText(
                        "      "
                                + req.pios.get(k).getDeliverTime()
                                + "\t\t由【"
                                + req.pios.get(k).getShipper()
                                .getAddress() + "】发往【"
                                + req.pios.get(k).getMerchant()
                                .getAddress() + "】" + "\n");
                // Breaking after k == 4 keeps k within the five entries of wulius even when pios
                // has more shipments.
                if (k == 4) {
                    break;
                }
            }
        }
        // boxId图片
        String serverPath = "/myMongo3";
        String productPath = "upload/product/";
        ArrayList<String> imgList = new ArrayList<>();
        String[] imgStr = null;
        if (req.product.boxId != null && req.product.boxId.length() > 0) {
            imgStr = req.product.boxId.split("\\|");
        }
        if (imgStr != null && imgStr.length > 0) {
            for (String s : imgStr) {
                if (s.length() > 5 && !s.contains("default")) {
                    if (s.contains("upload/product/")) {
                        imgList.add(s);
                    } else {
                        imgList.add("/upload/product/" + s);
                    }
                }
            }
        }
        if (!product.imgUrl.equals("")) {
            imgUrls = product.imgUrl.split("\\|");
        }
        // The image container opens if either source has entries. The image header itself is made
        // visible only by the boxId and gallery branches below.
        if (imgList.size() > 0 || imgUrls != null) {
            queryResultInfovtupian.setVisibility(View.VISIBLE);
        }
        // boxId images fill six fixed slots in order: ivImage1 to ivImage4, then iv5 and iv6.
        // Unused slots are hidden, entries past the sixth are not shown, and Picasso resizes each
        // image to 500 by 300.
        if (imgList.size() > 0) {
            Picasso.with(this)
                    .load(Global.LOCAL_IP + serverPath + imgList.get(0))
                    .resize(500, 300).into(ivImage1);
            llTupian.setVisibility(View.VISIBLE);
        } else {
            ivImage1.setVisibility(View.GONE);
        }
        if (imgList.size() > 1) {
            Picasso.with(this)
                    .load(Global.LOCAL_IP + serverPath + imgList.get(1))
                    .resize(500, 300).into(ivImage2);
        } else {
            ivImage2.setVisibility(View.GONE);
        }
        if (imgList.size() > 2) {
            Picasso.with(this)
                    .load(Global.LOCAL_IP + serverPath + imgList.get(2))
                    .resize(500, 300).into(ivImage3);
        } else {
            ivImage3.setVisibility(View.GONE);
        }
        if (imgList.size() > 3) {
            Picasso.with(this)
                    .load(Global.LOCAL_IP + serverPath + imgList.get(3))
                    .resize(500, 300).into(ivImage4);
        } else {
            ivImage4.setVisibility(View.GONE);
        }
        if (imgList.size() > 4) {
            Picasso.with(this)
                    .load(Global.LOCAL_IP + serverPath + imgList.get(4))
                    .resize(500, 300).into(iv5);
        } else {
            iv5.setVisibility(View.GONE);
        }
        if (imgList.size() > 5) {
            Picasso.with(this)
                    .load(Global.LOCAL_IP + serverPath + imgList.get(5))
                    .resize(500, 300).into(iv6);
        } else {
            iv6.setVisibility(View.GONE);
        }
        // Index in imgUrls of the cover when the cover is not entry 0; that entry is then left
        // out of the gallery. Otherwise coverIndex stays 0, and entry 0 never enters the gallery anyway.
        int coverIndex = 0;
        // 这里是指的每数组Imgurl产品封面信息
        if (imgUrls != null) {
            // The cover is the first entry without "default". "default|x|y" makes x the cover with
            // coverIndex = 1, so iv7 is hidden and y goes to iv8. "a|default|c" makes a the cover, hides
            // iv7 and puts c in iv8.
            if (imgUrls.length > 0 && !imgUrls[0].contains("default")) {
                // The cover is entry 0 when that entry has no "default". coverIndex then stays 0,
                // which matches no gallery slot.
                productImg.setVisibility(View.VISIBLE);
                Log.e("---第1个-", Global.LOCAL_IP + Global.LOCAL_SERVER
                        + "upload/product/" + imgUrls[0]);
                // Pieces that already contain "upload/product/" are appended to Global.LOCAL_IP +
                // Global.LOCAL_SERVER as they are. Bare names get that folder inserted first, so
                // "p.jpg" loads LOCAL_IP + LOCAL_SERVER + "upload/product/p.jpg". The gallery,
                // certificate and QR images below follow the same rule.
                if (imgUrls[0].contains("upload/product/")) {
                    Picasso.with(this)
                            .load(Global.LOCAL_IP + Global.LOCAL_SERVER
                                    + imgUrls[0]).resize(500, 300)
                            .into(productImg);
                } else {
                    Picasso.with(this)
                            .load(Global.LOCAL_IP + Global.LOCAL_SERVER
                                    + "upload/product/" + imgUrls[0])
                            .resize(500, 300).into(productImg);
                }
            } else if (imgUrls.length > 0
                    && imgUrls[0].contains("default")) {
                // Scans from index 1 for the first entry without "default". If every entry
                // contains it, no cover is shown and coverIndex stays 0.
                for (int a = 1; a < imgUrls.length; a++) {
                    if (!imgUrls[a].contains("default")) {
                        productImg.setVisibility(View.VISIBLE);
                        if (imgUrls[a].contains("upload/product/")) {
                            Picasso.with(this)
                                    .load(Global.LOCAL_IP + Global.LOCAL_SERVER
                                            + imgUrls[a]).resize(500, 300)
                                    .into(productImg);
                        } else {
                            Picasso.with(this)
                                    .load(Global.LOCAL_IP + Global.LOCAL_SERVER
                                            + "upload/product/" + imgUrls[a])
                                    .resize(500, 300).into(productImg);
                        }
                        // Recording the cover index keeps that entry out of the gallery slots
                        // below.
                        coverIndex = a;
                        break;
                    }
                }
            }
            // Gallery slots iv7 to iv11 take imgUrls entries 1 to 5 by fixed index. An entry is
            // skipped, and its slot hidden, when it contains "default" or was used as the cover.
            // Entries past index 5 are not shown.
            if (imgUrls.length > 1 && !imgUrls[1].contains("default")
                    && coverIndex != 1) {
                Log.e("---第2个-", Global.LOCAL_IP + Global.LOCAL_SERVER
                        + productPath + imgUrls[1]);
                llTupian.setVisibility(View.VISIBLE);

                if (imgUrls[1].contains(productPath)) {
                    Picasso.with(this)
                            .load(Global.LOCAL_IP + Global.LOCAL_SERVER
                                    + imgUrls[1]).resize(500, 300)
                            .into(iv7);
                } else {
                    Picasso.with(this)
                            .load(Global.LOCAL_IP + Global.LOCAL_SERVER
                                    + productPath + imgUrls[1]).resize(500, 300)
                            .into(iv7);
                }

            } else {
                iv7.setVisibility(View.GONE);
            }
            if (imgUrls.length > 2 && !imgUrls[2].contains("default")
                    && coverIndex != 2) {
                llTupian.setVisibility(View.VISIBLE);
                Log.e("---第3个-", Global.LOCAL_IP + Global.LOCAL_SERVER
                        + productPath + imgUrls[2]);
                if (imgUrls[2].contains(productPath)) {
                    Picasso.with(this)
                            .load(Global.LOCAL_IP + Global.LOCAL_SERVER
                                    + imgUrls[2]).resize(500, 300)
                            .into(iv8);
                } else {
                    Picasso.with(this)
                            .load(Global.LOCAL_IP + Global.LOCAL_SERVER
                                    + productPath + imgUrls[2]).resize(500, 300)
                            .into(iv8);
                }
            } else {
                iv8.setVisibility(View.GONE);
            }
            if (imgUrls.length > 3 && !imgUrls[3].contains("default")
                    && coverIndex != 3) {
                llTupian.setVisibility(View.VISIBLE);
                Log.e("---第4个-", Global.LOCAL_IP + Global.LOCAL_SERVER
                        + productPath + imgUrls[3]);
                if (imgUrls[3].contains(productPath)) {
                    Picasso.with(this)
                            .load(Global.LOCAL_IP + Global.LOCAL_SERVER
                                    + imgUrls[3]).resize(500, 300)
                            .into(iv9);
                } else {
                    Picasso.with(this)
                            .load(Global.LOCAL_IP + Global.LOCAL_SERVER
                                    + productPath + imgUrls[3]).resize(500, 300)
                            .into(iv9);
                }
            } else {
                iv9.setVisibility(View.GONE);
            }
            if (imgUrls.length > 4 && !imgUrls[4].contains("default")
                    && coverIndex != 4) {
                llTupian.setVisibility(View.VISIBLE);
                Log.e("---第5个-", Global.LOCAL_IP + Global.LOCAL_SERVER
                        + productPath + imgUrls[4]);
                if (imgUrls[4].contains(productPath)) {
                    Picasso.with(this)
                            .load(Global.LOCAL_IP + Global.LOCAL_SERVER
                                    + imgUrls[4]).resize(500, 300)
                            .into(iv10);
                } else {
                    Picasso.with(this)
                            .load(Global.LOCAL_IP + Global.LOCAL_SERVER
                                    + productPath + imgUrls[4]).resize(500, 300)
                            .into(iv10);
                }
            } else {
                iv10.setVisibility(View.GONE);
            }
            if (imgUrls.length > 5 && !imgUrls[5].contains("default")
                    && coverIndex != 5) {
                llTupian.setVisibility(View.VISIBLE);
                Log.e("---第6个-", Global.LOCAL_IP + Global.LOCAL_SERVER
                        + productPath + imgUrls[5]);
                if (imgUrls[5].contains(productPath)) {
                    Picasso.with(this)
                            .load(Global.LOCAL_IP + Global.LOCAL_SERVER
                                    + imgUrls[5]).resize(500, 300)
                            .into(iv11);
                } else {
                    Picasso.with(this)
                            .load(Global.LOCAL_IP + Global.LOCAL_SERVER
                                    + productPath + imgUrls[5]).resize(500, 300)
                            .into(iv11);
                }
            } else {
                iv11.setVisibility(View.GONE);
            }
        }
        // 资质证书
        List<ImageView> listZizhi = new ArrayList<ImageView>();
        listZizhi.add(zizhi);
        listZizhi.add(zizhi1);
        listZizhi.add(zizhi2);
        // Certificate images: status is split on "|", and entry i goes to the i-th of zizhi,
        // zizhi1, zizhi2; entries past the third have no slot. A "default" entry leaves its slot as it is. Values of five characters or
        // fewer are ignored.
        if (!product.status.equals("")&&product.status.length()>5) {
            String[] split = product.status.split("\\|");
            for (int i = 0; i < split.length && i < listZizhi.size(); i++) {
                if (split[i] != null && !split[i].contains("default")) {
                    llZizhi.setVisibility(View.VISIBLE);
                    listZizhi.get(i).setVisibility(View.VISIBLE);
                    queryResultInfovzizhi.setVisibility(View.VISIBLE);
                    if (split[i].contains(productPath)) {
                        Picasso.with(this)
                                .load(Global.LOCAL_IP + Global.LOCAL_SERVER
                                        + split[i]).resize(500, 300)
                                .into(listZizhi.get(i));
                    } else {
                        Picasso.with(this)
                                .load(Global.LOCAL_IP + Global.LOCAL_SERVER
                                        + productPath + split[i]).resize(500, 300)
                                .into(listZizhi.get(i));
                    }
                }
            }
        }
        // 填入视频
        jc1.backButton.setVisibility(View.GONE);
        jc2.backButton.setVisibility(View.GONE);
        jc3.backButton.setVisibility(View.GONE);
        // product.email holds video paths separated by "|". Any value containing "-1,-1" or "-1|"
        // shows no video at all.
        if (!(req.product.email.toString().equals("")) && !req.product.email.contains("-1,-1")) {
            if (!(req.product.email.contains("-1|"))) {
                String[] split = req.product.email.toString().split("\\|");
                Log.e("-----视频地址真实", Global.LOCAL_IP + Global.LOCAL_SERVER
                        + "upload/video/" + split[0]);
                if (split.length > 0) {
                    // The first video shows the video header, jc1 and its container. jc2 and jc3
                    // are only made visible on their own.
                    llShiping.setVisibility(View.VISIBLE);
                    jc1.setVisibility(View.VISIBLE);
                    queryResultInfovshiping.setVisibility(View.VISIBLE);
                    if (split[0].contains("upload/video/")) {
                        // For the first video only, the text after a comma is cut off, so
                        // "v1.mp4,x" plays "v1.mp4". Bare names get "upload/video/" inserted after
                        // LOCAL_SERVER.
                        if (split[0].contains(",")) {
                            jc1.setUp(Global.LOCAL_IP + Global.LOCAL_SERVER
                                    + split[0].split(",")[0], JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "溯源视频");
                        } else {
                            jc1.setUp(Global.LOCAL_IP + Global.LOCAL_SERVER
                                    + split[0], JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "溯源视频");
                        }
                    } else {
                        if (split[0].contains(",")) {
                            jc1.setUp(Global.LOCAL_IP + Global.LOCAL_SERVER
                                    + "upload/video/" + split[0].split(",")[0], JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "溯源视频");
                        } else {
                            jc1.setUp(Global.LOCAL_IP + Global.LOCAL_SERVER
                                    + "upload/video/" + split[0], JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "溯源视频");
                        }

                    }
                    jc1.titleTextView.setTextSize(14);
                } else {
                    queryResultInfovshiping.setVisibility(View.GONE);
                }
                // The second and third entries go to jc2 and jc3 without comma trimming. Entries
                // past the third are ignored.
                if (split.length > 1) {
                    if (split[1].contains("upload/video/")) {
                        jc2.setUp(Global.LOCAL_IP + Global.LOCAL_SERVER
                                + split[1], JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "溯源视频");
                    } else {
                        jc2.setUp(Global.LOCAL_IP + Global.LOCAL_SERVER
                                + "upload/video/" + split[1], JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "溯源视频");
                    }
                    jc2.titleTextView.setTextSize(14);
                    jc2.setVisibility(View.VISIBLE);
                }
                if (split.length > 2) {
                    if (split[2].contains("upload/video/")) {
                        jc3.setUp(Global.LOCAL_IP + Global.LOCAL_SERVER
                                + split[2], JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "溯源视频");
                    } else {
                        jc3.setUp(Global.LOCAL_IP + Global.LOCAL_SERVER
                                + "upload/video/" + split[2], JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "溯源视频");
                    }
                    jc3.titleTextView.setTextSize(14);
                    jc3.setVisibility(View.VISIBLE);
                }
            }
        }
        //直播
        if(req.liveTurl!=null){
            if(!req.liveTurl.equals("")) {
                // The URL is copied into a final local so that the click listener below can use
                // it.
                final String zhiBo = req.liveTurl + "";
                Log.e("QueryResultActivity--直播", req.liveTurl + "");
                if (zhiBo.contains("http://") || zhiBo.contains("https://")) {
                    llzhibo.setVisibility(View.VISIBLE);
                    llzhibo1.setVisibility(View.VISIBLE);

                    //5.0以上
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        //获取调到萤石云直播
                        if (zhiBo.contains(".m3u8") && zhiBo.contains("open.ys7.com")){
                            zhibodizhi.setVisibility(View.GONE);
                            zhibotishi.setVisibility(View.VISIBLE);
                            jc4.setVisibility(View.VISIBLE);
                            //关闭返回键
                            jc4.backButton.setVisibility(View.GONE);
                            jc4.titleTextView.setTextSize(14);
                            jc4.setUp(zhiBo, JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "生产现场");
                        }else{// 视频点击调用具体浏览器，跳转进去
                            zhibotishi.setVisibility(View.GONE);
                            zhibodizhi.setVisibility(View.VISIBLE);
                            jc4.setVisibility(View.GONE);
                            // setFlags replaces all of the label paint's flags with the underline
                            // flag alone.
                            zhibodizhi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            zhibodizhi.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 视频点击调用具体浏览器，跳转进去
                                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(zhiBo));
                                    startActivity(it);
                                }
                            });
                        }
                    }else{
                        zhibodizhi.setVisibility(View.GONE);
                        jc4.setVisibility(View.GONE);
                        zhibotishi.setVisibility(View.VISIBLE);
                        zhibotishi.setText("系统版本过低，系统无法播放直播视频，请升级系统至5.0.0以上");
                    }
                }
            }
        }
        // 添加二维码
        if (req.weixinImg != null && !req.weixinImg.equals("")&&!req.weixinImg.equals("null")) {
            qrcode.setVisibility(View.VISIBLE);
            inforqrcode.setVisibility(View.VISIBLE);
            if(req.commonForExtendQRCode!=null) {
                if (!req.commonForExtendQRCode.equals("") && !req.commonForExtendQRCode.equals("null")) {
                    tvQrcode.setVisibility(View.VISIBLE);
                    tvQrcode.setText(req.commonForExtendQRCode);
                }
            }
            if (req.weixinImg.contains("upload/product/")) {
                Picasso.with(this)
                        .load(Global.LOCAL_IP + Global.LOCAL_SERVER
                                + req.weixinImg).into(ivTest);
            } else {
                Picasso.with(this)
                        .load(Global.LOCAL_IP + Global.LOCAL_SERVER
                                + "upload/product/" + req.weixinImg).into(ivTest);
            }

            // A long press decodes the QR code from the bitmap currently shown in ivTest. A decode
            // failure is only logged, result stays null, and nothing happens.
            ivTest.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The drawable is cast to BitmapDrawable, so the long press expects the image
                    // that Picasso loaded to be in place.
                    Bitmap obmp = ((BitmapDrawable) ivTest.getDrawable())
                            .getBitmap();
                    int width = obmp.getWidth();
                    int height = obmp.getHeight();
                    int pixels[] = new int[width * height]; // 通过位图的大小创建像素点数组
                    obmp.getPixels(pixels, 0, width, 0, 0, width, height);
                    // The bitmap is wrapped in a luminance source, binarized with HybridBinarizer
                    // and decoded as a single QR code. A not-found, checksum or format error
                    // leaves result null.
                    RGBLuminanceSource source = new RGBLuminanceSource(obmp);
                    BinaryBitmap bitmap1 = new BinaryBitmap(
                            new HybridBinarizer(source));
                    QRCodeReader reader = new QRCodeReader();
                    Result result = null;
                    try {
                        result = reader.decode(bitmap1);
                    } catch (NotFoundException e) {
                        e.printStackTrace();
                    } catch (ChecksumException e) {
                        e.printStackTrace();
                    } catch (FormatException e) {
                        e.printStackTrace();
                    }
					if(result!=null) {
						// Text containing the fixed link prefix opens a dialog that saves the
						// shown image to the gallery on confirm and dismisses on cancel.
						if (result.getText().contains("http://weixin.qq.com/r/")) {
							dialog = new SweetAlertDialog(
									QueryResultActivity.this,
									SweetAlertDialog.ERROR_TYPE);
							dialog.setContentText("此二维码包含微信公众号，是否将图片保存并从微信打开").setConfirmText("保存")
									.setConfirmClickListener(
											new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(SweetAlertDialog sweetAlertDialog) {
													// 点击后的事件
													SaveImageToSysAlbum(ivTest);
												}
											})
									.setCancelText("取消")
									.setCancelClickListener(
											new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(SweetAlertDialog sweetAlertDialog) {
													dialog.dismiss();
												}
											});
							dialog.show();
						} else {
							// 普通链接直接调用起浏览器
							// 判断网址，加入http请求
							if (result.getText().contains("http://") || result.getText().contains("https://")) {
								Intent it = new Intent(Intent.ACTION_VIEW, Uri
										.parse(result.getText()));
								startActivity(it);
							} else {
								Intent it = new Intent(Intent.ACTION_VIEW, Uri
										.parse("http://" + result.getText()));
								startActivity(it);
							}
						}
					}
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }
        // 添加商城链接
        if (req.enVideoUrl != null && !req.enVideoUrl.equals("")&&!req.enVideoUrl.equals("null")) {
            shangcheng.setVisibility(View.VISIBLE);
            inforshangcheng.setVisibility(View.VISIBLE);
            shangcheng4.setVisibility(View.VISIBLE);
            tvShangcheng4.setText("其他商城链接：" + Uri.parse(req.enVideoUrl).getHost() + "/...");
            tvShangcheng4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (req.enVideoUrl.contains("http://") || req.enVideoUrl.contains("https://")) {
                        Intent it = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(req.enVideoUrl));
                        startActivity(it);
                    } else {
                        Intent it = new Intent(Intent.ACTION_VIEW, Uri
                                .parse("http://" + req.enVideoUrl));
                        startActivity(it);
                    }

                }
            });
        }
        // 添加淘宝商城链接
        if (req.enTaobaoUrl != null && !req.enTaobaoUrl.equals("")&&!req.enTaobaoUrl.equals("null")) {
            shangcheng.setVisibility(View.VISIBLE);
            inforshangcheng.setVisibility(View.VISIBLE);
            shangcheng3.setVisibility(View.VISIBLE);
            tvShangcheng3.setText("淘宝商城链接："
                    + Uri.parse(req.enTaobaoUrl).getHost() + "/...");
            tvShangcheng3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (req.enTaobaoUrl.contains("http://") || req.enTaobaoUrl.contains("https://")) {
                        Intent it = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(req.enTaobaoUrl));
                        startActivity(it);
                    } else {
                        Intent it = new Intent(Intent.ACTION_VIEW, Uri
                                .parse("http://" + req.enTaobaoUrl));
                        startActivity(it);
                    }
                }
            });
        }
        // 添加微商城链接
        if (req.enMicroMallUrl != null && !req.enMicroMallUrl.equals("")&&!req.enMicroMallUrl.equals("null")) {
            shangcheng.setVisibility(View.VISIBLE);
            inforshangcheng.setVisibility(View.VISIBLE);
            shangcheng2.setVisibility(View.VISIBLE);
            tvShangcheng2.setText("微商城链接："
                    + Uri.parse(req.enMicroMallUrl).getHost() + "/...");
            tvShangcheng2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (req.enMicroMallUrl.contains("http://") || req.enMicroMallUrl.contains("https://")) {
                        Intent it = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(req.enMicroMallUrl));
                        startActivity(it);
                    } else {
                        Intent it = new Intent(Intent.ACTION_VIEW, Uri
                                .parse("http://" + req.enMicroMallUrl));
                        startActivity(it);
                    }
                }
            });
        }
        // 添加微官网链接
        if (req.enMicroUrl != null && !req.enMicroUrl.equals("")&&!req.enMicroUrl.equals("null")) {
            shangcheng.setVisibility(View.VISIBLE);
            inforshangcheng.setVisibility(View.VISIBLE);
            shangcheng1.setVisibility(View.VISIBLE);
            if(Uri.parse(req.enMicroUrl).getHost()!=null) {
                tvShangcheng1.setText("微官网链接："
                        + Uri.parse(req.enMicroUrl).getHost() + "/...");
                tvShangcheng1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (req.enMicroUrl.contains("http://") || req.enMicroUrl.contains("https://")) {
                            Intent it = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse(req.enMicroUrl));
                            startActivity(it);
                        } else {
                            Intent it = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("http://" + req.enMicroUrl));
                            startActivity(it);
                        }
                    }
                });
            }else{
                tvShangcheng1.setText(req.enMicroUrl);
                tvShangcheng1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + req.enMicroUrl));
                        startActivity(it);
                    }
                });
            }
        }
    }

    /**
     * 调起网络获取对应追溯码的详情
     *
     * @param traceid
     */
    private void getTraceInfo(final String traceid) {
        // Builds a request for traceid and the current addres value. Its callback posts to hd
        // either message 1 with the response under "source" or message 0 with the error text, so
        // the result is handled on hd's thread.
        TraceInfoReqTask task = new TraceInfoReqTask(traceid, addres);
        task.setCallBack(new TraceInfoReqTask.myCallBack() {
            @Override
            public void OnTraceSuccess(String s) {
                System.out.println("source---" + s);
                Message msg = new Message();
                msg.what = 1;
                // getData creates the message's Bundle on first use, so putString stores the value
                // in the message itself.
                msg.getData().putString("source", s);
                hd.sendMessage(msg);
            }

            @Override
            public void OnError(String e) {
                Message msg = new Message();
                msg.what = 0;
                msg.getData().putString("error", e);
                hd.sendMessage(msg);
            }
        });
    }

    /**
     * Points product at req.product and returns the product text. When there is no product, it
     * hides the advert image and returns a fixed failure text instead. req must be non-null here.
     */
    private String parseTraceInfo() {
        String s = "";
        product = req.product;
        if (product == null) {
            img.setVisibility(View.GONE);
            s = "数据解析失败!";
        } else {
            s = product.toString();
        }
        return s;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client is stopped only when a listener was set, and the listener is then
        // cleared.
        if (mLocationListener != null) {
            mLocationClient.stopLocation();
            mLocationListener = null;
        }
    }

    /**
     * 增加广告商图
     */
    private void setImgAd() {
        // Runs only when Global.IMGLST holds at least one advert. It shows the advert rows, sizes
        // the image, picks one entry through MyCommon.randomInt, loads it with VolleyHttps and
        // records a play for that advert's id.
        if (Global.IMGLST != null && Global.IMGLST.size() >= 1) {
            lltuijian.setVisibility(View.VISIBLE);
            lltuijian1.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels;
            // The advert takes the full screen width and one third of it as height, so a 1080 px
            // wide screen gives 1080 by 360.
            img.setLayoutParams(new LinearLayout.LayoutParams(width,
                    (width / 3)));
            imgObj = Global.IMGLST.get(MyCommon.randomInt(1,
                    Global.IMGLST.size())[0]);
            Log.e("QueryResult----广告图片地址", Global.AD_IP + Global.AD_SERVER
                    + imgObj.imgUrl);
            new VolleyHttps().getIMG(Global.AD_IP + Global.AD_SERVER
                    + imgObj.imgUrl, 0, img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imgObj != null && imgObj.linkUrl.length() > 1) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        String url = imgObj.linkUrl;
                        Uri content_url;
                        if (url.contains("http://") || url.contains("https://")) {
                            content_url = Uri.parse(imgObj.linkUrl);
                        } else {
                            content_url = Uri.parse("http://" + imgObj.linkUrl);
                        }
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                }
            });
            // The play is recorded each time this method shows an advert, not when the advert is
            // tapped.
            AddPlayHistoryTask.addPlayHistory(imgObj.getId());
        }
    }

    // 监听按钮
    public class myOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The more label opens QueryInfoActivity with req, and the back arrow finishes this
            // activity.
            switch (v.getId()) {
                case R.id.query_result_more:
                    Intent in = new Intent();
                    in.setClass(getApplicationContext(), QueryInfoActivity.class);
                    in.putExtra("req", req);
                    startActivity(in);
                    break;
                case R.id.query_result_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Saves the bitmap shown in imageView into the system image store, named with the current time
     * in milliseconds, and shows a toast with the outcome. It needs mounted external storage and a
     * BitmapDrawable in the view.
     */
    public void SaveImageToSysAlbum(ImageView imageView) {

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            BitmapDrawable bmpDrawable = (BitmapDrawable) imageView
                    .getDrawable();
            Bitmap bmp = bmpDrawable.getBitmap();// 找到要保存的图片。
            if (bmp != null) {
                try {

                    ContentResolver cr = getContentResolver();// 获取相册
                    String saved = MediaStore.Images.Media.insertImage(cr, bmp, String
                            .valueOf(System.currentTimeMillis()), "");// 插入图片
                    // insertImage returns the new entry's URI as a string, or null when the insert
                    // failed.
                    Toast.makeText(this, saved != null ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "没有图片，保存失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "没有存储卡，保存失败", Toast.LENGTH_SHORT).show();
        }

        // A media scan of the external storage root is broadcast after every branch, including the
        // failure ones.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                .parse("file://" + Environment.getExternalStorageDirectory())));
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // req and tagInfo are saved together with the global user, because the restore below also
        // puts MyApplication.USER back.
        outState.putSerializable("req", req);
        outState.putSerializable("user", MyApplication.USER);
        outState.putString("taginfo", tagInfo);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this after onStart, so onCreate has already built the screen from the
        // Intent. The restored values replace req, tagInfo and the global user for later use, and
        // any failure while reading them finishes the activity.
        super.onRestoreInstanceState(savedInstanceState);
        try {
            req = (TraceCodeResult) savedInstanceState.get("req");
            MyApplication.USER = (AppUser) savedInstanceState.get("user");
            tagInfo = savedInstanceState.getString("taginfo");
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
