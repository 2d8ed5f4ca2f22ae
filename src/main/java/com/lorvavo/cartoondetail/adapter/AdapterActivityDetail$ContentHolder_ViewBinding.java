/*
 * Binds the four ContentHolder views from the source view and clears them again on unbind. The
 * constructor fills the fields, and unbind may run only once: a second call throws
 * IllegalStateException.
 */
package com.lorvavo.cartoondetail.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class AdapterActivityDetail$ContentHolder_ViewBinding<T extends AdapterActivityDetail.ContentHolder> implements Unbinder {
  protected T target;

  public AdapterActivityDetail$ContentHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.iv_first = finder.findRequiredViewAsType(source, R.id.iv_first, "field 'iv_first'", ImageView.class);
    // The holder's tv_title field is filled from R.id.tv_content, not from an id named tv_title.
    target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_title'", TextView.class);
    target.tv_close = finder.findRequiredViewAsType(source, R.id.tv_close, "field 'tv_close'", TextView.class);
    target.tv_open = finder.findRequiredViewAsType(source, R.id.tv_open, "field 'tv_open'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_first = null;
    target.tv_title = null;
    target.tv_close = null;
    target.tv_open = null;

    // Dropping the target reference marks this binding as cleared for the null check above.
    this.target = null;
  }
}
