/*
 * ListView subclass that adds nothing; PullToRefreshLayout finds its edges through
 * canScrollVertically.
 */
package com.dz.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在PullToRefreshLayout中的ListView：滚到顶部时可下拉刷新，滚到底部时可上拉加载
 */
public class PullableListView extends ListView {

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
