/*
 * RelativeLayout subclass that adds no behavior and has only the constructor used for XML
 * inflation.
 */
package com.dz.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 点击入口的容器布局，点击按普通控件处理
 */
public class RippleLayout extends RelativeLayout {

	public RippleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
