/*
 * Looks up each view of an AdapterYugaoIssue.Holder by id in the source and assigns it to the
 * matching holder field, then nulls those same fields on unbind. All lookups happen in the
 * constructor, and unbind may be called only once.
 */
package com.lorvavo.cartoondetail.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class AdapterYugaoIssue$Holder_ViewBinding<T extends AdapterYugaoIssue.Holder> implements Unbinder {
  protected T target;

  /**
   * All eight lookups are required, so a missing id or a view of another class throws while the
   * holder is being built, naming the field in the message.
   */
  public AdapterYugaoIssue$Holder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.iv_cover = finder.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.tv_time = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.rl_cover = finder.findRequiredViewAsType(source, R.id.rl_cover, "field 'rl_cover'", RelativeLayout.class);
    target.tv_want_view = finder.findRequiredViewAsType(source, R.id.tv_want_view, "field 'tv_want_view'", TextView.class);
    target.tv_want_view_count = finder.findRequiredViewAsType(source, R.id.tv_want_view_count, "field 'tv_want_view_count'", TextView.class);
    target.tv_view_topic = finder.findRequiredViewAsType(source, R.id.tv_view_topic, "field 'tv_view_topic'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice is rejected because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_cover = null;
    target.tv_time = null;
    target.tv_title = null;
    target.tv_content = null;
    target.rl_cover = null;
    target.tv_want_view = null;
    target.tv_want_view_count = null;
    target.tv_view_topic = null;

    // Clearing target both marks the binding as done and drops its hold on the holder.
    this.target = null;
  }
}
