/*
 * Butter Knife binder that creates the MainPageActivity_ViewBinding filling the activity's
 * @BindView fields from the given finder and source.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainPageActivity_ViewBinder implements ViewBinder<MainPageActivity> {
  @Override public Unbinder bind(Finder finder, MainPageActivity target, Object source) {
    return new MainPageActivity_ViewBinding<>(target, finder, source);
  }
}
