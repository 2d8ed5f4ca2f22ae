/*
 * Fills the eleven view fields of an AdapterCartoonDetail.Holder from a source by resource id and
 * nulls them all on unbind. The target reference doubles as the live flag: the constructor sets it
 * before any lookup and unbind clears it only after every field is nulled.
 */
package com.lorvavo.cartoondetail.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class AdapterCartoonDetail$Holder_ViewBinding<T extends AdapterCartoonDetail.Holder> implements Unbinder {
  protected T target;

  public AdapterCartoonDetail$Holder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class makes Finder throw, naming
    // the quoted field. The lookups are independent, so their order does not matter.
    target.iv_header = finder.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.tv_username = finder.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.bar_star = finder.findRequiredViewAsType(source, R.id.bar_star, "field 'bar_star'", RatingBar.class);
    target.tv_content = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_time = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // Each like and reply section binds its container, icon and count as three separate fields.
    target.ll_zan = finder.findRequiredViewAsType(source, R.id.ll_zan, "field 'll_zan'", LinearLayout.class);
    target.iv_zan = finder.findRequiredViewAsType(source, R.id.iv_zan, "field 'iv_zan'", ImageView.class);
    target.tv_zan = finder.findRequiredViewAsType(source, R.id.tv_zan, "field 'tv_zan'", TextView.class);
    target.ll_pinglun = finder.findRequiredViewAsType(source, R.id.ll_pinglun, "field 'll_pinglun'", LinearLayout.class);
    target.iv_pinglun = finder.findRequiredViewAsType(source, R.id.iv_pinglun, "field 'iv_pinglun'", ImageView.class);
    target.tv_pinglun = finder.findRequiredViewAsType(source, R.id.tv_pinglun, "field 'tv_pinglun'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws because the first call ended by nulling target. The fields are
    // cleared before that, so the holder no longer references the row's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_header = null;
    target.tv_username = null;
    target.bar_star = null;
    target.tv_content = null;
    target.tv_time = null;
    target.ll_zan = null;
    target.iv_zan = null;
    target.tv_zan = null;
    target.ll_pinglun = null;
    target.iv_pinglun = null;
    target.tv_pinglun = null;

    this.target = null;
  }
}
