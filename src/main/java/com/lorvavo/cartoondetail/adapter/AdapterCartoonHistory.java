/*
 * Adapts a list of CartoonItem viewing-history records to RecyclerView rows that show a cover,
 * name, latest chapter and a resume label. onCreateViewHolder inflates the itemid layout and
 * Holder binds its views. onBindViewHolder fills them and forwards row taps and resume-label taps
 * to the base class's onListItemCallBack. The mode field, set through setMode, toggles the
 * selection checkbox.
 */
package com.lorvavo.cartoondetail.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.ui.ListBaseAdapter;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.CartoonItem;

import java.util.List;

/**
 * 历史记录列表适配器
 */
public class AdapterCartoonHistory extends ListBaseAdapter<CartoonItem> {

    Context mContext;
    DisplayImageOptions defaultOptions;
    /**
     * Layout resource id inflated for every row in onCreateViewHolder.
     */
    int itemid;
    // 0: 普通模式, 1: 多选模式
    int mode = 0;

    public AdapterCartoonHistory(Context context, int itemid) {
        mContext = context;
        this.itemid = itemid;
        initImageLoadingOption();

    }

    public int getMode() {
        return mode;
    }

    /**
     * Mode is read only in onBindViewHolder, so rows already on screen change only after the list
     * is refreshed.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(itemid, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final CartoonItem item = getItem(position);
        final Holder mHolder = (Holder) holder;
        /**
         * 动漫名
         */
        mHolder.tv_cartoon_name.setText(item.getCartoon_name());
        /**
         * 更新至
         */
        mHolder.tv_update_info.setText("更新至" + item.getLastChapter());
        /**
         * 续看
         */
        mHolder.tv_xukan.setText("续看" + item.getViewAnthologyIndex() + "话");
        //设置封面
        if (!TextUtils.isEmpty(item.getCover())) {
            ImageLoader.getInstance().displayImage(item.getCover(), mHolder.iv_cover, defaultOptions);
        } else {
            mHolder.iv_cover.setImageResource(R.mipmap.icon_header_defalut);
        }

        // Mode 1 shows the checkbox with the item's stored check state and mode 0 hides it; any
        // other value leaves the recycled view's visibility as it was.
        if (mode == 1) {
            mHolder.cb_check.setVisibility(View.VISIBLE);
            mHolder.cb_check.setChecked(item.isChecked);
        } else if (mode == 0) {
            mHolder.cb_check.setVisibility(View.GONE);
        }


        // Reports the position captured when this row was bound.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemClick(mHolder, position);
                }
            }
        });


        // A tap on the resume label is reported as inner-click code 1, together with the label
        // view and this row's item.
        mHolder.tv_xukan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemInnerClick(mHolder.tv_xukan, item, 1);
                }
            }
        });


    }


    @Override
    protected void onUpdateHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Passes payload-based partial updates to the base class unchanged.
        super.onUpdateHolder(holder, position, payloads);
    }

    /**
     * 初始化图片加载器
     */
    private void initImageLoadingOption() {
        // One placeholder covers loading, empty URIs and failed loads; images are cached in memory
        // and on disk, and RGB_565 halves bitmap memory but drops alpha.
        defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_image_default)                     // defaultImage
                .showImageForEmptyUri(R.mipmap.icon_image_default)              //image empty
                .showImageOnFail(R.mipmap.icon_image_default)                   // image load fail
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }


    /**
     * Fields are filled by ButterKnife.bind through AdapterCartoonHistory$Holder_ViewBinding,
     * which assigns them directly, so they must not be private.
     */
    class Holder extends RecyclerView.ViewHolder {
        View itemView;


        @BindView(R.id.cb_check)
        CheckBox cb_check;
        @BindView(R.id.iv_cover)
        ImageView iv_cover;
        @BindView(R.id.tv_cartoon_name)
        TextView tv_cartoon_name;
        @BindView(R.id.tv_update_info)
        TextView tv_update_info;
        @BindView(R.id.tv_xukan)
        TextView tv_xukan;


        public Holder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

}
