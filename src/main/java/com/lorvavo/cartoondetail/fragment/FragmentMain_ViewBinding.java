/*
 * Looks up six required views by id from the source with Butter Knife's Finder, stores them in the
 * FragmentMain's fields, and keeps the target so that unbind can later clear those same fields.
 * Each lookup passes the field's description, used in the error Butter Knife raises when a view is
 * missing or has the wrong type.
 */
package com.lorvavo.cartoondetail.fragment;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class FragmentMain_ViewBinding<T extends FragmentMain> implements Unbinder {
  protected T target;

  public FragmentMain_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.vp_main = finder.findRequiredViewAsType(source, R.id.vp_main, "field 'vp_main'", ViewPager.class);
    target.pager_layout = finder.findRequiredViewAsType(source, R.id.pager_layout, "field 'pager_layout'", RelativeLayout.class);
    target.rl__mode_list = finder.findRequiredViewAsType(source, R.id.rl__mode_list, "field 'rl__mode_list'", RelativeLayout.class);
    target.ll_type_change = finder.findRequiredViewAsType(source, R.id.ll_type_change, "field 'll_type_change'", LinearLayout.class);
    target.tv_title_list = finder.findRequiredViewAsType(source, R.id.tv_title_list, "field 'tv_title_list'", TextView.class);
    target.btn_right_list = finder.findRequiredViewAsType(source, R.id.btn_right_list, "field 'btn_right_list'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target after nulling the six view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp_main = null;
    target.pager_layout = null;
    target.rl__mode_list = null;
    target.ll_type_change = null;
    target.tv_title_list = null;
    target.btn_right_list = null;

    this.target = null;
  }
}
