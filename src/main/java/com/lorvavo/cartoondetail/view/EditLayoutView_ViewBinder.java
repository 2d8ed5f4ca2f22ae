/*
 * Connects ButterKnife to EditLayoutView by creating an EditLayoutView_ViewBinding that fills the
 * target's fields from the given source.
 */
package com.lorvavo.cartoondetail.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditLayoutView_ViewBinder implements ViewBinder<EditLayoutView> {
  @Override public Unbinder bind(Finder finder, EditLayoutView target, Object source) {
    return new EditLayoutView_ViewBinding<>(target, finder, source);
  }
}
