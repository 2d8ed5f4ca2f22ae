/*
 * Binds the main page's tab views, star image, sign-update frame and cancel button onto a
 * MainPageActivity. The constructor looks up each view by resource id through the Finder and
 * stores it in the matching target field. unbind later sets each of those same fields to null and
 * then drops the target reference. The constructor must run before any of these fields is read,
 * and unbind can succeed only once per binding.
 */
package com.lorvavo.cartoondetail.ui;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class MainPageActivity_ViewBinding<T extends MainPageActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is a required one, and the quoted text names the target field being filled, so a
   * failed lookup can be reported against that field.
   */
  public MainPageActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rl_main = finder.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    target.cb_main = finder.findRequiredViewAsType(source, R.id.cb_main, "field 'cb_main'", CheckBox.class);
    // The line_ views are stored as plain View, so unlike the other fields no type is checked for
    // them.
    target.line_main = finder.findRequiredView(source, R.id.line_main, "field 'line_main'");
    target.rl_community = finder.findRequiredViewAsType(source, R.id.rl_community, "field 'rl_community'", RelativeLayout.class);
    target.cb_community = finder.findRequiredViewAsType(source, R.id.cb_community, "field 'cb_community'", CheckBox.class);
    target.line_community = finder.findRequiredView(source, R.id.line_community, "field 'line_community'");
    target.rl_bookshelf = finder.findRequiredViewAsType(source, R.id.rl_bookshelf, "field 'rl_bookshelf'", RelativeLayout.class);
    target.cb_bookshelf = finder.findRequiredViewAsType(source, R.id.cb_bookshelf, "field 'cb_bookshelf'", CheckBox.class);
    target.line_bookshelf = finder.findRequiredView(source, R.id.line_bookshelf, "field 'line_bookshelf'");
    target.rl_my = finder.findRequiredViewAsType(source, R.id.rl_my, "field 'rl_my'", RelativeLayout.class);
    target.cb_my = finder.findRequiredViewAsType(source, R.id.cb_my, "field 'cb_my'", CheckBox.class);
    target.line_my = finder.findRequiredView(source, R.id.line_my, "field 'line_my'");
    target.iv_star = finder.findRequiredViewAsType(source, R.id.iv_star, "field 'iv_star'", ImageView.class);
    target.fl_sign_update = finder.findRequiredViewAsType(source, R.id.fl_sign_update, "field 'fl_sign_update'", FrameLayout.class);
    target.btn_cancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_main = null;
    target.cb_main = null;
    target.line_main = null;
    target.rl_community = null;
    target.cb_community = null;
    target.line_community = null;
    target.rl_bookshelf = null;
    target.cb_bookshelf = null;
    target.line_bookshelf = null;
    target.rl_my = null;
    target.cb_my = null;
    target.line_my = null;
    target.iv_star = null;
    target.fl_sign_update = null;
    target.btn_cancel = null;

    // Dropping the reference last keeps the activity from being held by this binding after its
    // views are released.
    this.target = null;
  }
}
