/*
 * Binds a CircleDetailActivty by creating a CircleDetailActivty_ViewBinding for the target, finder
 * and source, returned as its Unbinder.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CircleDetailActivty_ViewBinder implements ViewBinder<CircleDetailActivty> {
  @Override
  public Unbinder bind(Finder finder, CircleDetailActivty target, Object source) {
    return new CircleDetailActivty_ViewBinding<>(target, finder, source);
  }
}
