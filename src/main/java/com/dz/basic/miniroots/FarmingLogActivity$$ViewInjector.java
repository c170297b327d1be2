/*
 * Binds FarmingLogActivity's views: inject looks up each required view by id in source, casts it
 * into the target's fields and sends back-arrow clicks to target.onClick(). reset nulls the same
 * four fields so the activity no longer holds the views.
 */
package com.dz.basic.miniroots;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FarmingLogActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FarmingLogActivity target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails when the id is missing, and the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.iv_back_farminglog, "field 'ivBackFarminglog' and method 'onClick'");
    target.ivBackFarminglog = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick();
        }
      });
    target.tvTitleFarminglog = (TextView) finder.findRequiredView(source, R.id.tv_title_farminglog, "field 'tvTitleFarminglog'");
    view = finder.findRequiredView(source, R.id.rv_farminglog, "field 'rvFarminglog'");
    target.rvFarminglog = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.activity_farming_log, "field 'activityFarmingLog'");
    target.activityFarmingLog = (LinearLayout) view;
  }

  public static void reset(FarmingLogActivity target) {
    target.ivBackFarminglog = null;
    target.tvTitleFarminglog = null;
    target.rvFarminglog = null;
    target.activityFarmingLog = null;
  }
}
