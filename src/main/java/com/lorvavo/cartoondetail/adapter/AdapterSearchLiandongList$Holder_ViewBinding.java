/*
 * Looks up the holder's two TextViews by resource id in the source view and stores them in the
 * holder's fields. unbind later nulls those fields and drops the target, so each binding can be
 * cleared only once.
 */
package com.lorvavo.cartoondetail.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class AdapterSearchLiandongList$Holder_ViewBinding<T extends AdapterSearchLiandongList.Holder> implements Unbinder {
  protected T target;

  public AdapterSearchLiandongList$Holder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_value = finder.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_value = null;

    this.target = null;
  }
}
