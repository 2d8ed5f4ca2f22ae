/*
 * Feeds a RecyclerView with an activity's content blocks followed by its topic list. The first
 * contentCount rows come from contentBeanList, and the rest come from the base adapter's data
 * list, offset by contentCount. getItemCount recomputes contentCount from isOpened, and
 * getItemViewType and onBindViewHolder then read that count, so it has to run before them. Each
 * row type has its own layout id from the constructor and its own holder bound by ButterKnife.
 * Taps go to onListItemCallBack with the item and an integer code that names the tapped part.
 */
package com.lorvavo.cartoondetail.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.lorvavo.cartoondetail.entity.ActivityDetailRes;
import com.lorvavo.cartoondetail.entity.MyTopicItem;
import com.lorvavo.commonui.emojisysytem.ActivityUtil;

import java.util.List;

public class AdapterActivityDetail extends ListBaseAdapter<MyTopicItem> {
    /**
     * Layout resource ids inflated in onCreateViewHolder: itemid for thread rows (type 2),
     * itemContent for content rows (type 1) and itempollid for poll rows (type 3).
     */
    int itemid, itemContent,itempollid;
    /**
     * Built once in the constructor and shared by every image load in this adapter.
     */
    DisplayImageOptions defaultOptions;
    /**
     * Content blocks shown above the topics. It may be null, and getItemCount then counts no
     * content rows.
     */
    List<ActivityDetailRes.DataBean.ContentBean> contentBeanList;
    /**
     * Number of leading content rows. Only getItemCount writes it; getItemViewType and
     * onBindViewHolder read it to split positions between content and topics.
     */
    int contentCount;
    Context mContext;
    /**
     * imagemaxWidth caps the pixel width of content images. It stays 0 until setScreenWidth runs,
     * so that call has to come before content images are bound.
     */
    int screenWidth,imagemaxWidth;
    /**
     * isOpened chooses collapsed or expanded content. Callers change it and then refresh the list,
     * so that getItemCount recomputes contentCount.
     */
    public boolean isOpened=false,isOnline=false;

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Derives imagemaxWidth as the screen width minus the w_44 and w_34 dimensions in pixels.
     * mContext must already be set or this throws NullPointerException, and rows bound before this
     * call keep the old width.
     */
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        imagemaxWidth=screenWidth-mContext.getResources().getDimensionPixelSize(R.dimen.w_44)-mContext.getResources().getDimensionPixelSize(R.dimen.w_34);
    }

    /**
     * The three ints are layout resource ids, not item ids. Image options are built here so
     * defaultOptions is ready before the first bind.
     */
    public AdapterActivityDetail(Context mContext, int itemid, int itemContent,int itempollid) {
        this.mContext = mContext;
        this.itemid = itemid;
        this.itemContent = itemContent;
        this.itempollid = itempollid;
        initImageLoadingOption();
    }

    public List<ActivityDetailRes.DataBean.ContentBean> getContentBeanList() {
        return contentBeanList;
    }

    /**
     * Stores the reference only. Nothing here notifies the RecyclerView, so callers refresh the
     * list after changing it.
     */
    public void setContentBeanList(List<ActivityDetailRes.DataBean.ContentBean> contentBeanList) {
        this.contentBeanList = contentBeanList;
    }

    /**
     * Collapsed with a content list gives one content row, expanded gives one per block, and a
     * null or empty list gives none. For example, 5 blocks and 10 topics give 11 rows collapsed and 15
     * expanded.
     */
    @Override
    public int getItemCount() {
        if(isOpened){
            contentCount=contentBeanList==null?0:contentBeanList.size();
        }else {
            contentCount=(contentBeanList==null||contentBeanList.isEmpty())?0:1;
        }
        // Writing contentCount here is a side effect that the later calls depend on; topics start
        // at adapter position contentCount.
        return contentCount + getmDataList().size();
    }

    /**
     * Maps view types from getItemViewType to layouts and holders: 1 is content, 2 is thread, and
     * any other value is poll. Inflating with a null parent means the layout root's XML layout
     * params are not applied.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            view = LayoutInflater.from(mContext).inflate(itemContent, null);
            holder = new ContentHolder(view);
        }else if(viewType ==2 ){
            view = LayoutInflater.from(mContext).inflate(itemid, null);
            holder = new Holder(view);
        }else {
            view = LayoutInflater.from(mContext).inflate(itempollid, null);
            holder = new PollHolder(view);
        }

        return holder;
    }

    /**
     * Rows below contentCount are content (1). Later rows map to topic index position minus
     * contentCount and are 3 for ptype POLL and 2 for every other ptype, including unknown or
     * null. For example, with contentCount 1, position 0 is content and position 4 is topic 3.
     */
    @Override
    public int getItemViewType(int position) {
        int type=2;
        if (position < contentCount) {
            type=1;
        }else if(position >= contentCount ){
            MyTopicItem item=getItem(position-contentCount);
            if(TextUtils.equals(item.getPtype(),"THREAD")){
                type=2;
            }else if(TextUtils.equals(item.getPtype(),"POLL")){
                type=3;
            }
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        if (type == 1) {
            // The content list is indexed by raw position, which works because content rows come
            // first; when collapsed, the single row shows block 0.
            final ActivityDetailRes.DataBean.ContentBean contentBean = contentBeanList.get(position);
            ContentHolder mHolder = (ContentHolder) holder;
            // Only a block of type "image" shows a picture; any other type, including null, shows
            // the block's text in tv_title.
            if(!TextUtils.isEmpty(contentBean.getType()) && TextUtils.equals("image",contentBean.getType())){
                // Both views get their visibility set in every branch, because a recycled holder
                // may still carry the state of another block.
                mHolder.tv_title.setVisibility(View.GONE);
                mHolder.iv_first.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(contentBean.getImgurl())){
                    mHolder.iv_first.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams params;
                    // Worked example: with imagemaxWidth 600, a 1200x800 image gives rate 0.5 and
                    // height 400, so the view is 600x400, while a 400x300 image keeps 400x300.
                    if (contentBean.getWidth()> imagemaxWidth) {
                        // 大图，固定宽度，高度变长
                        float rate = (1.0f *imagemaxWidth/ contentBean.getWidth());
                        int height = (int) (contentBean.getHeight() * rate);
                        params = new FrameLayout.LayoutParams(imagemaxWidth, height);
                        mHolder.iv_first.setLayoutParams(params);
                    } else {
                        // 小图，固定宽度，高度也固定
                        params = new FrameLayout.LayoutParams(contentBean.getWidth(), contentBean.getHeight());
                        mHolder.iv_first.setLayoutParams(params);
                    }
                    // The load is asynchronous with defaultOptions, so the default icon shows
                    // until the picture arrives, or in its place if loading fails.
                    ImageLoader.getInstance().displayImage(contentBean.getImgurl(),mHolder.iv_first,defaultOptions);
                }else {
                    // An image block with no url shows neither text nor picture.
                    mHolder.iv_first.setVisibility(View.GONE);
                }
            }else {
                mHolder.tv_title.setVisibility(View.VISIBLE);
                mHolder.iv_first.setVisibility(View.GONE);
                mHolder.tv_title.setText(contentBean.getContent());
            }

            // Collapsed: the single content row shows the open button, which reports code 8 with
            // the block. The adapter never changes isOpened itself, so the callback has to do it.
            if(!isOpened){
                mHolder.tv_close.setVisibility(View.GONE);
                mHolder.tv_open.setVisibility(View.VISIBLE);
                mHolder.tv_open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onListItemCallBack != null) {
                            onListItemCallBack.onItemInnerClick(v, contentBean, 8);
                        }
                    }
                });
            }else {
                mHolder.tv_open.setVisibility(View.GONE);
                // Expanded: only the last content row, index contentCount-1, shows the close
                // button, which reports code 9; every other content row hides both buttons.
                if(position==contentCount-1){
                    mHolder.tv_close.setVisibility(View.VISIBLE);
                    mHolder.tv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onListItemCallBack != null) {
                                onListItemCallBack.onItemInnerClick(v, contentBean, 9);
                            }
                        }
                    });
                }else {
                    mHolder.tv_close.setVisibility(View.GONE);
                }
            }
        }else if(type==2){
            // Topics are offset by contentCount; with 3 expanded blocks, position 5 binds topic 2.
            final MyTopicItem myAnswerTopicItem = (MyTopicItem) getItem(position - contentCount);
            final Holder mHolder = (Holder) holder;

            mHolder.rl_name_time.setVisibility(View.VISIBLE);
            mHolder.tv_circle_name.setText(myAnswerTopicItem.getForumName());
            mHolder.tv_time.setText(BaseUtils.formatTimeNew(myAnswerTopicItem.getCreateTimeStamp()));
            // Subject and body go through ActivityUtil.emoji, which gets the s_18 and s_12
            // dimensions in pixels as its size argument.
            mHolder.tv_title.setText(ActivityUtil.emoji(mContext,myAnswerTopicItem.getSubject(), mContext.getResources().getDimensionPixelSize(R.dimen.s_18)));
            mHolder.tv_content.setText(ActivityUtil.emoji(mContext,myAnswerTopicItem.getContent(), mContext.getResources().getDimensionPixelSize(R.dimen.s_12)));
            mHolder.tv_user.setText(myAnswerTopicItem.getAuthor());
            // Concatenating with an empty string turns the counts into text for setText.
            mHolder.tv_pinglun.setText("" + myAnswerTopicItem.getCommentCount());
            mHolder.tv_zan.setText("" + myAnswerTopicItem.getClickGoodCount());
            // The appreciation icon is set here from isIsAppreciation() and again below from
            // isAppreciation(); the later call decides which icon shows.
            if(myAnswerTopicItem.isIsAppreciation()){
                mHolder.iv_zan.setImageResource(R.mipmap.icon_zan_able);
            }else {
                mHolder.iv_zan.setImageResource(R.mipmap.icon_zan_diable);
            }

            // An empty or null avatar url falls back to the default header icon instead of
            // starting a load.
            if (!TextUtils.isEmpty(myAnswerTopicItem.getAvatar())) {
                ImageLoader.getInstance().displayImage(myAnswerTopicItem.getAvatar(), mHolder.iv_header, defaultOptions);
            } else {
                mHolder.iv_header.setImageResource(R.mipmap.icon_header_defalut);
            }
            // iv_first shows only when the topic has an image url; otherwise it is hidden, so a
            // recycled holder does not keep an old picture.
            if (!TextUtils.isEmpty(myAnswerTopicItem.getImage())) {
                mHolder.iv_first.setVisibility(View.VISIBLE);
                String urlmiddle = myAnswerTopicItem.getImage() + "@" + 200 + "h_" + 200 + "w_1e_1c";
                ImageLoader.getInstance().displayImage(myAnswerTopicItem.getImage(), mHolder.iv_first, defaultOptions);
            } else {
                mHolder.iv_first.setVisibility(View.GONE);
            }
            if(myAnswerTopicItem.isAppreciation()){
                mHolder.iv_zan.setImageResource(R.mipmap.icon_zan_able);
            }else {
                mHolder.iv_zan.setImageResource(R.mipmap.icon_zan_diable);
            }
            // Inner-click codes: 4 for the forum name and 3 for both the avatar and the author
            // name, each sent with the topic item.
            mHolder.tv_circle_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onListItemCallBack != null) {
                        onListItemCallBack.onItemInnerClick(v, myAnswerTopicItem, 4);
                    }
                }
            });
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

            // A row tap reports the holder and the topic index, position minus contentCount, as
            // captured when the row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onListItemCallBack != null) {
                        onListItemCallBack.onItemClick(mHolder, position - contentCount);
                    }
                }
            });
        }else {
            // Poll rows bind like thread rows, but they show the subject without emoji processing,
            // a vote-count line instead of the body, and have no forum-name click or rl_name_time.
            final MyTopicItem myAnswerTopicItem = (MyTopicItem) getItem(position - contentCount);
            final PollHolder mHolder = (PollHolder) holder;

            mHolder.tv_circle_name.setText(myAnswerTopicItem.getForumName());
            mHolder.tv_time.setText(BaseUtils.formatTimeNew(myAnswerTopicItem.getCreateTimeStamp()));
            mHolder.tv_title.setText(myAnswerTopicItem.getSubject());
            mHolder.tv_content.setText("已有投票"+myAnswerTopicItem.getPollCount()+"次");
            mHolder.tv_user.setText(myAnswerTopicItem.getAuthor());
            mHolder.tv_pinglun.setText("" + myAnswerTopicItem.getCommentCount());
            mHolder.tv_zan.setText("" + myAnswerTopicItem.getClickGoodCount());
            if(myAnswerTopicItem.isIsAppreciation()){
                mHolder.iv_zan.setImageResource(R.mipmap.icon_zan_able);
            }else {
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
            if(myAnswerTopicItem.isAppreciation()){
                mHolder.iv_zan.setImageResource(R.mipmap.icon_zan_able);
            }else {
                mHolder.iv_zan.setImageResource(R.mipmap.icon_zan_diable);
            }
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

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onListItemCallBack != null) {
                        onListItemCallBack.onItemClick(mHolder, position - contentCount);
                    }
                }
            });
        }


    }

    /**
     * Adds nothing to the base class's handling of payload updates.
     */
    @Override
    protected void onUpdateHolder(RecyclerView.ViewHolder holder, int position, List payloads) {

        super.onUpdateHolder(holder, position, payloads);
    }


    /**
     * One option set serves avatars, topic images and content images. RGB_565 decodes at two bytes
     * per pixel with no alpha channel, half the memory of ARGB_8888.
     */
    private void initImageLoadingOption() {
        defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_image_default) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.icon_image_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.icon_image_default) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Holder for thread rows. ButterKnife.bind fills the annotated fields through the generated
     * Holder_ViewBinding and throws if the inflated layout lacks any of these ids. Its own
     * itemView field hides the base class field and holds the same view.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_name_time)
        RelativeLayout rl_name_time;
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

        public Holder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Holder for poll rows: the same views as Holder but without rl_name_time, bound through
     * PollHolder_ViewBinding.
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
     * The field named tv_title is bound to R.id.tv_content and shows the text of a text block;
     * iv_first shows an image block.
     */
    class ContentHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        TextView tv_title;
        @BindView(R.id.tv_open)
        TextView tv_open;
        @BindView(R.id.tv_close)
        TextView tv_close;
        @BindView(R.id.iv_first)
        ImageView iv_first;
        View itemView;

        public ContentHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

}
