/*
 * Gives ButterKnife a factory for MessageTypeActivty whose bind builds the binding that fills its
 * view fields.
 */
package com.lorvavo.cartoondetail.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageTypeActivty_ViewBinder implements ViewBinder<MessageTypeActivty> {
  @Override public Unbinder bind(Finder finder, MessageTypeActivty target, Object source) {
    return new MessageTypeActivty_ViewBinding<>(target, finder, source);
  }
}
