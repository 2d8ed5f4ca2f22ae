/*
 * Binds a FragmentMain to its views by handing the target and view source to a new
 * FragmentMain_ViewBinding, which is also returned as its Unbinder.
 */
package com.lorvavo.cartoondetail.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentMain_ViewBinder implements ViewBinder<FragmentMain> {
  @Override public Unbinder bind(Finder finder, FragmentMain target, Object source) {
    return new FragmentMain_ViewBinding<>(target, finder, source);
  }
}
