/*
 * Copies the eleven pairs of section views of QueryResultActivity from the inflated layout into
 * the activity's fields, and clears them again. inject looks up each id through the ButterKnife
 * Finder on source and casts the result to LinearLayout. reset sets the same twenty-two fields
 * back to null. QueryResultActivity calls ButterKnife.inject(this) right after setContentView.
 * addInfoToLayout then uses every field set here without a null check, so binding must finish
 * before rendering starts.
 */
package com.dz.basic.miniroots;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class QueryResultActivity$$ViewInjector {
  /**
   * Each id is fetched with findRequiredView, which fails with an error naming the quoted field
   * when source does not contain the id. A layout change that drops one of these ids therefore
   * stops binding at that lookup. The cast fails in the same way if the layout gives an id a view
   * type other than LinearLayout. Each header field is set just before its matching content field.
   */
  public static void inject(ButterKnife.Finder finder, final QueryResultActivity target, Object source) {
    View view;
    // The view variable is reused for every lookup, and only the cast field keeps each result.
    view = finder.findRequiredView(source, R.id.ll_hegezheng, "field 'llHegezheng'");
    target.llHegezheng = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.query_result_infovhegezheng, "field 'queryResultInfovhegezheng'");
    target.queryResultInfovhegezheng = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_shangping, "field 'llShangping'");
    target.llShangping = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.query_result_infovshangping, "field 'queryResultInfovshangping'");
    target.queryResultInfovshangping = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_qita, "field 'llQita'");
    target.llQita = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.query_result_infovqita, "field 'queryResultInfovqita'");
    target.queryResultInfovqita = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_rizhi, "field 'llRizhi'");
    target.llRizhi = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.query_result_infovrizhi, "field 'queryResultInfovrizhi'");
    target.queryResultInfovrizhi = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_changshang, "field 'llChangshang'");
    target.llChangshang = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.query_result_infovchangshang, "field 'queryResultInfovchangshang'");
    target.queryResultInfovchangshang = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_chaxun, "field 'llChaxun'");
    target.llChaxun = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.query_result_infovchaxun, "field 'queryResultInfovchaxun'");
    target.queryResultInfovchaxun = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_wuliu, "field 'llWuliu'");
    target.llWuliu = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.query_result_infovwuliu, "field 'queryResultInfovwuliu'");
    target.queryResultInfovwuliu = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_tupian, "field 'llTupian'");
    target.llTupian = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.query_result_infovtupian, "field 'queryResultInfovtupian'");
    target.queryResultInfovtupian = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_zizhi, "field 'llZizhi'");
    target.llZizhi = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.query_result_infovzizhi, "field 'queryResultInfovzizhi'");
    target.queryResultInfovzizhi = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_shiping, "field 'llShiping'");
    target.llShiping = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.query_result_infovshiping, "field 'queryResultInfovshiping'");
    target.queryResultInfovshiping = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_duoyuanliao, "field 'llDuoyuanliao'");
    target.llDuoyuanliao = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.query_result_infovduoyuanliao, "field 'queryResultInfovduoyuanliao'");
    target.queryResultInfovduoyuanliao = (LinearLayout) view;
  }

  /**
   * Nulls exactly the twenty-two fields that inject sets, in the same order. When a section view
   * is added to or removed from the activity, both methods must be changed together.
   */
  public static void reset(QueryResultActivity target) {
    target.llHegezheng = null;
    target.queryResultInfovhegezheng = null;
    target.llShangping = null;
    target.queryResultInfovshangping = null;
    target.llQita = null;
    target.queryResultInfovqita = null;
    target.llRizhi = null;
    target.queryResultInfovrizhi = null;
    target.llChangshang = null;
    target.queryResultInfovchangshang = null;
    target.llChaxun = null;
    target.queryResultInfovchaxun = null;
    target.llWuliu = null;
    target.queryResultInfovwuliu = null;
    target.llTupian = null;
    target.queryResultInfovtupian = null;
    target.llZizhi = null;
    target.queryResultInfovzizhi = null;
    target.llShiping = null;
    target.queryResultInfovshiping = null;
    target.llDuoyuanliao = null;
    target.queryResultInfovduoyuanliao = null;
  }
}
