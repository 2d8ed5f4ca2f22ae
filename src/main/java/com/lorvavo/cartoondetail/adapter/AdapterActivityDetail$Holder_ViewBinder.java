/*
 * Generated ButterKnife entry point for Holder: bind builds a Holder_ViewBinding that fills the
 * thread row's views and returns it as the Unbinder.
 */
package com.lorvavo.cartoondetail.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterActivityDetail$Holder_ViewBinder implements ViewBinder<AdapterActivityDetail.Holder> {
  @Override
  public Unbinder bind(Finder finder, AdapterActivityDetail.Holder target, Object source) {
    return new AdapterActivityDetail$Holder_ViewBinding<>(target, finder, source);
  }
}
