/*
 * Gives ButterKnife a binder that creates an ImageDetailActivty_ViewBinding for a target, which
 * fills the target's view fields.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class ImageDetailActivty_ViewBinder implements ViewBinder<ImageDetailActivty> {
  @Override
  public Unbinder bind(Finder finder, ImageDetailActivty target, Object source) {
    return new ImageDetailActivty_ViewBinding<>(target, finder, source);
  }
}
