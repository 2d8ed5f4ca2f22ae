/*
 * ButterKnife binder for AdapterCartoonAuthorList.Holder: bind creates an
 * AdapterCartoonAuthorList$Holder_ViewBinding for target, finder and source and returns it as the
 * Unbinder.
 */
package com.lorvavo.cartoondetail.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterCartoonAuthorList$Holder_ViewBinder implements ViewBinder<AdapterCartoonAuthorList.Holder> {
  @Override
  public Unbinder bind(Finder finder, AdapterCartoonAuthorList.Holder target, Object source) {
    return new AdapterCartoonAuthorList$Holder_ViewBinding<>(target, finder, source);
  }
}
