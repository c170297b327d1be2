/*
 * Renders Global.REG_AGREEMENT.data as HTML without a title bar, so that value must be set before
 * the screen opens. The only click listener is on the agree button, which starts
 * ReplaceOrBindActivity.
 */
package com.dz.basic.miniroots;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dz.basic.common.Global;

/**
 * Shows the registration agreement; agreeing leads on to ReplaceOrBindActivity.
 */
public class Reg_Agreement_Activity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reg_agreement_layout);
		((TextView) findViewById(R.id.reg_agreement_text)).setText(Html.fromHtml(Global.REG_AGREEMENT.data));
		((Button) findViewById(R.id.reg_agreement_agree)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, ReplaceOrBindActivity.class));
		// Finishing takes the agreement off the back stack, so Back from the next screen skips it.
		finish();
	}
}
