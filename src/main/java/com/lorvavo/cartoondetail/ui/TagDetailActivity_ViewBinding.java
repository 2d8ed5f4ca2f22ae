/*
 * Generated binding that fills TagDetailActivity's et_pinglun and ll_bottom by id when constructed
 * and clears them on unbind. findRequiredViewAsType needs each view present with the stated type.
 * Unbind nulls both fields and the target, so a second unbind throws IllegalStateException.
 */
package com.lorvavo.cartoondetail.ui;

import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

// Generated code from Butter Knife. Do not modify!
public class TagDetailActivity_ViewBinding<T extends TagDetailActivity> implements Unbinder {
  protected T target;

  public TagDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.et_pinglun = finder.findRequiredViewAsType(source, R.id.et_pinglun, "field 'et_pinglun'", EditText.class);
    target.ll_bottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_pinglun = null;
    target.ll_bottom = null;

    this.target = null;
  }
}
