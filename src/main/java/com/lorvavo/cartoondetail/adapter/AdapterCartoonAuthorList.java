/*
 * Outer RecyclerView adapter over the author groups of CartoonDetailRes: each row shows a group's
 * type name above a nested RecyclerView that lists that group's authors in a 3-column vertical
 * grid. Rows come from ListBaseAdapter through getItem, and every bind hands the group's author
 * list to a new AdapterCartoonAuthorDetail on the row's inner list.
 */
package com.lorvavo.cartoondetail.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorvavo.baselibrary.ui.ListBaseAdapter;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.CartoonDetailRes;

import java.util.List;

public class AdapterCartoonAuthorList extends ListBaseAdapter<CartoonDetailRes.DataBean.AuthorListBean> {


    Context mContext;
    int itemid;
    DisplayImageOptions defaultOptions;


    public AdapterCartoonAuthorList(Context context, int resid) {
        mContext = context;
        itemid = resid;

        initImageLoadingOption();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(itemid, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CartoonDetailRes.DataBean.AuthorListBean item = getItem(position);
        final Holder mHolder = (Holder) holder;

        mHolder.tv_type.setText(item.getTypeName());

        // A new inner adapter and layout manager are built on every bind, so a recycled row drops
        // the previous group's authors entirely.
        AdapterCartoonAuthorDetail adapterCartoonAuthorDetail = new AdapterCartoonAuthorDetail(mContext);

        List<CartoonDetailRes.DataBean.AuthorListBean.AuthorBean> list = item.getAuthor();
        // The group's author list is handed over as returned by getAuthor.
        adapterCartoonAuthorDetail.setmDataList(list);
        mHolder.lrv_data.setAdapter(adapterCartoonAuthorDetail);
        // Three columns per row: 7 authors fill rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mHolder.lrv_data.setLayoutManager(gridLayoutManager);

    }

    @Override
    protected void onUpdateHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onUpdateHolder(holder, position, payloads);
    }




    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_type)
        TextView tv_type;

        @BindView(R.id.lrv_data)
        RecyclerView lrv_data;


        /**
         * Holds the same view as the superclass's itemView; ButterKnife fills the two fields from
         * it through AdapterCartoonAuthorList$Holder_ViewBinder.
         */
        View itemView;

        public Holder(View view) {
            super(view);
            itemView = view;
            ButterKnife.bind(this, itemView);

        }
    }


    /**
     * Same image options as the activity list: icon_image_default placeholders, memory and disk
     * caching, RGB_565 bitmaps.
     */
    private void initImageLoadingOption() {
        defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_image_default)
                .showImageForEmptyUri(R.mipmap.icon_image_default)
                .showImageOnFail(R.mipmap.icon_image_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

}
