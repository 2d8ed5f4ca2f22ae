/*
 * Binds point-history rows from the layout id given to the constructor. Each row shows the entry's
 * title, its time formatted by BaseUtils.formatTimeNew, and the signed amount. Unlike the other
 * list adapters here, it sets no click listener on the rows.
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
import com.lorvavo.cartoondetail.entity.JifenDetailRes;

import java.util.List;

/**
 * Points history rows: what earned the points, when, and the amount (gains shown as "+5").
 */
public class AdapterJifenDetail extends ListBaseAdapter<JifenDetailRes.DetailBean> {

    Context mContext;
    int itemid;

    public AdapterJifenDetail(Context context, int itemid) {
        mContext = context;
        this.itemid = itemid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(itemid, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        JifenDetailRes.DetailBean item = getItem(position);
        Holder mHolder = (Holder) holder;
        mHolder.tv_title.setText(item.getTitle());
        mHolder.tv_time.setText(BaseUtils.formatTimeNew(item.getCreateTimeStamp()));
        int integral = item.getIntegral();
        // Only positive amounts get an explicit sign. 5 becomes "+5", 0 stays "0", and -3 becomes
        // "-3" because String.valueOf already carries the minus.
        mHolder.tv_integral.setText(integral > 0 ? "+" + integral : String.valueOf(integral));
    }

    @Override
    protected void onUpdateHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onUpdateHolder(holder, position, payloads);
    }

    /**
     * Looks up the three text views once per inflated row, so the layout must contain tv_title,
     * tv_time and tv_integral. A missing id leaves its field null, and setText on it would throw.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_time;
        TextView tv_integral;

        Holder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_integral = (TextView) view.findViewById(R.id.tv_integral);
        }
    }
}
