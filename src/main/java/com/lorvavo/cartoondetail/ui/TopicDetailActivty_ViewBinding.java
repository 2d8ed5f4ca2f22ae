/*
 * Finds nine views of TopicDetailActivty by resource id when constructed and assigns them to its
 * fields, then sets those fields back to null in unbind. The "Required" lookups fail when an id is
 * missing from the layout, and the quoted field name shows up in that error. A binding can be
 * released once, since unbind drops its target reference.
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

// Generated code from Butter Knife. Do not modify!
public class TopicDetailActivty_ViewBinding<T extends TopicDetailActivty> implements Unbinder {
  /**
   * Cleared in unbind, and this is how a second unbind is detected.
   */
  protected T target;

  public TopicDetailActivty_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rg_maintab = finder.findRequiredViewAsType(source, R.id.rg_maintab, "field 'rg_maintab'", RadioGroup.class);
    target.rb_one = finder.findRequiredViewAsType(source, R.id.rb_one, "field 'rb_one'", RadioButton.class);
    target.rb_two = finder.findRequiredViewAsType(source, R.id.rb_two, "field 'rb_two'", RadioButton.class);
    // The untyped lookup stores a plain View, with no cast to a subclass.
    target.iv_tabLine = finder.findRequiredView(source, R.id.iv_tabLine, "field 'iv_tabLine'");
    target.tv_mesure = finder.findRequiredViewAsType(source, R.id.tv_mesure, "field 'tv_mesure'", TextView.class);
    target.btn_pinglun = finder.findRequiredViewAsType(source, R.id.btn_pinglun, "field 'btn_pinglun'", TextView.class);
    target.iv_action = finder.findRequiredViewAsType(source, R.id.iv_action, "field 'iv_action'", ImageView.class);
    target.iv_collection = finder.findRequiredViewAsType(source, R.id.iv_collection, "field 'iv_collection'", ImageView.class);
    target.ll_bottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws.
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

    // Drops the activity reference so this binding no longer holds it.
    this.target = null;
  }
}
