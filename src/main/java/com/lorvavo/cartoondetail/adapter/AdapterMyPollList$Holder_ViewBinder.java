/*
 * Links ButterKnife's binder lookup to the Holder's view binding; bind builds a binding that fills
 * the holder's views from source.
 */
package com.lorvavo.cartoondetail.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterMyPollList$Holder_ViewBinder implements ViewBinder<AdapterMyPollList.Holder> {
  @Override public Unbinder bind(Finder finder, AdapterMyPollList.Holder target, Object source) {
    return new AdapterMyPollList$Holder_ViewBinding<>(target, finder, source);
  }
}
