/*
 * Binds a list of Product objects to list rows. Each row shows model, name and weight, the serial
 * number, a trace code masked to its last four characters, and an image loaded over the network.
 * getView inflates a new row only when no recycled view is passed in, and keeps that row's child
 * views in a ViewHolder stored as its tag; a recycled row reuses that holder and cancels the image
 * request it started before. Images go through a Volley ImageLoader on the application's shared
 * RequestQueue with a cache that keeps nothing. The image URL is the Global server prefix followed
 * by the part of imgUrl before its first '#'.
 */
package com.dz.basic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.dz.basic.bean.Product;
import com.dz.basic.common.Global;
import com.dz.basic.common.MyApplication;
import com.dz.basic.miniroots.R;

import java.util.ArrayList;

public class MyObjectAdapter extends BaseAdapter {
    //用于暂时存放查询到的产品信息的临时变量
    private ArrayList<Product> list;
    private Context context;
    /**
     * Layout resource inflated for each new row; it must contain the four view ids that the nested
     * ViewHolder looks up.
     */
    private int layoutId;
    //加载View的方法
    private LayoutInflater inflater;
    //图片加载类
    private RequestQueue mQueue;
    /**
     * One loader per adapter, on top of the application-wide queue; every getView call fetches its
     * image through it.
     */
    private ImageLoader mImageLoader;

    public MyObjectAdapter(ArrayList<Product> list, int layout, Context context) {
        // Keeps the caller's list reference, not a copy, so later changes to that list appear in
        // the rows once notifyDataSetChanged is called.
        this.list = list;
        this.context = context;
        this.layoutId = layout;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        //初始化mQueue对象
        mQueue = MyApplication.getInstance().getRequestQueue();

        //创建ImageLoader对象
        mImageLoader = new ImageLoader(mQueue, new ImageLoader.ImageCache() {
            //不缓存任何图片的空缓存
            @Override
            public void putBitmap(String url, Bitmap bitmap) {

            }

            @Override
            public Bitmap getBitmap(String url) {
                // Returning null makes every lookup a cache miss, and putBitmap stores nothing, so
                // ImageLoader hands each image request to the queue.
                return null;
            }
        });
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id is not tied to a product and shifts when items
        // are inserted or removed.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only delegates to BaseAdapter, which makes attached views call getCount and getView
        // again.
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder holder;
        //如果当前View是空的，就加载一个View，并且new一个ViewHolder，
        // 用来暂时存放当前加载View的子布局，把ViewHolder存入Tag
        if (convertView == null) {
            v = inflater.inflate(layoutId, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            //否则 重新读取ViewHolder的东西
            v = convertView;
            // Assumes convertView was created by this adapter and so carries a ViewHolder tag.
            holder = (ViewHolder) convertView.getTag();
        }

        //一些数据的显示，根据自己的业务逻辑来写
        try {
            // Joins three fields with underscores: model "A1", name "Rice" and weight "5" give
            // "A1_Rice_5", and a null field appears as the text "null".
            holder.name.setText(list.get(position).getModel() + "_" + list.get(position).getName() +"_"+ list.get(position).getWeight());
            holder.sNum.setText("产品序列号：" + list.get(position).getSerialNumber());

            // This placeholder is used when traceId is null or has four or fewer characters. Its
            // last four characters are then shown. For example, "ABCDEFGH" becomes "EFGH****".
            String code = "XXXX 0001 XXXX 0004 XXXX";
            // The placeholder has 24 characters, so in either branch the substring below gets a
            // start index of zero or more.
            if(list.get(position).getTraceId() != null && list.get(position).getTraceId().length() > 4){
                code = list.get(position).getTraceId();
            }
            //只显示溯源码的最后四位
            code = (code.substring(code.length()-4,code.length()))+"****";
            holder.traceCode.setText("溯源码：" + code);
        } catch (Exception e) {
            // Any exception while binding is only logged. The row is still returned and its image
            // is still requested, so recycled text may remain.
            e.printStackTrace();
            // String concatenation turns a null exception message into the text "null" instead of
            // passing null to Log.e.
            Log.e("" + getClass().getName(), "" + e.getMessage());
        }


        //ImageListener是Volley的一个接口，用来处理网络加载得到的图片，图片加载完成后会自动设置给imageView并显示。
        // defaultImage是加载过程中显示的默认图片，errorImage是加载出错时显示的图片，这里用到了android自带的图片“ic_menu_rotate”和“ic_delete”
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.img, android.R.drawable.ic_menu_rotate, android.R.drawable.ic_delete);
        // A reused row first cancels the image request of the product it showed before.
        if (holder.imgReq != null) {
            // Without this, a response for the earlier product could arrive late and put its
            // bitmap into this reused ImageView.
            holder.imgReq.cancelRequest();
        }
        //开始从网络获取图片，最大宽高都设置成了0，表示显示原图
        holder.imgReq = mImageLoader.get(Global.LOCAL_IP + Global.LOCAL_SERVER + list.get(position).getImgUrl().split("#")[0], listener, 0, 0);

        return v;
    }

    //每一个产品的Viewholder，Tag（标记） 存放小图标和文字
    class ViewHolder {
        /**
         * Inside this adapter the name ViewHolder means this nested class, not the package-level
         * ViewHolder.
         */
        TextView name, sNum, traceCode;
        ImageView img;
        /**
         * Container returned by the last mImageLoader.get for this row; it stays null until the
         * row is first bound.
         */
        ImageLoader.ImageContainer imgReq;

        ViewHolder(View v) {
            name = (TextView) v.findViewById(R.id.product_item_name);
            // The serial-number text goes into product_item_time and the trace code into
            // product_item_time2.
            sNum = (TextView) v.findViewById(R.id.product_item_time);
            traceCode = (TextView) v.findViewById(R.id.product_item_time2);
            img = (ImageView) v.findViewById(R.id.product_item_img);
        }
    }
}
