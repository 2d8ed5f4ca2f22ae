/*
 * Lets ButterKnife create a CommentEditActivty_ViewBinding for a CommentEditActivty target and the
 * given view source.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentEditActivty_ViewBinder implements ViewBinder<CommentEditActivty> {
  @Override
  public Unbinder bind(Finder finder, CommentEditActivty target, Object source) {
    return new CommentEditActivty_ViewBinding<>(target, finder, source);
  }
}
