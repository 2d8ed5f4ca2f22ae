/*
 * Butter Knife's generated entry point: bind hands the target, finder and source to a new
 * TagDetailActivity_ViewBinding, which does the view lookups.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class TagDetailActivity_ViewBinder implements ViewBinder<TagDetailActivity> {
    @Override public Unbinder bind(Finder finder, TagDetailActivity target, Object source) {
        return new TagDetailActivity_ViewBinding<>(target, finder, source);
    }
}
