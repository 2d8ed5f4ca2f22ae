/*
 * Butter Knife binder for ImagePagerActivity. bind creates an ImagePagerActivity_ViewBinding from
 * the target, finder and source, and returns it as the Unbinder.
 */
package com.lorvavo.cartoondetail.gallery;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImagePagerActivity_ViewBinder implements ViewBinder<ImagePagerActivity> {
  @Override public Unbinder bind(Finder finder, ImagePagerActivity target, Object source) {
    return new ImagePagerActivity_ViewBinding(target, finder, source);
  }
}
