/*
 * Shows a list of cartoon update records as timeline rows in a RecyclerView. The constructor
 * stores the row layout id and builds the image options once. onCreateViewHolder inflates that
 * layout into a Holder whose views ButterKnife binds, and onBindViewHolder fills each row from the
 * record at its position. A row shows its date and short line only when its record is flagged as
 * first, and hides its bottom part when flagged as last, so those flags must already be set on the
 * items when they are bound.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.ui.ListBaseAdapter;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.CartoonUpdateRes;

import java.util.List;

/**
 * 预告漫画页面的更新信息
 * <p/>
 */
public class AdapterYugaoUpdate extends ListBaseAdapter<CartoonUpdateRes.CartoonBean> {

    /**
     * Layout resource inflated for every row, taken from the itemlayout constructor argument.
     */
    int itemid;
    Context mContext;
    DisplayImageOptions defaultOptions;

    public AdapterYugaoUpdate(Context mContext, int itemlayout) {
        this.mContext = mContext;
        this.itemid = itemlayout;
        initImageLoadingOption();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(itemid, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final CartoonUpdateRes.CartoonBean info = getItem(position);
        final Holder mHolder = (Holder) holder;
        mHolder.tv_cartoon_name.setText(info.getCartoon_name());
        mHolder.tv_update_info.setText(info.getAnthology());
        // A null or empty cover shows the default header icon without any loading. A non-empty
        // cover is loaded through ImageLoader with the shared options, which show the default
        // image during loading and on error.
        if (!TextUtils.isEmpty(info.getCover())) {
            ImageLoader.getInstance().displayImage(info.getCover(), mHolder.iv_cover, defaultOptions);
        } else {
            mHolder.iv_cover.setImageResource(R.mipmap.icon_header_defalut);
        }
        mHolder.tv_date.setText(BaseUtils.formatTimeForYeanMonth(info.getDate()));
        // Visibility is set in both branches because holders are reused; otherwise a recycled row
        // would keep the date and line state of the record it showed before.
        if (info.isFirstRecord()) {
            mHolder.tv_date.setVisibility(View.VISIBLE);
            mHolder.view_line_short.setVisibility(View.VISIBLE);
            mHolder.view_line_normal.setVisibility(View.INVISIBLE);
        } else {
            mHolder.tv_date.setVisibility(View.GONE);
            mHolder.view_line_short.setVisibility(View.INVISIBLE);
            mHolder.view_line_normal.setVisibility(View.VISIBLE);
        }
        // GONE, not INVISIBLE, so the bottom part of the last record takes no space at all.
        if (info.isLastRecord()) {
            mHolder.rl_view_bottom.setVisibility(View.GONE);
        } else {
            mHolder.rl_view_bottom.setVisibility(View.VISIBLE);
        }
        // The listener reports the holder and the position captured at bind time, and does nothing
        // while no callback is set.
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
    protected void onUpdateHolder(RecyclerView.ViewHolder holder, int pos, List payloads) {
        super.onUpdateHolder(holder, pos, payloads);
    }

    /**
     * 初始化ImageLoading的option
     */
    private void initImageLoadingOption() {
        // Built once per adapter and shared by every row; RGB_565 decodes each pixel into two
        // bytes instead of the four that ARGB_8888 uses.
        defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_image_default) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.icon_image_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.icon_image_default) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_cover)
        ImageView iv_cover;
        @BindView(R.id.tv_date)
        TextView tv_date;
        @BindView(R.id.tv_cartoon_name)
        TextView tv_cartoon_name;
        @BindView(R.id.tv_update_info)
        TextView tv_update_info;
        @BindView(R.id.view_line_normal)
        View view_line_normal;
        @BindView(R.id.view_line_short)
        View view_line_short;
        @BindView(R.id.rl_view_bottom)
        RelativeLayout rl_view_bottom;

        View itemView;

        public Holder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
