/*
 * RecyclerView adapter that shows one card per ActivityRes.DataBean: title, participant count, end
 * time reformatted for display, an optional image and a joined marker. Items come from
 * ListBaseAdapter through getItem, and a tap is passed to its onListItemCallBack with the holder
 * and position. The host must call setScreenWidth before items bind, because the image, view_bg
 * and ll_content all take the height derived there. Images load through the global ImageLoader
 * with the RGB_565 options built in the constructor.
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
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.ActivityRes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class AdapterActivityList extends ListBaseAdapter<ActivityRes.DataBean> {

    Context mContext;
    int itemid;
    DisplayImageOptions defaultOptions;
    /**
     * Parses end_time strings of the form year-month-day hour:minute:second.
     */
    SimpleDateFormat formater = new java.text.SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * Output form for the deadline: year, 年, month, 月, day, with no time part.
     */
    SimpleDateFormat formater1 = new java.text.SimpleDateFormat(
            "yyyy年MM月dd");

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        // Keeps a 360:150 width to height ratio with integer division: width 1080 gives 450, 720
        // gives 300, and 1000 gives 416 after truncation.
        item_height = screenWidth * 150 / 360;
    }

    /**
     * Both stay 0 until setScreenWidth is called, and a height of 0 would be applied to the card
     * views.
     */
    int screenWidth;
    int item_height;


    public AdapterActivityList(Context context, int resid) {
        mContext = context;
        itemid = resid;

        initImageLoadingOption();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(itemid, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ActivityRes.DataBean item=getItem(position);
        final Holder mHolder = (Holder) holder;

        mHolder.tv_title.setText(item.getName());

        // Appends a suffix saying that many people have joined, e.g. 12 becomes "12人已经参加".
        mHolder.tv_count.setText(item.getUserCount()+"人已经参加");

        try {
            // On a ParseException the trace is printed and tv_time keeps its previous text, which
            // on a recycled holder belongs to an earlier item.
            mHolder.tv_time.setText("活动截止： "+formater1.format(formater.parse(item.getEnd_time())));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // TextUtils.isEmpty is true for both null and "", so any item without an image URL hides
        // iv_first.
        if (!TextUtils.isEmpty(item.getImage())) {
            mHolder.iv_first.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getImage(), mHolder.iv_first, defaultOptions);
        } else {
            mHolder.iv_first.setVisibility(View.GONE);

        }

        // tv_join is hidden in both branches; only tv_joined changes, shown just when the item is
        // joined.
        if(item.isIsJoin()){
            mHolder.tv_join.setVisibility(View.GONE);
            mHolder.tv_joined.setVisibility(View.VISIBLE);
        }else{
            mHolder.tv_join.setVisibility(View.GONE);
            mHolder.tv_joined.setVisibility(View.GONE);
        }


        // Fresh MATCH_PARENT by item_height params for the image, view_bg and ll_content make all
        // three the same height as the card.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, item_height);
        mHolder.iv_first.setLayoutParams(params);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, item_height);
        mHolder.view_bg.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, item_height);
        mHolder.ll_content.setLayoutParams(params3);

        // Each bind replaces the listener, and the position captured here is the one the callback
        // receives; nothing happens when no callback is set.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onListItemCallBack!=null){
                    onListItemCallBack.onItemClick(mHolder,position);
                }
            }
        });
    }

    @Override
    protected void onUpdateHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onUpdateHolder(holder, position, payloads);
    }


    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_content)
        LinearLayout ll_content;

        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_count)
        TextView tv_count;
        @BindView(R.id.tv_time)
        TextView tv_time;

        @BindView(R.id.iv_first)
        ImageView iv_first;
        @BindView(R.id.view_bg)
        View view_bg;
        @BindView(R.id.tv_join)
        TextView tv_join;
        @BindView(R.id.tv_joined)
        TextView tv_joined;

        View itemView;
        public Holder(View view) {
            super(view);
            itemView=view;
            ButterKnife.bind(this, itemView);

        }
    }


    /**
     * Options for iv_first: icon_image_default as stub, empty-URI and failure image, memory and
     * disk caching, and RGB_565 at 2 bytes per pixel, half of the 4 the application's ARGB_8888
     * default uses.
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

}
