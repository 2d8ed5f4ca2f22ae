/*
 * Fills each view field of an AdapterTopicDetail.Holder by looking up its id in the given source,
 * and clears those same fields on unbind. The constructor does all lookups at once, so a missing
 * or wrongly typed view fails while the holder is being bound rather than later. unbind may run
 * only once, after which the binding holds no target.
 */
package com.lorvavo.cartoondetail.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class AdapterTopicDetail$Holder_ViewBinding<T extends AdapterTopicDetail.Holder> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required: Finder throws if an id is absent from source or the view is not of
   * the given class, and the quoted field name goes into that error message.
   */
  public AdapterTopicDetail$Holder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.iv_header = finder.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.tv_floor = finder.findRequiredViewAsType(source, R.id.tv_floor, "field 'tv_floor'", TextView.class);
    target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.iv_gender = finder.findRequiredViewAsType(source, R.id.iv_gender, "field 'iv_gender'", ImageView.class);
    target.tv_time = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.iv_arraw = finder.findRequiredViewAsType(source, R.id.iv_arraw, "field 'iv_arraw'", ImageView.class);
    target.tv_content = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.iv_first = finder.findRequiredViewAsType(source, R.id.iv_first, "field 'iv_first'", ImageView.class);
    target.tv_replycontent = finder.findRequiredViewAsType(source, R.id.tv_replycontent, "field 'tv_replycontent'", TextView.class);
    target.tv_zan = finder.findRequiredViewAsType(source, R.id.tv_zan, "field 'tv_zan'", TextView.class);
    target.iv_zan = finder.findRequiredViewAsType(source, R.id.iv_zan, "field 'iv_zan'", ImageView.class);
    target.tv_pinglun = finder.findRequiredViewAsType(source, R.id.tv_pinglun, "field 'tv_pinglun'", TextView.class);
    target.ll_zan = finder.findRequiredViewAsType(source, R.id.ll_zan, "field 'll_zan'", LinearLayout.class);
    target.ll_pinglun = finder.findRequiredViewAsType(source, R.id.ll_pinglun, "field 'll_pinglun'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_header = null;
    target.tv_floor = null;
    target.tv_name = null;
    target.iv_gender = null;
    target.tv_time = null;
    target.iv_arraw = null;
    target.tv_content = null;
    target.iv_first = null;
    target.tv_replycontent = null;
    target.tv_zan = null;
    target.iv_zan = null;
    target.tv_pinglun = null;
    target.ll_zan = null;
    target.ll_pinglun = null;

    // Dropping the target reference marks the binding as cleared and releases this object's hold
    // on the holder.
    this.target = null;
  }
}
