/*
 * Butter Knife binding for ImagePagerActivity. The constructor finds the pager and the indicator
 * text by id and assigns them to the activity's fields, failing if a view is missing or of the
 * wrong type. unbind nulls both fields and may run only once.
 */
package com.lorvavo.cartoondetail.gallery;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class ImagePagerActivity_ViewBinding<T extends ImagePagerActivity> implements Unbinder {
  protected T target;

  public ImagePagerActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mPager = finder.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", HackyViewPager.class);
    target.indicator = finder.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPager = null;
    target.indicator = null;

    this.target = null;
  }
}
