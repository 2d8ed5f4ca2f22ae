/*
 * Fills PollEditActivty's five view fields from source in the constructor and sets them to null in
 * unbind(). A second unbind() throws, because target is already null by then.
 */
package com.lorvavo.cartoondetail.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;
import com.lorvavo.commonui.emojisysytem.EmojiconEditText;

public class PollEditActivty_ViewBinding<T extends PollEditActivty> implements Unbinder {
  protected T target;

  public PollEditActivty_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required and type-checked, so the layout must hold all five ids with these
    // view types, or binding throws here.
    target.et_title = finder.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EmojiconEditText.class);
    target.ll_circle = finder.findRequiredViewAsType(source, R.id.ll_circle, "field 'll_circle'", LinearLayout.class);
    target.tv_circle = finder.findRequiredViewAsType(source, R.id.tv_circle, "field 'tv_circle'", TextView.class);
    target.ll_add = finder.findRequiredViewAsType(source, R.id.ll_add, "field 'll_add'", LinearLayout.class);
    target.ll_root = finder.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_title = null;
    target.ll_circle = null;
    target.tv_circle = null;
    target.ll_add = null;
    target.ll_root = null;

    // Clearing target makes any later unbind() call fail at once.
    this.target = null;
  }
}
