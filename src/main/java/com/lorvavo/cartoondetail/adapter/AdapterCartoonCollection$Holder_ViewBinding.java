/*
 * Fills the four view fields of an AdapterCartoonCollection.Holder by resource id and nulls them
 * again on unbind. The held target reference shows whether the binding is live: the constructor
 * sets it and unbind clears it last.
 */
package com.lorvavo.cartoondetail.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class AdapterCartoonCollection$Holder_ViewBinding<T extends AdapterCartoonCollection.Holder> implements Unbinder {
  protected T target;

  public AdapterCartoonCollection$Holder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required and type-checked, and the quoted field name appears in Finder's
    // error if the view is missing or of another class.
    target.iv_cover = finder.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.tv_update = finder.findRequiredViewAsType(source, R.id.tv_update, "field 'tv_update'", TextView.class);
    target.cb_check = finder.findRequiredViewAsType(source, R.id.cb_check, "field 'cb_check'", CheckBox.class);
    target.tv_cartoon_name = finder.findRequiredViewAsType(source, R.id.tv_cartoon_name, "field 'tv_cartoon_name'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so unbind may be called at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_cover = null;
    target.tv_update = null;
    target.cb_check = null;
    target.tv_cartoon_name = null;

    this.target = null;
  }
}
