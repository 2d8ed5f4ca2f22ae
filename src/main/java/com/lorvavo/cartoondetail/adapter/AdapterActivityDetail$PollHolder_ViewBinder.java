/*
 * Generated ButterKnife entry point for PollHolder: bind builds a PollHolder_ViewBinding that
 * fills the poll row's views and returns it.
 */
package com.lorvavo.cartoondetail.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterActivityDetail$PollHolder_ViewBinder implements ViewBinder<AdapterActivityDetail.PollHolder> {
  @Override
  public Unbinder bind(Finder finder, AdapterActivityDetail.PollHolder target, Object source) {
    return new AdapterActivityDetail$PollHolder_ViewBinding<>(target, finder, source);
  }
}
