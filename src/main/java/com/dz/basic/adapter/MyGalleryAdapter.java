/*
 * Binds a gallery-style list with one image view per path in the list, reusing inflated rows
 * through a holder kept in the row's tag. Each time a row is bound, the placeholder image is set
 * first. A Volley request then fetches LOCAL_IP + LOCAL_SERVER + path into the same view, with a
 * failure image if loading fails.
 */
package com.dz.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dz.basic.common.Global;
import com.dz.basic.http.VolleyHttps;
import com.dz.basic.miniroots.R;

import java.util.ArrayList;

/**
 * Gallery适配器：每项用layout(其中的image_item_img)显示一张图片，
 * 图片地址为LOCAL_IP + LOCAL_SERVER + 列表中的路径
 */
public class MyGalleryAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> list;
	private int layout;

	public MyGalleryAdapter(Context context, ArrayList<String> list, int layout) {
		this.context = context;
		this.list = list;
		this.layout = layout;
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
		// The position doubles as the id, so ids stay stable only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Resetting to the placeholder here means a recycled row does not keep the picture of the
		// item it showed before while the new request is pending.
		holder.img.setImageResource(R.drawable.base_no_img);
		new VolleyHttps().getIMG(Global.LOCAL_IP + Global.LOCAL_SERVER + list.get(position),
				R.drawable.base_img_loadfaild, holder.img);
		return convertView;
	}
}
