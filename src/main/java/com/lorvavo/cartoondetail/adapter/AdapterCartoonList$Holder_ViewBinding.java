/*
 * Looks up the five row views of the cartoon list item by id in the source and stores them in the
 * holder's fields, and unbind sets those same fields back to null. Every lookup is required, so a
 * layout that lacks one of these ids fails in the constructor.
 */
package com.lorvavo.cartoondetail.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class AdapterCartoonList$Holder_ViewBinding<T extends AdapterCartoonList.Holder> implements Unbinder {
  protected T target;

  public AdapterCartoonList$Holder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.iv_first = finder.findRequiredViewAsType(source, R.id.iv_first, "field 'iv_first'", ImageView.class);
    target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_author = finder.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", TextView.class);
    target.tv_update_info = finder.findRequiredViewAsType(source, R.id.tv_update_info, "field 'tv_update_info'", TextView.class);
    target.tv_pingfen_review = finder.findRequiredViewAsType(source, R.id.tv_pingfen_review, "field 'tv_pingfen_review'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_first = null;
    target.tv_name = null;
    target.tv_author = null;
    target.tv_update_info = null;
    target.tv_pingfen_review = null;

    // Clearing target last makes any second unbind call throw at the null check above.
    this.target = null;
  }
}
