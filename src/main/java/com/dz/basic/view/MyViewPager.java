/*
 * ViewPager that asks its parent to stop intercepting on every touch event it receives, so an
 * enclosing scroll view cannot take over a horizontal swipe.
 */
package com.dz.basic.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在滚动布局中的ViewPager：触摸时不让父布局拦截，左右滑动翻页不被打断
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// This runs on every event because a parent clears the disallow flag when a new gesture
		// starts with ACTION_DOWN.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
}
