/*
 * Creates a FragmentSearchHistory_ViewBinding for the given fragment and source, and hands it back
 * as the Unbinder that later releases those views.
 */
package com.lorvavo.cartoondetail.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentSearchHistory_ViewBinder implements ViewBinder<FragmentSearchHistory> {
  @Override public Unbinder bind(Finder finder, FragmentSearchHistory target, Object source) {
    return new FragmentSearchHistory_ViewBinding<>(target, finder, source);
  }
}
