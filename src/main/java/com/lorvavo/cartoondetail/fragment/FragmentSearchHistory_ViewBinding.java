/*
 * Fills the fragment's tv_clear and lv_tags fields by id from the source, requiring each view to
 * exist with the stated type. unbind nulls both fields and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.lorvavo.cartoondetail.fragment;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;
import com.lorvavo.componentlibrary.view.TagCloudLayout;

public class FragmentSearchHistory_ViewBinding<T extends FragmentSearchHistory> implements Unbinder {
  protected T target;

  public FragmentSearchHistory_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_clear = finder.findRequiredViewAsType(source, R.id.tv_clear, "field 'tv_clear'", TextView.class);
    target.lv_tags = finder.findRequiredViewAsType(source, R.id.lv_tags, "field 'lv_tags'", TagCloudLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_clear = null;
    target.lv_tags = null;

    this.target = null;
  }
}
