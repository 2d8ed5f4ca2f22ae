/*
 * Binds TextModifyActivity's et_input field to the EditText with id et_input at construction and
 * clears it on unbind, holding the activity only until then.
 */
package com.lorvavo.cartoondetail.ui;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class TextModifyActivity_ViewBinding<T extends TextModifyActivity> implements Unbinder {
  protected T target;

  public TextModifyActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.et_input = finder.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_input = null;

    this.target = null;
  }
}
