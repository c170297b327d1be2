// Stand-in for the BaseRecyclerViewAdapterHelper library (com.chad): a RecyclerView adapter that
// inflates one item layout per data entry, lets the subclass fill it in convert, and may end with
// a footer view.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
	private static final int FOOTER_VIEW = 0x00000333;
	private final int mLayoutResId;
	protected List<T> mData;
	private View mFooterView;
	OnItemChildClickListener mOnItemChildClickListener;

	public interface OnItemChildClickListener {
		void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
	}

	public BaseQuickAdapter(int layoutResId, List<T> data) {
		mLayoutResId = layoutResId;
		mData = data;
	}

	protected abstract void convert(K helper, T item);

	public void setOnItemChildClickListener(OnItemChildClickListener listener) {
		mOnItemChildClickListener = listener;
	}

	public void setFooterView(View footer) {
		mFooterView = footer;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return mData.size() + (mFooterView == null ? 0 : 1);
	}

	@Override
	public int getItemViewType(int position) {
		return position == mData.size() ? FOOTER_VIEW : 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public K onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = viewType == FOOTER_VIEW ? mFooterView
				: LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
		// Every holder here is a plain BaseViewHolder cast to K, unlike the library, which creates
		// the subclass K by reflection.
		K holder = (K) new BaseViewHolder(view);
		holder.adapter = this;
		return holder;
	}

	@Override
	public void onBindViewHolder(K holder, int position) {
		if (getItemViewType(position) != FOOTER_VIEW) {
			convert(holder, mData.get(position));
		}
	}
}
