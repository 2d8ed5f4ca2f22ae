/*
 * Builds the view bindings for CartoonChapterSelectActivity by creating its
 * CartoonChapterSelectActivity_ViewBinding.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CartoonChapterSelectActivity_ViewBinder implements ViewBinder<CartoonChapterSelectActivity> {
  /**
   * The returned Unbinder clears the bound fields when unbind is called.
   */
  @Override public Unbinder bind(Finder finder, CartoonChapterSelectActivity target, Object source) {
    return new CartoonChapterSelectActivity_ViewBinding<>(target, finder, source);
  }
}
