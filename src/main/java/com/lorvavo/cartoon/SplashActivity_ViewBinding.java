package com.lorvavo.cartoon;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Fills the splash activity's iv_bg field with the required ImageView when constructed, and clears
 * it on unbind. Unbinding is allowed once; a second call throws.
 */
public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  public SplashActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.iv_bg = finder.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_bg = null;

    this.target = null;
  }
}
