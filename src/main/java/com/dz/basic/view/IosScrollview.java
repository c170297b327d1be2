/*
 * ScrollView subclass that adds no behavior; its two constructors allow creation both in code and
 * from XML.
 */
package com.dz.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 竖向滚动容器（ViewPager的页面）
 */
public class IosScrollview extends ScrollView {

	public IosScrollview(Context context) {
		super(context);
	}

	public IosScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
