/*
 * ButterKnife binder for AdapterActivityList.Holder: bind wraps target, finder and source in a new
 * AdapterActivityList$Holder_ViewBinding, whose constructor fills the holder's view fields, and
 * returns it as the Unbinder.
 */
package com.lorvavo.cartoondetail.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterActivityList$Holder_ViewBinder implements ViewBinder<AdapterActivityList.Holder> {
  @Override
  public Unbinder bind(Finder finder, AdapterActivityList.Holder target, Object source) {
    return new AdapterActivityList$Holder_ViewBinding<>(target, finder, source);
  }
}
