/*
 * Adapts a list of user-to-cartoon download records to RecyclerView rows, each showing a cover,
 * name, chapter progress, start/stop buttons and the size of the cartoon's folder on disk.
 * onCreateViewHolder inflates the layout given by itemid and Holder binds its views;
 * onBindViewHolder fills them and registers a DownLoadManager observer keyed by cartoon id. That
 * observer edits the item's downloaded-chapter JSON list, saves it through DataBaseUtil and
 * redraws through mLRecyclerViewAdapter. The mode field, set by setMode, decides whether the row
 * checkboxes show.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.ui.ListBaseAdapter;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.FileUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.commonui.download.bean.DownLoadBean;
import com.lorvavo.commonui.download.bean.UserCartoonRelationBean;
import com.lorvavo.commonui.download.executors.DownLoadManager;
import com.lorvavo.commonui.download.executors.DownLoadObserver;
import com.lorvavo.commonui.download.uitl.DataBaseUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 动漫的下载列表适配器
 */
public class AdapterCartoonDownload extends ListBaseAdapter<UserCartoonRelationBean> {

    Context mContext;
    DisplayImageOptions defaultOptions;
    /**
     * Layout resource id inflated for every row in onCreateViewHolder.
     */
    int itemid;
    // 0: 普通模式, 1: 多选模式
    int mode = 0;

    public AdapterCartoonDownload(Context context, int itemid) {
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

    /**
     * Outer adapter that every observer callback notifies; it is not assigned in this class, so
     * the owner must set it before any download event fires.
     */
    public LRecyclerViewAdapter mLRecyclerViewAdapter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final UserCartoonRelationBean item = getItem(position);
        final Holder mHolder = (Holder) holder;
        mHolder.tv_cartoon_name.setText(item.cartoon_name);
        //设置封面
        if (!TextUtils.isEmpty(item.cover)) {
            ImageLoader.getInstance().displayImage(item.cover, mHolder.iv_cover, defaultOptions);
        } else {
            mHolder.iv_cover.setImageResource(R.mipmap.icon_header_defalut);
        }

        // Mode 1 shows the checkbox with the item's stored check state and mode 0 hides it; any
        // other value leaves whatever visibility the recycled view already had.
        if (mode == 1) {
            mHolder.cb_check.setVisibility(View.VISIBLE);
            mHolder.cb_check.setChecked(item.isChecked);
        } else if (mode == 0) {
            mHolder.cb_check.setVisibility(View.GONE);
        }

        // Progress comes from the sizes of two JSON arrays, all chapters and downloaded chapters,
        // using integer division: 3 of 10 gives 30, and 1 of 3 gives 33. With no chapter list,
        // every count stays 0.
        int total = 0;
        int finish = 0;
        int percent = 0;//百分比
        if (!TextUtils.isEmpty(item.chapterlist)) {
            total = JSONArray.parseArray(item.chapterlist).size();
            if (!TextUtils.isEmpty(item.downLoadedList)) {
                finish = JSONArray.parseArray(item.downLoadedList).size();
                percent = finish * 100 / total;
            }
        }


        mHolder.progressBar.setProgress(percent);
        // A true state from the manager is shown as a running download, so the stop button
        // appears; otherwise the start button does.
        if (DownLoadManager.getInstance().getStateByCartoonid(item.cartoon_id)) {
            mHolder.iv_stop.setVisibility(View.VISIBLE);
            mHolder.iv_start.setVisibility(View.GONE);
        } else {
            mHolder.iv_stop.setVisibility(View.GONE);
            mHolder.iv_start.setVisibility(View.VISIBLE);
        }
        // A full download overrides the button choice above and hides both; INVISIBLE keeps the
        // info text's space in the layout.
        if (percent == 100) {
            mHolder.iv_stop.setVisibility(View.GONE);
            mHolder.iv_start.setVisibility(View.GONE);
            mHolder.tv_download_info.setVisibility(View.INVISIBLE);
        } else {
            mHolder.tv_download_info.setVisibility(View.VISIBLE);
            mHolder.tv_download_info.setText(finish + "/" + total);
        }
        // Label with the size of this cartoon's download folder, built by getDownloadedSize.
        mHolder.tv_total_info.setText(getDownloadedSize(String.valueOf(item.getCartoon_id())));
        // The observer is registered each time the row is bound, and its callbacks work on the
        // item captured here, not on whatever the row shows later.
        DownLoadManager.getInstance().registerCartoonObserver(String.valueOf(item.cartoon_id), new DownLoadObserver() {
            @Override
            public void onStart(DownLoadBean value) {
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStop(DownLoadBean value) {
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onProgress(DownLoadBean value) {
            }

            // Removes the chapter id from the downloaded list, saves the list, then redraws.
            @Override
            public void onError(DownLoadBean value) {
                if (!TextUtils.isEmpty(item.chapterlist)) {
                    JSONArray array;
                    if (TextUtils.isEmpty(item.downLoadedList)) {
                        array = new JSONArray();
                    } else {
                        array = JSONArray.parseArray(item.downLoadedList);
                    }
                    // The cast selects List.remove(Object), so the matching chapter id is removed
                    // rather than an element at an index.
                    array.remove((Object) value.chapter_id);

                    // Writing the list both to the item and to the database, keyed by user id and
                    // cartoon id as strings, lets later binds and restarts see the same progress.
                    item.downLoadedList = array.toJSONString();
                    DataBaseUtil.UpdateDownloaded(item.uid + "", item.cartoon_id + "", item.downLoadedList);
                }
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish(DownLoadBean value) {

                // Adds the finished chapter id once, skipping duplicates, and only when the
                // cartoon has a chapter list; it is then saved the same way as in onError.
                if (!TextUtils.isEmpty(item.chapterlist)) {
                    JSONArray array;
                    if (TextUtils.isEmpty(item.downLoadedList)) {
                        array = new JSONArray();
                    } else {
                        array = JSONArray.parseArray(item.downLoadedList);
                    }
                    if (!array.contains(value.chapter_id)) {
                        array.add(value.chapter_id);
                    }

                    item.downLoadedList = array.toJSONString();
                    DataBaseUtil.UpdateDownloaded(item.uid + "", item.cartoon_id + "", item.downLoadedList);
                }

                mLRecyclerViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPrepare(DownLoadBean value) {

            }

            // Removes the chapter id from the downloaded list, saves the list, then redraws.
            @Override
            public void onDelete(DownLoadBean value) {
                if (!TextUtils.isEmpty(item.chapterlist)) {
                    JSONArray array;
                    if (TextUtils.isEmpty(item.downLoadedList)) {
                        array = new JSONArray();
                    } else {
                        array = JSONArray.parseArray(item.downLoadedList);
                    }
                    array.remove((Object) value.chapter_id);

                    item.downLoadedList = array.toJSONString();
                    DataBaseUtil.UpdateDownloaded(item.uid + "", item.cartoon_id + "", item.downLoadedList);
                }
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
        mHolder.iv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are dropped; inner-click code 1 tells the list owner the
                // start button was pressed.
                if (!BaseUtils.isFastDoubleClick()) {
                    if (onListItemCallBack != null) {
                        onListItemCallBack.onItemInnerClick(v, item, 1);
                    }
                }
            }
        });
        mHolder.iv_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the start button, with inner-click code 2 marking the stop button.
                if (!BaseUtils.isFastDoubleClick()) {
                    if (onListItemCallBack != null) {
                        onListItemCallBack.onItemInnerClick(v, item, 2);
                    }
                }
            }
        });

        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onListItemCallBack != null) {
                    // Reports the position captured when this row was bound.
                    onListItemCallBack.onItemClick(mHolder, position);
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
        // and on disk, and RGB_565 uses 2 bytes per pixel instead of 4 but drops alpha.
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
     * Fields are filled by ButterKnife.bind through AdapterCartoonDownload$Holder_ViewBinding,
     * which assigns them directly, so they must not be private.
     */
    class Holder extends RecyclerView.ViewHolder {
        /**
         * Shadows the superclass field with the same row view.
         */
        View itemView;
        @BindView(R.id.iv_cover)
        ImageView iv_cover;
        @BindView(R.id.cb_check)
        CheckBox cb_check;
        @BindView(R.id.tv_cartoon_name)
        TextView tv_cartoon_name;

        @BindView(R.id.progressBar)
        ProgressBar progressBar;

        @BindView(R.id.tv_download_info)
        TextView tv_download_info;
        @BindView(R.id.tv_total_info)
        TextView tv_total_info;
        @BindView(R.id.fl_btn)
        FrameLayout fl_btn;
        @BindView(R.id.iv_start)
        ImageView iv_start;
        @BindView(R.id.iv_stop)
        ImageView iv_stop;

        public Holder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 获取已下载的大小
     */
    public String getDownloadedSize(String cartoon_id) {
        // Builds a label from the folder size under Down_Cartoon/<id>/, with one decimal place:
        // 12.34 gives "共12.3M", while 0.04 formats to "0", parses back to 0 and falls back to
        // "共0.0M".
        String size = "共0.0M";
        double total = 0.0;
        FileUtils fileUtils = new FileUtils();
        fileUtils.getSDPATH();
        File mfile = fileUtils.createSDDir(
                "Down_Cartoon/" + cartoon_id + "/");

        if (mfile.exists()) {
            total = fileUtils.getDirSize(mfile);
        }
        if (total > 0.0) {
            // Locale.US fixes '.' as the decimal separator, so Double.parseDouble can read the
            // formatted text whatever the device locale.
            DecimalFormat decimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
            String text = decimalFormat.format(total);
            if (Double.parseDouble(text) > 0.0) {
                size = "共" + decimalFormat.format(total) + "M";
            } else {
                size = "共0.0M";
            }
        } else {
            size = "共0.0M";
        }

        return size;
    }

}
