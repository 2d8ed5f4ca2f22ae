/*
 * Lets ButterKnife create a CommentDetailActivty_ViewBinding for a CommentDetailActivty target and
 * the given view source.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentDetailActivty_ViewBinder implements ViewBinder<CommentDetailActivty> {
  @Override
  public Unbinder bind(Finder finder, CommentDetailActivty target, Object source) {
    return new CommentDetailActivty_ViewBinding<>(target, finder, source);
  }
}
