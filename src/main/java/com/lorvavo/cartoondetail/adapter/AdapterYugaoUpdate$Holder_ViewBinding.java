/*
 * Looks up the seven views of one update row by resource id and stores them on the Holder's
 * fields, then releases them again in unbind. The constructor does every lookup at once, and
 * unbind may run only once, because a second call finds target null and throws.
 */
package com.lorvavo.cartoondetail.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class AdapterYugaoUpdate$Holder_ViewBinding<T extends AdapterYugaoUpdate.Holder> implements Unbinder {
  protected T target;

  public AdapterYugaoUpdate$Holder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup fails with an error naming the field from its description string if the
    // id is absent from source, and the AsType form also checks the view's class.
    target.iv_cover = finder.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.tv_date = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_cartoon_name = finder.findRequiredViewAsType(source, R.id.tv_cartoon_name, "field 'tv_cartoon_name'", TextView.class);
    target.tv_update_info = finder.findRequiredViewAsType(source, R.id.tv_update_info, "field 'tv_update_info'", TextView.class);
    // The two line views are stored as plain View, so no class check is made for them.
    target.view_line_normal = finder.findRequiredView(source, R.id.view_line_normal, "field 'view_line_normal'");
    target.view_line_short = finder.findRequiredView(source, R.id.view_line_short, "field 'view_line_short'");
    target.rl_view_bottom = finder.findRequiredViewAsType(source, R.id.rl_view_bottom, "field 'rl_view_bottom'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_cover = null;
    target.tv_date = null;
    target.tv_cartoon_name = null;
    target.tv_update_info = null;
    target.view_line_normal = null;
    target.view_line_short = null;
    target.rl_view_bottom = null;

    this.target = null;
  }
}
