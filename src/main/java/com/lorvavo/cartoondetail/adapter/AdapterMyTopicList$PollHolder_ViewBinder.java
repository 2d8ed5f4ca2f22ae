/*
 * Answers a bind request for a poll row holder by creating an
 * AdapterMyTopicList$PollHolder_ViewBinding from the given finder, target and source.
 */
package com.lorvavo.cartoondetail.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterMyTopicList$PollHolder_ViewBinder implements ViewBinder<AdapterMyTopicList.PollHolder> {
  @Override
  public Unbinder bind(Finder finder, AdapterMyTopicList.PollHolder target, Object source) {
    return new AdapterMyTopicList$PollHolder_ViewBinding<>(target, finder, source);
  }
}
