/*
 * Lets ButterKnife bind AddActivty by passing the target, finder and source to a new
 * AddActivty_ViewBinding, which is returned as the Unbinder.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddActivty_ViewBinder implements ViewBinder<AddActivty> {
    @Override
    public Unbinder bind(Finder finder, AddActivty target, Object source) {
        return new AddActivty_ViewBinding<>(target, finder, source);
    }
}
