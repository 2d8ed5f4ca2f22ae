/*
 * Fills the eight view fields of a MessageTypeActivty, four row layouts and four count TextViews,
 * by id through the Finder, and clears them in unbind. Each lookup throws, naming the field, if
 * the layout lacks that id or the view has another type. unbind can succeed only once, because a
 * second call finds target already null and throws.
 */
package com.lorvavo.cartoondetail.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class MessageTypeActivty_ViewBinding<T extends MessageTypeActivty> implements Unbinder {
  protected T target;

  public MessageTypeActivty_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ll_count_zan = finder.findRequiredViewAsType(source, R.id.ll_count_zan, "field 'll_count_zan'", LinearLayout.class);
    target.tv_count_zan = finder.findRequiredViewAsType(source, R.id.tv_count_zan, "field 'tv_count_zan'", TextView.class);
    target.ll_count_reply = finder.findRequiredViewAsType(source, R.id.ll_count_reply, "field 'll_count_reply'", LinearLayout.class);
    target.tv_count_reply = finder.findRequiredViewAsType(source, R.id.tv_count_reply, "field 'tv_count_reply'", TextView.class);
    target.ll_count_fensifollow = finder.findRequiredViewAsType(source, R.id.ll_count_fensifollow, "field 'll_count_fensifollow'", LinearLayout.class);
    target.tv_count_fensifollow = finder.findRequiredViewAsType(source, R.id.tv_count_fensifollow, "field 'tv_count_fensifollow'", TextView.class);
    target.ll_count_notifation = finder.findRequiredViewAsType(source, R.id.ll_count_notifation, "field 'll_count_notifation'", LinearLayout.class);
    target.tv_count_notifation = finder.findRequiredViewAsType(source, R.id.tv_count_notifation, "field 'tv_count_notifation'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind stops here with IllegalStateException, so nothing is cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_count_zan = null;
    target.tv_count_zan = null;
    target.ll_count_reply = null;
    target.tv_count_reply = null;
    target.ll_count_fensifollow = null;
    target.tv_count_fensifollow = null;
    target.ll_count_notifation = null;
    target.tv_count_notifation = null;

    this.target = null;
  }
}
