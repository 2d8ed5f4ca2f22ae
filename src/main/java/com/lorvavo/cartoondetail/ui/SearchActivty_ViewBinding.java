/*
 * Fills the six annotated view fields of SearchActivty from source and clears them again on
 * unbind. The constructor looks up each id through Finder.findRequiredViewAsType, which fails when
 * a view is absent or of another type, so the layout must contain all six.
 */
package com.lorvavo.cartoondetail.ui;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class SearchActivty_ViewBinding<T extends com.lorvavo.cartoondetail.ui.SearchActivty> implements Unbinder {
  protected T target;

  public SearchActivty_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each id here must match the @BindView id on the same field in SearchActivty.
    target.fl_content = finder.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
    target.ll_type = finder.findRequiredViewAsType(source, R.id.ll_type, "field 'll_type'", LinearLayout.class);
    target.tv_type = finder.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.cb_check_state = finder.findRequiredViewAsType(source, R.id.cb_check_state, "field 'cb_check_state'", CheckBox.class);
    target.et_content = finder.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.tv_cancel = finder.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null, since the first call clears it last, and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fl_content = null;
    target.ll_type = null;
    target.tv_type = null;
    target.cb_check_state = null;
    target.et_content = null;
    target.tv_cancel = null;

    this.target = null;
  }
}
