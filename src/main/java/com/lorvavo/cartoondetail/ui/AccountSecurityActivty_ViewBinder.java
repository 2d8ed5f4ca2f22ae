/*
 * Creates the AccountSecurityActivty_ViewBinding that fills the target's six view fields, and
 * returns it as the Unbinder that clears them.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AccountSecurityActivty_ViewBinder implements ViewBinder<AccountSecurityActivty> {
    @Override
    public Unbinder bind(Finder finder, AccountSecurityActivty target,
            Object source) {
        return new AccountSecurityActivty_ViewBinding<>(target, finder, source);
    }
}
