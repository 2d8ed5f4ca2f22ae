/*
 * Implements ButterKnife's ViewBinder for the comment reply row holder: each bind call returns a
 * new binding that fills the holder's view fields from the source.
 */
package com.lorvavo.cartoondetail.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterCommentDetailList$Holder_ViewBinder implements ViewBinder<AdapterCommentDetailList.Holder> {
  @Override public Unbinder bind(Finder finder, AdapterCommentDetailList.Holder target, Object source) {
    return new AdapterCommentDetailList$Holder_ViewBinding<>(target, finder, source);
  }
}
