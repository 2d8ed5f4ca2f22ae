/*
 * Creates the view binding for an AdapterFollowList row holder; the holder's view fields are
 * already filled when the Unbinder is returned.
 */
package com.lorvavo.cartoondetail.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterFollowList$Holder_ViewBinder implements ViewBinder<AdapterFollowList.Holder> {
  @Override
  public Unbinder bind(Finder finder, AdapterFollowList.Holder target, Object source) {
    return new AdapterFollowList$Holder_ViewBinding<>(target, finder, source);
  }
}
