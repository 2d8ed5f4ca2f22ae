/*
 * Lets ButterKnife bind a FragmentMy by creating a FragmentMy_ViewBinding for the target and the
 * view source, which it returns as the Unbinder.
 */
package com.lorvavo.cartoondetail.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentMy_ViewBinder implements ViewBinder<FragmentMy> {
  @Override public Unbinder bind(Finder finder, FragmentMy target, Object source) {
    return new FragmentMy_ViewBinding<>(target, finder, source);
  }
}
