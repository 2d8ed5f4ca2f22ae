/*
 * Renders a list of replies. Each reply is one TextView that starts with a prefix naming the
 * author, and also the replied-to user when there is one, followed by the message passed through
 * ActivityUtil.emoji. getSpan makes the prefix clickable, red and not underlined, and a tap on it
 * goes to onListItemCallBack with tag 1. A row's position also picks its background and filler
 * views so the rows read as one card: top corners on the first row, bottom corners on the last,
 * all corners when there is only one row, and none in between.
 */
package com.lorvavo.cartoondetail.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.lorvavo.cartoondetail.entity.TagDetailRes;
import com.lorvavo.commonui.emojisysytem.ActivityUtil;

import java.util.List;

public class AdapterTagDetailList extends ListBaseAdapter<TagDetailRes.ReplyListBean> {
    Context mContext;
    int itemid;
   DisplayImageOptions defaultOptions;

    public AdapterTagDetailList(Context mContext, int itemid) {
        this.mContext = mContext;
        this.itemid = itemid;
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
        TagDetailRes.ReplyListBean item = getItem(position);
        Holder mHolder = (Holder) holder;
        // The prefix is kept as its own string because getSpan uses its length as the end of the
        // clickable range.
        String userinfo="";
        // With getReplyUid 0 the prefix is just the author and a colon; otherwise it also names
        // getReplyUsername.
        if(item.getReplyUid()==0){
            userinfo=item.getAuthorName()+"：";
        }else {
            userinfo=item.getAuthorName()+"回复"+item.getReplyUsername()+":  ";
        }
        // The whole prefix and message go through ActivityUtil.emoji together, with the s_12
        // dimension in pixels passed as its size argument.
        SpannableStringBuilder b=ActivityUtil.emoji(mContext,userinfo+item.getMessage(),mContext.getResources().getDimensionPixelSize(R.dimen.s_12));
        b=getSpan(userinfo,b,mHolder.tv_content,item,1);
        mHolder.tv_content.setText(b);
        // LinkMovementMethod is what lets the ClickableSpan on the prefix receive taps.
        mHolder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        // Casts mContext to BaseActivity, so the adapter must be built with a BaseActivity
        // context; the text view's width is set to that activity's screenWidth.
        mHolder.tv_content.getLayoutParams().width=(((BaseActivity) mContext).screenWidth);
        // Example with 3 items: position 0 gets top corners and the upper filler, position 2 gets
        // bottom corners and the lower filler, and position 1 gets no corners or fillers. With a
        // single item, both fillers and full corners are used.
        if(position==0||position==getItemCount() - 1){
            if(getItemCount()==1){
                mHolder.view_fill_up.setVisibility(View.VISIBLE);
                mHolder.view_fill_down.setVisibility(View.VISIBLE);
                mHolder.ll_content.setBackgroundResource(R.drawable.bg_pinglun_corner);
            }else {
                if(position==0) {
                    mHolder.view_fill_up.setVisibility(View.VISIBLE);
                    mHolder.view_fill_down.setVisibility(View.GONE);
                    mHolder.ll_content.setBackgroundResource(R.drawable.bg_pinglun_top_corner);
                }
                else if(position==getItemCount() - 1){
                    mHolder.view_fill_up.setVisibility(View.GONE);
                    mHolder.view_fill_down.setVisibility(View.VISIBLE);
                    mHolder.ll_content.setBackgroundResource(R.drawable.bg_pinglun_down_corner);
                }
            }
        }else {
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
     * Sets three spans over the range 0 to userinfo.length(): a ClickableSpan that reports item
     * with tag, a URLSpan whose draw state drops the underline, and the red colour span. The
     * callback receives the TextView captured when binding, not the widget passed to onClick.
     */
    private SpannableStringBuilder getSpan(String userinfo,SpannableStringBuilder spannableString,final View view,final  TagDetailRes.ReplyListBean item,int tag){
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(onListItemCallBack!=null){
                    onListItemCallBack.onItemInnerClick(view,item,tag);
                }
            }
        },0,userinfo.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new URLSpan(userinfo) {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);// 去掉下划线
            }
        }, 0,userinfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_d92939)),0,userinfo.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Holds the views that ButterKnife binds for a reply row, plus the row's root view.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        TextView tv_content;
        View itemView;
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

    /**
     * Uses the default icon as placeholder, empty-uri image and failure image, caches in memory
     * and on disk, and decodes as RGB_565.
     */
    private void initImageLoadingOption() {
        defaultOptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.icon_image_default)
                .showImageForEmptyUri(R.mipmap.icon_image_default).showImageOnFail(R.mipmap.icon_image_default)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}
