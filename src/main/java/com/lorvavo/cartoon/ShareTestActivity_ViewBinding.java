/*
 * Assigns ShareTestActivity's four button fields from views looked up by id, and clears them again
 * on unbind.
 */
package com.lorvavo.cartoon;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class ShareTestActivity_ViewBinding<T extends ShareTestActivity> implements Unbinder {
  protected T target;

  public ShareTestActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType needs each id to be present and to be a Button; the quoted field name
    // appears in its error message.
    target.btn_share_weixin = finder.findRequiredViewAsType(source, R.id.btn_share_weixin, "field 'btn_share_weixin'", Button.class);
    target.btn_login_weixin = finder.findRequiredViewAsType(source, R.id.btn_login_weixin, "field 'btn_login_weixin'", Button.class);
    target.btn_login_qq = finder.findRequiredViewAsType(source, R.id.btn_login_qq, "field 'btn_login_qq'", Button.class);
    target.btn_login_weibo = finder.findRequiredViewAsType(source, R.id.btn_login_weibo, "field 'btn_login_weibo'", Button.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so the bindings can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn_share_weixin = null;
    target.btn_login_weixin = null;
    target.btn_login_qq = null;
    target.btn_login_weibo = null;

    this.target = null;
  }
}
