/*
 * Looks up the reply row's text view, content container and two filler views by resource id and
 * stores them in the holder. The fillers are found as plain Views with no type check. unbind nulls
 * all four fields and drops the target, so each binding can be cleared only once.
 */
package com.lorvavo.cartoondetail.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class AdapterTagDetailList$Holder_ViewBinding<T extends AdapterTagDetailList.Holder> implements Unbinder {
  protected T target;

  public AdapterTagDetailList$Holder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_content = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.ll_content = finder.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.view_fill_up = finder.findRequiredView(source, R.id.view_fill_up, "field 'view_fill_up'");
    target.view_fill_down = finder.findRequiredView(source, R.id.view_fill_down, "field 'view_fill_down'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_content = null;
    target.ll_content = null;
    target.view_fill_up = null;
    target.view_fill_down = null;

    this.target = null;
  }
}
