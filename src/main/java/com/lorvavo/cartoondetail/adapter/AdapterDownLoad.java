/*
 * Binds DownLoadBean rows to a chapter download list: title, progress bar, state text, start and
 * pause buttons, and a check box in edit mode. Binding also registers an observer with the
 * DownLoadManager singleton under the chapter id. Every download event copies the manager's state
 * and sizes into the listed bean, then calls notifyDataSetChanged on mLRecyclerViewAdapter, which
 * rebinds the rows and recomputes their display from the beans. Button taps and edit-mode row taps
 * go to onListItemCallBack; the adapter never starts, pauses or checks anything itself.
 */
package com.lorvavo.cartoondetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvavo.baselibrary.ui.ListBaseAdapter;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.commonui.download.bean.DownLoadBean;
import com.lorvavo.commonui.download.executors.DownLoadManager;
import com.lorvavo.commonui.download.executors.DownLoadObserver;

import java.util.List;

/**
 * 章节下载列表适配器. Each bound row registers a chapter observer with DownLoadManager, which
 * copies the reported state and sizes into the row's bean and redraws the list.
 */
public class AdapterDownLoad extends ListBaseAdapter<DownLoadBean> {

    Context mContext;
    int itemid;
    // 0: 普通模式, 1: 编辑(多选)模式
    int mode = 0;
    /**
     * Must be assigned before any download event arrives; the observers redraw through it.
     */
    public LRecyclerViewAdapter mLRecyclerViewAdapter;

    public AdapterDownLoad(Context context, int itemid) {
        mContext = context;
        this.itemid = itemid;
    }

    /**
     * Takes effect only when rows are bound again.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(itemid, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final DownLoadBean item = getItem(position);
        Holder mHolder = (Holder) holder;
        mHolder.tv_title.setText(item.chapter_title);
        // The percentage is multiplied by 100 before the integer division. Example: 3,500 of
        // 10,000 gives 350,000 / 10,000 = 35. A totalSize of 0 or less shows 0.
        int percent = item.totalSize > 0 ? (int) (item.currentSize * 100 / item.totalSize) : 0;
        // A finished chapter always shows a full bar, whatever the sizes say.
        mHolder.progressBar.setProgress(item.downloadState == DownLoadManager.STATE_DOWNLOADED ? 100 : percent);
        mHolder.tv_state.setText(stateText(item.downloadState, percent));

        // Start is offered for paused or failed chapters, pause for queued or running ones.
        boolean canStart = item.downloadState == DownLoadManager.STATE_PAUSED
                || item.downloadState == DownLoadManager.STATE_ERROR;
        boolean canPause = item.downloadState == DownLoadManager.STATE_START
                || item.downloadState == DownLoadManager.STATE_WAITING
                || item.downloadState == DownLoadManager.STATE_DOWNLOADING;
        if (mode == 1) {
            mHolder.cb_check.setVisibility(View.VISIBLE);
            // The box only mirrors the bean's isChecked; nothing in this adapter writes that
            // field.
            mHolder.cb_check.setChecked(item.isChecked);
            mHolder.tv_start.setVisibility(View.GONE);
            mHolder.tv_pause.setVisibility(View.GONE);
        } else {
            mHolder.cb_check.setVisibility(View.GONE);
            // In normal mode at most one button shows, and neither shows for a finished chapter or
            // an unknown state.
            mHolder.tv_start.setVisibility(canStart ? View.VISIBLE : View.GONE);
            mHolder.tv_pause.setVisibility(canPause ? View.VISIBLE : View.GONE);
        }

        // Registered again on every bind, keyed by the chapter id as a string, and each
        // registration captures this row's bean.
        DownLoadManager.getInstance().registerObserver(String.valueOf(item.chapter_id), new DownLoadObserver() {
            @Override
            public void onStart(DownLoadBean value) {
                refresh(value);
            }

            @Override
            public void onPrepare(DownLoadBean value) {
                refresh(value);
            }

            @Override
            public void onProgress(DownLoadBean value) {
                refresh(value);
            }

            @Override
            public void onFinish(DownLoadBean value) {
                refresh(value);
            }

            @Override
            public void onStop(DownLoadBean value) {
                refresh(value);
            }

            @Override
            public void onError(DownLoadBean value) {
                refresh(value);
            }

            @Override
            public void onDelete(DownLoadBean value) {
                refresh(value);
            }

            // The manager may hold another bean object for the same chapter, so its values are
            // copied into the listed one.
            private void refresh(DownLoadBean value) {
                // When the manager passes the listed bean itself, its fields are already current,
                // so only the redraw is needed.
                if (value != item) {
                    item.downloadState = value.downloadState;
                    item.currentSize = value.currentSize;
                    item.totalSize = value.totalSize;
                }
                // Redraws every row, not just this one, so each progress event rebinds the visible
                // list.
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }
        });

        // Code 1 starts and code 2 pauses this chapter.
        mHolder.tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons use isFastDoubleClick's single process-wide clock. A tap within 500
                // ms of any other accepted tap through that method is therefore dropped, even one
                // on another screen.
                if (!BaseUtils.isFastDoubleClick() && onListItemCallBack != null) {
                    onListItemCallBack.onItemInnerClick(v, item, 1);
                }
            }
        });
        mHolder.tv_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseUtils.isFastDoubleClick() && onListItemCallBack != null) {
                    onListItemCallBack.onItemInnerClick(v, item, 2);
                }
            }
        });
        // A row tap toggles the check on the screen, so it is reported only in edit mode.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1 && onListItemCallBack != null) {
                    onListItemCallBack.onItemClick(holder, position);
                }
            }
        });
    }

    /**
     * Only the start and downloading states show the percentage, for example 下载中 35%. An unknown
     * state gives an empty label.
     */
    private String stateText(int state, int percent) {
        switch (state) {
            case DownLoadManager.STATE_START:
            case DownLoadManager.STATE_DOWNLOADING:
                return "下载中 " + percent + "%";
            case DownLoadManager.STATE_WAITING:
                return "等待中";
            case DownLoadManager.STATE_PAUSED:
                return "已暂停";
            case DownLoadManager.STATE_DOWNLOADED:
                return "已完成";
            case DownLoadManager.STATE_ERROR:
                return "下载失败";
            default:
                return "";
        }
    }

    @Override
    protected void onUpdateHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onUpdateHolder(holder, position, payloads);
    }

    static class Holder extends RecyclerView.ViewHolder {
        CheckBox cb_check;
        TextView tv_title;
        ProgressBar progressBar;
        TextView tv_state;
        TextView tv_start;
        TextView tv_pause;

        /**
         * The layout passed as itemid must provide all six ids.
         */
        Holder(View view) {
            super(view);
            cb_check = (CheckBox) view.findViewById(R.id.cb_check);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
            tv_start = (TextView) view.findViewById(R.id.tv_start);
            tv_pause = (TextView) view.findViewById(R.id.tv_pause);
        }
    }
}
