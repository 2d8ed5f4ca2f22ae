/*
 * Inflates one of two caller-supplied layouts per row and fills cover, name, member and post
 * counts, and a join button from each CircleItem. myCircleCount and screenWidth are plain fields
 * read on every bind, so changing them affects only rows bound afterwards. Rows already shown need
 * a refresh to pick up the change. Taps go out through the onListItemCallBack held by
 * ListBaseAdapter.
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
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.CircleItem;

import java.util.List;

/**
 * Circle rows. The first myCircleCount rows are the user's own circles and use itemidMy; the
 * rest use itemid. A row not yet joined shows a join button, reported as inner click 1.
 */
public class AdapterCircleList extends ListBaseAdapter<CircleItem> {

    /**
     * These are the values returned by getItemViewType. onCreateViewHolder maps TYPE_MY to
     * itemidMy and anything else to itemid.
     */
    private static final int TYPE_ALL = 0;
    private static final int TYPE_MY = 1;

    Context mContext;
    int itemid;
    int itemidMy;
    /**
     * Starts at 0, so until it is set every row is TYPE_ALL.
     */
    int myCircleCount;
    int screenWidth;
    DisplayImageOptions defaultOptions;

    public AdapterCircleList(Context context, int itemid, int itemidMy) {
        mContext = context;
        this.itemid = itemid;
        this.itemidMy = itemidMy;
        initImageLoadingOption();
    }

    /**
     * Example: with 3 own circles, positions 0-2 are TYPE_MY and positions 3 onward are TYPE_ALL.
     * RecyclerView keeps a separate pool of recycled holders for each type.
     */
    public void setMyCircleCount(int myCircleCount) {
        this.myCircleCount = myCircleCount;
    }

    /**
     * The cover edge is a fifth of this width.
     */
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    @Override
    public int getItemViewType(int position) {
        return position < myCircleCount ? TYPE_MY : TYPE_ALL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder looks up five ids, and binding uses all of them, so both layouts must contain
        // each one.
        View view = LayoutInflater.from(mContext).inflate(viewType == TYPE_MY ? itemidMy : itemid, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final CircleItem item = getItem(position);
        Holder mHolder = (Holder) holder;
        // Example: a 1080 px wide screen gives 216 × 216 covers. While screenWidth is 0, the
        // layout's own cover size is kept.
        if (screenWidth > 0) {
            mHolder.iv_cover.getLayoutParams().width = screenWidth / 5;
            mHolder.iv_cover.getLayoutParams().height = screenWidth / 5;
        }
        if (!TextUtils.isEmpty(item.getCover())) {
            ImageLoader.getInstance().displayImage(item.getCover(), mHolder.iv_cover, defaultOptions);
        } else {
            mHolder.iv_cover.setImageResource(R.mipmap.icon_image_default);
        }
        mHolder.tv_name.setText(item.getName());
        mHolder.tv_members.setText("成员 " + item.getMembers());
        mHolder.tv_posts.setText("帖子 " + item.getPosts());
        // Joined circles hide the button; set in both branches because holders are recycled.
        mHolder.tv_join.setVisibility(item.isIsJoin() ? View.GONE : View.VISIBLE);
        // item is captured as final, so the callback receives this row's CircleItem instead of
        // looking it up by position later.
        mHolder.tv_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemInnerClick(v, item, 1);
                }
            }
        });
        // Reports the holder together with the position captured at this bind.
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

    /**
     * Uses the generic default image as the stub, empty-URI and failure picture. Caches in memory
     * and on disk, and uses RGB_565 to halve bitmap memory.
     */
    private void initImageLoadingOption() {
        defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_image_default)
                .showImageForEmptyUri(R.mipmap.icon_image_default)
                .showImageOnFail(R.mipmap.icon_image_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView iv_cover;
        TextView tv_name;
        TextView tv_members;
        TextView tv_posts;
        TextView tv_join;

        Holder(View view) {
            super(view);
            iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_members = (TextView) view.findViewById(R.id.tv_members);
            tv_posts = (TextView) view.findViewById(R.id.tv_posts);
            tv_join = (TextView) view.findViewById(R.id.tv_join);
        }
    }
}
