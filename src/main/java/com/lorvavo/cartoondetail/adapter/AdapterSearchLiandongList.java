/*
 * Shows one search result list made of three sections in a fixed order: forumList rows, then
 * threadList rows, then userList rows, each list set by the caller. getItemCount recomputes the
 * three section sizes. getItemViewType and onBindViewHolder read those cached sizes to map an
 * adapter position to a section and to an index inside that section's list. The first row of each
 * section shows a header with the section's count, and every row highlights the first match of
 * keyword in its name. A tap on a row is passed to onListItemCallBack with the row's bean and its
 * section number, 1 to 3.
 */
package com.lorvavo.cartoondetail.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorvavo.baselibrary.ui.ListBaseAdapter;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.SearchLiandongRes;
import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

/**
 * 联动搜索结果：圈子、话题、漫友
 */

public class AdapterSearchLiandongList extends ListBaseAdapter<BaseEntity> {
    Context mContext;
    /**
     * Layout resource inflated for every row, whatever its view type.
     */
    int itemid;
   DisplayImageOptions defaultOptions;
    /**
     * Text to highlight in row names; null or empty turns highlighting off. setKeyword only stores
     * it, so rows already bound keep their old highlighting until they are bound again.
     */
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public AdapterSearchLiandongList(Context mContext, int itemid) {
        this.mContext = mContext;
        this.itemid = itemid;
        initImageLoadingOption();
    }

    /**
     * Section sizes cached by getItemCount. getItemViewType and onBindViewHolder read them, so
     * they are only current once getItemCount has run after the lists last changed.
     */
    int userCount;
    int forumCount;
    int threadCount;

    @Override
    public int getItemCount() {
        // A null list counts as an empty section. Example: 2 forums, 3 threads and 1 user give 6
        // rows.
        forumCount=forumList==null?0:forumList.size();
        threadCount=threadList==null?0:threadList.size();
        userCount=userList==null?0:userList.size();
        return forumCount+threadCount+userCount;
    }

    /**
     * The setters store the given list reference as is and notify nothing, so the caller must
     * refresh the RecyclerView itself.
     */
    private List<SearchLiandongRes.ConditionBean> userList;
    private List<SearchLiandongRes.ConditionBean> forumList;
    private List<SearchLiandongRes.ConditionBean> threadList;

    public List<SearchLiandongRes.ConditionBean> getUserList() {
        return userList;
    }

    public void setUserList(List<SearchLiandongRes.ConditionBean> userList) {
        this.userList = userList;
    }

    public List<SearchLiandongRes.ConditionBean> getForumList() {
        return forumList;
    }

    public void setForumList(List<SearchLiandongRes.ConditionBean> forumList) {
        this.forumList = forumList;
    }

    public List<SearchLiandongRes.ConditionBean> getThreadList() {
        return threadList;
    }

    public void setThreadList(List<SearchLiandongRes.ConditionBean> threadList) {
        this.threadList = threadList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params of the row's root view are not
        // resolved against the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(itemid, null);
        return new Holder(view);
    }

    @Override
    public int getItemViewType(int position) {
      // Positions are split by cumulative counts. With counts 2, 3 and 1, positions 0-1 give type
      // 1, 2-4 give type 2 and 5 gives type 3; a position past the total stays type 1.
      int type=1;
       if(position<forumCount){
           type=1;
       }else if(position<forumCount+threadCount){
           type=2;
       }
        else if(position<forumCount+threadCount+userCount){
           type=3;
       }
        return type;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Holder mHolder = (Holder) holder;
        // The type picks which list the bean comes from, which header label is used and which
        // section number a tap reports.
        int type=getItemViewType(position);
        if(type==1) {
            // Forum rows come first, so the position is already the forumList index.
            final SearchLiandongRes.ConditionBean conditionBean= forumList.get(position);
            mHolder.tv_title.setText("圈子  （" + forumCount + "）");
            mHolder.tv_value.setText(getSpan(conditionBean.getName()));
            // Only a section's first row shows the header. Visibility is set in both branches
            // because holders are recycled between positions.
            if(position==0){
                mHolder.tv_title.setVisibility(View.VISIBLE);
            }else {
                mHolder.tv_title.setVisibility(View.GONE);
            }
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onListItemCallBack != null) {
                        onListItemCallBack.onItemInnerClick(v,conditionBean, 1);
                    }
                }
            });
        }
        else if(type==2) {
            // Subtracting the forum rows gives the threadList index: with 2 forums, position 3
            // reads threadList.get(1).
            final SearchLiandongRes.ConditionBean conditionBean= threadList.get(position-forumCount);
            mHolder.tv_title.setText("话题  （" + threadCount + "）");
            mHolder.tv_value.setText(getSpan(conditionBean.getName()));
            // The thread header shows on the first row after the forum rows.
            if(position==forumCount){
                mHolder.tv_title.setVisibility(View.VISIBLE);
            }else {
                mHolder.tv_title.setVisibility(View.GONE);
            }
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onListItemCallBack != null) {
                        onListItemCallBack.onItemInnerClick(v,conditionBean, 2);
                    }
                }
            });
        }
        else if(type==3) {
            // Subtracting both earlier sections gives the userList index: with 2 forums and 3
            // threads, position 5 reads userList.get(0).
            final SearchLiandongRes.ConditionBean conditionBean= userList.get(position-forumCount-threadCount);
            mHolder.tv_title.setText("漫友  （" + userCount + "）");
            mHolder.tv_value.setText(getSpan(conditionBean.getName()));
            if(position==forumCount+threadCount){
                mHolder.tv_title.setVisibility(View.VISIBLE);
            }else {
                mHolder.tv_title.setVisibility(View.GONE);
            }
            // Each bind sets a new listener that captures this row's bean, replacing the one left
            // from the holder's previous position.
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onListItemCallBack != null) {
                        onListItemCallBack.onItemInnerClick(v,conditionBean, 3);
                    }
                }
            });
        }
    }

    /**
     * Colours only the first match of keyword, from its index up to index plus keyword length.
     * Example: for value "abcab" and keyword "ab", characters 0-1 are coloured and the second "ab"
     * is not.
     */
    private SpannableString getSpan(String value) {
        SpannableString spannableString = new SpannableString(value);
        if (!TextUtils.isEmpty(keyword) && value.indexOf(keyword) >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(
                            mContext.getResources().getColor(
                                    R.color.color_d92939)), value.indexOf(keyword), value.indexOf(keyword)
                            + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override
    protected void onUpdateHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onUpdateHolder(holder, position, payloads);

    }

    /**
     * Keeps the two TextViews bound by ButterKnife and the row's root view, which takes the click
     * listener.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_value)
        TextView tv_value;
        View itemView;

        public Holder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Uses the default icon as placeholder, empty-uri image and failure image, caches in memory
     * and on disk, and decodes as RGB_565, which takes two bytes per pixel instead of four.
     */
    private void initImageLoadingOption() {
        defaultOptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.icon_image_default)
                .showImageForEmptyUri(R.mipmap.icon_image_default).showImageOnFail(R.mipmap.icon_image_default)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}
