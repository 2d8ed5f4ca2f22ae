/*
 * Hands the target, finder and source to AboutActivty_ViewBinding and returns it as the Unbinder
 * for this activity's bound view.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AboutActivty_ViewBinder implements ViewBinder<AboutActivty> {
    @Override
    public Unbinder bind(Finder finder, AboutActivty target, Object source) {
        return new AboutActivty_ViewBinding<>(target, finder, source);
    }
}
