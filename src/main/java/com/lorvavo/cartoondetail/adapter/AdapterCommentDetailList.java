/*
 * Renders replies to a comment as one styled text line each, with a clickable red name prefix and
 * emoji converted by ActivityUtil. The rows are stacked into one visual block: each row's
 * background and its top and bottom filler views are chosen from its place in the list, so the
 * first, last and only rows get rounded ends. Taps on the name prefix go to the inherited
 * onListItemCallBack through onItemInnerClick.
 */
package com.lorvavo.cartoondetail.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.ui.ListBaseAdapter;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.ReviewReplyBean;
import com.lorvavo.commonui.emojisysytem.ActivityUtil;

import java.util.List;

public class AdapterCommentDetailList extends ListBaseAdapter<ReviewReplyBean> {

    Context mContext;
    int itemid;
    DisplayImageOptions defaultOptions;

    public AdapterCommentDetailList(Context context, int id) {
        this.mContext = context;
        this.itemid = id;
        initImageLoadingOption();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(itemid, null);

        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final ReviewReplyBean item = getItem(position);
        final Holder mHolder = (Holder) holder;
        String replyStr;
        // A replyUid of 0 gives a prefix of just the user name and a colon; any other value names
        // both the replier and the user replied to.
        if (item.getReplyUid() == 0) {
            replyStr = item.getUsername() + "：";
        } else {
            replyStr = item.getUsername() + "回复" + item.getReplyUsername() + ":  ";
        }
        // getSpan styles characters 0 to replyStr.length() of this result, so the prefix must come
        // first in the emoji-converted text.
        SpannableStringBuilder spannableStringBuilder = ActivityUtil.emoji(mContext, replyStr + item.getMessage(), mContext.getResources().getDimensionPixelSize(R.dimen.s_12));
        mHolder.tv_content.setText(getSpan(replyStr, spannableStringBuilder, mHolder.tv_content, item, 1));
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        mHolder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        // Forces the text width to the full screen width; the context must be a BaseActivity, or
        // this cast throws.
        mHolder.tv_content.getLayoutParams().width = ((BaseActivity) mContext).screenWidth;
        // With 3 rows, row 0 gets the top-rounded background and the upper filler, row 2 gets the
        // bottom-rounded background and the lower filler, and row 1 gets neither; a single row
        // gets both fillers and the fully rounded background.
        if (position == 0 || position == getItemCount() - 1) {
            if (getItemCount() == 1) {
                mHolder.view_fill_up.setVisibility(View.VISIBLE);
                mHolder.view_fill_down.setVisibility(View.VISIBLE);
                mHolder.ll_content.setBackgroundResource(R.drawable.bg_pinglun_corner);

            } else if (position == 0) {
                mHolder.view_fill_up.setVisibility(View.VISIBLE);
                mHolder.view_fill_down.setVisibility(View.GONE);
                mHolder.ll_content.setBackgroundResource(R.drawable.bg_pinglun_top_corner);
            } else if (position == getItemCount() - 1) {
                mHolder.view_fill_up.setVisibility(View.GONE);
                mHolder.view_fill_down.setVisibility(View.VISIBLE);
                mHolder.ll_content.setBackgroundResource(R.drawable.bg_pinglun_down_corner);
            }
        } else {
            mHolder.view_fill_up.setVisibility(View.GONE);
            mHolder.view_fill_down.setVisibility(View.GONE);
            mHolder.ll_content.setBackgroundResource(R.drawable.bg_pinglun_nocorner);
        }
    }

    @Override
    protected void onUpdateHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onUpdateHolder(holder, position, payloads);
    }

    /**
     * Adds three spans over the prefix range 0 to replyStr.length(): a click handler, a URLSpan
     * whose drawing turns the underline off, and a red color. The builder is changed in place and
     * returned, and tag is passed through unchanged to onItemInnerClick.
     */
    private SpannableStringBuilder getSpan(String replyStr, SpannableStringBuilder builderTag, final View view, final ReviewReplyBean item, final int tag) {
        builderTag.setSpan(new ClickableSpan() {
                               @Override
                               public void onClick(View widget) {//点击的响应事件
                                   if (onListItemCallBack != null) {
                                       onListItemCallBack.onItemInnerClick(view, item, tag);
                                   }
                               }
                           },
                0,
                replyStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builderTag.setSpan(new URLSpan(replyStr) {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);  //去掉下划线
            }
        }, 0, replyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builderTag.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_d92939)), 0, replyStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builderTag;
    }

    private void initImageLoadingOption() {
        this.defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_image_default)
                .showImageForEmptyUri(R.mipmap.icon_image_default)
                .showImageOnFail(R.mipmap.icon_image_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }


    /**
     * ButterKnife fills the four bound views in the constructor through the generated binding, and
     * itemView here shadows the ViewHolder field of the same name.
     */
    class Holder extends RecyclerView.ViewHolder {

        View itemView;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.ll_content)
        LinearLayout ll_content;
        @BindView(R.id.view_fill_up)
        View view_fill_up;
        @BindView(R.id.view_fill_down)
        View view_fill_down;

        public Holder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

}
