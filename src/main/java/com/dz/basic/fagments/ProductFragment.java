/*
 * Shows a pageable, searchable product list and opens a detail screen for a tapped product. Every
 * load goes through getDataSource, which posts the page number and the search text. The reply is
 * parsed into a RequestArr, and reqLogic turns it into messages for messageHandler: 0 shows an
 * error dialog with a retry, 1 replaces the list for page 1, and 2 redraws it after a later page
 * is appended. onRefresh, onLoadMore and each edit of the search box set pageNum before the call,
 * and array holds the products that the adapter and the click listener share.
 */
package com.dz.basic.fagments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dz.basic.adapter.MyObjectAdapter;
import com.dz.basic.bean.Product;
import com.dz.basic.bean.RequestArr;
import com.dz.basic.common.Global;
import com.dz.basic.http.VolleyHttps;
import com.dz.basic.miniroots.LoginActivity;
import com.dz.basic.miniroots.ProductDetailsActivity;
import com.dz.basic.miniroots.R;
import com.dz.basic.parse.ParseRequestArr;
import com.dz.basic.view.PullToRefreshLayout;
import com.dz.basic.view.PullableListView;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductFragment extends Fragment implements View.OnClickListener,
        PullToRefreshLayout.OnRefreshListener {

    private PullableListView list;

    private PullToRefreshLayout refresh;

    /**
     * Products shown and opened on click; a page-1 reply replaces it, later pages append to it.
     */
    private ArrayList<Product> array = new ArrayList<Product>();

    private MyObjectAdapter adapter;

    private SweetAlertDialog dialog;

    private TextView open_search;

    /**
     * The last refresh and load-more layouts, kept so the handler can finish them; each stays null
     * until its first pull.
     */
    private PullToRefreshLayout refersh_re, load_more;

    private int pageNum = 1;// 默认为第一页

    private final String[] str = new String[] { "name", "uploadTime",
            "serialNumber", "imgUrl" };

    private LinearLayout search_layout;

    private ImageView clear;

    private EditText edt_search;

    /**
     * Whether the search bar is open; the search button flips it and the bar's visibility
     * together.
     */
    private boolean searchShown = false;

    /**
     * Trimmed text of the search box, sent as productName; empty until the first edit.
     */
    private String search_Str = "";



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_layout, container, false);
        Init(view);
        return view;
    }

    private void Init(View v) {
        refresh = (PullToRefreshLayout) v.findViewById(R.id.product_refresh);

        refresh.setOnRefreshListener(this);

        list = (PullableListView) v.findViewById(R.id.product_list);
        // An adapter from the start, so a next page that loads after a failed first page has one.
        adapter = new MyObjectAdapter(array, R.layout.product_list_item, getActivity());
        list.setAdapter(adapter);

        open_search = (TextView) v.findViewById(R.id.product_search_btn);

        clear = (ImageView) v.findViewById(R.id.product_clean);

        edt_search = (EditText) v.findViewById(R.id.product_search_edt);

        search_layout = (LinearLayout) v.findViewById(R.id.product_search_v);

        // First load: page 1 with an empty search text.
        getDataSource();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent();
                in.setClass(getActivity(), ProductDetailsActivity.class);
                // position indexes array, the list the current adapter was built on.
                in.putExtra("goods", (Serializable) array.get(position));
                startActivity(in);
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting the text fires afterTextChanged, which hides this button and reloads
                // page 1 with an empty search text.
                edt_search.setText("");

            }

        });

        edt_search.addTextChangedListener(new TextWatcher() {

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
                search_Str = edt_search.getText().toString().trim();

                if (search_Str.length() > 0) {// 如果有内容，显示清除笔，否则隐藏
                    clear.setVisibility(View.VISIBLE);
                } else {
                    clear.setVisibility(View.GONE);
                }
                // Every edit sends a new request with the trimmed text, from the first page.
                pageNum = 1;
                getDataSource();// 获取并更新数据
            }

        });

        open_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchShown) {
                    searchShown = false;
                    search_layout.setVisibility(View.GONE);
                } else {
                    searchShown = true;
                    search_layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.company_login:
            startActivity(new Intent(getActivity(),LoginActivity.class));
            break;
        }
    }

    private void getDataSource() {
        VolleyHttps volley = new VolleyHttps();

        // JSONObject.quote wraps and escapes the text, so page 2 with search tea sends
        // json={"pageNo":2,"productName":"tea"}.
        String json = "json={\"pageNo\":" + pageNum + ",\"productName\":"
                + JSONObject.quote(search_Str) + "}";

        volley.doPOST(Global.LOCAL_IP+Global.GET_PRODUCT, json);

        volley.setRequest(new VolleyHttps.Request() {
            @Override
            public void onSuccess(String str) {
                reqLogic(new ParseRequestArr().doParse(str, new Product()));
            }

            @Override
            public void onError(String e) {
                Message msgs = new Message();
                msgs.what = 0;
                // A null error, or the text null, is shown as the server being offline; a message
                // containing timed out as an unstable network; anything else as a busy server.
                if (e == null || e.equals("null"))
                    msgs.getData().putString("msg", "服务器不在线，请稍后再试");
                else {
                    if (e.indexOf("timed out") != -1)
                        msgs.getData().putString("msg", "网络不稳，请检查后再试~");
                    else
                        msgs.getData().putString("msg", "服务器太累了，请稍后再试~");
                }
                messageHandler.sendMessage(msgs);
            }
        });
    }

    private void reqLogic(RequestArr r) {
        // Code 001 counts as success; any other code shows the server's msg in the error dialog.
        if (r.code.equals("001")) {
            if (pageNum == 1) {
                array.clear();
                // array now refers to a copy of r.data, so the adapter built earlier still holds
                // the old list until case 1 builds one on this array.
                array = (ArrayList<Product>) r.data.clone();
                messageHandler.sendEmptyMessage(1);
            } else {
                // Later pages are added to the list the current adapter already holds, so
                // notifyDataSetChanged in case 2 is enough to show them.
                array.addAll((ArrayList<Product>) r.data.clone());
                messageHandler.sendEmptyMessage(2);
            }
        } else {
            Message msgs = new Message();
            msgs.what = 0;
            msgs.getData().putString("msg", "查询失败," + r.msg);
            messageHandler.sendMessage(msgs);
        }
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null)// 已离开此页面
                return;
            switch (msg.what) {
            case 0:
                // Only one dialog at a time: an open one is cancelled before a new one replaces
                // it.
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                dialog = new SweetAlertDialog(getActivity(),
                        SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("提示信息")
                        .showCancelButton(true)
                        .setCancelText("再试一次")
                        .setCancelClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(
                                            SweetAlertDialog sweetAlertDialog) {
                                        dialog.dismiss();
                                        // Retries with the same pageNum and search text.
                                        getDataSource();// 再次尝试查询
                                    }
                                }).setConfirmText("稍后再试")
                        .setConfirmClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(
                                            SweetAlertDialog sweetAlertDialog) {
                                        dialog.dismiss();
                                        // A page that failed to load is asked for again by the
                                        // next pull-up.
                                        if (pageNum > 1)
                                            pageNum--;
                                    }
                                })
                        .setContentText(msg.getData().getString("msg"));
                dialog.show();
                // Both pulls are ended as failed, whichever one started the request; the null
                // checks cover a pull that has never happened.
                if (refersh_re != null)
                    refersh_re.refreshFinish(PullToRefreshLayout.FAIL);// 刷新失败

                if (load_more != null)
                    load_more.loadmoreFinish(PullToRefreshLayout.FAIL);// 加载失败
                break;
            case 1:// 首次加载数据
                // A new adapter over the replaced array, the one case 2 later notifies.
                adapter = new MyObjectAdapter(array,
                        R.layout.product_list_item, getActivity());
                list.setAdapter(adapter);
                if (refersh_re != null)
                    refersh_re.refreshFinish(PullToRefreshLayout.SUCCEED);// 刷新成功
                break;
            case 2:
                if (load_more != null)
                    load_more.loadmoreFinish(PullToRefreshLayout.SUCCEED);// 加载成功
                // The adapter is case 1's, or Init's while page 1 has not loaded.
                adapter.notifyDataSetChanged();
                break;
            }
        }
    };

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Page 1 keeps the current search text, so a refresh reloads the filtered list.
        pageNum = 1;
        refersh_re = pullToRefreshLayout;
        getDataSource();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        pageNum++;
        load_more = pullToRefreshLayout;
        getDataSource();
    }

}
