/*
 * Supplies search-history keywords to a view that takes a plain BaseAdapter, producing one
 * item_search_history_tag chip per keyword.
 */
package com.lorvavo.cartoondetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvavo.cartoon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search-history keywords for TagCloudLayout, one text chip per keyword.
 */
public class TagAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Starts empty, so getCount returns 0 before any list is set.
     */
    List<String> mList = new ArrayList<>();

    public TagAdapter(Context context) {
        mContext = context;
    }

    public List<String> getmList() {
        return mList;
    }

    /**
     * Replaces the list reference without notifying observers. Callers need to call
     * notifyDataSetChanged afterwards for the view to update.
     */
    public void setmList(List<String> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled view when one is given. Only the chip text changes between keywords.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_history_tag, parent, false);
        }
        TextView tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
        tv_tag.setText(getItem(position));
        return convertView;
    }
}
