/*
 * Binds the personal-detail screen's views to the activity's fields by resource id and sends
 * clicks on the back icon, the avatar and the save area to the activity's single onClick, which
 * tells them apart by view id. inject must run after the layout is set on source, because
 * findRequiredView looks each id up there. reset nulls the same seven fields again.
 */
package com.dz.basic.miniroots;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dz.basic.view.HeaderView;

public class PersonalDetail$$ViewInjector {

	/**
	 * The description string is what ButterKnife names in its error when a required view is
	 * missing, so it should match the field and method being bound.
	 */
	public static void inject(ButterKnife.Finder finder, final com.dz.basic.miniroots.PersonalDetail target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.iv_pdetail_back, "field 'ivPdetailBack' and method 'onClick'");
		target.ivPdetailBack = (ImageView) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.iv_pdetail_head, "field 'ivPdetailHead' and method 'onClick'");
		target.ivPdetailHead = (HeaderView) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.onClick(p0);
			}
		});
		// Cast directly without keeping the view, since no listener is attached to the name field.
		target.etPdetailName = (EditText) finder.findRequiredView(source, R.id.et_pdetail_name, "field 'etPdetailName'");
		view = finder.findRequiredView(source, R.id.et_pdetail_adress, "field 'etPdetailAdress'");
		target.etPdetailAdress = (EditText) view;
		view = finder.findRequiredView(source, R.id.et_pdetail_tel, "field 'etPdetailTel'");
		target.etPdetailTel = (EditText) view;
		view = finder.findRequiredView(source, R.id.et_pdetail_email, "field 'etPdetailEmail'");
		target.etPdetailEmail = (EditText) view;
		view = finder.findRequiredView(source, R.id.ll_pdetail_save, "field 'llPdetailSave' and method 'onClick'");
		target.llPdetailSave = (LinearLayout) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	public static void reset(com.dz.basic.miniroots.PersonalDetail target) {
		target.ivPdetailBack = null;
		target.ivPdetailHead = null;
		target.etPdetailName = null;
		target.etPdetailAdress = null;
		target.etPdetailTel = null;
		target.etPdetailEmail = null;
		target.llPdetailSave = null;
	}
}
