/*
 * Lets ButterKnife bind a MyTopicListActivty by passing target, finder and source to a new
 * MyTopicListActivty_ViewBinding, returned as its Unbinder.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyTopicListActivty_ViewBinder implements ViewBinder<MyTopicListActivty> {
  @Override
  public Unbinder bind(Finder finder, MyTopicListActivty target, Object source) {
    return new MyTopicListActivty_ViewBinding<>(target, finder, source);
  }
}
