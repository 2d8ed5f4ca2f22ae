/*
 * Fills SettingActivty's view fields and later clears them. The constructor looks up every id
 * through the Finder in one pass and assigns each result to the matching field of the target. The
 * typed lookups also check the view's class. unbind sets the same fields back to null and drops
 * the target reference, so a second unbind fails.
 */
package com.lorvavo.cartoondetail.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class SettingActivty_ViewBinding<T extends SettingActivty> implements Unbinder {
  /**
   * Set to null at the end of unbind; that null is how a repeated unbind is detected.
   */
  protected T target;

  public SettingActivty_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted description names the field, so a missing view or wrong type produces an error
    // that points at it. Plain findRequiredView is used for the dividers because they are declared
    // as View.
    target.ll_account_security = finder.findRequiredViewAsType(source, R.id.ll_account_security, "field 'll_account_security'", LinearLayout.class);
    target.viewline_account_security = finder.findRequiredView(source, R.id.viewline_account_security, "field 'viewline_account_security'");
    target.ll_msgpush_setting = finder.findRequiredViewAsType(source, R.id.ll_msgpush_setting, "field 'll_msgpush_setting'", LinearLayout.class);
    target.viewline_msgpush_setting = finder.findRequiredView(source, R.id.viewline_msgpush_setting, "field 'viewline_msgpush_setting'");
    target.ll_update = finder.findRequiredViewAsType(source, R.id.ll_update, "field 'll_update'", LinearLayout.class);
    target.viewline_update = finder.findRequiredView(source, R.id.viewline_update, "field 'viewline_update'");
    target.ll_clear_cache = finder.findRequiredViewAsType(source, R.id.ll_clear_cache, "field 'll_clear_cache'", LinearLayout.class);
    target.tv_cache = finder.findRequiredViewAsType(source, R.id.tv_cache, "field 'tv_cache'", TextView.class);
    target.viewline_cache = finder.findRequiredView(source, R.id.viewline_cache, "field 'viewline_cache'");
    target.ll_feedback = finder.findRequiredViewAsType(source, R.id.ll_feedback, "field 'll_feedback'", LinearLayout.class);
    target.viewline_feedback = finder.findRequiredView(source, R.id.viewline_feedback, "field 'viewline_feedback'");
    target.ll_about = finder.findRequiredViewAsType(source, R.id.ll_about, "field 'll_about'", LinearLayout.class);
    target.viewline_about = finder.findRequiredView(source, R.id.viewline_about, "field 'viewline_about'");
    target.ll_logout = finder.findRequiredViewAsType(source, R.id.ll_logout, "field 'll_logout'", LinearLayout.class);
    target.viewline_logout = finder.findRequiredView(source, R.id.viewline_logout, "field 'viewline_logout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails loudly here instead of clearing the fields again without notice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_account_security = null;
    target.viewline_account_security = null;
    target.ll_msgpush_setting = null;
    target.viewline_msgpush_setting = null;
    target.ll_update = null;
    target.viewline_update = null;
    target.ll_clear_cache = null;
    target.tv_cache = null;
    target.viewline_cache = null;
    target.ll_feedback = null;
    target.viewline_feedback = null;
    target.ll_about = null;
    target.viewline_about = null;
    target.ll_logout = null;
    target.viewline_logout = null;

    // Cleared only after every field is nulled, so the guard above catches any later call.
    this.target = null;
  }
}
