/*
 * Binds like notifications into rows from the caller's layout id, and is the base for
 * AdapterReceivedReplyList through its type parameter and the overridable action(). Each bind
 * loads the avatar and sets the name and formatted time. It builds the type line as action()
 * followed by typeName() of the item's data type, and shows the liked content emoji-converted. One
 * shared listener sends the bound item with code 1 to onItemInnerClick, while the rest of the row
 * sends the holder and position to onItemClick. Both calls are skipped when no callback is set.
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
import com.lorvavo.cartoondetail.entity.ZanListRes;
import com.lorvavo.commonui.emojisysytem.ActivityUtil;

import java.util.List;

/**
 * Likes received: who liked what and when. Avatar and name report inner click 1 (open the
 * liker's profile). AdapterReceivedReplyList shows replies received the same way.
 */
public class AdapterZanList<T extends ZanListRes.DataBean> extends ListBaseAdapter<T> {

    /**
     * Package-private, so the subclass in the same package can read mContext for its own emoji
     * binding.
     */
    Context mContext;
    int itemid;
    DisplayImageOptions defaultOptions;

    public AdapterZanList(Context context, int itemid) {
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
        // Final so that the anonymous listener can pass the bound item itself rather than a
        // position.
        final T item = getItem(position);
        Holder mHolder = (Holder) holder;
        if (!TextUtils.isEmpty(item.getAvatar())) {
            ImageLoader.getInstance().displayImage(item.getAvatar(), mHolder.iv_header, defaultOptions);
        } else {
            mHolder.iv_header.setImageResource(R.mipmap.icon_header_defalut);
        }
        mHolder.tv_name.setText(item.getUsername());
        mHolder.tv_time.setText(BaseUtils.formatTimeNew(item.getCreateTimeStamp()));
        // For dataType "REVIEW", this is the action() text immediately followed by the REVIEW
        // label, with no separator. A subclass changes only the first part.
        mHolder.tv_type.setText(action() + typeName(item.getDataType()));
        mHolder.tv_source.setText(TextUtils.isEmpty(item.getContent()) ? ""
                : ActivityUtil.emoji(mContext, item.getContent(),
                mContext.getResources().getDimensionPixelSize(R.dimen.s_12)));
        View.OnClickListener userClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemInnerClick(v, item, 1);
                }
            }
        };
        mHolder.iv_header.setOnClickListener(userClick);
        mHolder.tv_name.setOnClickListener(userClick);
        // Avatar and name have their own click listeners, so taps on them are handled there and do
        // not also reach this row listener.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemClick(holder, position);
                }
            }
        });
    }

    /**
     * Subclasses override this to change the action text. The result is concatenated directly with
     * the type label.
     */
    protected String action() {
        return "赞了你的";
    }

    private String typeName(String dataType) {
        // TextUtils.equals is null-safe, so a null or unrecognised data type falls through to the
        // generic label instead of throwing. Matching is case-sensitive, so "post" also gets the
        // generic label.
        if (TextUtils.equals("POST", dataType)) {
            return "帖子";
        } else if (TextUtils.equals("COMMENT", dataType)) {
            return "回复";
        } else if (TextUtils.equals("REVIEW", dataType)) {
            return "评论";
        } else if (TextUtils.equals("TAGS", dataType)) {
            return "标签";
        }
        return "内容";
    }

    @Override
    protected void onUpdateHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onUpdateHolder(holder, position, payloads);
    }

    private void initImageLoadingOption() {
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
        TextView tv_time;
        TextView tv_type;
        TextView tv_source;

        Holder(View view) {
            super(view);
            iv_header = (ImageView) view.findViewById(R.id.iv_header);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_source = (TextView) view.findViewById(R.id.tv_source);
        }
    }
}
