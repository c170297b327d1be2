/*
 * Shows a pageable list of brand stories under a banner image that changes every five seconds, and
 * opens a detail screen for a tapped story. Handler case 0 reads a Parter from a message bundle
 * and fills datas. Pull-to-refresh and pull-up go through loadRequest, whose callback appends to
 * datas and posts case 1. Both cases then post case 2 to bind item clicks, and the banner thread
 * posts case 3. datas is shared by the handler, the adapter and the click listener, and pageNum
 * tells case 1 and onError whether head or foot is the pull to finish.
 */
package com.dz.basic.fagments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dz.basic.bean.Parter;
import com.dz.basic.common.Global;
import com.dz.basic.http.MyOkHttpUtils;
import com.dz.basic.miniroots.ParterDetailActivity;
import com.dz.basic.miniroots.R;
import com.dz.basic.util.CircleImageTransformation;
import com.dz.basic.view.ListViewForScrollView;
import com.dz.basic.view.PullToRefreshLayout;
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ParterFragment_v1 extends Fragment implements PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout refresh;
    private ListViewForScrollView listView;
    /**
     * Page to ask for next: 1 means a refresh, anything higher a load-more, and handler case 1 and
     * onError branch on exactly that.
     */
    int pageNum = 1;
    TextView tvNoData;

    ImageView ivParter;

    ImageView ivParterIcon;
    ImageView ivParterPic;
    TextView tvParterName;
    TextView tvStoryName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.parter_layout_v1, null, false);
        // Started with pageNum 1, before the list exists; handler case 0 is the path that takes a
        // Parter from a message bundle into datas.
        MyOkHttpUtils.getParter(messageHandler, pageNum);
        init(view);
        // adapter is created here rather than when the list first gets it, because onRefresh and
        // handler case 1 call notifyDataSetChanged on it and any pull may come before a non-empty
        // page.
        adapter = new MyParterAdapter();
        return view;
    }

    private void init(View v) {

        tvNoData = (TextView) v.findViewById(R.id.parter_no_data);
        ivParter = (ImageView) v.findViewById(R.id.imageView_parter_ad);


        refresh = (PullToRefreshLayout) v.findViewById(R.id.refresh_parter_v1);

        listView = (ListViewForScrollView) v.findViewById(R.id.refresh_parter_v1_list);
        // This fragment receives both onRefresh and onLoadMore from the pull layout.
        refresh.setOnRefreshListener(this);

        // Rotates the banner image every five seconds, until onDestroyView interrupts it
        adThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop has no exit of its own; only the InterruptedException thrown out of
                // sleep leaves it.
                try {
                    while (true) {
                        Thread.sleep(5000);
                        // adIndex only grows and case 3 reduces it mod 3: after 5 s it is 1 and
                        // head2 shows, after 10 s pager_1, after 15 s head1, then the cycle
                        // repeats.
                        adIndex++;
                        // The thread never touches the view itself; it posts what 3 so
                        // messageHandler swaps the image on the handler's thread.
                        messageHandler.sendEmptyMessage(3);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        });
        adThread.start();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adThread.interrupt();
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // The layout passed in is kept in head so handler case 1 or onError can end this refresh
        // later.
        head = pullToRefreshLayout;
        // Old entries are cleared and the list redrawn before the request, because the callback
        // only appends to datas.
        datas.clear();
        adapter.notifyDataSetChanged();
        pageNum = 1;
        loadRequest();

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Kept in foot for case 1 and onError; pageNum moves ahead before the request is sent.
        foot = pullToRefreshLayout;
        pageNum++;
        loadRequest();

    }

    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null)// 已离开此页面
                return;
            switch (msg.what) {
                case 0:
                    Bundle b = msg.getData();
                    // The Parter arrives serialized under the key parter in the message's bundle.
                    Parter parter = (Parter) b.getSerializable("parter");

                    for (int i = 0; i < parter.getData().size(); i++) {
                        // Entries with a null or empty story picture are dropped, so every item in
                        // datas has a picture path that getView can call contains on without a
                        // null check.
                        if(parter.getData().get(i).getEnStroyPic()!=null&&!parter.getData().get(i).getEnStroyPic().equals(""))

                            datas.add(parter.getData().get(i));
                    }

                    Log.e("----datas的大小", datas.size() + "");


                    // The adapter is attached only when something passed the filter; otherwise
                    // only the empty notice shows.
                    if (datas.size() > 0) {
                        listView.setAdapter(adapter);
                        listView.setDivider(getResources().getDrawable(R.drawable.divider));
                    }
                    if (datas.size() == 0) {
                        tvNoData.setVisibility(View.VISIBLE);

                    } else tvNoData.setVisibility(View.GONE);

                    // Item clicks are bound in case 2, posted once the list has its data.
                    messageHandler.sendEmptyMessage(2);
                    break;
                case 1:
                    // A first page with nothing to show left the list without its adapter.
                    if (listView.getAdapter() == null) {
                        listView.setAdapter(adapter);
                        listView.setDivider(getResources().getDrawable(R.drawable.divider));
                    }
                    tvNoData.setVisibility(datas.size() == 0 ? View.VISIBLE : View.GONE);
                    // pageNum 1 means the request came from onRefresh, so head is finished; higher
                    // pages came from onLoadMore and finish foot.
                    if (pageNum == 1) {
                        adapter.notifyDataSetChanged();
                        head.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        adapter.notifyDataSetChanged();
                        foot.loadmoreFinish(PullToRefreshLayout.SUCCEED);

                    }
                    messageHandler.sendEmptyMessage(2);
                    break;
                case 2:
                    // A new listener replaces the old one each time case 2 runs; position indexes
                    // datas, the same list the adapter counts.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent startDetail = new Intent(getActivity(), ParterDetailActivity.class);

                            startDetail.putExtra("data", datas.get(position));
                            startActivity(startDetail);
                        }
                    });

                    break;
                case 3:
                    if (adIndex % 3 == 0)
                        ivParter.setImageResource(R.drawable.head1);
                    if (adIndex % 3 == 1) {
                        ivParter.setImageResource(R.drawable.head2);

                    }
                    if (adIndex % 3 == 2) {
                        ivParter.setImageResource(R.drawable.pager_1);

                    }
                    break;

            }
        }
    };
    private void loadRequest() {
            // The body is one form field named json; page 2 sends json={"pageNo":2}.
            String myJson = "{\"pageNo\":"
                    + pageNum + "}";

            String url = Global.LOCAL_IP
                    + "/myMongo3/apiEnterpriseSetting_findAllBrandStory.do";

            OkHttpUtils.post(url)
                    .params("json", myJson)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject js = new JSONObject(s);
                                // optString gives an empty string when data is missing, so such a
                                // reply adds nothing but still posts what 1 and ends the pull.
                                String str = js.optString("data");

                                if (!str.equals("")) {
                                    Gson gson = new Gson();
                                    // The whole reply, not only its data field, is parsed as a
                                    // Parter, and the result is kept in the static parterData.
                                    parterData = gson.fromJson(s,
                                            Parter.class);
                                    for (int i = 0; i < parterData.getData().size(); i++) {
                                        // Same filter as handler case 0: only entries with a
                                        // non-empty story picture are kept.
                                        if(parterData.getData().get(i).getEnStroyPic()!=null&&!parterData.getData().get(i).getEnStroyPic().equals(""))


                                            datas.add(parterData.getData().get(i));
                                    }

                                }
                                Log.e("----v1-请求的里面", datas.size() + "");
                                // Finishing the pull and redrawing the list are left to case 1 of
                                // the handler.
                                messageHandler.sendEmptyMessage(1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that is not valid JSON is handled the same way as a
                                // network failure.
                                onError(call, response, e);
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // The pull ends as failed, and a failed page is asked for again.
                            if (pageNum == 1) {
                                head.refreshFinish(PullToRefreshLayout.FAIL);
                            } else {
                                // For example, a failed page 3 sets pageNum back to 2, so the next
                                // pull-up asks for page 3 again.
                                pageNum--;
                                foot.loadmoreFinish(PullToRefreshLayout.FAIL);
                            }
                        }
                    });
        }

        /**
         * Set by onRefresh and onLoadMore; whichever one matches pageNum is finished by case 1 or
         * onError.
         */
        PullToRefreshLayout head, foot;

        MyParterAdapter adapter;

        /**
         * static, so the last parsed reply is shared by every instance of this fragment.
         */
        static Parter parterData;

        class ParterViewHolder {
            ImageView ivParterIcon;
            ImageView ivParterPic;
            TextView tvParterName;
            TextView tvStoryName;

        }

        /**
         * Counts straight from datas, so each change to datas has to be followed by
         * notifyDataSetChanged before the list draws again.
         */
        class MyParterAdapter extends BaseAdapter {

            /**
             * Reassigned on each getView call from the row's tag, so it points at the holder of
             * the row being bound.
             */
            ParterViewHolder viewHolder = new ParterViewHolder();

            @Override
            public int getCount() {

                return datas.size();
            }

            @Override
            public Object getItem(int position) {

                return null;
            }

            @Override
            public long getItemId(int position) {

                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A new row is inflated and its four views looked up once; the holder goes into
                // the tag so a recycled row skips the lookups.
                if (convertView == null) {

                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.parter_item, null);

                    viewHolder = new ParterViewHolder();
                    viewHolder.ivParterIcon = (ImageView) convertView.findViewById(R.id.iv_parter_icon);
                    viewHolder.ivParterPic = (ImageView) convertView.findViewById(R.id.iv_parter_storypic);
                    viewHolder.tvParterName = (TextView) convertView.findViewById(R.id.tv_parter_name);
                    viewHolder.tvStoryName = (TextView) convertView.findViewById(R.id.tv_parter_storyname);

                    convertView.setTag(viewHolder);
                }


                    viewHolder = (ParterViewHolder) convertView.getTag();
                   // A path already containing upload/product/ is appended to LOCAL_IP plus
                   // LOCAL_SERVER as it is; otherwise that folder is inserted, so a.jpg loads from
                   // LOCAL_IP + LOCAL_SERVER + upload/product/a.jpg. The picture is resized to
                   // 400x300.
                   if (datas.get(position).getEnStroyPic().contains("upload/product/"))
                       Picasso.with(getActivity()).load(Global.LOCAL_IP + Global.LOCAL_SERVER + datas.get(position).getEnStroyPic()).resize(400, 300).into(viewHolder.ivParterPic);
                   else
                       Picasso.with(getActivity()).load(Global.LOCAL_IP + Global.LOCAL_SERVER + "upload/product/"+ datas.get(position).getEnStroyPic()).resize(400, 300).into(viewHolder.ivParterPic);

                    viewHolder.tvParterName.setText(datas.get(position).getEnterpriseName());
                    viewHolder.tvStoryName.setText(datas.get(position).getStoryTitle());

                // The logo follows the same path rule and is drawn circular at 150x150. A story
                // without a logo leaves the icon empty.
                if (datas.get(position).getEnStroyLogo() == null)
                    Picasso.with(getActivity()).load((String) null).into(viewHolder.ivParterIcon);
                else if (datas.get(position).getEnStroyLogo().contains("upload/product/"))
                    Picasso.with(getActivity()).load(Global.LOCAL_IP + Global.LOCAL_SERVER + datas.get(position).getEnStroyLogo()).transform(new CircleImageTransformation()).resize(150, 150).into(viewHolder.ivParterIcon);
                else
                    Picasso.with(getActivity()).load(Global.LOCAL_IP + Global.LOCAL_SERVER + "upload/product/"+ datas.get(position).getEnStroyLogo()).transform(new CircleImageTransformation()).resize(150, 150).into(viewHolder.ivParterIcon);

                return convertView;
            }


        }

        /**
         * Entries shown by the list, each with a non-empty story picture; onRefresh clears it,
         * while handler case 0 and the loadRequest callback append to it.
         */
        List<Parter.DataBean> datas = new ArrayList<>();
        /**
         * Written by the banner thread and read by handler case 3; it is only ever incremented.
         */
        int adIndex = 0;
        Thread adThread;
    }
