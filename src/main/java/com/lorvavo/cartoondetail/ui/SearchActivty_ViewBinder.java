/*
 * Entry point ButterKnife calls for SearchActivty; bind only builds a SearchActivty_ViewBinding,
 * whose constructor performs every view lookup.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchActivty_ViewBinder implements ViewBinder<com.lorvavo.cartoondetail.ui.SearchActivty> {
  @Override
  public Unbinder bind(Finder finder, com.lorvavo.cartoondetail.ui.SearchActivty target,
      Object source) {
    return new com.lorvavo.cartoondetail.ui.SearchActivty_ViewBinding<>(target, finder, source);
  }
}
