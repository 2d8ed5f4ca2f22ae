/*
 * Connects CartoonChapterSelectActivity's view fields to layout views by id, and releases them
 * later. The constructor looks up each required view in the source and assigns it to the matching
 * activity field. unbind nulls those same fields and drops the target, so a second unbind fails.
 */
package com.lorvavo.cartoondetail.ui;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class CartoonChapterSelectActivity_ViewBinding<T extends CartoonChapterSelectActivity> implements Unbinder {
  /**
   * Set to null by unbind; its null value marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Each lookup is required, so a layout without one of these ids makes binding fail, with the
   * quoted field name used to describe the error.
   */
  public CartoonChapterSelectActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_total = finder.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.ll_sort_zheng = finder.findRequiredViewAsType(source, R.id.ll_sort_zheng, "field 'll_sort_zheng'", LinearLayout.class);
    target.ll_sort_dao = finder.findRequiredViewAsType(source, R.id.ll_sort_dao, "field 'll_sort_dao'", LinearLayout.class);
    // headerView is bound with no type cast because the field is a plain View.
    target.headerView = finder.findRequiredView(source, R.id.headerView, "field 'headerView'");
    target.rl_status = finder.findRequiredViewAsType(source, R.id.rl_status, "field 'rl_status'", RelativeLayout.class);
    target.ll_check_all = finder.findRequiredViewAsType(source, R.id.ll_check_all, "field 'll_check_all'", LinearLayout.class);
    target.cb_check_all = finder.findRequiredViewAsType(source, R.id.cb_check_all, "field 'cb_check_all'", CheckBox.class);
    target.tv_check_all = finder.findRequiredViewAsType(source, R.id.tv_check_all, "field 'tv_check_all'", TextView.class);
    target.ll_downall = finder.findRequiredViewAsType(source, R.id.ll_downall, "field 'll_downall'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Guards against calling unbind twice, which throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_total = null;
    target.ll_sort_zheng = null;
    target.ll_sort_dao = null;
    target.headerView = null;
    target.rl_status = null;
    target.ll_check_all = null;
    target.cb_check_all = null;
    target.tv_check_all = null;
    target.ll_downall = null;

    this.target = null;
  }
}
