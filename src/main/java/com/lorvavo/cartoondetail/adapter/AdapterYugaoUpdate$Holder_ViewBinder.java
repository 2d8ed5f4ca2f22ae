/*
 * Connects ButterKnife to the adapter's Holder: bind passes the finder, holder and source view to
 * a new binding object.
 */
package com.lorvavo.cartoondetail.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterYugaoUpdate$Holder_ViewBinder implements ViewBinder<AdapterYugaoUpdate.Holder> {

  @Override
  public Unbinder bind(Finder finder, AdapterYugaoUpdate.Holder target, Object source) {
    return new AdapterYugaoUpdate$Holder_ViewBinding<>(target, finder, source);
  }
}
