/*
 * Finds the reply row's text, container and two filler views by id in the source and stores them
 * in the holder, and unbind nulls them again. Each lookup is required, so a missing id fails in
 * the constructor.
 */
package com.lorvavo.cartoondetail.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class AdapterCommentDetailList$Holder_ViewBinding<T extends AdapterCommentDetailList.Holder> implements Unbinder {
  protected T target;

  public AdapterCommentDetailList$Holder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_content = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.ll_content = finder.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    // Both filler views are kept as plain Views, without a cast.
    target.view_fill_up = finder.findRequiredView(source, R.id.view_fill_up, "field 'view_fill_up'");
    target.view_fill_down = finder.findRequiredView(source, R.id.view_fill_down, "field 'view_fill_down'");
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_content = null;
    target.ll_content = null;
    target.view_fill_up = null;
    target.view_fill_down = null;

    // Clearing target last makes a second unbind throw at the null check.
    this.target = null;
  }
}
