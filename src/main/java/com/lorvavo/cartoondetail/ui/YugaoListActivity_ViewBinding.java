/*
 * Assigns the five view fields of YugaoListActivity by id when constructed and sets them back to
 * null on unbind.
 */
package com.lorvavo.cartoondetail.ui;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class YugaoListActivity_ViewBinding<T extends YugaoListActivity> implements Unbinder {
  protected T target;

  public YugaoListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each findRequired call throws if its id is missing or, for typed lookups, if the view has
    // the wrong type, so a layout lacking one of these views fails at bind time.
    target.vp_mainpage = finder.findRequiredViewAsType(source, R.id.vp_mainpage, "field 'vp_mainpage'", ViewPager.class);
    target.rg_maintab = finder.findRequiredViewAsType(source, R.id.rg_maintab, "field 'rg_maintab'", RadioGroup.class);
    target.rb_one = finder.findRequiredViewAsType(source, R.id.rb_one, "field 'rb_one'", RadioButton.class);
    target.rb_two = finder.findRequiredViewAsType(source, R.id.rb_two, "field 'rb_two'", RadioButton.class);
    target.iv_tabLine = finder.findRequiredView(source, R.id.iv_tabLine, "field 'iv_tabLine'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp_mainpage = null;
    target.rg_maintab = null;
    target.rb_one = null;
    target.rb_two = null;
    target.iv_tabLine = null;

    this.target = null;
  }
}
