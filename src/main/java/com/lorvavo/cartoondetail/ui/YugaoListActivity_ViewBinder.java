/*
 * Hands ButterKnife a YugaoListActivity_ViewBinding that fills the target's view fields from the
 * given source.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class YugaoListActivity_ViewBinder implements ViewBinder<YugaoListActivity> {
  @Override
  public Unbinder bind(Finder finder, YugaoListActivity target, Object source) {
    return new YugaoListActivity_ViewBinding<>(target, finder, source);
  }
}
