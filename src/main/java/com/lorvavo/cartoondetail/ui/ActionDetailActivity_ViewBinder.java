/*
 * Gives ButterKnife, on each bind call, an ActionDetailActivity_ViewBinding that fills the
 * activity's view fields and is returned as the Unbinder.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActionDetailActivity_ViewBinder implements ViewBinder<ActionDetailActivity> {
  @Override public Unbinder bind(Finder finder, ActionDetailActivity target, Object source) {
    return new ActionDetailActivity_ViewBinding<>(target, finder, source);
  }
}
