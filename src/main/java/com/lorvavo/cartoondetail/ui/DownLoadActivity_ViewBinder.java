/*
 * Connects ButterKnife to DownLoadActivity by returning a DownLoadActivity_ViewBinding built from
 * the given target and view source.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DownLoadActivity_ViewBinder implements ViewBinder<DownLoadActivity> {
  @Override public Unbinder bind(Finder finder, DownLoadActivity target, Object source) {
    return new DownLoadActivity_ViewBinding<>(target, finder, source);
  }
}
