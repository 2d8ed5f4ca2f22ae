/*
 * Reuses AdapterZanList's row binding for received replies and changes two things. It changes the
 * action prefix placed before the content-type label, and it writes the reply message,
 * emoji-converted, into tv_content.
 */
package com.lorvavo.cartoondetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.ReplyReceiveListRes;
import com.lorvavo.commonui.emojisysytem.ActivityUtil;

/**
 * Replies received: who replied, when, the reply and the replied-to content. Avatar and name
 * report inner click 1 (open the replier's profile).
 */
public class AdapterReceivedReplyList extends AdapterZanList<ReplyReceiveListRes.DataBean> {

    public AdapterReceivedReplyList(Context context, int itemid) {
        super(context, itemid);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The parent binds avatar, name, time, type line and source first. tv_content is then
        // found on each bind because the parent's Holder has no field for it, so the row layout
        // must contain that id.
        super.onBindViewHolder(holder, position);
        String message = getItem(position).getMessage();
        ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(TextUtils.isEmpty(message) ? ""
                : ActivityUtil.emoji(mContext, message, mContext.getResources().getDimensionPixelSize(R.dimen.s_12)));
    }

    @Override
    protected String action() {
        return "回复了你的";
    }
}
