/*
 * Lets ButterKnife bind FragmentCommunity views: bind builds a FragmentCommunity_ViewBinding,
 * which both fills the fields and is returned as the Unbinder.
 */
package com.lorvavo.cartoondetail.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentCommunity_ViewBinder implements ViewBinder<FragmentCommunity> {
  @Override
  public Unbinder bind(Finder finder, FragmentCommunity target, Object source) {
    return new FragmentCommunity_ViewBinding<>(target, finder, source);
  }
}
