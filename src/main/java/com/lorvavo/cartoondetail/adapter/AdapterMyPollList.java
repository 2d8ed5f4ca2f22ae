/*
 * Shows a user's poll topics in a RecyclerView, one row per MyTopicItem held by the base list
 * adapter. onCreateViewHolder inflates the layout id given to the constructor and wraps it in a
 * Holder whose views ButterKnife binds. onBindViewHolder then fills the row's text, counts, icon
 * and images, and loads the avatar and topic image through the shared Universal Image Loader with
 * one options object built at construction. Taps go to onListItemCallBack, inherited from the base
 * adapter, together with the row's item and an action code. Nothing happens on a tap while no
 * callback is set.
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
import com.lorvavo.cartoondetail.entity.MyTopicItem;
import com.lorvavo.commonui.emojisysytem.ActivityUtil;

import java.util.List;

public class AdapterMyPollList extends ListBaseAdapter<MyTopicItem> {
    Context mContext;
    DisplayImageOptions defaultOptions;
    /**
     * Layout resource inflated for every row; any layout given here must define all the ids the
     * Holder binds.
     */
    int itemid;

    public AdapterMyPollList(Context context, int layoutId) {
        mContext = context;
        itemid = layoutId;
        // The options are built once here and reused for every image load, rather than rebuilt on
        // each bind.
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
        final MyTopicItem myAnswerTopicItem = getItem(position);
        final Holder mHolder = (Holder) holder;
        mHolder.tv_circle_name.setText(myAnswerTopicItem.getForumName());
        mHolder.tv_time.setText(BaseUtils.formatTimeNew(myAnswerTopicItem.getCreateTimeStamp()));
        mHolder.tv_title.setText(ActivityUtil.emoji(mContext, myAnswerTopicItem.getSubject(), mContext.getResources()
                .getDimensionPixelSize(R.dimen.s_18)));
        // Builds the poll summary from the count; a poll count of 5 gives 已有投票5次.
        mHolder.tv_content.setText("已有投票" + myAnswerTopicItem.getPollCount() + "次");
        mHolder.tv_user.setText(myAnswerTopicItem.getAuthor());
        // Appending an empty string turns the count into text, so setText receives characters
        // rather than a number that could be read as a string resource id.
        mHolder.tv_pinglun.setText(myAnswerTopicItem.getCommentCount() + "");
        mHolder.tv_zan.setText(myAnswerTopicItem.getClickGoodCount() + "");
        if (myAnswerTopicItem.isIsAppreciation()) {
            mHolder.iv_zan.setImageResource(R.mipmap.icon_zan_able);
        } else {
            mHolder.iv_zan.setImageResource(R.mipmap.icon_zan_diable);
        }
        // Rows with no avatar URL show the default header icon directly. Because holders are
        // recycled, every row sets the avatar one way or the other, so no picture from an earlier
        // row is left behind.
        if (!TextUtils.isEmpty(myAnswerTopicItem.getAvatar())) {
            ImageLoader.getInstance().displayImage(myAnswerTopicItem.getAvatar(), mHolder.iv_header, defaultOptions);
        } else {
            mHolder.iv_header.setImageResource(R.mipmap.icon_header_defalut);
        }
        // The topic image view is hidden when there is no image and made visible again otherwise,
        // since a recycled holder may arrive with it hidden.
        if (!TextUtils.isEmpty(myAnswerTopicItem.getImage())) {
            mHolder.iv_first.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(myAnswerTopicItem.getImage(), mHolder.iv_first,
                    defaultOptions);
        } else {
            mHolder.iv_first.setVisibility(View.GONE);
        }
        if (myAnswerTopicItem.isAppreciation()) {
            mHolder.iv_zan.setImageResource(R.mipmap.icon_zan_able);
        } else {
            mHolder.iv_zan.setImageResource(R.mipmap.icon_zan_diable);
        }

        // Avatar and user name both report action code 3, ll_zan reports 1 and ll_pinglun reports
        // 2, each with this row's item, so the callback can tell which part was tapped.
        mHolder.iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemInnerClick(v, myAnswerTopicItem, 3);
                }
            }
        });
        mHolder.tv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemInnerClick(v, myAnswerTopicItem, 3);
                }
            }
        });
        mHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemInnerClick(v, myAnswerTopicItem, 1);
                }
            }
        });
        mHolder.ll_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemInnerClick(v, myAnswerTopicItem, 2);
                }
            }
        });
        // A tap elsewhere on the row goes to onItemClick with the holder and the position captured
        // when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemClick(mHolder, position);
                }
            }
        });
    }

    /**
     * Adds nothing to the base class, so payload updates behave exactly as ListBaseAdapter defines
     * them.
     */
    @Override
    protected void onUpdateHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onUpdateHolder(holder, position, payloads);
    }

    private void initImageLoadingOption() {
        // The default image is shown while loading, for an empty URI and on failure. Results are
        // cached in memory and on disk, and RGB_565 decodes at two bytes per pixel instead of
        // four.
        defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_image_default) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.icon_image_default) // 设置图片Uri为空的时候显示的图片
                .showImageOnFail(R.mipmap.icon_image_default)
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在磁盘中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build(); // 创建配置过得DisplayImageOption对象
    }


    class Holder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view that was handed to the RecyclerView.ViewHolder constructor.
         */
        View itemView;
        @BindView(R.id.tv_circle_name)
        TextView tv_circle_name;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.iv_first)
        ImageView iv_first;
        @BindView(R.id.iv_header)
        ImageView iv_header;
        @BindView(R.id.tv_user)
        TextView tv_user;
        @BindView(R.id.ll_zan)
        LinearLayout ll_zan;
        @BindView(R.id.tv_zan)
        TextView tv_zan;
        @BindView(R.id.ll_pinglun)
        LinearLayout ll_pinglun;
        @BindView(R.id.tv_pinglun)
        TextView tv_pinglun;
        @BindView(R.id.iv_zan)
        ImageView iv_zan;

        public Holder(View view) {
            super(view);
            this.itemView = view;
            // Fills every @BindView field from the row view; a missing id makes construction
            // throw.
            ButterKnife.bind(this, itemView);
        }
    }
}
