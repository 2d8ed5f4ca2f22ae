/*
 * Binds selectable values into rows built from the caller's layout id: the value's text, plus a
 * checkbox that mirrors the value's selected flag. The adapter never changes that flag itself; a
 * tap is only forwarded to onListItemCallBack. Whoever handles the tap must update the items'
 * selection and refresh the list before the checkbox changes.
 */
package com.lorvavo.cartoondetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvavo.baselibrary.entity.PickerValue;
import com.lorvavo.baselibrary.ui.ListBaseAdapter;
import com.lorvavo.cartoon.R;

import java.util.List;

/**
 * Single-choice rows: the value's text, checked when it is the selected one.
 */
public class AdapterPickerList extends ListBaseAdapter<PickerValue> {

    Context mContext;
    int itemid;

    public AdapterPickerList(Context context, int itemid) {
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
        PickerValue item = getItem(position);
        Holder mHolder = (Holder) holder;
        mHolder.tv_value.setText(item.getValue());
        // Set on every bind, whether true or false, so a recycled row's checkbox never keeps the
        // state of the item it showed before.
        mHolder.cb_select.setChecked(item.isSelected());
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
     * Holds the value text and the checkbox found in the inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView tv_value;
        CheckBox cb_select;

        Holder(View view) {
            super(view);
            tv_value = (TextView) view.findViewById(R.id.tv_value);
            cb_select = (CheckBox) view.findViewById(R.id.cb_select);
        }
    }
}
