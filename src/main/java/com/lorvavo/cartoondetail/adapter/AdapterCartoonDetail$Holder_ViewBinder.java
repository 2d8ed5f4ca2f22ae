/*
 * Creates the unbinder that looks up an AdapterCartoonDetail.Holder's eleven review-row views and
 * assigns them to its fields.
 */
package com.lorvavo.cartoondetail.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterCartoonDetail$Holder_ViewBinder implements ViewBinder<AdapterCartoonDetail.Holder> {
  @Override public Unbinder bind(Finder finder, AdapterCartoonDetail.Holder target, Object source) {
    return new AdapterCartoonDetail$Holder_ViewBinding<>(target, finder, source);
  }
}
