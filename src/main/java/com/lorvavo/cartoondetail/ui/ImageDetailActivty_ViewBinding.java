/*
 * Finds the tag container and the zoomable image of an ImageDetailActivty in the given source by
 * resource id. The lookup fails if either view is missing or of the wrong type. unbind clears both
 * fields and the target, so calling it a second time throws.
 */
package com.lorvavo.cartoondetail.ui;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;
import com.lorvavo.componentlibrary.view.TouchImageView;

@SuppressWarnings("ALL")
public class ImageDetailActivty_ViewBinding<T extends ImageDetailActivty> implements Unbinder {
  protected T target;

  public ImageDetailActivty_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.fl_tags = finder.findRequiredViewAsType(source, R.id.fl_tags, "field 'fl_tags'", FrameLayout.class);
    target.iv_cartoon = finder.findRequiredViewAsType(source, R.id.iv_cartoon, "field 'iv_cartoon'", TouchImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fl_tags = null;
    target.iv_cartoon = null;

    this.target = null;
  }
}
