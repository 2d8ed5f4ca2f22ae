/*
 * Creates the view binding for an AdapterFensiList row holder; the holder's view fields are
 * already filled when the Unbinder is returned.
 */
package com.lorvavo.cartoondetail.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterFensiList$Holder_ViewBinder implements ViewBinder<AdapterFensiList.Holder> {
  @Override
  public Unbinder bind(Finder finder, AdapterFensiList.Holder target, Object source) {
    return new AdapterFensiList$Holder_ViewBinding<>(target, finder, source);
  }
}
