/*
 * Sets ActionDetailActivity's three bound view fields on construction by looking each id up in
 * source, and unbind sets them back to null and drops the target, so a second unbind throws.
 */
package com.lorvavo.cartoondetail.ui;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class ActionDetailActivity_ViewBinding<T extends ActionDetailActivity> implements Unbinder {
  protected T target;

  public ActionDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing view or a view of another type fails at bind time, and
    // the quoted field name goes into that error.
    target.tv_joined = finder.findRequiredViewAsType(source, R.id.tv_joined, "field 'tv_joined'", TextView.class);
    target.tv_join = finder.findRequiredViewAsType(source, R.id.tv_join, "field 'tv_join'", TextView.class);
    target.iv_edit = finder.findRequiredViewAsType(source, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_joined = null;
    target.tv_join = null;
    target.iv_edit = null;

    // Clearing target is what makes the null check above reject a repeated unbind.
    this.target = null;
  }
}
