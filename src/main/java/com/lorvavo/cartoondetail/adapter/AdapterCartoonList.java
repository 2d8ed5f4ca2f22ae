/*
 * Binds CartoonItem entries into list rows that show a cover, name, author, latest chapter and a
 * rating and views line, inflating each row from the layout id passed to the constructor. The
 * constructor reads the cover height once and builds shared Universal Image Loader options, which
 * every bind reuses to fetch a server-resized cover. Row clicks go to the onListItemCallBack
 * inherited from ListBaseAdapter, along with the holder and position.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.ui.ListBaseAdapter;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.CartoonItem;

import java.util.List;

public class AdapterCartoonList extends ListBaseAdapter<CartoonItem> {

    Context mContext;
    int itemid;
    DisplayImageOptions defaultOptions;
    /**
     * Cover height in pixels, read from the w_120 dimension; the cover width is derived from it at
     * an 82:118 ratio.
     */
    int imageHeight;

    public AdapterCartoonList(Context context, int id) {
        this.mContext = context;
        this.itemid = id;
        imageHeight = context.getResources().getDimensionPixelSize(R.dimen.w_120);
        initImageLoadingOption();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the layout_ parameters on the row's root
        // element are not applied against the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(itemid, null);

        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CartoonItem item = getItem(position);
        final Holder mHolder = (Holder) holder;
        mHolder.tv_name.setText(item.getCartoon_name());
        mHolder.tv_author.setText("作者：" + item.getAuthor());
        // An empty or null last chapter clears the text, so a recycled row does not keep the
        // previous item's update line.
        if (!TextUtils.isEmpty(item.getLastChapter())) {
            mHolder.tv_update_info.setText("更新至" + item.getLastChapter() + "话");
        } else {
            mHolder.tv_update_info.setText("");
        }
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("评分  " + (float) item.getStar());
        sBuilder.append("      观看  ");
        // Only counts strictly above 10000 get the capped label: 10001 shows the label, while
        // 10000 is printed as 10000.
        if (item.getViewsCount() > 10000) {
            sBuilder.append("1万+");
        } else {
            sBuilder.append(item.getViewsCount());
        }
        mHolder.tv_pingfen_review.setText(sBuilder.toString());
        // Integer math multiplies before it divides; with imageHeight 240 the width is 240*82/118
        // = 166.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageHeight * 82 / 118, imageHeight);
        mHolder.iv_first.setLayoutParams(layoutParams);
        if (!TextUtils.isEmpty(item.getCover())) {
            // The same height and derived width are appended to the cover URL as resize
            // parameters, so the fetched image matches the view's size.
            String url = item.getCover() + "?x-oss-process=image/resize,m_fill,h_" + imageHeight + ",w_" + imageHeight * 82 / 118 + ",limit_0";
            ImageLoader.getInstance().displayImage(url, mHolder.iv_first, defaultOptions);
        } else {
            mHolder.iv_first.setImageResource(R.mipmap.icon_header_defalut);
        }
        // A new listener is set on every bind, and it captures the position given at bind time.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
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
     * These options are shared by every cover load. The view is reset before loading, and the
     * default image is shown while loading, for an empty URI and on failure. Images are cached in
     * memory and on disk and decoded as RGB_565.
     */
    private void initImageLoadingOption() {
        this.defaultOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .showStubImage(R.mipmap.icon_image_default)
                .showImageForEmptyUri(R.mipmap.icon_image_default)
                .showImageOnFail(R.mipmap.icon_image_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }


    class Holder extends RecyclerView.ViewHolder {

        View itemView;
        @BindView(R.id.iv_first)
        ImageView iv_first;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_author)
        TextView tv_author;
        @BindView(R.id.tv_update_info)
        TextView tv_update_info;
        @BindView(R.id.tv_pingfen_review)
        TextView tv_pingfen_review;

        public Holder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

}
