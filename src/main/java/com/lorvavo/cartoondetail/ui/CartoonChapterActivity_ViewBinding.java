/*
 * Fills the four view fields of a CartoonChapterActivity by id and clears them again. The
 * constructor looks up each required view in the source. unbind nulls the same fields and the
 * stored target. Views must be bound before the activity uses headerView, tv_total or the sort
 * toggles.
 */
package com.lorvavo.cartoondetail.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class CartoonChapterActivity_ViewBinding<T extends CartoonChapterActivity> implements Unbinder {
  protected T target;

  public CartoonChapterActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_total = finder.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.ll_sort_zheng = finder.findRequiredViewAsType(source, R.id.ll_sort_zheng, "field 'll_sort_zheng'", LinearLayout.class);
    target.ll_sort_dao = finder.findRequiredViewAsType(source, R.id.ll_sort_dao, "field 'll_sort_dao'", LinearLayout.class);
    target.headerView = finder.findRequiredView(source, R.id.headerView, "field 'headerView'");
  }

  @Override public void unbind() {
    T target = this.target;
    // The target is set to null at the end of unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_total = null;
    target.ll_sort_zheng = null;
    target.ll_sort_dao = null;
    target.headerView = null;

    this.target = null;
  }
}
