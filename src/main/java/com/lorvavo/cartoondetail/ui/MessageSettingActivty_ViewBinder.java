/*
 * Gives ButterKnife a factory for MessageSettingActivty whose bind builds the binding that fills
 * the activity's view fields from source.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageSettingActivty_ViewBinder implements ViewBinder<MessageSettingActivty> {
  @Override public Unbinder bind(Finder finder, MessageSettingActivty target, Object source) {
    return new MessageSettingActivty_ViewBinding<>(target, finder, source);
  }
}
