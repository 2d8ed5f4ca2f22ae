/*
 * Butter Knife binding that finds the version text view by id and assigns it to AboutActivty's
 * tv_version, failing when it is absent. unbind nulls the field, and a second call throws
 * IllegalStateException.
 */
package com.lorvavo.cartoondetail.ui;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class AboutActivty_ViewBinding<T extends AboutActivty> implements Unbinder {
  protected T target;

  public AboutActivty_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_version = finder.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_version = null;

    this.target = null;
  }
}
