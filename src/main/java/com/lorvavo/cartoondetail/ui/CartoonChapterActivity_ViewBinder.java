/*
 * Lets ButterKnife.bind build the binding for CartoonChapterActivity, which fills the activity's
 * view fields from the given source.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CartoonChapterActivity_ViewBinder implements ViewBinder<CartoonChapterActivity> {
  @Override public Unbinder bind(Finder finder, CartoonChapterActivity target, Object source) {
    return new CartoonChapterActivity_ViewBinding<>(target, finder, source);
  }
}
