/*
 * Connects ButterKnife to the download list's row holder: bind creates a binding object that fills
 * the holder's view fields from source.
 */
package com.lorvavo.cartoondetail.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterCartoonDownload$Holder_ViewBinder implements ViewBinder<AdapterCartoonDownload.Holder> {
  @Override
  public Unbinder bind(Finder finder, AdapterCartoonDownload.Holder target, Object source) {
    return new AdapterCartoonDownload$Holder_ViewBinding<>(target, finder, source);
  }
}
