/*
 * Shows the madecard layout without a title bar and has no behaviour beyond inflating that layout.
 */
package com.dz.basic.miniroots;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * The tools tab's card screen.
 */
public class MadeCardActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.madecard_layout);
	}
}
