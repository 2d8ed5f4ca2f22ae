/*
 * Fills the twelve view fields of a poll row holder from its layout and clears them on unbind. It
 * matches the ordinary row binding except that it looks up no rl_name_time, so a poll layout does
 * not need that id. Every lookup is required, so a missing id or a wrong widget type fails while
 * the holder is created. unbind throws if the bindings were already cleared.
 */
package com.lorvavo.cartoondetail.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class AdapterMyTopicList$PollHolder_ViewBinding<T extends AdapterMyTopicList.PollHolder> implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind; its null state guards against a repeated
   * unbind.
   */
  protected T target;

  public AdapterMyTopicList$PollHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Lookups happen in the constructor, before the adapter binds any data, so each field is
    // non-null by the time onBindViewHolder uses it.
    target.tv_circle_name = finder.findRequiredViewAsType(source, R.id.tv_circle_name, "field 'tv_circle_name'", TextView.class);
    target.tv_time = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.iv_first = finder.findRequiredViewAsType(source, R.id.iv_first, "field 'iv_first'", ImageView.class);
    target.iv_header = finder.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.tv_user = finder.findRequiredViewAsType(source, R.id.tv_user, "field 'tv_user'", TextView.class);
    target.ll_zan = finder.findRequiredViewAsType(source, R.id.ll_zan, "field 'll_zan'", LinearLayout.class);
    target.tv_zan = finder.findRequiredViewAsType(source, R.id.tv_zan, "field 'tv_zan'", TextView.class);
    target.ll_pinglun = finder.findRequiredViewAsType(source, R.id.ll_pinglun, "field 'll_pinglun'", LinearLayout.class);
    target.tv_pinglun = finder.findRequiredViewAsType(source, R.id.tv_pinglun, "field 'tv_pinglun'", TextView.class);
    target.iv_zan = finder.findRequiredViewAsType(source, R.id.iv_zan, "field 'iv_zan'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_circle_name = null;
    target.tv_time = null;
    target.tv_title = null;
    target.tv_content = null;
    target.iv_first = null;
    target.iv_header = null;
    target.tv_user = null;
    target.ll_zan = null;
    target.tv_zan = null;
    target.ll_pinglun = null;
    target.tv_pinglun = null;
    target.iv_zan = null;

    this.target = null;
  }
}
