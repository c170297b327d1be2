/*
 * Hosts six fragments in one container and switches between them with a radio group. All of them
 * are added and hidden once in onCreate, and each checked change shows one and hides the rest, so
 * fragment state survives tab switches. fragments and tabIds are parallel arrays, so the i-th tab
 * id must match the i-th fragment. The static api holds the IWXAPI handle created here for use by
 * other code.
 */
package com.dz.basic.miniroots;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioGroup;

import com.dz.basic.fagments.AccountFragment_v3;
import com.dz.basic.fagments.ExchangeFragment;
import com.dz.basic.fagments.ParterFragment_v1;
import com.dz.basic.fagments.ProductFragment;
import com.dz.basic.fagments.QueryFragment;
import com.dz.basic.fagments.ToolsFragment;
import com.dz.basic.util.V3Callback;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The main screen: one tab for each fragment, all of them created when it starts, and only the
 * checked one shown.
 */
public class MainActivity extends Activity implements V3Callback, RadioGroup.OnCheckedChangeListener {
	public static final String WX_APP_ID = "miniroots";
	public static IWXAPI api;
	private RadioGroup tabs;
	private Fragment[] fragments;
	private int[] tabIds = { R.id.tab_query, R.id.tab_product, R.id.tab_parter,
			R.id.tab_exchange, R.id.tab_tools, R.id.tab_account };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_layout);
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		fragments = new Fragment[] { new QueryFragment(), new ProductFragment(),
				new ParterFragment_v1(), new ExchangeFragment(), new ToolsFragment(),
				new AccountFragment_v3() };
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		for (Fragment f : fragments) {
			// Every fragment is added before any is shown, so later switches need only show and
			// hide, never add or replace.
			ft.add(R.id.main_content, f).hide(f);
		}
		ft.show(fragments[0]).commit();
		// Runs the commit at once, so the fragments exist before the listener is attached and any
		// check event arrives.
		getFragmentManager().executePendingTransactions();
		tabs = (RadioGroup) findViewById(R.id.main_tabs);
		tabs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// Walks the whole parallel array so that exactly one fragment is visible; an id that is
		// not in tabIds hides them all.
		for (int i = 0; i < tabIds.length; i++) {
			if (tabIds[i] == checkedId) {
				ft.show(fragments[i]);
			} else {
				ft.hide(fragments[i]);
			}
		}
		ft.commit();
	}

	/** Shows the exchange tab. */
	@Override
	public void changeFragment() {
		// Checking the button fires onCheckedChanged, which does the actual fragment swap.
		tabs.check(R.id.tab_exchange);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to all six fragments, so each one must ignore request codes it did not
		// start.
		for (Fragment f : fragments) {
			f.onActivityResult(requestCode, resultCode, data);
		}
	}
}
