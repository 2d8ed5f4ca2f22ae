/*
 * Fills and clears the view fields of an AdapterCartoonHistory row holder. The constructor finds
 * each required view by id in source and assigns it with a type check, and unbind nulls every
 * field it set.
 */
package com.lorvavo.cartoondetail.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class AdapterCartoonHistory$Holder_ViewBinding<T extends AdapterCartoonHistory.Holder> implements Unbinder {
  protected T target;

  public AdapterCartoonHistory$Holder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.cb_check = finder.findRequiredViewAsType(source, R.id.cb_check, "field 'cb_check'", CheckBox.class);
    target.iv_cover = finder.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.tv_cartoon_name = finder.findRequiredViewAsType(source, R.id.tv_cartoon_name, "field 'tv_cartoon_name'", TextView.class);
    target.tv_update_info = finder.findRequiredViewAsType(source, R.id.tv_update_info, "field 'tv_update_info'", TextView.class);
    target.tv_xukan = finder.findRequiredViewAsType(source, R.id.tv_xukan, "field 'tv_xukan'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cb_check = null;
    target.iv_cover = null;
    target.tv_cartoon_name = null;
    target.tv_update_info = null;
    target.tv_xukan = null;

    this.target = null;
  }
}
