/*
 * Binds the six view fields of AccountSecurityActivty by id and clears them again. The constructor
 * looks each view up with findRequiredViewAsType, which fails at once if an id is missing or the
 * view has another type. unbind sets every field and the stored target to null, so a second unbind
 * throws IllegalStateException.
 */
package com.lorvavo.cartoondetail.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class AccountSecurityActivty_ViewBinding<T extends AccountSecurityActivty> implements Unbinder {
  protected T target;

  public AccountSecurityActivty_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ll_mobile = finder.findRequiredViewAsType(source, R.id.ll_mobile, "field 'll_mobile'", LinearLayout.class);
    target.tv_title_mobile = finder.findRequiredViewAsType(source, R.id.tv_title_mobile, "field 'tv_title_mobile'", TextView.class);
    target.tv_mobile = finder.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    target.ll_modify_pwd = finder.findRequiredViewAsType(source, R.id.ll_modify_pwd, "field 'll_modify_pwd'", LinearLayout.class);
    target.tv_title_modify_pwd = finder.findRequiredViewAsType(source, R.id.tv_title_modify_pwd, "field 'tv_title_modify_pwd'", TextView.class);
    target.tv_modify_pwd = finder.findRequiredViewAsType(source, R.id.tv_modify_pwd, "field 'tv_modify_pwd'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this check is what makes a repeated unbind fail
    // instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_mobile = null;
    target.tv_title_mobile = null;
    target.tv_mobile = null;
    target.ll_modify_pwd = null;
    target.tv_title_modify_pwd = null;
    target.tv_modify_pwd = null;

    this.target = null;
  }
}
