/*
 * ImageView subclass with only the two-argument constructor, so it can be created from XML
 * layouts.
 */
package com.dz.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 用户头像控件，显示已裁成圆形的头像位图
 */
public class HeaderView extends ImageView {

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
