/*
 * Butter Knife factory that binds a TopicDetailActivty by returning a new
 * TopicDetailActivty_ViewBinding built from the target, finder and source.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class TopicDetailActivty_ViewBinder implements ViewBinder<TopicDetailActivty> {
  @Override
  public Unbinder bind(Finder finder, TopicDetailActivty target, Object source) {
    return new TopicDetailActivty_ViewBinding<>(target, finder, source);
  }
}
