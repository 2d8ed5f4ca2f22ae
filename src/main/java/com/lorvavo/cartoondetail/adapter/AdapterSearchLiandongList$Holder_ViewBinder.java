/*
 * Creates the view binding for an AdapterSearchLiandongList.Holder by passing the target holder,
 * finder and source to the binding class's constructor, which does the lookups.
 */
package com.lorvavo.cartoondetail.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterSearchLiandongList$Holder_ViewBinder implements ViewBinder<AdapterSearchLiandongList.Holder> {
  @Override
  public Unbinder bind(Finder finder, AdapterSearchLiandongList.Holder target, Object source) {
    return new AdapterSearchLiandongList$Holder_ViewBinding<>(target, finder, source);
  }
}
