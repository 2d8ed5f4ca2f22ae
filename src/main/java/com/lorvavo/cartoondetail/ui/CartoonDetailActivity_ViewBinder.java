/*
 * Builds the view bindings for CartoonDetailActivity by creating its
 * CartoonDetailActivity_ViewBinding.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CartoonDetailActivity_ViewBinder implements ViewBinder<CartoonDetailActivity> {
  @Override public Unbinder bind(Finder finder, CartoonDetailActivity target, Object source) {
    return new CartoonDetailActivity_ViewBinding<>(target, finder, source);
  }
}
