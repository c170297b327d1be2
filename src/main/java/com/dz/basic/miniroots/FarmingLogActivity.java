/*
 * Shows a field's farming journal list, which arrives in the intent under "journal", ten entries
 * at a time. onCreate copies the first page into journalsShow, which the inner FarmingLogAdapter
 * uses as its data. When there are more entries, a footer view appends the next ten on each tap.
 * Tapping a row opens a centred PopupWindow with that entry's type, address, date, description and
 * up to four images taken from its '|'-separated image names. Tapping a thumbnail loads that image
 * into the large view. Only one popup exists at a time, and onDestroy dismisses it.
 */
package com.dz.basic.miniroots;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dz.basic.bean.Journal;
import com.dz.basic.common.Global;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 田的农事日志
 */
public class FarmingLogActivity extends ActionBarActivity {

    @InjectView(R.id.iv_back_farminglog)
    ImageView ivBackFarminglog;
    @InjectView(R.id.tv_title_farminglog)
    TextView tvTitleFarminglog;
    @InjectView(R.id.rv_farminglog)
    RecyclerView rvFarminglog;
    Intent intent;
    /**
     * Full journal list; onCreate replaces it with the intent extra.
     */
    ArrayList<Journal> journals = new ArrayList<>();
    /**
     * Rows the adapter shows. The adapter keeps this list as its data, so rows added here appear
     * after notifyDataSetChanged.
     */
    ArrayList<Journal> journalsShow = new ArrayList<>();
    FarmingLogAdapter adapter;
    @InjectView(R.id.activity_farming_log)
    LinearLayout activityFarmingLog;
    /**
     * The popup currently shown, kept so that a new row tap and onDestroy can dismiss it.
     */
    PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features must be set before content is
        // added.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_farming_log);
        // Fills the @InjectView fields through ButterKnife; those views are null before this call.
        ButterKnife.inject(this);
        // Footer for loading more rows. It is inflated without a parent because the adapter
        // attaches it.
        final View moreView = LayoutInflater.from(this).inflate(R.layout.more, null);
        intent = getIntent();
        journals = (ArrayList<Journal>) intent.getSerializableExtra("journal");
        // Example: 25 journals give a first page of indices 0–9. With 10 or fewer, the whole list
        // is shown and no footer is added.
        if (journals.size() > 10) {
            for (int i = 0; i < 10; i++) {
                journalsShow.add(journals.get(i));
            }
        } else {
            journalsShow = journals;
        }
        adapter = new FarmingLogAdapter();
        rvFarminglog.setLayoutManager(new LinearLayoutManager(FarmingLogActivity.this));
        rvFarminglog.setAdapter(adapter);
        // Fires for the rl_item_nongshirizhi child that convert registers, and position indexes
        // journalsShow.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                View popInflate = LayoutInflater.from(FarmingLogActivity.this).inflate(R.layout.pop_farminglog, null);
                TextView tvLeixing = (TextView) popInflate.findViewById(R.id.tv_leixing_pop_farminglog);
                TextView tvShijian = (TextView) popInflate.findViewById(R.id.tv_shijian_pop_farminglog);
                TextView tvDizhi = (TextView) popInflate.findViewById(R.id.tv_dizhi_pop_farminglog);
                TextView tvMiaoshu = (TextView) popInflate.findViewById(R.id.tv_miaoshu_pop_farminglog);
                final ImageView iv = (ImageView) popInflate.findViewById(R.id.iv_pop_farminglog);
                LinearLayout ll = (LinearLayout) popInflate.findViewById(R.id.ll_pop_farminglog);
                ImageView iv1 = (ImageView) popInflate.findViewById(R.id.iv1_pop_farminglog);
                ImageView iv2 = (ImageView) popInflate.findViewById(R.id.iv2_pop_farminglog);
                ImageView iv3 = (ImageView) popInflate.findViewById(R.id.iv3_pop_farminglog);
                ImageView iv4 = (ImageView) popInflate.findViewById(R.id.iv4_pop_farminglog);
                tvLeixing.setText(journalsShow.get(position).getType());
                tvDizhi.setText(journalsShow.get(position).getAddress());
                // Keeps only the text before the first space of the upload time.
                tvShijian.setText(journalsShow.get(position).getUploadTime().split(" ")[0]);
                tvMiaoshu.setText(journalsShow.get(position).getConmment());
                // Image names are '|'-separated. The first to fourth fill iv1–iv4, and the first
                // also fills the large view iv. Example: "a.jpg|b.jpg" splits to length 2, so iv3
                // and iv4 stay empty.
                final String[] split = journalsShow.get(position).getImgNames().split("\\|");
                boolean noImage = true;
                if (split.length > 0 && !split[0].equals("defaultImg.jpg")) {
                    Picasso.with(FarmingLogActivity.this).load(Global.LOCAL_IP + Global.LOCAL_SERVER + "upload/logImg/" + split[0])
                            .into(iv);
                    Picasso.with(FarmingLogActivity.this).load(Global.LOCAL_IP + Global.LOCAL_SERVER + "upload/logImg/" + split[0])
                            .into(iv1);
                    noImage = false;
                }
                // With no usable first image, both the thumbnail row and the large image are
                // hidden.
                if(noImage){
                    ll.setVisibility(View.GONE);
                    iv.setVisibility(View.GONE);
                }
                if (split.length > 1 && !split[1].equals("defaultImg.jpg")) {
                    Picasso.with(FarmingLogActivity.this).load(Global.LOCAL_IP + Global.LOCAL_SERVER + "upload/logImg/" + split[1])
                            .into(iv2);
                }
                if (split.length > 2 && !split[2].equals("defaultImg.jpg")) {
                    Picasso.with(FarmingLogActivity.this).load(Global.LOCAL_IP + Global.LOCAL_SERVER + "upload/logImg/" + split[2])
                            .into(iv3);
                }
                if (split.length > 3 && !split[3].equals("defaultImg.jpg")) {
                    Picasso.with(FarmingLogActivity.this).load(Global.LOCAL_IP + Global.LOCAL_SERVER + "upload/logImg/" + split[3])
                            .into(iv4);
                }
                // Each thumbnail click reloads its own image into the large view iv, with the same
                // bounds and defaultImg.jpg checks as the first load.
                iv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (split.length > 0 && !split[0].equals("defaultImg.jpg")) {
                            Picasso.with(FarmingLogActivity.this).load(Global.LOCAL_IP + Global.LOCAL_SERVER + "upload/logImg/" + split[0])
                                    .into(iv);
                        }
                    }
                });
                iv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (split.length > 1 && !split[1].equals("defaultImg.jpg")) {
                            Picasso.with(FarmingLogActivity.this).load(Global.LOCAL_IP + Global.LOCAL_SERVER + "upload/logImg/" + split[1])
                                    .into(iv);
                        }
                    }
                });
                iv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (split.length > 2 && !split[2].equals("defaultImg.jpg")) {
                            Picasso.with(FarmingLogActivity.this).load(Global.LOCAL_IP + Global.LOCAL_SERVER + "upload/logImg/" + split[2])
                                    .into(iv);
                        }
                    }
                });
                iv4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (split.length > 3 && !split[3].equals("defaultImg.jpg")) {
                            Picasso.with(FarmingLogActivity.this).load(Global.LOCAL_IP + Global.LOCAL_SERVER + "upload/logImg/" + split[3])
                                    .into(iv);
                        }
                    }
                });
                // Dismisses the previous popup before the reference is replaced, so only one is
                // shown.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                popupWindow = new PopupWindow(FarmingLogActivity.this);
                popupWindow.setContentView(popInflate);
                popupWindow.setOutsideTouchable(true);
                // Anchored to the root layout and centred on screen.
                popupWindow.showAtLocation(activityFarmingLog, Gravity.CENTER, 0, 0);
            }
        });
        // A one-element array so the anonymous listener can change the page number; page 1 is
        // already shown.
        final int[] pageIndex = {1};   //起始为第1页
        // The footer is added only when there is more than one page.
        if (journals.size() > 10) {
            adapter.setFooterView(moreView);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageIndex[0]++;
                    // Example with 25 journals: the first tap makes page 2, and 25 > 20, so
                    // indices 10–19 are added. The second tap makes page 3, and 25 ≤ 30, so
                    // indices 20–24 are added and the footer is hidden.
                    if (journals.size() > pageIndex[0] * 10) {
                        for (int i = (pageIndex[0] - 1) * 10; i < pageIndex[0] * 10; i++) {
                            journalsShow.add(journals.get(i));
                        }
                    } else {
                        for (int i = (pageIndex[0] - 1) * 10; i < journals.size(); i++) {
                            journalsShow.add(journals.get(i));
                            moreView.setVisibility(View.GONE);
                        }
                    }
                    // Redraws the list with the appended rows.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * ButterKnife binds this to the back arrow, and it closes the screen.
     */
    @OnClick({R.id.iv_back_farminglog})
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open popup so its window is not left attached to the destroyed activity.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 田的农事日志适配器类
     */
    public class FarmingLogAdapter extends BaseQuickAdapter<Journal, BaseViewHolder> {

        /**
         * Uses item_nongshirizhi rows and takes journalsShow as its backing list, so it is created
         * after onCreate has filled journalsShow.
         */
        public FarmingLogAdapter() {
            super(R.layout.item_nongshirizhi, journalsShow);
        }

        @Override
        protected void convert(BaseViewHolder helper, Journal item) {
            // Only the first image name becomes the row thumbnail. A defaultImg.jpg entry loads no
            // image.
            String[] split = item.getImgNames().split("\\|");
            if (split.length > 0 && !split[0].equals("defaultImg.jpg")) {
                Picasso.with(FarmingLogActivity.this).load(Global.LOCAL_IP + Global.LOCAL_SERVER + "upload/logImg/" + split[0])
                        .into((ImageView) helper.getView(R.id.iv_item_nongshirizhi));
            }
            // Registers the row container as a clickable child, which is what triggers the
            // activity's OnItemChildClickListener.
            helper.setText(R.id.tv_leixing_item_nongshirizhi, item.getType())
                    .setText(R.id.tv_dizhi_item_nongshirizhi, item.getAddress())
                    .setText(R.id.tv_shijian_item_nongshirizhi, item.getUploadTime().split(" ")[0])
                    .addOnClickListener(R.id.rl_item_nongshirizhi);
        }
    }
}
