/*
 * Lets ButterKnife bind MyPollListActivty's views: bind creates a MyPollListActivty_ViewBinding
 * for the given target, finder and source.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyPollListActivty_ViewBinder implements ViewBinder<MyPollListActivty> {
  @Override
  public Unbinder bind(Finder finder, MyPollListActivty target, Object source) {
    return new MyPollListActivty_ViewBinding<>(target, finder, source);
  }

}
