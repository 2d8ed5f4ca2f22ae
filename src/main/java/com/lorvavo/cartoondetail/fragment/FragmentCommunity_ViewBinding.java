/*
 * Fills the view fields of a FragmentCommunity from a source when constructed, and clears them
 * again in unbind. The constructor looks up each view by resource ID. unbind nulls the same seven
 * fields and then drops the target, so it can succeed only once per binding.
 */
package com.lorvavo.cartoondetail.fragment;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class FragmentCommunity_ViewBinding<T extends FragmentCommunity> implements Unbinder {
  protected T target;

  public FragmentCommunity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup checks that the view exists and has the given type, and uses the quoted
    // field name in the error it raises when either check fails.
    target.vp_community = finder.findRequiredViewAsType(source, R.id.vp_community, "field 'vp_community'", ViewPager.class);
    target.rg_maintab = finder.findRequiredViewAsType(source, R.id.rg_maintab, "field 'rg_maintab'", RadioGroup.class);
    target.rb_recommend = finder.findRequiredViewAsType(source, R.id.rb_recommend, "field 'rb_recommend'", RadioButton.class);
    target.rb_follow = finder.findRequiredViewAsType(source, R.id.rb_follow, "field 'rb_follow'", RadioButton.class);
    target.rb_circle = finder.findRequiredViewAsType(source, R.id.rb_circle, "field 'rb_circle'", RadioButton.class);
    // iv_tabLine is fetched as a plain View, so only its presence is checked, not its type.
    target.iv_tabLine = finder.findRequiredView(source, R.id.iv_tabLine, "field 'iv_tabLine'");
    target.tv_mesure = finder.findRequiredViewAsType(source, R.id.tv_mesure, "field 'tv_mesure'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp_community = null;
    target.rg_maintab = null;
    target.rb_recommend = null;
    target.rb_follow = null;
    target.rb_circle = null;
    target.iv_tabLine = null;
    target.tv_mesure = null;

    this.target = null;
  }
}
