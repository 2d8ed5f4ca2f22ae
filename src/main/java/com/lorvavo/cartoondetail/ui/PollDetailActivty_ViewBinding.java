/*
 * Sets PollDetailActivty's view fields from the views found in source, and clears them again on
 * unbind(). The constructor fills every field at once. unbind() can run only once, because a
 * second call finds target null and throws.
 */
package com.lorvavo.cartoondetail.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class PollDetailActivty_ViewBinding<T extends PollDetailActivty> implements Unbinder {
  protected T target;

  public PollDetailActivty_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong class makes the lookup throw
    // here. The layout must therefore contain all nine ids with these view types.
    target.rg_maintab = finder.findRequiredViewAsType(source, R.id.rg_maintab, "field 'rg_maintab'", RadioGroup.class);
    target.rb_one = finder.findRequiredViewAsType(source, R.id.rb_one, "field 'rb_one'", RadioButton.class);
    target.rb_two = finder.findRequiredViewAsType(source, R.id.rb_two, "field 'rb_two'", RadioButton.class);
    // iv_tabLine is fetched as a plain View, with no type check.
    target.iv_tabLine = finder.findRequiredView(source, R.id.iv_tabLine, "field 'iv_tabLine'");
    target.tv_mesure = finder.findRequiredViewAsType(source, R.id.tv_mesure, "field 'tv_mesure'", TextView.class);
    target.btn_pinglun = finder.findRequiredViewAsType(source, R.id.btn_pinglun, "field 'btn_pinglun'", TextView.class);
    target.iv_action = finder.findRequiredViewAsType(source, R.id.iv_action, "field 'iv_action'", ImageView.class);
    target.iv_collection = finder.findRequiredViewAsType(source, R.id.iv_collection, "field 'iv_collection'", ImageView.class);
    target.ll_bottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rg_maintab = null;
    target.rb_one = null;
    target.rb_two = null;
    target.iv_tabLine = null;
    target.tv_mesure = null;
    target.btn_pinglun = null;
    target.iv_action = null;
    target.iv_collection = null;
    target.ll_bottom = null;

    // Dropping the target reference marks these bindings as cleared, which the null check at the
    // top of unbind() relies on.
    this.target = null;
  }
}
