/*
 * Fills and clears the seventeen view fields of a MessageSettingActivty. The constructor looks up
 * each field by id through the Finder and casts it to LinearLayout or ToggleButton. ButterKnife's
 * findRequiredViewAsType throws an exception naming the field when a view is missing or has
 * another type, so the layout must carry every id. unbind sets the same fields back to null and
 * drops the target, so it can succeed only once per binding.
 */
package com.lorvavo.cartoondetail.ui;

import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

/**
 * target is kept only so unbind can reach the same fields later, and it is null after unbind.
 */
public class MessageSettingActivty_ViewBinding<T extends MessageSettingActivty> implements Unbinder {
  protected T target;

  public MessageSettingActivty_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field description is used only in the error raised when a lookup fails.
    target.ll_detail = finder.findRequiredViewAsType(source, R.id.ll_detail, "field 'll_detail'", LinearLayout.class);
    target.ll_item_newmsg = finder.findRequiredViewAsType(source, R.id.ll_item_newmsg, "field 'll_item_newmsg'", LinearLayout.class);
    target.tb_newmsg = finder.findRequiredViewAsType(source, R.id.tb_newmsg, "field 'tb_newmsg'", ToggleButton.class);
    target.ll_item_topic_reply = finder.findRequiredViewAsType(source, R.id.ll_item_topic_reply, "field 'll_item_topic_reply'", LinearLayout.class);
    target.tb_topic_reply = finder.findRequiredViewAsType(source, R.id.tb_topic_reply, "field 'tb_topic_reply'", ToggleButton.class);
    target.ll_item_comment_reply = finder.findRequiredViewAsType(source, R.id.ll_item_comment_reply, "field 'll_item_comment_reply'", LinearLayout.class);
    target.tb_comment_reply = finder.findRequiredViewAsType(source, R.id.tb_comment_reply, "field 'tb_comment_reply'", ToggleButton.class);
    target.ll_item_topic_zan = finder.findRequiredViewAsType(source, R.id.ll_item_topic_zan, "field 'll_item_topic_zan'", LinearLayout.class);
    target.tb_topic_zan = finder.findRequiredViewAsType(source, R.id.tb_topic_zan, "field 'tb_topic_zan'", ToggleButton.class);
    target.ll_item_comment_zan = finder.findRequiredViewAsType(source, R.id.ll_item_comment_zan, "field 'll_item_comment_zan'", LinearLayout.class);
    target.tb_comment_zan = finder.findRequiredViewAsType(source, R.id.tb_comment_zan, "field 'tb_comment_zan'", ToggleButton.class);
    target.ll_item_followed = finder.findRequiredViewAsType(source, R.id.ll_item_followed, "field 'll_item_followed'", LinearLayout.class);
    target.tb_followed = finder.findRequiredViewAsType(source, R.id.tb_followed, "field 'tb_followed'", ToggleButton.class);
    target.ll_item_dianping_reply = finder.findRequiredViewAsType(source, R.id.ll_item_dianping_reply, "field 'll_item_dianping_reply'", LinearLayout.class);
    target.tb_dianping_reply = finder.findRequiredViewAsType(source, R.id.tb_dianping_reply, "field 'tb_dianping_reply'", ToggleButton.class);
    target.ll_item_tag_reply = finder.findRequiredViewAsType(source, R.id.ll_item_tag_reply, "field 'll_item_tag_reply'", LinearLayout.class);
    target.tb_tag_reply = finder.findRequiredViewAsType(source, R.id.tb_tag_reply, "field 'tb_tag_reply'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call ends here with IllegalStateException, because the first call cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field lets the activity drop its view references, so any later use of them
    // throws NullPointerException.
    target.ll_detail = null;
    target.ll_item_newmsg = null;
    target.tb_newmsg = null;
    target.ll_item_topic_reply = null;
    target.tb_topic_reply = null;
    target.ll_item_comment_reply = null;
    target.tb_comment_reply = null;
    target.ll_item_topic_zan = null;
    target.tb_topic_zan = null;
    target.ll_item_comment_zan = null;
    target.tb_comment_zan = null;
    target.ll_item_followed = null;
    target.tb_followed = null;
    target.ll_item_dianping_reply = null;
    target.tb_dianping_reply = null;
    target.ll_item_tag_reply = null;
    target.tb_tag_reply = null;

    this.target = null;
  }
}
