/*
 * Gallery that moves less far on a fling: it divides the horizontal fling speed by four and passes
 * the vertical speed through unchanged.
 */
package com.dz.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 滑动较慢的Gallery：快速滑动的速度减为四分之一
 */
public class MyLowlyGallery extends Gallery {

	public MyLowlyGallery(Context context) {
		super(context);
	}

	public MyLowlyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// For example, a fling of 2000 px/s horizontally is handled as 500 px/s.
		return super.onFling(e1, e2, velocityX / 4, velocityY);
	}
}
