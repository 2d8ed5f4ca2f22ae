/*
 * Listener contract handed to the list adapters, which call its methods from their row views.
 */
package com.lorvavo.baselibrary.event;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item events from a ListBaseAdapter: a row click, a long click, and a click on a view inside a
 * row, which carries the row's data and a tag telling which view it was.
 */
public interface OnListItemCallBack {

    void onItemClick(RecyclerView.ViewHolder viewHolder, int position);

    void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position);

    /**
     * data is untyped, so receivers cast it; only tag tells the inner views apart.
     */
    void onItemInnerClick(View view, Object data, int tag);
}
