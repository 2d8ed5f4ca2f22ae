/*
 * Fills a grid of chapter cells. Each label is a number derived from the position and mode, and
 * each cell's colors follow the chapter's showMode. Selection lives in the DataBeans themselves: a
 * tap writes the new showMode into the bean before reporting the click. The screen can then read
 * the chosen chapters straight from the data list and rebind to recolor. mode must be set to match
 * the order of the list before binding.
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
 * Grid cells of the chapter picker. Each cell shows the chapter number; showMode 0 is unchecked,
 * 1 checked, 2 already downloaded (not selectable). A tap toggles 0/1 before the screen is told.
 */
public class AdapterDirectorySelectList extends ListBaseAdapter<AnthologyRes.DataBean> {

    Context mContext;
    int itemid;
    /**
     * 0: list in server order, 1: list reversed. Numbers are counted from the matching end.
     */
    public int mode = 0;

    public AdapterDirectorySelectList(Context context, int itemid) {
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
        final AnthologyRes.DataBean item = getItem(position);
        Holder mHolder = (Holder) holder;
        // Example with 20 chapters: position 0 shows 1 in mode 0 and 20 in mode 1, and position 19
        // shows 20 and 1.
        int number = mode == 0 ? position + 1 : getmDataList().size() - position;
        mHolder.tv_title.setText(String.valueOf(number));
        // Any showMode other than 1 or 2 is drawn as unchecked.
        switch (item.getShowMode()) {
            case 1:
                mHolder.tv_title.setBackgroundColor(0xffd92939);
                mHolder.tv_title.setTextColor(0xffffffff);
                mHolder.tv_downloaded.setVisibility(View.GONE);
                break;
            case 2:
                mHolder.tv_title.setBackgroundColor(0xff555555);
                mHolder.tv_title.setTextColor(0xffa7a7a7);
                mHolder.tv_downloaded.setVisibility(View.VISIBLE);
                break;
            default:
                mHolder.tv_title.setBackgroundColor(0xff222222);
                mHolder.tv_title.setTextColor(0xffffffff);
                mHolder.tv_downloaded.setVisibility(View.GONE);
                break;
        }
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Downloaded cells ignore taps entirely, so the callback never hears of them.
                if (item.getShowMode() == 2) {
                    return;
                }
                // The bean changes, but the cell is not redrawn here; its colors update on the
                // next bind.
                item.setShowMode(item.getShowMode() == 1 ? 0 : 1);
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
        TextView tv_downloaded;

        /**
         * The layout passed as itemid must contain tv_title and tv_downloaded.
         */
        Holder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_downloaded = (TextView) view.findViewById(R.id.tv_downloaded);
        }
    }
}
