/*
 * Finds the pager, the point container and the start button of a GuiderActivity in the given
 * source by resource id, and stores them in its fields. The lookup fails if any view is missing or
 * of the wrong type. unbind clears the fields once and throws if called again.
 */
package com.lorvavo.cartoondetail.ui;

import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

@SuppressWarnings("ALL")
public class GuiderActivity_ViewBinding<T extends GuiderActivity> implements Unbinder {
  protected T target;

  public GuiderActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.guide_viewpager = finder.findRequiredViewAsType(source, R.id.guide_viewpager, "field 'guide_viewpager'", ViewPager.class);
    target.guide_ll_point = finder.findRequiredViewAsType(source, R.id.guide_ll_point, "field 'guide_ll_point'", LinearLayout.class);
    target.guide_start = finder.findRequiredViewAsType(source, R.id.guide_start, "field 'guide_start'", ImageButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.guide_viewpager = null;
    target.guide_ll_point = null;
    target.guide_start = null;

    // A null target marks the binding as spent, so a second unbind throws.
    this.target = null;
  }
}
