/*
 * Generic RecyclerView adapter base that owns the item list and the row callback, and splits
 * binding into a full path and a payload-driven path.
 */
package com.lorvavo.baselibrary.ui;

import android.support.v7.widget.RecyclerView;

import com.lorvavo.baselibrary.event.OnListItemCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the list adapters. It holds the data list and the item callback; subclasses create and
 * bind their own holders. setmDataList keeps the given list itself, so later changes made through
 * getmDataList (addAll, clear, remove) act on that list.
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list, so getItemCount is 0 before any data is set.
     */
    protected List<T> mDataList = new ArrayList<>();

    /**
     * Set by BaseListActivity/BaseListFragment.setAdapter; null until then.
     */
    protected OnListItemCallBack onListItemCallBack;

    public List<T> getmDataList() {
        return mDataList;
    }

    public void setmDataList(List<T> mDataList) {
        // Does not notify; callers refresh the view after replacing the list.
        this.mDataList = mDataList;
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, as List.get does.
        return mDataList.get(position);
    }

    public void setOnListItemCallBack(OnListItemCallBack onListItemCallBack) {
        this.onListItemCallBack = onListItemCallBack;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Empty in the base class; subclasses override it to fill the row, and both bind paths end
     * here by default.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * A bind with payloads (notifyItemChanged(position, payload)) goes to onUpdateHolder; a full
     * bind goes to onBindViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Example: notifyItemChanged(3) gives empty payloads and a full bind, while
        // notifyItemChanged(3, "like") gives ["like"] and goes to onUpdateHolder.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            onUpdateHolder(holder, position, payloads);
        }
    }

    /**
     * Partial update of a bound row. The base version binds the whole row again.
     */
    protected void onUpdateHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        onBindViewHolder(holder, position);
    }
}
