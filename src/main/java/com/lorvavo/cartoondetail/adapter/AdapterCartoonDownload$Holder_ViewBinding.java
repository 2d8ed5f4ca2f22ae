/*
 * Fills and clears the view fields of an AdapterCartoonDownload row holder. The constructor looks
 * up each view by resource id in source and assigns it to the holder, and unbind later sets every
 * one of those fields back to null. The two calls must happen in that order, and unbind works only
 * once.
 */
package com.lorvavo.cartoondetail.adapter;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class AdapterCartoonDownload$Holder_ViewBinding<T extends AdapterCartoonDownload.Holder> implements Unbinder {
  protected T target;

  public AdapterCartoonDownload$Holder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a view missing from the layout, or of a different type than the
    // field, makes binding fail instead of leaving the field null.
    target.iv_cover = finder.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.cb_check = finder.findRequiredViewAsType(source, R.id.cb_check, "field 'cb_check'", CheckBox.class);
    target.tv_cartoon_name = finder.findRequiredViewAsType(source, R.id.tv_cartoon_name, "field 'tv_cartoon_name'", TextView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tv_download_info = finder.findRequiredViewAsType(source, R.id.tv_download_info, "field 'tv_download_info'", TextView.class);
    target.tv_total_info = finder.findRequiredViewAsType(source, R.id.tv_total_info, "field 'tv_total_info'", TextView.class);
    target.fl_btn = finder.findRequiredViewAsType(source, R.id.fl_btn, "field 'fl_btn'", FrameLayout.class);
    target.iv_start = finder.findRequiredViewAsType(source, R.id.iv_start, "field 'iv_start'", ImageView.class);
    target.iv_stop = finder.findRequiredViewAsType(source, R.id.iv_stop, "field 'iv_stop'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target at the end makes a second unbind call throw here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_cover = null;
    target.cb_check = null;
    target.tv_cartoon_name = null;
    target.progressBar = null;
    target.tv_download_info = null;
    target.tv_total_info = null;
    target.fl_btn = null;
    target.iv_start = null;
    target.iv_stop = null;

    this.target = null;
  }
}
