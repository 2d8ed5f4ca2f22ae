/*
 * Fills and later clears the three view fields of an EditLayoutView. The constructor looks up each
 * id in the source and assigns the view with its checked type, and unbind sets the fields and the
 * stored target to null.
 */
package com.lorvavo.cartoondetail.view;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class EditLayoutView_ViewBinding<T extends EditLayoutView> implements Unbinder {
  protected T target;

  public EditLayoutView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_sequence = finder.findRequiredViewAsType(source, R.id.tv_sequence, "field 'tv_sequence'", TextView.class);
    target.et_content = finder.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.iv_delete = finder.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_sequence = null;
    target.et_content = null;
    target.iv_delete = null;

    this.target = null;
  }
}
