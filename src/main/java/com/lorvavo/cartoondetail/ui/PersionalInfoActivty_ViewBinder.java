/*
 * Lets ButterKnife bind PersionalInfoActivty: each bind call returns a new
 * PersionalInfoActivty_ViewBinding, which fills the target's view fields from the source.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("all")
public final class PersionalInfoActivty_ViewBinder implements ViewBinder<PersionalInfoActivty> {
  @Override
  public Unbinder bind(Finder finder, PersionalInfoActivty target, Object source) {
    return new PersionalInfoActivty_ViewBinding<>(target, finder, source);
  }
}
