/*
 * Lets ButterKnife bind TopicEditActivty by creating a TopicEditActivty_ViewBinding that fills its
 * view fields.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicEditActivty_ViewBinder implements ViewBinder<TopicEditActivty> {
  @Override public Unbinder bind(Finder finder, TopicEditActivty target, Object source) {
    return new TopicEditActivty_ViewBinding<>(target, finder, source);
  }
}
