/*
 * Creates the unbinder that looks up an AdapterCartoonCollection.Holder's four row views in a
 * source object and assigns them to its fields.
 */
package com.lorvavo.cartoondetail.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterCartoonCollection$Holder_ViewBinder implements ViewBinder<AdapterCartoonCollection.Holder> {
  @Override public Unbinder bind(Finder finder, AdapterCartoonCollection.Holder target, Object source) {
    return new AdapterCartoonCollection$Holder_ViewBinding<>(target, finder, source);
  }
}
