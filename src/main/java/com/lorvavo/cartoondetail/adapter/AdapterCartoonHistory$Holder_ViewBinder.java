/*
 * Connects ButterKnife to the history list's row holder: bind creates a binding object that fills
 * the holder's view fields from source.
 */
package com.lorvavo.cartoondetail.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterCartoonHistory$Holder_ViewBinder implements ViewBinder<AdapterCartoonHistory.Holder> {
  @Override
  public Unbinder bind(Finder finder, AdapterCartoonHistory.Holder target, Object source) {
    return new AdapterCartoonHistory$Holder_ViewBinding<>(target, finder, source);
  }
}
