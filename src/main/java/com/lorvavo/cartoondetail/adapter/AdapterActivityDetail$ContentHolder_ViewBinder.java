/*
 * Generated ButterKnife entry point that ButterKnife.bind uses for a ContentHolder; it returns the
 * binding whose unbind later clears the holder's fields.
 */
package com.lorvavo.cartoondetail.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterActivityDetail$ContentHolder_ViewBinder implements ViewBinder<AdapterActivityDetail.ContentHolder> {
  @Override
  public Unbinder bind(Finder finder, AdapterActivityDetail.ContentHolder target, Object source) {
    return new AdapterActivityDetail$ContentHolder_ViewBinding<>(target, finder, source);
  }
}
