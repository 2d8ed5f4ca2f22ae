/*
 * Implements ButterKnife's ViewBinder for the cartoon list row holder: each bind call returns a
 * new binding that fills the holder's view fields from the source.
 */
package com.lorvavo.cartoondetail.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterCartoonList$Holder_ViewBinder implements ViewBinder<AdapterCartoonList.Holder> {
  @Override public Unbinder bind(Finder finder, AdapterCartoonList.Holder target, Object source) {
    return new AdapterCartoonList$Holder_ViewBinding<>(target, finder, source);
  }
}
