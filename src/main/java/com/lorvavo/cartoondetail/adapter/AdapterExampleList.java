/*
 * Supplies a RecyclerView adapter over CircleItem entries, using a row layout chosen by the caller
 * through a layout resource id. The constructor stores the context and layout id and builds the
 * image options once. onCreateViewHolder inflates that layout into a Holder. The bind override
 * only calls the base class, fetches the item and casts the holder.
 */
package com.lorvavo.cartoondetail.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorvavo.baselibrary.ui.ListBaseAdapter;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.CircleItem;

import java.util.List;

public class AdapterExampleList extends ListBaseAdapter<CircleItem> {

    /**
     * Used only to obtain a LayoutInflater, so it must be a valid context before the first row is
     * created.
     */
    Context mContext;
    /**
     * Layout resource id inflated for every row, whatever the viewType.
     */
    int itemid;
    public AdapterExampleList(Context mContext,int itemid) {
        this.mContext=mContext;
        this.itemid=itemid;
        initImageLoadingOption();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(itemid, null);
        return new Holder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final CircleItem item=getItem(position);
        final Holder mHolder= (Holder) holder;

    }
    @Override
    protected void onUpdateHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onUpdateHolder(holder, position, payloads);
    }

    DisplayImageOptions defaultOptions;

    /**
     * The stub, empty-URI and failure cases all show the same default image; RGB_565 stores two
     * bytes per pixel instead of the four of ARGB_8888 and has no alpha channel.
     */
    private void initImageLoadingOption() {
        defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage( R.mipmap.icon_image_default) // resource or drawable
                .showImageForEmptyUri(R.mipmap.icon_image_default) // resource or drawable
                .showImageOnFail(R.mipmap.icon_image_default) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    class Holder extends RecyclerView.ViewHolder {

        View itemView;
        public Holder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            ButterKnife.bind(this,itemView);
        }
    }
}
