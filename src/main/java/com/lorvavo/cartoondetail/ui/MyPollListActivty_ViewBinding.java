/*
 * Fills six view fields of a MyPollListActivty from a view source and clears them again on unbind.
 * The constructor looks up each id through the Finder and writes the result straight into the
 * target's fields. It then keeps the target until unbind nulls every field and drops the held
 * reference.
 */
package com.lorvavo.cartoondetail.ui;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class MyPollListActivty_ViewBinding<T extends MyPollListActivty> implements Unbinder {
  protected T target;

  public MyPollListActivty_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.vp_mainpage = finder.findRequiredViewAsType(source, R.id.vp_mainpage, "field 'vp_mainpage'", ViewPager.class);
    target.rg_maintab = finder.findRequiredViewAsType(source, R.id.rg_maintab, "field 'rg_maintab'", RadioGroup.class);
    target.rb_i_deploy = finder.findRequiredViewAsType(source, R.id.rb_i_deploy, "field 'rb_i_deploy'", RadioButton.class);
    target.rb_i_answer = finder.findRequiredViewAsType(source, R.id.rb_i_answer, "field 'rb_i_answer'", RadioButton.class);
    // iv_tabLine is declared as a plain View, so it is looked up without a type argument.
    target.iv_tabLine = finder.findRequiredView(source, R.id.iv_tabLine, "field 'iv_tabLine'");
    target.tv_mesure = finder.findRequiredViewAsType(source, R.id.tv_mesure, "field 'tv_mesure'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.vp_mainpage = null;
    target.rg_maintab = null;
    target.rb_i_deploy = null;
    target.rb_i_answer = null;
    target.iv_tabLine = null;
    target.tv_mesure = null;

    this.target = null;
  }
}
