/*
 * Binds the RawMaterial screen's views by id into the activity's fields, wires the back icon's
 * click, and later clears those fields. inject must run after the layout is set, because every
 * lookup is a required find that fails when the id is absent from the source. reset nulls each
 * field that inject filled so the views can be released.
 */
package com.dz.basic.miniroots;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class RawMaterial$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final RawMaterial target, Object source) {
    View view;
    // The description string is what the finder reports if the view is missing; this one view both
    // fills a field and gets the click listener.
    view = finder.findRequiredView(source, R.id.iv_material_back, "field 'ivMaterialBack' and method 'onClick'");
    target.ivMaterialBack = (ImageView) view;
    // The anonymous listener forwards every click to target.onClick, ignoring which view was
    // passed in.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.onClick();
        }
      });
    // Each remaining lookup only assigns a field; the cast must match the widget type declared in
    // the layout or a ClassCastException is thrown.
    view = finder.findRequiredView(source, R.id.ll_material_xinxi, "field 'llMaterialXinxi'");
    target.llMaterialXinxi = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_material_xinxi1, "field 'llMaterialXinxi1'");
    target.llMaterialXinxi1 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_material_rizhi, "field 'llMaterialRizhi'");
    target.llMaterialRizhi = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_material_rizhi1, "field 'llMaterialRizhi1'");
    target.llMaterialRizhi1 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_material_tupian, "field 'llMaterialTupian'");
    target.llMaterialTupian = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_material_tupian1, "field 'llMaterialTupian1'");
    target.llMaterialTupian1 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_material1, "field 'ivMaterial1'");
    target.ivMaterial1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_material2, "field 'ivMaterial2'");
    target.ivMaterial2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_material3, "field 'ivMaterial3'");
    target.ivMaterial3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_material4, "field 'ivMaterial4'");
    target.ivMaterial4 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_material5, "field 'ivMaterial5'");
    target.ivMaterial5 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_material6, "field 'ivMaterial6'");
    target.ivMaterial6 = (ImageView) view;
  }

  public static void reset(RawMaterial target) {
    // Clears exactly the fields inject set; the listener attached to the back view is left on the
    // view itself.
    target.ivMaterialBack = null;
    target.llMaterialXinxi = null;
    target.llMaterialXinxi1 = null;
    target.llMaterialRizhi = null;
    target.llMaterialRizhi1 = null;
    target.llMaterialTupian = null;
    target.llMaterialTupian1 = null;
    target.ivMaterial1 = null;
    target.ivMaterial2 = null;
    target.ivMaterial3 = null;
    target.ivMaterial4 = null;
    target.ivMaterial5 = null;
    target.ivMaterial6 = null;
  }
}
