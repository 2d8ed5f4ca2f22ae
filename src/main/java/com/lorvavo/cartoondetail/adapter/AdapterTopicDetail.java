/*
 * Shows ReplyBean replies in a RecyclerView, one inflated row per reply with avatar, floor, name,
 * gender icon, time, emoji-rendered text, an optional quoted reply, an optional image and like
 * state. The constructor stores the row layout and builds one shared set of image options.
 * onBindViewHolder then fills a recycled Holder from the item at that position and attaches click
 * listeners. Clicks go to the inherited onListItemCallBack, if one is set, with an integer code
 * telling which part was touched.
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
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.ReplyBean;
import com.lorvavo.commonui.emojisysytem.ActivityUtil;

import java.util.List;

public class AdapterTopicDetail extends ListBaseAdapter<ReplyBean> {
    Context mContext;
    int itemid;
    DisplayImageOptions defaultOptions;

    public AdapterTopicDetail(Context context, int layoutId) {
        this.mContext = context;
        this.itemid = layoutId;
        initImageLoadingOption();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same layout is used for every viewType, and the row is inflated without a parent;
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(itemid, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final ReplyBean replyBean = getItem(position);
        final Holder mHolder = (Holder) holder;
        // Each branch sets the view both ways because holders are recycled: without the else, a
        // row could keep the avatar or visibility of the reply it showed before.
        if (!TextUtils.isEmpty(replyBean.getAvatar())) {
            ImageLoader.getInstance().displayImage(replyBean.getAvatar(), mHolder.iv_header, defaultOptions);
        } else {
            mHolder.iv_header.setImageResource(R.mipmap.icon_header_defalut);
        }
        // With no image, the image view is GONE, so it takes no space in the row.
        if (!TextUtils.isEmpty(replyBean.getImage())){
            mHolder.iv_first.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(replyBean.getImage(),mHolder.iv_first,defaultOptions);
        }else {
            mHolder.iv_first.setVisibility(View.GONE);
        }
        // Only a gender equal to that literal gets the female icon; an empty, null or any other
        // value falls back to the male icon.
        if (!TextUtils.isEmpty(replyBean.getGender()) && TextUtils.equals("女", replyBean.getGender())) {
            mHolder.iv_gender.setImageResource(R.mipmap.icon_gender_female);
        } else {
            mHolder.iv_gender.setImageResource(R.mipmap.icon_gender_male);
        }
        // A fixed suffix is appended to the floor number, so floor 12 shows as 12 followed by that
        // character.
        mHolder.tv_floor.setText(replyBean.getFloor()+"楼");
        mHolder.tv_name.setText(replyBean.getUsername());
        mHolder.tv_time.setText(BaseUtils.formatTimeNew(replyBean.getCreateTimeStamp()));
        StringBuilder stringBuilder = new StringBuilder(replyBean.getMessage());
        mHolder.tv_content.setText(ActivityUtil.emoji(mContext, stringBuilder.toString(), mContext.getResources().getDimensionPixelSize(R.dimen.s_12)));
        // The quoted line shows only when both the replied-to name and message are non-empty. It
        // is built as name, colon, two spaces, then message, so a name A and the text hi give "A:
        // hi".
        if (!TextUtils.isEmpty(replyBean.getReplyName()) && !TextUtils.isEmpty(replyBean.getReplyMessage())){
            mHolder.tv_replycontent.setVisibility(View.VISIBLE);
            mHolder.tv_replycontent.setText(ActivityUtil.emoji(mContext,replyBean.getReplyName()+":  "+replyBean.getReplyMessage(),mContext.getResources().getDimensionPixelSize(R.dimen.s_12)));
        }else {
            mHolder.tv_replycontent.setVisibility(View.GONE);
        }
        mHolder.tv_zan.setText(String.valueOf(replyBean.getClickGoodCount()));
        if (replyBean.isIsAppreciation()){
            mHolder.iv_zan.setImageResource(R.mipmap.icon_zan_able);
        }else {
            mHolder.iv_zan.setImageResource(R.mipmap.icon_zan_diable);
        }
        // The comment count is always set to the fixed text 0, whatever the reply holds.
        mHolder.tv_pinglun.setText("0");
        // Codes: avatar and name report 3, the like area 1, the comment area 2, and the time and
        // arrow both 4. New listeners are set on every bind so each one captures the current
        // replyBean, not the one a recycled holder showed before.
        mHolder.iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemInnerClick(v, replyBean,3);
                }
            }
        });
        mHolder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemInnerClick(v, replyBean, 3);
                }
            }
        });
        mHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListItemCallBack != null){
                    onListItemCallBack.onItemInnerClick(v, replyBean, 1);
                }
            }
        });
        mHolder.ll_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListItemCallBack != null){
                    onListItemCallBack.onItemInnerClick(v, replyBean, 2);
                }
            }
        });
        mHolder.tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemInnerClick(v, replyBean, 4);
                }
            }
        });
        mHolder.iv_arraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemInnerClick(v, replyBean, 4);
                }
            }
        });
        // A tap elsewhere on the row calls onItemClick with the holder and the position this row
        // was bound at.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    /**
     * Every image load shows icon_image_default while loading, for an empty URI and on failure.
     * Results are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
     * pixel instead of the four used by ARGB_8888.
     */
    private void initImageLoadingOption() {
        defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_image_default)
                .showImageForEmptyUri(R.mipmap.icon_image_default)
                .showImageOnFail(R.mipmap.icon_image_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_header)
        ImageView iv_header;
        @BindView(R.id.tv_floor)
        TextView tv_floor;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.iv_gender)
        ImageView iv_gender;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.iv_arraw)
        ImageView iv_arraw;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.iv_first)
        ImageView iv_first;
        @BindView(R.id.tv_replycontent)
        TextView tv_replycontent;
        @BindView(R.id.tv_zan)
        TextView tv_zan;
        @BindView(R.id.iv_zan)
        ImageView iv_zan;
        @BindView(R.id.tv_pinglun)
        TextView tv_pinglun;
        @BindView(R.id.ll_zan)
        LinearLayout ll_zan;
        @BindView(R.id.ll_pinglun)
        LinearLayout ll_pinglun;
        /**
         * This field sits beside the base class field of the same name, and the constructor sets
         * it to the same row view, so both refer to one view.
         */
        View itemView;

        public Holder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Binding in the constructor sets every annotated field before onBindViewHolder first
            // reads it.
            ButterKnife.bind(this, itemView);
        }
    }
}
