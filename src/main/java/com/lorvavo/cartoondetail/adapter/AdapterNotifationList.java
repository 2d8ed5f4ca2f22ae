/*
 * Binds system-notice rows from the caller's layout id: title, content, and the time formatted by
 * BaseUtils.formatTimeNew, with no images involved. A row tap is forwarded to onListItemCallBack
 * with the holder and position when a callback is set.
 */
package com.lorvavo.cartoondetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvavo.baselibrary.ui.ListBaseAdapter;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.MessageNotifationRes;

import java.util.List;

/**
 * System notice rows: title, text and time.
 */
public class AdapterNotifationList extends ListBaseAdapter<MessageNotifationRes.DataBean> {

    Context mContext;
    int itemid;

    public AdapterNotifationList(Context context, int itemid) {
        mContext = context;
        this.itemid = itemid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(itemid, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        MessageNotifationRes.DataBean item = getItem(position);
        Holder mHolder = (Holder) holder;
        mHolder.tv_title.setText(item.getTitle());
        // Content is set as plain text. Unlike in the reply adapters, it is not passed through the
        // emoji conversion.
        mHolder.tv_content.setText(item.getContent());
        mHolder.tv_time.setText(BaseUtils.formatTimeNew(item.getCreateTimeStamp()));
        // A new listener is created on each bind so that it captures this bind's holder and
        // position. The null check lets the adapter run with no callback set.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemClick(holder, position);
                }
            }
        });
    }

    @Override
    protected void onUpdateHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onUpdateHolder(holder, position, payloads);
    }

    /**
     * Caches the three text views found in the inflated row, so binding doesn't search the view
     * tree each time.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_content;
        TextView tv_time;

        Holder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
