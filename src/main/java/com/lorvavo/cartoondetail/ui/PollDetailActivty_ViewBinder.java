/*
 * Hands ButterKnife a PollDetailActivty_ViewBinding for the target, which does the view lookups
 * and later undoes them in unbind().
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PollDetailActivty_ViewBinder implements ViewBinder<PollDetailActivty> {
  @Override public Unbinder bind(Finder finder, PollDetailActivty target, Object source) {
    return new PollDetailActivty_ViewBinding<>(target, finder, source);
  }
}
