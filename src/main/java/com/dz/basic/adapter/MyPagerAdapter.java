/*
 * Pages a ViewPager through a fixed list of ready-made views. Each page's key object is the view
 * itself: instantiateItem adds the view and returns it, isViewFromObject compares by identity, and
 * destroyItem removes the view at that position again.
 */
package com.dz.basic.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager适配器，每页是列表中的一个View
 */
public class MyPagerAdapter extends PagerAdapter {

	private ArrayList<View> mListViews;

	public MyPagerAdapter(ArrayList<View> mListViews) {
		this.mListViews = mListViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mListViews.get(position), 0);
		return mListViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mListViews.get(position));
	}
}
