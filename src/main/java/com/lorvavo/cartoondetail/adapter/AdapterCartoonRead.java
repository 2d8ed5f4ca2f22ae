/*
 * Shows a chapter's pages in a RecyclerView as screen-wide images, each with a page-number
 * placeholder and a layer of tappable tags. Sizes come from the screen width of the BaseActivity
 * the adapter is created with: every page box is that width wide and 1.4 times that width tall,
 * and tag positions are scaled by that box. Binding loads the page from a local file when one is
 * recorded and otherwise from its URL, and it hides the placeholder once the bitmap arrives. Page
 * taps go to the inherited onListItemCallBack, while tag taps open TagDetailActivity.
 */
package com.lorvavo.cartoondetail.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.ui.ListBaseAdapter;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.AnthologyRes;
import com.lorvavo.cartoondetail.entity.TagItem;
import com.lorvavo.cartoondetail.ui.TagDetailActivity;

import java.util.List;

public class AdapterCartoonRead extends ListBaseAdapter<AnthologyRes.ChapterBean> {

    Context mContext;
    int itemid;
    DisplayImageOptions defaultOptions;
    public boolean isShowTag;
    private int itemWidth;
    private int itemHight;
    private int space;

    public AdapterCartoonRead(Context context, int id) {
        this.mContext = context;
        this.itemid = id;
        // The context must be a BaseActivity; any other Context throws ClassCastException here.
        BaseActivity baseActivity = (BaseActivity) context;
        itemWidth = baseActivity.screenWidth;
        itemHight = baseActivity.screenHeight;
        space = context.getResources().getDimensionPixelSize(R.dimen.w_6);
        initImageLoadingOption();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(itemid, null);
        Holder holder = new Holder(view);
        // The placeholder text, the image and the tag layer all get the same box, screen width by
        // 1.4 times that width; a 1080 px screen gives 1080 × 1512.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, (int) (itemWidth * 1.4f));
        holder.tv_default.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(itemWidth, (int) (itemWidth * 1.4f));
        holder.iv_content.setLayoutParams(imageParams);
        // The spacer strip is as wide as the screen and as tall as the w_6 dimension.
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(itemWidth, space);
        holder.view_space.setLayoutParams(spaceParams);
        FrameLayout.LayoutParams tagParams = new FrameLayout.LayoutParams(itemWidth, (int) (itemWidth * 1.4f));
        holder.fl_tags.setLayoutParams(tagParams);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AnthologyRes.ChapterBean item = getItem(position);
        final Holder mHolder = (Holder) holder;
        // The page label is 1-based, so index 0 in the chapter shows page 1.
        mHolder.tv_default.setText((item.getIndexOfinChapter() + 1) + "页");
        // The placeholder is made visible again on every bind because a recycled holder may have
        // hidden it for an earlier page.
        mHolder.ll_default.setVisibility(View.VISIBLE);
        addTags(mHolder, item);
        String imageUrl = item.getUrl();
        // A recorded local path takes priority over the remote URL and is turned into a file URI
        // for the loader.
        if (!TextUtils.isEmpty(item.getLocalPath())) {
            imageUrl = "file://" + item.getLocalPath();
        }
        ImageLoader.getInstance().displayImage(imageUrl, mHolder.iv_content, defaultOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Only a completed load hides the placeholder; after a failure or a cancel it
                // stays visible.
                mHolder.ll_default.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
        // Only the image reports item clicks, and it reports the position captured at bind time.
        mHolder.iv_content.setOnClickListener(new View.OnClickListener() {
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

    private void addTags(final Holder mHolder, final AnthologyRes.ChapterBean item) {
        // A recycled holder may still hold another page's tags, so they are cleared first.
        mHolder.fl_tags.removeAllViews();
        // A null tag list leaves the cleared layer empty.
        if (item.getTagsList() != null) {
            for (final TagItem tag : item.getTagsList()) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_tag_drag_view, null);
                ImageView iv_left_suffix = (ImageView) view.findViewById(R.id.iv_left_suffix);
                ImageView iv_right_suffix = (ImageView) view.findViewById(R.id.iv_right_suffix);
                TextView tv_tag_content = (TextView) view.findViewById(R.id.tv_tag_content);
                // Position 0 shows the right-hand marker and hides the left one; any other value
                // shows the left marker instead.
                if (tag.getPosition() == 0) {
                    iv_left_suffix.setVisibility(View.GONE);
                    iv_right_suffix.setVisibility(View.VISIBLE);
                } else {
                    iv_left_suffix.setVisibility(View.VISIBLE);
                    iv_right_suffix.setVisibility(View.GONE);
                }
                tv_tag_content.setText(tag.getTitle());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Tag coordinates are multiplied by the page box size, so a position_y of 0.5 on a
                // 1080-wide screen gives topMargin 1080*1.4*0.5 = 756, and a position_x of 0.25
                // gives leftMargin 270.
                params.topMargin = (int) (itemWidth * 1.4f * tag.getPosition_y());
                params.leftMargin = (int) (itemWidth * tag.getPosition_x());
                view.setLayoutParams(params);
                mHolder.fl_tags.addView(view);
                // Tapping a tag starts TagDetailActivity with the tag under "data" and the page's
                // chapter entry under "chapterBean", both passed through Intent extras.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, TagDetailActivity.class);
                        intent.putExtra("data", tag);
                        intent.putExtra("chapterBean", item);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * These are the same loading options as the cover list uses. The view is reset before loading,
     * and the default image is shown while loading, for an empty URI and on failure. Images are
     * cached in memory and on disk and decoded as RGB_565.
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
        @BindView(R.id.iv_content)
        ImageView iv_content;
        @BindView(R.id.ll_default)
        LinearLayout ll_default;
        @BindView(R.id.tv_default)
        TextView tv_default;
        @BindView(R.id.view_space)
        View view_space;
        @BindView(R.id.fl_tags)
        FrameLayout fl_tags;

        public Holder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

}
