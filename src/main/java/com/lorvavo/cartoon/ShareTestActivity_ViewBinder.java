/*
 * Creates the ButterKnife binding that fills ShareTestActivity's button fields and returns it as
 * the Unbinder.
 */
package com.lorvavo.cartoon;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShareTestActivity_ViewBinder implements ViewBinder<ShareTestActivity> {
  @Override public Unbinder bind(Finder finder, ShareTestActivity target, Object source) {
    return new ShareTestActivity_ViewBinding<>(target, finder, source);
  }
}
