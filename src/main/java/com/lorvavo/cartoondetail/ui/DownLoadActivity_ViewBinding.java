/*
 * Fills the view fields of a DownLoadActivity from its layout and clears them again. The
 * constructor looks up each of the eleven views by resource id through
 * Finder.findRequiredViewAsType, passing the expected class for the cast and the field name for
 * error messages. unbind later sets the same eleven fields to null and drops the target, so the
 * activity no longer holds views.
 */
package com.lorvavo.cartoondetail.ui;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class DownLoadActivity_ViewBinding<T extends DownLoadActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  public DownLoadActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing or wrongly typed view is reported using the quoted field
    // name instead of leaving the field null.
    target.fl_bottom = finder.findRequiredViewAsType(source, R.id.fl_bottom, "field 'fl_bottom'", FrameLayout.class);
    target.ll_status = finder.findRequiredViewAsType(source, R.id.ll_status, "field 'll_status'", LinearLayout.class);
    target.fl_down_state = finder.findRequiredViewAsType(source, R.id.fl_down_state, "field 'fl_down_state'", FrameLayout.class);
    target.ll_all_start = finder.findRequiredViewAsType(source, R.id.ll_all_start, "field 'll_all_start'", LinearLayout.class);
    target.ll_all_pause = finder.findRequiredViewAsType(source, R.id.ll_all_pause, "field 'll_all_pause'", LinearLayout.class);
    target.ll_add_more = finder.findRequiredViewAsType(source, R.id.ll_add_more, "field 'll_add_more'", LinearLayout.class);
    target.ll_check_all = finder.findRequiredViewAsType(source, R.id.ll_check_all, "field 'll_check_all'", LinearLayout.class);
    target.cb_check_all = finder.findRequiredViewAsType(source, R.id.cb_check_all, "field 'cb_check_all'", CheckBox.class);
    target.tv_check_all = finder.findRequiredViewAsType(source, R.id.tv_check_all, "field 'tv_check_all'", TextView.class);
    target.tv_delete = finder.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    target.ll_delete = finder.findRequiredViewAsType(source, R.id.ll_delete, "field 'll_delete'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fl_bottom = null;
    target.ll_status = null;
    target.fl_down_state = null;
    target.ll_all_start = null;
    target.ll_all_pause = null;
    target.ll_add_more = null;
    target.ll_check_all = null;
    target.cb_check_all = null;
    target.tv_check_all = null;
    target.tv_delete = null;
    target.ll_delete = null;

    // Dropping the target reference is what makes any later unbind call fail the guard above.
    this.target = null;
  }
}
