/*
 * Gives ButterKnife a binder that creates a GuiderActivity_ViewBinding for a target, which fills
 * the target's view fields.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class GuiderActivity_ViewBinder implements ViewBinder<GuiderActivity> {
  @Override
  public Unbinder bind(Finder finder, GuiderActivity target, Object source) {
    return new GuiderActivity_ViewBinding<>(target, finder, source);
  }
}
