/*
 * Creates the view binding for an AdapterTagDetailList.Holder by passing the target holder, finder
 * and source to the binding class's constructor.
 */
package com.lorvavo.cartoondetail.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterTagDetailList$Holder_ViewBinder implements ViewBinder<AdapterTagDetailList.Holder> {
  @Override
  public Unbinder bind(Finder finder, AdapterTagDetailList.Holder target, Object source) {
    return new AdapterTagDetailList$Holder_ViewBinding<>(target, finder, source);
  }
}
