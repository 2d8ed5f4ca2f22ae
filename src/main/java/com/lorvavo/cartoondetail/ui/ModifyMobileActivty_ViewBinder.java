/*
 * Gives ButterKnife the binder for ModifyMobileActivty; bind returns a
 * ModifyMobileActivty_ViewBinding that fills the activity's view fields from source.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ModifyMobileActivty_ViewBinder implements ViewBinder<ModifyMobileActivty> {
    @Override
    public Unbinder bind(Finder finder, ModifyMobileActivty target, Object source) {
        return new ModifyMobileActivty_ViewBinding<>(target, finder, source);
    }
}
