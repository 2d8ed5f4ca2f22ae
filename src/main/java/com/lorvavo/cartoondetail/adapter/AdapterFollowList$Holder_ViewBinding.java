/*
 * Fills the five view fields of an AdapterFollowList row holder by id and clears them again on
 * unbind. Each lookup is required, so a missing id or a view of another type fails in the
 * constructor, and the quoted field text names the field in that error.
 */
package com.lorvavo.cartoondetail.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class AdapterFollowList$Holder_ViewBinding<T extends AdapterFollowList.Holder> implements Unbinder {
  protected T target;

  public AdapterFollowList$Holder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.iv_header = finder.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.iv_gender = finder.findRequiredViewAsType(source, R.id.iv_gender, "field 'iv_gender'", ImageView.class);
    target.tv_guanzhu = finder.findRequiredViewAsType(source, R.id.tv_guanzhu, "field 'tv_guanzhu'", TextView.class);
    target.tv_guanzhu_ed = finder.findRequiredViewAsType(source, R.id.tv_guanzhu_ed, "field 'tv_guanzhu_ed'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_name = null;
    target.iv_header = null;
    target.iv_gender = null;
    target.tv_guanzhu = null;
    target.tv_guanzhu_ed = null;

    this.target = null;
  }
}
