/*
 * Lets ButterKnife bind SettingActivty by creating a SettingActivty_ViewBinding for the given
 * target, finder and source.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingActivty_ViewBinder implements ViewBinder<SettingActivty> {

  @Override
  public Unbinder bind(Finder finder, SettingActivty target, Object source ) {
    return new SettingActivty_ViewBinding<>(target, finder, source);
  }
}
