/*
 * Shows a list of ReviewBean reviews in a RecyclerView, building on ListBaseAdapter, which
 * supplies getItem and the optional onListItemCallBack. The constructor stores the row layout id
 * and builds one DisplayImageOptions shared by all avatars. onCreateViewHolder inflates that
 * layout into a Holder filled by ButterKnife. onBindViewHolder then copies a review's username,
 * star rating, text, formatted time, like and reply counts, like state and avatar into it and sets
 * up the row click.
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
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.ui.ListBaseAdapter;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.ReviewBean;

import java.util.List;

public class AdapterCartoonDetail extends ListBaseAdapter<ReviewBean> {

    /**
     * Layout resource id inflated for every row; it must contain all eleven ids that Holder binds.
     */
    int itemid;
    Context mContext;
    DisplayImageOptions defaultOptions;

    public AdapterCartoonDetail(Context context, int itemid) {
        mContext = context;
        this.itemid = itemid;
        initImageLoadingOption();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent; the Holder wraps the inflated root directly.
        View view = LayoutInflater.from(mContext).inflate(itemid, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        ReviewBean reviewListBean = getItem(position);
        // The cast holds because every holder passed here came from onCreateViewHolder above.
        final Holder mHolder = (Holder) holder;
        mHolder.tv_username.setText(reviewListBean.getUsername());
        mHolder.bar_star.setRating(reviewListBean.getStar());
        mHolder.tv_content.setText(reviewListBean.getContent());
        // The creation timestamp is turned into display text by BaseUtils.formatTimeNew rather
        // than shown raw.
        mHolder.tv_time.setText(BaseUtils.formatTimeNew(reviewListBean.getCreateTimeStamp()));
        // The counts go through String.valueOf because TextView.setText with an int looks up a
        // string resource; a count of 5 would otherwise be treated as resource id 5.
        mHolder.tv_zan.setText(String.valueOf(reviewListBean.getClickGoodCount()));
        mHolder.tv_pinglun.setText(String.valueOf(reviewListBean.getReplyCount()));
        // The icon is set in both branches so a recycled row never keeps the previous review's
        // like state.
        if (reviewListBean.isIsAppreciation()) {
            mHolder.iv_zan.setImageResource(R.mipmap.icon_zan_able);
        } else {
            mHolder.iv_zan.setImageResource(R.mipmap.icon_zan_diable);
        }
        // A non-empty avatar URL is loaded asynchronously with defaultOptions, while a null or
        // empty one shows the default header icon at once.
        if (!TextUtils.isEmpty(reviewListBean.getProfile_image_url())) {
            ImageLoader.getInstance().displayImage(reviewListBean.getProfile_image_url(), mHolder.iv_header, defaultOptions);
        } else {
            mHolder.iv_header.setImageResource(R.mipmap.icon_header_defalut);
        }
        // A new listener is set on each bind and captures this bind's position; it reports the
        // holder and that position only when a callback is registered.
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

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_header)
        ImageView iv_header;
        @BindView(R.id.tv_username)
        TextView tv_username;
        @BindView(R.id.bar_star)
        RatingBar bar_star;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.ll_zan)
        LinearLayout ll_zan;
        @BindView(R.id.iv_zan)
        ImageView iv_zan;
        @BindView(R.id.tv_zan)
        TextView tv_zan;
        @BindView(R.id.ll_pinglun)
        LinearLayout ll_pinglun;
        @BindView(R.id.iv_pinglun)
        ImageView iv_pinglun;
        @BindView(R.id.tv_pinglun)
        TextView tv_pinglun;
        View itemView;

        public Holder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    private void initImageLoadingOption() {
        // The placeholder icon_image_default is shown while loading, for an empty URI and on
        // failure. Images are cached in memory and on disc, and RGB_565 uses 2 bytes per pixel
        // instead of 4, so transparency is lost.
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
