// Stand-in for the BaseRecyclerViewAdapterHelper library (com.chad) BaseViewHolder: view lookup
// and chained setters for one item of a BaseQuickAdapter.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
	BaseQuickAdapter adapter;

	public BaseViewHolder(View view) {
		super(view);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		return (T) itemView.findViewById(viewId);
	}

	public BaseViewHolder setText(int viewId, CharSequence value) {
		TextView view = getView(viewId);
		view.setText(value);
		return this;
	}

	/** A click on the view reaches the adapter's OnItemChildClickListener with this item's position. */
	public BaseViewHolder addOnClickListener(int viewId) {
		getView(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapter.mOnItemChildClickListener != null) {
					adapter.mOnItemChildClickListener.onItemChildClick(adapter, v, getAdapterPosition());
				}
			}
		});
		return this;
	}
}
