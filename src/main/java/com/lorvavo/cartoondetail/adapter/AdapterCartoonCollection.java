/*
 * Shows a list of CartoonItem entries in a RecyclerView, building on ListBaseAdapter, which
 * supplies getItem and the optional onListItemCallBack. The constructor stores the row layout id
 * and builds one DisplayImageOptions shared by every row. onCreateViewHolder inflates that layout
 * into a Holder, and onBindViewHolder copies an item's name, update badge, cover and, in edit
 * mode, its checked state into it. The mode field is shared state read on every bind, so switching
 * modes only shows once rows are bound again.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.ui.ListBaseAdapter;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.CartoonItem;

import java.util.List;

public class AdapterCartoonCollection extends ListBaseAdapter<CartoonItem> {
    /**
     * Layout resource id inflated for every row, given by the caller.
     */
    int itemid;
    Context mContext;
    DisplayImageOptions defaultOptions;

    public AdapterCartoonCollection(Context context, int itemId) {
        this.mContext = context;
        this.itemid = itemId;
        initImageLoadingOption();
    }

    // 1: edit mode with checkboxes shown, 0: normal mode
    int mode = 0;

    public int getMode() {
        return mode;
    }

    /**
     * Only stores the value; visible rows keep their old checkbox state until the adapter rebinds
     * them.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to parent; the Holder is built straight from the inflated
        // root.
        View view = LayoutInflater.from(mContext).inflate(itemid, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        CartoonItem item = getItem(position);
        // The cast holds because every holder this adapter receives was created by
        // onCreateViewHolder above.
        final Holder mHolder = (Holder) holder;
        mHolder.tv_cartoon_name.setText(item.getCartoon_name());
        // Visibility is set in both branches because recycled holders keep whatever the previous
        // item left.
        if (item.isIsUpdate()) {
            mHolder.tv_update.setVisibility(View.VISIBLE);
        } else {
            mHolder.tv_update.setVisibility(View.GONE);
        }
        // A non-empty cover URL is loaded asynchronously with defaultOptions; a null or empty one
        // shows the default header icon at once.
        if (!TextUtils.isEmpty(item.getCover())) {
            ImageLoader.getInstance().displayImage(item.getCover(), mHolder.iv_cover, defaultOptions);
        } else {
            mHolder.iv_cover.setImageResource(R.mipmap.icon_header_defalut);
        }
        // Mode 1 shows the checkbox and mirrors item.isChecked, mode 0 hides it, and any other
        // value leaves the checkbox as the recycled row had it.
        if (mode == 1) {
            mHolder.cb_check.setVisibility(View.VISIBLE);
            mHolder.cb_check.setChecked(item.isChecked);
        } else if (mode == 0) {
            mHolder.cb_check.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind and captures this bind's position, passing it with
        // the holder to the callback only when one is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemClick(mHolder, position);
                }
            }
        });

    }

    @Override
    protected void onUpdateHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onUpdateHolder(holder, position, payloads);
    }

    /**
     * ButterKnife.bind fills the annotated fields through
     * AdapterCartoonCollection$Holder_ViewBinding, so each id must exist in the row layout or
     * construction fails.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_cover)
        ImageView iv_cover;
        @BindView(R.id.tv_update)
        TextView tv_update;
        @BindView(R.id.cb_check)
        CheckBox cb_check;
        @BindView(R.id.tv_cartoon_name)
        TextView tv_cartoon_name;
        View itemView;

        public Holder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    private void initImageLoadingOption() {
        // While loading, for an empty URI and on failure the row shows icon_image_default, and
        // results are cached in memory and on disc. RGB_565 stores 2 bytes per pixel instead of 4,
        // which halves bitmap memory but drops transparency.
        defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_image_default)
                .showImageForEmptyUri(R.mipmap.icon_image_default)
                .showImageOnFail(R.mipmap.icon_image_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

}
