/*
 * Implements ButterKnife's ViewBinder for the reader page holder: each bind call returns a new
 * binding that fills the holder's view fields from the source.
 */
package com.lorvavo.cartoondetail.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterCartoonRead$Holder_ViewBinder implements ViewBinder<AdapterCartoonRead.Holder> {
  @Override public Unbinder bind(Finder finder, AdapterCartoonRead.Holder target, Object source) {
    return new AdapterCartoonRead$Holder_ViewBinding<>(target, finder, source);
  }
}
