/*
 * Butter Knife factory that binds a TextModifyActivity by returning a new
 * TextModifyActivity_ViewBinding for the target, finder and source.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class TextModifyActivity_ViewBinder implements ViewBinder<TextModifyActivity> {
  @Override
  public Unbinder bind(Finder finder, TextModifyActivity target, Object source) {
    return new TextModifyActivity_ViewBinding<>(target, finder, source);
  }
}
