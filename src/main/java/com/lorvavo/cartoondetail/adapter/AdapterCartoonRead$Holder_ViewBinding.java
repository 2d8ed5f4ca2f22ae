/*
 * Finds the five reader page views by id in the source and assigns them to the holder's fields,
 * and unbind nulls those fields again. Every lookup is required, so a layout that lacks one of
 * these ids fails in the constructor.
 */
package com.lorvavo.cartoondetail.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class AdapterCartoonRead$Holder_ViewBinding<T extends AdapterCartoonRead.Holder> implements Unbinder {
  protected T target;

  public AdapterCartoonRead$Holder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.iv_content = finder.findRequiredViewAsType(source, R.id.iv_content, "field 'iv_content'", ImageView.class);
    target.ll_default = finder.findRequiredViewAsType(source, R.id.ll_default, "field 'll_default'", LinearLayout.class);
    target.tv_default = finder.findRequiredViewAsType(source, R.id.tv_default, "field 'tv_default'", TextView.class);
    // view_space is looked up without a type cast because the holder's field is a plain View.
    target.view_space = finder.findRequiredView(source, R.id.view_space, "field 'view_space'");
    target.fl_tags = finder.findRequiredViewAsType(source, R.id.fl_tags, "field 'fl_tags'", FrameLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_content = null;
    target.ll_default = null;
    target.tv_default = null;
    target.view_space = null;
    target.fl_tags = null;

    // Clearing target last lets a repeated unbind throw at the null check.
    this.target = null;
  }
}
