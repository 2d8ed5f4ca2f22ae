/*
 * Shows CircleItem rows with a cover, a name and a check box for choosing one circle. The check
 * state is not stored per row: each bind compares the row's fid with selectItem. Moving the
 * selection therefore means calling setSelectItem and refreshing the list. Row taps go out through
 * onItemClick, and this adapter never changes selectItem itself.
 */
package com.lorvavo.cartoondetail.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.ui.ListBaseAdapter;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.CircleItem;

import java.util.List;

/**
 * Circle picker rows. The row whose fid equals the preselected circle's shows as checked.
 */
public class AdapterCircleSelectList extends ListBaseAdapter<CircleItem> {

    Context mContext;
    int itemid;
    /**
     * Only its fid is read, so any object carrying the right fid marks the matching row.
     */
    CircleItem selectItem;
    DisplayImageOptions defaultOptions;

    public AdapterCircleSelectList(Context context, int itemid) {
        mContext = context;
        this.itemid = itemid;
        initImageLoadingOption();
    }

    /**
     * May be null when no circle was chosen before.
     */
    public void setSelectItem(CircleItem selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(itemid, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        CircleItem item = getItem(position);
        Holder mHolder = (Holder) holder;
        // An empty cover skips ImageLoader and sets the default image directly, which also
        // replaces a recycled holder's picture.
        if (!TextUtils.isEmpty(item.getCover())) {
            ImageLoader.getInstance().displayImage(item.getCover(), mHolder.iv_cover, defaultOptions);
        } else {
            mHolder.iv_cover.setImageResource(R.mipmap.icon_image_default);
        }
        mHolder.tv_name.setText(item.getName());
        // Set on every bind, checked or not, because a recycled holder keeps the previous row's
        // state. A null selectItem leaves every row unchecked.
        mHolder.cb_select.setChecked(selectItem != null && selectItem.getFid() == item.getFid());
        // Reports the holder and the bind-time position; cb_select is left as it was bound.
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

    private void initImageLoadingOption() {
        // Uses the generic default image for the stub, an empty URI and failure. RGB_565 halves
        // bitmap memory.
        defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_image_default)
                .showImageForEmptyUri(R.mipmap.icon_image_default)
                .showImageOnFail(R.mipmap.icon_image_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Holds the three views that the itemid layout must provide.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView iv_cover;
        TextView tv_name;
        CheckBox cb_select;

        Holder(View view) {
            super(view);
            iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            cb_select = (CheckBox) view.findViewById(R.id.cb_select);
        }
    }
}
