/*
 * Shows a user's topics in a RecyclerView with two row kinds, ordinary posts and polls, each
 * inflated from a layout id the caller supplies. getItemViewType picks the kind from the item's
 * ptype, onCreateViewHolder inflates the matching layout into a Holder or PollHolder, and
 * onBindViewHolder fills the row and wires up its clickable parts. Clicks are not handled here:
 * each is passed, with the item and a small action code, to the onListItemCallBack inherited from
 * ListBaseAdapter. Avatars and pictures load through the shared ImageLoader instance with one set
 * of display options built in the constructor.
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
import android.widget.RelativeLayout;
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

public class AdapterMyTopicList extends ListBaseAdapter<MyTopicItem> {
    /**
     * Used to inflate rows, to resolve emoji text sizes and to build emoji text.
     */
    Context mContext;
    /**
     * Layout resource for ordinary rows; it must contain every id Holder binds, including
     * rl_name_time.
     */
    int itemid;
    /**
     * Layout resource for poll rows; it must contain the twelve ids PollHolder binds.
     */
    int itempollid;
    /**
     * Built once by initImageLoadingOption and reused for every avatar and picture load.
     */
    DisplayImageOptions defaultOptions;

    /**
     * When true, ordinary rows hide their forum name and time block; poll rows ignore it because
     * they have no such block. It is read at bind time, so a change shows only after the rows are
     * bound again.
     */
    public  boolean isCircleDetailPage;
    public AdapterMyTopicList(Context context, int itemid, int pollitemid) {
        this.mContext = context;
        this.itemid = itemid;
        this.itempollid = pollitemid;
        // Options are built here so defaultOptions is ready before the first bind.
        initImageLoadingOption();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
       // Type 1 comes from getItemViewType for every non-poll item; any other value, in practice
       // 2, gets the poll layout and a PollHolder.
       if (viewType==1){
           view = LayoutInflater.from(mContext).inflate(itemid, null);
           holder = new Holder(view);
       }else {
           view = LayoutInflater.from(mContext).inflate(itempollid, null);
           holder = new PollHolder(view);
       }
       return holder;
    }

    /**
     * Returns 2 only when ptype equals "POLL" and 1 for everything else. For example "THREAD"
     * gives 1, and a null or unknown ptype also gives 1 because TextUtils.equals treats null as
     * unequal to "POLL".
     */
    @Override
    public int getItemViewType(int position) {
        MyTopicItem item = getItem(position);
        if (!TextUtils.equals(item.getPtype(),"THREAD")&&TextUtils.equals(item.getPtype(),"POLL")) {
            return 2;
        }else return 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The base adapter's bind runs first; the holder is then cast by the same type value
        // onCreateViewHolder used, so the cast matches the class that was created.
        super.onBindViewHolder(holder, position);
        final MyTopicItem myAnswerTopicItem = getItem(position);
        final int type = getItemViewType(position);
            if (type == 1) {
                final Holder mHolder = (Holder) holder;
                // GONE rather than INVISIBLE, so the block takes no space on the circle detail
                // page; the else branch resets it because RecyclerView reuses row views between
                // items.
                if (isCircleDetailPage){
                    mHolder.rl_name_time.setVisibility(View.GONE);
                }else {
                    mHolder.rl_name_time.setVisibility(View.VISIBLE);
                }
                mHolder.tv_circle_name.setText(myAnswerTopicItem.getForumName());
                mHolder.tv_time.setText(BaseUtils.formatTimeNew(myAnswerTopicItem.getCreateTimeStamp()));
                // Subject and body go through ActivityUtil.emoji with pixel sizes from s_18 and
                // s_12, so the emoji images are sized to the title and body text.
                mHolder.tv_title.setText(ActivityUtil.emoji(mContext,myAnswerTopicItem.getSubject(),mContext.getResources().getDimensionPixelSize(R.dimen.s_18)));
                mHolder.tv_content.setText(ActivityUtil.emoji(mContext,myAnswerTopicItem.getContent(),mContext.getResources().getDimensionPixelSize(R.dimen.s_12)));
                mHolder.tv_user.setText(myAnswerTopicItem.getAuthor());
                // Counts are numbers, so appending an empty string turns them into text; an int
                // passed to setText would be taken as a string resource id instead.
                mHolder.tv_pinglun.setText(myAnswerTopicItem.getCommentCount() + "");
                mHolder.tv_zan.setText(myAnswerTopicItem.getClickGoodCount() + "");

                // This icon choice follows isIsAppreciation, but the check on isAppreciation
                // further down runs later and sets the icon that remains.
                if (myAnswerTopicItem.isIsAppreciation()) {
                    mHolder.iv_zan.setImageResource(R.mipmap.icon_zan_able);
                } else {
                    mHolder.iv_zan.setImageResource(R.mipmap.icon_zan_diable);
                }
                // An empty or null avatar URL shows the bundled default head image instead of
                // starting a load.
                if (!TextUtils.isEmpty(myAnswerTopicItem.getAvatar())) {
                    ImageLoader.getInstance().displayImage(myAnswerTopicItem.getAvatar(), mHolder.iv_header, defaultOptions);
                } else {
                    mHolder.iv_header.setImageResource(R.mipmap.icon_header_defalut);
                }

                // Without a picture the view is GONE, removing its space; with one it must be made
                // VISIBLE again because a reused row may have hidden it.
                if (!TextUtils.isEmpty(myAnswerTopicItem.getImage())) {
                    mHolder.iv_first.setVisibility(View.VISIBLE);
                    String imagpath = myAnswerTopicItem.getImage() + "@200h_200w_1e_1c";
                    ImageLoader.getInstance().displayImage(myAnswerTopicItem.getImage(), mHolder.iv_first, defaultOptions);
                } else {
                    mHolder.iv_first.setVisibility(View.GONE);
                }
                if (myAnswerTopicItem.isAppreciation()) {
                    mHolder.iv_zan.setImageResource(R.mipmap.icon_zan_able);
                } else {
                    mHolder.iv_zan.setImageResource(R.mipmap.icon_zan_diable);
                }
                // Listeners are set on every bind, replacing those of whatever item the reused row
                // showed before, so each click reports the item bound last. Action codes passed to
                // onItemInnerClick: 4 for the forum name, 3 for the avatar or the user name, 1 for
                // the like row, 2 for the comment row.
                mHolder.tv_circle_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked at click time, so the callback may be set after binding; clicks
                        // before that do nothing.
                        if (onListItemCallBack != null)
                            onListItemCallBack.onItemInnerClick(v, myAnswerTopicItem, 4);
                    }
                });

                mHolder.iv_header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onListItemCallBack != null)
                            onListItemCallBack.onItemInnerClick(v, myAnswerTopicItem, 3);
                    }
                });
                mHolder.tv_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onListItemCallBack != null)
                            onListItemCallBack.onItemInnerClick(v, myAnswerTopicItem, 3);
                    }
                });

                mHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onListItemCallBack != null)
                            onListItemCallBack.onItemInnerClick(v, myAnswerTopicItem, 1);
                    }
                });
                mHolder.ll_pinglun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onListItemCallBack != null)
                            onListItemCallBack.onItemInnerClick(v, myAnswerTopicItem, 2);
                    }
                });
                // A tap elsewhere on the row calls onItemClick with the holder and the position
                // captured when this row was bound.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onListItemCallBack != null)
                            onListItemCallBack.onItemClick(mHolder, position);
                    }
                });
            } else if (type == 2) {
                // Poll rows show the same header and counters as ordinary rows but have no name
                // and time toggle, and their body line reports the vote count instead of the
                // content.
                final PollHolder mHolder = (PollHolder) holder;
                mHolder.tv_circle_name.setText(myAnswerTopicItem.getForumName());
                mHolder.tv_time.setText(BaseUtils.formatTimeNew(myAnswerTopicItem.getCreateTimeStamp()));
                mHolder.tv_title.setText(myAnswerTopicItem.getSubject());
                // This emoji-processed title replaces the plain one set just above.
                mHolder.tv_title.setText(ActivityUtil.emoji(mContext,myAnswerTopicItem.getSubject(),mContext.getResources().getDimensionPixelSize(R.dimen.s_18)));
                // The text is a fixed Chinese prefix and suffix around getPollCount; a count of 5
                // gives 已有投票5次.
                mHolder.tv_content.setText("已有投票" + myAnswerTopicItem.getPollCount() + "次");
                mHolder.tv_user.setText(myAnswerTopicItem.getAuthor());
                mHolder.tv_pinglun.setText(myAnswerTopicItem.getCommentCount() + "");
                mHolder.tv_zan.setText(myAnswerTopicItem.getClickGoodCount() + "");
                if (myAnswerTopicItem.isIsAppreciation()) {
                    mHolder.iv_zan.setImageResource(R.mipmap.icon_zan_able);
                } else {
                    mHolder.iv_zan.setImageResource(R.mipmap.icon_zan_diable);
                }
                if (!TextUtils.isEmpty(myAnswerTopicItem.getAvatar())) {
                    ImageLoader.getInstance().displayImage(myAnswerTopicItem.getAvatar(), mHolder.iv_header, defaultOptions);
                } else {
                    mHolder.iv_header.setImageResource(R.mipmap.icon_header_defalut);
                }

                if (!TextUtils.isEmpty(myAnswerTopicItem.getImage())) {
                    mHolder.iv_first.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(myAnswerTopicItem.getImage(), mHolder.iv_first, defaultOptions);
                } else {
                    mHolder.iv_first.setVisibility(View.GONE);
                }
                if (myAnswerTopicItem.isAppreciation()) {
                    mHolder.iv_zan.setImageResource(R.mipmap.icon_zan_able);
                } else {
                    mHolder.iv_zan.setImageResource(R.mipmap.icon_zan_diable);
                }
                // Same action codes and replace-on-bind behaviour as the ordinary row listeners.
                mHolder.tv_circle_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onListItemCallBack != null)
                            onListItemCallBack.onItemInnerClick(v, myAnswerTopicItem, 4);
                    }
                });

                mHolder.iv_header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onListItemCallBack != null)
                            onListItemCallBack.onItemInnerClick(v, myAnswerTopicItem, 3);
                    }
                });
                mHolder.tv_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onListItemCallBack != null)
                            onListItemCallBack.onItemInnerClick(v, myAnswerTopicItem, 3);
                    }
                });

                mHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onListItemCallBack != null)
                            onListItemCallBack.onItemInnerClick(v, myAnswerTopicItem, 1);
                    }
                });
                mHolder.ll_pinglun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onListItemCallBack != null)
                            onListItemCallBack.onItemInnerClick(v, myAnswerTopicItem, 2);
                    }
                });
                // Passes the PollHolder, so the callback receives a different holder class
                // depending on the row kind.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onListItemCallBack != null)
                            onListItemCallBack.onItemClick(mHolder, position);
                    }
                });
            }
    }

    /**
     * Only delegates to the base adapter; the payloads are not inspected here.
     */
    @Override
    protected void onUpdateHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onUpdateHolder(holder, position, payloads);
    }


    /**
     * Views of an ordinary row, looked up by ButterKnife.bind in the constructor, which fails if
     * the inflated layout lacks any of these ids.
     */
    class Holder extends RecyclerView.ViewHolder {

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
        @BindView(R.id.rl_name_time)
        RelativeLayout rl_name_time;
        /**
         * Holds the same view that RecyclerView.ViewHolder keeps in its own itemView field, which
         * this field hides inside the class.
         */
        View itemView;

        public Holder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // super must run first; binding then fills the annotated fields, and onBindViewHolder
            // assumes all of them are non-null.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Poll row views: the ordinary row set minus rl_name_time, bound the same way.
     */
    class PollHolder extends RecyclerView.ViewHolder {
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
        View itemView;

        public PollHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The same default picture is shown while loading, for an empty URI and after a failed load.
     * Results are cached in memory and on disk, and RGB_565 stores two bytes per pixel instead of
     * four, with no alpha, halving bitmap memory.
     */
    private void initImageLoadingOption() {
        //显示图片的配置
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
