/*
 * Declares one callback method, changeFragment, called when the implementer should switch the
 * shown page.
 */
package com.dz.basic.util;

/**
 * AccountFragment_v3 通知宿主Activity切换页面
 */
public interface V3Callback {
	void changeFragment();
}
