/*
 * Binds another user's replies into rows built from the caller's layout id. Each bind fills in the
 * avatar, name and formatted time. It converts the reply text and the optional quoted reply
 * through ActivityUtil.emoji at the s_12 dimension size, and shows the attached image only when it
 * has a URL. The optional views are switched between VISIBLE and GONE on every bind, so a recycled
 * row never keeps the previous item's quote or image. A row tap goes to onListItemCallBack with
 * the holder and position.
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
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.ReplyBean;
import com.lorvavo.commonui.emojisysytem.ActivityUtil;

import java.util.List;

/**
 * Another user's replies: author, time, the reply text (with emoji), the quoted reply it answers
 * and its image.
 */
public class AdapterOtherPeopleReplyList extends ListBaseAdapter<ReplyBean> {

    Context mContext;
    int itemid;
    DisplayImageOptions defaultOptions;

    public AdapterOtherPeopleReplyList(Context context, int itemid) {
        mContext = context;
        this.itemid = itemid;
        initImageLoadingOption();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(itemid, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        ReplyBean item = getItem(position);
        Holder mHolder = (Holder) holder;
        // Pixel size of the s_12 dimension, read once per bind and passed to every emoji
        // conversion in this row so that the emoji match that size.
        int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.s_12);
        if (!TextUtils.isEmpty(item.getAvatar())) {
            // The avatar uses the same options as the attached image, so it shows
            // icon_image_default while loading or on failure. Only an empty avatar URL gets the
            // header default, which the else branch sets directly.
            ImageLoader.getInstance().displayImage(item.getAvatar(), mHolder.iv_header, defaultOptions);
        } else {
            mHolder.iv_header.setImageResource(R.mipmap.icon_header_defalut);
        }
        mHolder.tv_name.setText(item.getUsername());
        mHolder.tv_time.setText(BaseUtils.formatTimeNew(item.getCreateTimeStamp()));
        // An empty or null message shows an empty string instead of being passed to the emoji
        // conversion.
        mHolder.tv_content.setText(TextUtils.isEmpty(item.getMessage()) ? ""
                : ActivityUtil.emoji(mContext, item.getMessage(), textSize));
        // The quote appears only when both the replied-to name and the replied-to message are
        // non-empty. It is built as name, colon, two spaces, message ("name:  text") and
        // emoji-converted as one string.
        if (!TextUtils.isEmpty(item.getReplyName()) && !TextUtils.isEmpty(item.getReplyMessage())) {
            mHolder.tv_replycontent.setVisibility(View.VISIBLE);
            mHolder.tv_replycontent.setText(ActivityUtil.emoji(mContext,
                    item.getReplyName() + ":  " + item.getReplyMessage(), textSize));
        } else {
            // GONE rather than INVISIBLE, so the empty quote takes no space in the row.
            mHolder.tv_replycontent.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getImage())) {
            mHolder.iv_image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getImage(), mHolder.iv_image, defaultOptions);
        } else {
            mHolder.iv_image.setVisibility(View.GONE);
        }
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
        // RGB_565 stores two bytes per pixel instead of four and has no alpha channel. Images are
        // cached both in memory and on disc.
        defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_image_default)
                .showImageForEmptyUri(R.mipmap.icon_image_default)
                .showImageOnFail(R.mipmap.icon_image_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView iv_header;
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
        TextView tv_replycontent;
        ImageView iv_image;

        Holder(View view) {
            super(view);
            iv_header = (ImageView) view.findViewById(R.id.iv_header);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_replycontent = (TextView) view.findViewById(R.id.tv_replycontent);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
        }
    }
}
