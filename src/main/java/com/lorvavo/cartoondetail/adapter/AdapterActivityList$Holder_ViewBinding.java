/*
 * Fills the @BindView fields of an AdapterActivityList.Holder from its item view and clears them
 * again on unbind. Each lookup goes through the Finder; findRequiredViewAsType throws when the id
 * is missing or the view has another type, and the "field '...'" text names the field in that
 * error. unbind works once: it nulls all eight fields and drops the target.
 */
package com.lorvavo.cartoondetail.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class AdapterActivityList$Holder_ViewBinding<T extends AdapterActivityList.Holder> implements Unbinder {
  protected T target;

  public AdapterActivityList$Holder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ll_content = finder.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_count = finder.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_time = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.iv_first = finder.findRequiredViewAsType(source, R.id.iv_first, "field 'iv_first'", ImageView.class);
    // view_bg is a plain View, so it is looked up without a type check.
    target.view_bg = finder.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
    target.tv_join = finder.findRequiredViewAsType(source, R.id.tv_join, "field 'tv_join'", TextView.class);
    target.tv_joined = finder.findRequiredViewAsType(source, R.id.tv_joined, "field 'tv_joined'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_content = null;
    target.tv_title = null;
    target.tv_count = null;
    target.tv_time = null;
    target.iv_first = null;
    target.view_bg = null;
    target.tv_join = null;
    target.tv_joined = null;

    this.target = null;
  }
}
