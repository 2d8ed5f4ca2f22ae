/*
 * Butter Knife binding that finds the edit ImageView by id and stores it in CircleDetailActivty's
 * iv_edit, failing if absent or mistyped. unbind nulls it, and calling unbind twice throws
 * IllegalStateException.
 */
package com.lorvavo.cartoondetail.ui;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class CircleDetailActivty_ViewBinding<T extends CircleDetailActivty> implements Unbinder {
  protected T target;

  public CircleDetailActivty_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.iv_edit = finder.findRequiredViewAsType(source, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_edit = null;

    this.target = null;
  }
}
