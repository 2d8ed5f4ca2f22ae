/*
 * Fills tv_type and lrv_data of an AdapterCartoonAuthorList.Holder from the item view; each lookup
 * throws when the id is missing or the view has another type. unbind nulls both fields and the
 * target, and a second call throws IllegalStateException.
 */
package com.lorvavo.cartoondetail.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class AdapterCartoonAuthorList$Holder_ViewBinding<T extends AdapterCartoonAuthorList.Holder> implements Unbinder {
  protected T target;

  public AdapterCartoonAuthorList$Holder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_type = finder.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.lrv_data = finder.findRequiredViewAsType(source, R.id.lrv_data, "field 'lrv_data'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_type = null;
    target.lrv_data = null;

    this.target = null;
  }
}
