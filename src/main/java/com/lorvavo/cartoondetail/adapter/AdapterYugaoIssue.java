/*
 * Shows YugaoIssueRes.DataBean entries in a RecyclerView, each row with a date badge, title,
 * description, a cover sized from the screen width, a want-view count and two action texts. The
 * constructor derives one cover size from the hosting BaseActivity's screenWidth, and every row
 * reuses it. onBindViewHolder parses the server timestamp into a two-line day and month label. It
 * also wires clicks to the inherited onListItemCallBack.
 */
package com.lorvavo.cartoondetail.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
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
import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.ui.ListBaseAdapter;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.YugaoIssueRes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdapterYugaoIssue extends ListBaseAdapter<YugaoIssueRes.DataBean> {
    int itemid;
    Context mContext;
    DisplayImageOptions defaultOptions;
    /**
     * format_service parses the server text; format_month and format_day then format the parsed
     * date for the badge's two lines.
     */
    SimpleDateFormat format_month = new SimpleDateFormat("yyyy.MM");
    SimpleDateFormat format_day = new SimpleDateFormat("dd");
    SimpleDateFormat format_service = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    int coverWidth, coverHeight;

    public AdapterYugaoIssue(Context mContext, int layoutId) {
        this.mContext = mContext;
        this.itemid = layoutId;
        initImageLoadingOption();
        // mContext must be a BaseActivity, or the cast throws; the cover width is screenWidth
        // minus four horizontal dimensions.
        coverWidth = ((BaseActivity) mContext).screenWidth
                - mContext.getResources().getDimensionPixelSize(R.dimen.w_6)
                - mContext.getResources().getDimensionPixelSize(R.dimen.w_56)
                - mContext.getResources().getDimensionPixelSize(R.dimen.w_11)
                - mContext.getResources().getDimensionPixelSize(R.dimen.w_20);
        // Keeps a 262:160 width-to-height ratio with integer division, e.g. a width of 524 px
        // gives 524 * 160 / 262 = 320 px.
        coverHeight = coverWidth * 160 / 262;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(itemid, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final YugaoIssueRes.DataBean item = getItem(position);
        final Holder mHolder = (Holder) holder;
        // If the timestamp is null or not in the yyyy-MM-dd HH:mm:ss shape, the exception is
        // printed and tv_time is left unchanged, so a recycled row keeps its previous date.
        try {
            Date d = format_service.parse(item.getCreateTimeStamp());
            String month = format_month.format(d);
            String day = format_day.format(d);
            mHolder.tv_time.setText(getSpan(day, month));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHolder.tv_title.setText(item.getTitle());
        mHolder.tv_content.setText(item.getDescription());
        mHolder.tv_want_view_count.setText("共" + item.getWantViewCount() + "人想看");
        // INVISIBLE hides the want-view action for items already marked but keeps its space, so
        // the row layout does not shift.
        if (item.isWantView()) {
            mHolder.tv_want_view.setVisibility(View.INVISIBLE);
        } else {
            mHolder.tv_want_view.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(item.getCover())) {
            ImageLoader.getInstance().displayImage(item.getCover(), mHolder.iv_cover, defaultOptions);
        } else {
            // A missing cover shows icon_header_defalut rather than the options' placeholder.
            mHolder.iv_cover.setImageResource(R.mipmap.icon_header_defalut);
        }
        // The params are LinearLayout params and are set on every bind; every row gets the same
        // size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(coverWidth, coverHeight);
        mHolder.rl_cover.setLayoutParams(params);
        // The want-view action reports code 1 and the topic action reports code 2, each with this
        // row's item.
        mHolder.tv_want_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onListItemCallBack != null){
                    onListItemCallBack.onItemInnerClick(view,item,1);
                }
            }
        });
        mHolder.tv_view_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemInnerClick(view, item, 2);
                }
            }
        });
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemClick(mHolder, position);
                }
            }
        });
    }

    @Override
    protected void onUpdateHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onUpdateHolder(holder, position, payloads);
    }

    /**
     * Builds day, newline, month. Only the day part, from index 0 to day.length(), gets white
     * color and the s_13 pixel size; the month keeps the TextView's own style. With day 05, the
     * spans cover indices 0 to 2, and the month starts at index 3.
     */
    private SpannableString getSpan(String day, String month) {
        String string = day + "\n" + month;
        SpannableString spannableString = new SpannableString(string);
        ForegroundColorSpan wholeSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.white));
        spannableString.setSpan(wholeSpan, 0, day.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.s_13), false);
        spannableString.setSpan(absoluteSizeSpan, 0, day.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Shows icon_image_default while loading, for an empty URI and on failure; caches in memory
     * and on disk; decodes as RGB_565.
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
        @BindView(R.id.tv_want_view)
        TextView tv_want_view;
        @BindView(R.id.tv_want_view_count)
        TextView tv_want_view_count;
        @BindView(R.id.tv_view_topic)
        TextView tv_view_topic;
        @BindView(R.id.iv_cover)
        ImageView iv_cover;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.rl_cover)
        RelativeLayout rl_cover;
        View itemView;

        public Holder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
