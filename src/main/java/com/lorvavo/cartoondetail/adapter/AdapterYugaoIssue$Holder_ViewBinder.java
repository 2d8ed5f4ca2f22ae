/*
 * Supplies the ButterKnife ViewBinder for AdapterYugaoIssue.Holder: bind builds the binding object
 * that fills the holder's views and returns it as the Unbinder.
 */
package com.lorvavo.cartoondetail.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterYugaoIssue$Holder_ViewBinder implements ViewBinder<AdapterYugaoIssue.Holder> {
  @Override
  public Unbinder bind(Finder finder, AdapterYugaoIssue.Holder target, Object source) {
    return new AdapterYugaoIssue$Holder_ViewBinding<>(target, finder, source);
  }
}
