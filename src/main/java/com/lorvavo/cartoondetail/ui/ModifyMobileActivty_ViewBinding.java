/*
 * Looks up the five views of ModifyMobileActivty by id in source, stores them in its fields, and
 * nulls them again on unbind. findRequiredViewAsType is used, so a missing or wrongly typed view
 * fails at bind time, and the quoted field name appears in that error. The constructor keeps the
 * target so that unbind can clear it.
 */
package com.lorvavo.cartoondetail.ui;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class ModifyMobileActivty_ViewBinding<T extends ModifyMobileActivty> implements Unbinder {
    protected T target;

    public ModifyMobileActivty_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.tv_mobile = finder.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
        target.iv_clear_pwd = finder.findRequiredViewAsType(source, R.id.iv_clear_pwd, "field 'iv_clear_pwd'", ImageView.class);
        target.iv_clear_mobile = finder.findRequiredViewAsType(source, R.id.iv_clear_mobile, "field 'iv_clear_mobile'", ImageView.class);
        target.et_pwd = finder.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
        target.et_newmobile = finder.findRequiredViewAsType(source, R.id.et_newmobile, "field 'et_newmobile'", EditText.class);
    }

    /**
     * unbind works once. It nulls target at the end, so a second call throws IllegalStateException
     * instead of clearing again.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.tv_mobile = null;
        target.iv_clear_pwd = null;
        target.iv_clear_mobile = null;
        target.et_pwd = null;
        target.et_newmobile = null;
        this.target = null;
    }
}
