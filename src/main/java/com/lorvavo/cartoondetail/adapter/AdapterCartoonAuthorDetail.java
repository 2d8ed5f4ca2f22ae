/*
 * RecyclerView adapter that inflates item_cartoon_author for each author and shows the author's
 * name and avatar. Avatars load through the shared ImageLoader using one options object built in
 * the constructor. That object shows the default header image while loading, for an empty URL and
 * on failure, and caches in memory and on disk. The data list and getItem come from
 * ListBaseAdapter; this adapter attaches no click handling of its own.
 */
package com.lorvavo.cartoondetail.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.ui.ListBaseAdapter;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.CartoonDetailRes;

import java.util.List;

/**
 * One cell of the author grid inside a type row of AdapterCartoonAuthorList: avatar and name.
 */
public class AdapterCartoonAuthorDetail extends ListBaseAdapter<CartoonDetailRes.DataBean.AuthorListBean.AuthorBean> {

    Context mContext;
    DisplayImageOptions defaultOptions;

    public AdapterCartoonAuthorDetail(Context context) {
        mContext = context;
        initImageLoadingOption();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_cartoon_author, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        CartoonDetailRes.DataBean.AuthorListBean.AuthorBean item = getItem(position);
        Holder mHolder = (Holder) holder;
        mHolder.tv_name.setText(item.getName());
        // An empty avatar skips ImageLoader and sets the default image directly. This branch also
        // replaces whatever picture a recycled holder was still showing.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            ImageLoader.getInstance().displayImage(item.getAvatar(), mHolder.iv_header, defaultOptions);
        } else {
            mHolder.iv_header.setImageResource(R.mipmap.icon_header_defalut);
        }
    }

    @Override
    protected void onUpdateHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onUpdateHolder(holder, position, payloads);
    }

    private void initImageLoadingOption() {
        // RGB_565 uses two bytes per pixel instead of four, halving bitmap memory for images drawn
        // without transparency.
        defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_header_defalut)
                .showImageForEmptyUri(R.mipmap.icon_header_defalut)
                .showImageOnFail(R.mipmap.icon_header_defalut)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView iv_header;
        TextView tv_name;

        /**
         * Looks up the two views once per holder, so binding does not search the layout again.
         */
        Holder(View view) {
            super(view);
            iv_header = (ImageView) view.findViewById(R.id.iv_header);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
