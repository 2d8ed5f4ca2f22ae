/*
 * Supplies the ButterKnife ViewBinder for AdapterTopicDetail.Holder: bind builds the binding
 * object that fills the holder's views and returns it as the Unbinder.
 */
package com.lorvavo.cartoondetail.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterTopicDetail$Holder_ViewBinder implements ViewBinder<AdapterTopicDetail.Holder> {
  @Override
  public Unbinder bind(Finder finder, AdapterTopicDetail.Holder target, Object source) {
    return new AdapterTopicDetail$Holder_ViewBinding<>(target, finder, source);
  }
}
