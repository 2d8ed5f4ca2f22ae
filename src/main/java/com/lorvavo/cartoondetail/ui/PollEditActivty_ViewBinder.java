/*
 * Hands ButterKnife a PollEditActivty_ViewBinding for the target, which looks up its five views
 * and clears them in unbind().
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PollEditActivty_ViewBinder implements ViewBinder<PollEditActivty> {
  @Override public Unbinder bind(Finder finder, PollEditActivty target, Object source) {
    return new PollEditActivty_ViewBinding<>(target, finder, source);
  }
}
