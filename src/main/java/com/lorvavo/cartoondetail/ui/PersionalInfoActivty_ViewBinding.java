/*
 * Connects PersionalInfoActivty's twelve view fields to their layout ids, and later clears them.
 * The constructor looks up each id in the source through the Finder, requires the view and its
 * class, and stores it on the target. unbind sets the same fields to null and drops the target, so
 * a second unbind throws IllegalStateException.
 */
package com.lorvavo.cartoondetail.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class PersionalInfoActivty_ViewBinding<T extends PersionalInfoActivty> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType receives the field name for its error message, so a missing id or a
   * wrong view class fails here, during binding, rather than later in the activity.
   */
  public PersionalInfoActivty_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ll_header = finder.findRequiredViewAsType(source, R.id.ll_header, "field 'll_header'", LinearLayout.class);
    target.tv_title_header = finder.findRequiredViewAsType(source, R.id.tv_title_header, "field 'tv_title_header'", TextView.class);
    target.iv_header = finder.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.ll_name = finder.findRequiredViewAsType(source, R.id.ll_name, "field 'll_name'", LinearLayout.class);
    target.tv_title_name = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tv_title_name'", TextView.class);
    target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.ll_gender = finder.findRequiredViewAsType(source, R.id.ll_gender, "field 'll_gender'", LinearLayout.class);
    target.tv_title_gender = finder.findRequiredViewAsType(source, R.id.tv_title_gender, "field 'tv_title_gender'", TextView.class);
    target.tv_gender = finder.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.ll_personal_sign = finder.findRequiredViewAsType(source, R.id.ll_personal_sign, "field 'll_personal_sign'", LinearLayout.class);
    target.tv_title_personal_sign = finder.findRequiredViewAsType(source, R.id.tv_title_personal_sign, "field 'tv_title_personal_sign'", TextView.class);
    target.tv_personal_sign = finder.findRequiredViewAsType(source, R.id.tv_personal_sign, "field 'tv_personal_sign'", TextView.class);
  }

  /**
   * Fields are nulled in the same order they were bound, so once this returns the activity holds
   * none of these views.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_header = null;
    target.tv_title_header = null;
    target.iv_header = null;
    target.ll_name = null;
    target.tv_title_name = null;
    target.tv_name = null;
    target.ll_gender = null;
    target.tv_title_gender = null;
    target.tv_gender = null;
    target.ll_personal_sign = null;
    target.tv_title_personal_sign = null;
    target.tv_personal_sign = null;

    this.target = null;
  }
}
