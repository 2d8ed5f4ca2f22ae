/*
 * Assigns TopicEditActivty's seven view fields from the layout when constructed, and sets them
 * back to null on unbind.
 */
package com.lorvavo.cartoondetail.ui;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class TopicEditActivty_ViewBinding<T extends TopicEditActivty> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required: findRequiredViewAsType finds the id in source and casts the view to
   * the given class. The quoted text names the field in the error raised when that view is absent.
   */
  public TopicEditActivty_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.et_title = finder.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.et_content = finder.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.iv_image = finder.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.btn_delete = finder.findRequiredViewAsType(source, R.id.btn_delete, "field 'btn_delete'", Button.class);
    target.ll_circle = finder.findRequiredViewAsType(source, R.id.ll_circle, "field 'll_circle'", LinearLayout.class);
    target.tv_circle = finder.findRequiredViewAsType(source, R.id.tv_circle, "field 'tv_circle'", TextView.class);
    target.cb_status = finder.findRequiredViewAsType(source, R.id.cb_status, "field 'cb_status'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind clears target at the end, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_title = null;
    target.et_content = null;
    target.iv_image = null;
    target.btn_delete = null;
    target.ll_circle = null;
    target.tv_circle = null;
    target.cb_status = null;

    this.target = null;
  }
}
