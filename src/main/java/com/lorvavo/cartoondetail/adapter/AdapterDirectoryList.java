/*
 * Lists the chapters of an AnthologyRes in one caller-supplied layout, showing each title and a
 * last-read label driven by the chapter's isView flag. Beyond the context and layout id it keeps
 * no state. The data list and the click callback are inherited from ListBaseAdapter, and a tap
 * reports the holder and its bind-time position.
 */
package com.lorvavo.cartoondetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvavo.baselibrary.ui.ListBaseAdapter;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.AnthologyRes;

import java.util.List;

/**
 * Chapter rows of the table of contents. The chapter the user last read (isView) is marked.
 */
public class AdapterDirectoryList extends ListBaseAdapter<AnthologyRes.DataBean> {

    Context mContext;
    int itemid;

    public AdapterDirectoryList(Context context, int itemid) {
        mContext = context;
        this.itemid = itemid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView adds the view itself, while parent still
        // supplies the layout params.
        return new Holder(LayoutInflater.from(mContext).inflate(itemid, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        AnthologyRes.DataBean item = getItem(position);
        Holder mHolder = (Holder) holder;
        mHolder.tv_title.setText(item.getTitle());
        // GONE instead of INVISIBLE, so unmarked rows leave no space for the label. Both cases are
        // set because holders are recycled.
        mHolder.tv_last_read.setVisibility(item.isIsView() ? View.VISIBLE : View.GONE);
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

    static class Holder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_last_read;

        /**
         * The layout passed as itemid must contain tv_title and tv_last_read.
         */
        Holder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_last_read = (TextView) view.findViewById(R.id.tv_last_read);
        }
    }
}
