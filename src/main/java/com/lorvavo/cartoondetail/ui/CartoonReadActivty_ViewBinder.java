/*
 * Builds the view bindings for CartoonReadActivty by creating its CartoonReadActivty_ViewBinding.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CartoonReadActivty_ViewBinder implements ViewBinder<CartoonReadActivty> {
  @Override public Unbinder bind(Finder finder, CartoonReadActivty target, Object source) {
    return new CartoonReadActivty_ViewBinding<>(target, finder, source);
  }
}
