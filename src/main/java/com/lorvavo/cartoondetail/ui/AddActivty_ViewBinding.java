/*
 * Looks up the four views of AddActivty by id when it is constructed and assigns them to its
 * fields, and findRequiredViewAsType fails if a view is missing or has the wrong type. unbind sets
 * those fields back to null and drops the target.
 */
package com.lorvavo.cartoondetail.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class AddActivty_ViewBinding<T extends AddActivty> implements Unbinder {
  protected T target;

  public AddActivty_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ll_topic = finder.findRequiredViewAsType(source, R.id.ll_topic, "field 'll_topic'", LinearLayout.class);
    target.ll_vote = finder.findRequiredViewAsType(source, R.id.ll_vote, "field 'll_vote'", LinearLayout.class);
    target.iv_mohu = finder.findRequiredViewAsType(source, R.id.iv_mohu, "field 'iv_mohu'", ImageView.class);
    target.iv_close = finder.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding works only once; a second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_topic = null;
    target.ll_vote = null;
    target.iv_mohu = null;
    target.iv_close = null;

    this.target = null;
  }
}
