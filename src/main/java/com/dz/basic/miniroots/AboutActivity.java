/*
 * Full-screen activity without a title bar that renders Global.ABOUT.data as HTML into its text
 * view; Global.ABOUT must be set before this screen starts.
 */
package com.dz.basic.miniroots;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import com.dz.basic.common.Global;

/**
 * Shows the about text.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_layout);
		((TextView) findViewById(R.id.about_text)).setText(Html.fromHtml(Global.ABOUT.data));
	}
}
