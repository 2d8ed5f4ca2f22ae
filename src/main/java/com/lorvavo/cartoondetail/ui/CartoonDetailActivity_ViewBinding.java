/*
 * Connects five view fields of CartoonDetailActivity to layout views by required lookups, and
 * clears them again in unbind. A second unbind throws IllegalStateException because the target has
 * already been dropped.
 */
package com.lorvavo.cartoondetail.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class CartoonDetailActivity_ViewBinding<T extends CartoonDetailActivity> implements Unbinder {
  protected T target;

  public CartoonDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A layout without any one of these ids makes binding fail, with the quoted field name in the
    // error.
    target.ll_read = finder.findRequiredViewAsType(source, R.id.ll_read, "field 'll_read'", LinearLayout.class);
    target.ll_circle = finder.findRequiredViewAsType(source, R.id.ll_circle, "field 'll_circle'", LinearLayout.class);
    target.iv_collection = finder.findRequiredViewAsType(source, R.id.iv_collection, "field 'iv_collection'", ImageView.class);
    target.iv_download = finder.findRequiredViewAsType(source, R.id.iv_download, "field 'iv_download'", ImageView.class);
    target.iv_share = finder.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_read = null;
    target.ll_circle = null;
    target.iv_collection = null;
    target.iv_download = null;
    target.iv_share = null;

    this.target = null;
  }
}
