/*
 * Turns a bind request for an ordinary topic row holder into an
 * AdapterMyTopicList$Holder_ViewBinding built from the finder, target and source; the caller later
 * calls unbind on it.
 */
package com.lorvavo.cartoondetail.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterMyTopicList$Holder_ViewBinder implements ViewBinder<AdapterMyTopicList.Holder> {
  @Override
  public Unbinder bind(Finder finder, AdapterMyTopicList.Holder target, Object source) {
    return new AdapterMyTopicList$Holder_ViewBinding<>(target, finder, source);
  }
}
