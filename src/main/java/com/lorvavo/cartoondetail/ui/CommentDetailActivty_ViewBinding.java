/*
 * Fills CommentDetailActivty's et_pinglun and ll_bottom fields by looking up their view ids in the
 * source, and clears them again on unbind. Both lookups are required, so a layout missing either
 * id fails at bind time rather than leaving a null field.
 */
package com.lorvavo.cartoondetail.ui;

import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class CommentDetailActivty_ViewBinding<T extends CommentDetailActivty> implements Unbinder {
  protected T target;

  public CommentDetailActivty_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.et_pinglun = finder.findRequiredViewAsType(source, R.id.et_pinglun, "field 'et_pinglun'", EditText.class);
    target.ll_bottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_pinglun = null;
    target.ll_bottom = null;

    this.target = null;
  }
}
