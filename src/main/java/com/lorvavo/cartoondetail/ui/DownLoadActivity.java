/*
 * Shows and controls the download tasks for one cartoon, identified by the int "data" extra and
 * titled by the "title" extra. When events are set up, a worker thread reads the user's saved
 * chapter-id list for the cartoon from the database and builds task beans. It then messages the
 * main-thread handler, which sorts the beans, gives them to the adapter and queues them with
 * BaseApplication.appService. Each action that needs appService first checks for null, binds the
 * service and retries itself after a delay. The top-right button switches between normal mode,
 * with the start-all/pause-all bar, and edit mode, where item clicks toggle check marks and the
 * bottom bar offers select-all and delete.
 */
package com.lorvavo.cartoondetail.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.lorvavo.baselibrary.ui.BaseListActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterDownLoad;
import com.lorvavo.commonui.customer.BaseApplication;
import com.lorvavo.commonui.download.bean.DownLoadBean;
import com.lorvavo.commonui.download.bean.UserCartoonRelationBean;
import com.lorvavo.commonui.download.executors.DownLoadManager;
import com.lorvavo.commonui.download.uitl.DataBaseUtil;
import com.lorvavo.commonui.download.uitl.TaskComparator;
import com.lorvavo.commonui.evententity.ModifyEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 类描述：下载列表
 */
public class DownLoadActivity extends BaseListActivity implements View.OnClickListener {
    @BindView(R.id.fl_bottom)//底部布局
            FrameLayout fl_bottom;
    @BindView(R.id.ll_status) //状态布局
            LinearLayout ll_status;
    @BindView(R.id.fl_down_state)//下载状态布局
            FrameLayout fl_down_state;
    @BindView(R.id.ll_all_start)//全部开始
            LinearLayout ll_all_start;
    @BindView(R.id.ll_all_pause)//全部暂停
            LinearLayout ll_all_pause;
    @BindView(R.id.ll_add_more)//添加更多
            LinearLayout ll_add_more;
    @BindView(R.id.ll_check_all)//全选布局
            LinearLayout ll_check_all;
    @BindView(R.id.cb_check_all)//全选按钮
            CheckBox cb_check_all;
    @BindView(R.id.tv_check_all)//全选文字
            TextView tv_check_all;
    @BindView(R.id.tv_delete)//删除文字
            TextView tv_delete;
    @BindView(R.id.ll_delete)//删除
            LinearLayout ll_delete;
    /**
     * Assigned inside the loader thread, so it stays null until that thread runs. The handler then
     * sorts it and passes it to the adapter, and startDownload scans it to pick the next task.
     */
    ArrayList<DownLoadBean> list_db;//供排序用

    /**
     * Cartoon id from the "data" key. It is used as an int to look up single chapter beans and as
     * a string to look up the user-to-cartoon relation row.
     */
    int cartoon_id;
    String title;//漫画名字

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_download;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.black;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return false;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.black;
    }

    @Override
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back;
    }

    @Override
    public int getTitleColorID() {
        return R.color.white;
    }

    @Override
    public String getRightString() {
        return "编辑";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.white;
    }

    @Override
    public String getTitleString() {
        return title;
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return true;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The right button's tag records the mode: null means normal and true means
                // editing. The first tap therefore enters edit mode and the next tap leaves it.
                if (v.getTag() == null) {
                    v.setTag(true);
                    ((TextView) findViewById(R.id.tv_right)).setText("取消");//切换到编辑状态
                    fl_down_state.setVisibility(View.GONE);
                    ll_status.setVisibility(View.VISIBLE);
                    AdapterDownLoad temp = (AdapterDownLoad) mDataAdapter;
                    // The adapter gets mode 1 for editing here and mode 0 when returning to
                    // normal, and both are followed by a full refresh.
                    temp.setMode(1);
                    notifyDataSetChanged();//切换到编辑状态
                } else {
                    v.setTag(null);
                    ((TextView) findViewById(R.id.tv_right)).setText("编辑");//切换到正常状态
                    fl_down_state.setVisibility(View.VISIBLE);
                    ll_status.setVisibility(View.GONE);
                    AdapterDownLoad temp = (AdapterDownLoad) mDataAdapter;
                    temp.setMode(0);
                    notifyDataSetChanged();//切换到正常状态
                }
            }
        };
    }

    @Override
    public void finish() {
        super.finish();
        // The chapter observer is unregistered only when finish() is called, so other ways the
        // activity can end do not pass through this line.
        DownLoadManager.getInstance().unregisterChapterObserver();

    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // A fresh launch has no saved state, so the intent extras supply the same "title" and
        // "data" keys that onSaveInstanceState writes.
        if (savedInstanceState == null)
            savedInstanceState = getIntent().getExtras();
        title = savedInstanceState.getString("title");
        cartoon_id = savedInstanceState.getInt("data");

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putString("title", title);
        outState.putInt("data", cartoon_id);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        // The bar starts by offering "pause all" because the loaded tasks are queued and started
        // as soon as the handler receives them.
        ll_all_pause.setVisibility(View.VISIBLE);
        ll_all_start.setVisibility(View.GONE);
        initListView();
    }


    @Override
    protected void initEvents() {
        super.initEvents();
        ll_all_start.setOnClickListener(this);
        ll_all_pause.setOnClickListener(this);
        ll_add_more.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
        ll_check_all.setOnClickListener(this);
        // 后台从数据库读取本漫画的章节任务，读完后交给 handler 排序并加入下载队列
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new list is built on every run. If no relation row or chapter list exists, it
                // stays empty.
                list_db = new ArrayList<>();
                // This needs a logged-in user, because the relation row is keyed by the user's uid
                // together with the cartoon id.
                String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
                UserCartoonRelationBean relationBean =
                        DataBaseUtil.getUserCartoonRelation(uid, String.valueOf(cartoon_id));
                if (relationBean != null && !TextUtils.isEmpty(relationBean.chapterlist)) {
                    JSONArray jsonArray = JSONArray.parseArray(relationBean.chapterlist);
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // Chapter ids are stored as JSON integers, so each element is cast
                        // straight to int.
                        int chapter_id = (int) jsonArray.get(i);
                        DownLoadBean downLoadBean = DataBaseUtil.getDownLoadById(cartoon_id, chapter_id);
                        if (downLoadBean != null) {
                            // Downloaded and downloading chapters are kept; any other state is
                            // reset to waiting before queueing.
                            if (!(downLoadBean.downloadState == DownLoadManager.STATE_DOWNLOADED || downLoadBean.downloadState == DownLoadManager.STATE_DOWNLOADING)) {
                                downLoadBean.downloadState = DownLoadManager.STATE_WAITING;
                            }
                            // Ids that have no bean in the database are skipped, so the list can
                            // be shorter than the saved id list.
                            list_db.add(downLoadBean);
                        }
                    }
                }
                // The message is sent even when nothing was found, so the handler still runs and
                // shows an empty list.
                handler.sendEmptyMessage(0);
            }
        }).start();

        // The event and the wake lock are issued at once, without waiting for the loader thread to
        // finish.
        EventBus.getDefault().post(new ModifyEvent());
        DownLoadManager.getInstance().acquireWakeLock(mContext);
    }

    private void initListView() {
        AdapterDownLoad adapterDownLoad = new AdapterDownLoad(mContext, R.layout.item_down);
        // The adapter gets an empty list so the view has data before the loader thread finishes.
        List<DownLoadBean> dataBeanList = new ArrayList<>();
        adapterDownLoad.setmDataList(dataBeanList);
        setAdapter(adapterDownLoad, new LinearLayoutManager(mContext, LinearLayout.VERTICAL, false));
        setPullRefreshEnabled(false);
        // The adapter keeps the wrapping adapter that setAdapter created, which is why this
        // assignment comes after setAdapter.
        adapterDownLoad.mLRecyclerViewAdapter = mLRecyclerViewAdapter;
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs on the UI thread and can touch the adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //排序
            Collections.sort(list_db, new TaskComparator());
            mDataAdapter.setmDataList(list_db);//将数据添加到adapter中
            notifyDataSetChanged();//刷新界面
            // Only a non-empty list is queued, so an empty result does not bind the service or
            // start anything.
            if (list_db != null && list_db.size() > 0)
                addTask(list_db);
        }
    };


    //向下载队列中添加任务
    private void addTask(final List<DownLoadBean> loadBeanList) {
        // While the service is unbound, this binds it and retries every 500 ms until appService is
        // set. Each retry calls bindAppService again.
        if (BaseApplication.appService == null) {
            BaseApplication baseApplication = ((BaseApplication) getApplication());
            baseApplication.bindAppService();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    addTask(loadBeanList);
                }
            }, 500);

        } else {
            BaseApplication.appService.addDownloadTask(loadBeanList);
            // Once the tasks are added, startDownload decides whether one of them should begin
            // now.
            startDownload();//开始任务
        }
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        // The scan follows the sorted order of list_db and stops at the first task that is already
        // downloading. Otherwise it remembers the first waiting task. For example, with states
        // [WAITING a, DOWNLOADED b, WAITING c], task a is chosen. If b were DOWNLOADING instead,
        // nothing new is started.
        boolean hasDownLoad = false;
        DownLoadBean downLoadBean = null;
        for (DownLoadBean item : list_db) {
            if (item.downloadState == DownLoadManager.STATE_DOWNLOADING) {
                hasDownLoad = true;
                break;
            }
            if (downLoadBean == null && item.downloadState == DownLoadManager.STATE_WAITING) {
                downLoadBean = item;
            }
        }

        // A download starts only when no listed task is downloading and the manager has no current
        // bean.
        if (!hasDownLoad && downLoadBean != null && DownLoadManager.getInstance().down_bean == null) {//没有下载任务
            BaseApplication.appService.download(downLoadBean);
        }
        notifyDataSetChanged();
    }

    /**
     * Retries every 50 ms while the service is unbound. Unlike startDownload, this acts on the
     * adapter's list rather than list_db.
     */
    private void startAllTask() {
        if (BaseApplication.appService == null) {
            BaseApplication baseApplication = ((BaseApplication) getApplication());
            baseApplication.bindAppService();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    startAllTask();
                }
            }, 50);

        } else {
            List<DownLoadBean> loadBeanList = mDataAdapter.getmDataList();
            BaseApplication.appService.startAllTask(loadBeanList);
            notifyDataSetChanged();
        }
    }

    /**
     * Follows the same bind-and-retry pattern as startAllTask and pauses every task in the
     * adapter's list.
     */
    private void pauseAllTask() {
        if (BaseApplication.appService == null) {
            BaseApplication baseApplication = ((BaseApplication) getApplication());
            baseApplication.bindAppService();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    pauseAllTask();
                }
            }, 50);

        } else {
            List<DownLoadBean> loadBeanList = mDataAdapter.getmDataList();
            BaseApplication.appService.pauseAllTask(loadBeanList);
            notifyDataSetChanged();
        }
    }

    private void deleteTask() {
        if (BaseApplication.appService == null) {
            BaseApplication baseApplication = ((BaseApplication) getApplication());
            baseApplication.bindAppService();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    deleteTask();
                }
            }, 50);

        } else {
            // Checked items are collected first and removed afterwards. Removing them during the
            // first loop would change the list while it is being iterated.
            List<DownLoadBean> list = new ArrayList<>();
            List<DownLoadBean> loadBeanList = mDataAdapter.getmDataList();
            for (DownLoadBean item : loadBeanList) {
                if (item.isChecked) {
                    list.add(item);
                }
            }
            for (DownLoadBean item : list) {
                loadBeanList.remove(item);
            }
            //数据库中删除
            String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
            UserCartoonRelationBean relationBean = DataBaseUtil.getUserCartoonRelation(uid, String.valueOf(cartoon_id));
            if (relationBean != null && relationBean.chapterlist != null) {
                JSONArray jsonArray = JSONArray.parseArray(relationBean.chapterlist);
                for (DownLoadBean item : list) {
                    // The index of the chapter id is looked up and removed by position. For
                    // example, with [5,7,9], deleting chapter 7 finds index 1 and leaves [5,9].
                    if (jsonArray.contains(item.chapter_id)) {
                        jsonArray.remove(jsonArray.indexOf(item.chapter_id));
                    }
                }
                // The remaining ids are written back as JSON, so deleted chapters are not loaded
                // again the next time the screen opens.
                DataBaseUtil.UpdateUserCartoonRelation(uid, String.valueOf(cartoon_id), jsonArray.toJSONString());
            }
            // Only the checked items are passed to the service for deletion.
            BaseApplication.appService.deleteTaskList(list);
        }
    }

    private void startTask(final DownLoadBean downLoadBean) {
        if (BaseApplication.appService == null) {
            BaseApplication baseApplication = ((BaseApplication) getApplication());
            baseApplication.bindAppService();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    startTask(downLoadBean);
                }
            }, 50);

        } else {
            BaseApplication.appService.download(downLoadBean);
            notifyDataSetChanged();
        }
    }

    private void pauseTask(final DownLoadBean downLoadBean) {
        if (BaseApplication.appService == null) {
            BaseApplication baseApplication = ((BaseApplication) getApplication());
            baseApplication.bindAppService();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    pauseTask(downLoadBean);
                }
            }, 50);

        } else {
            BaseApplication.appService.pause(downLoadBean);
            notifyDataSetChanged();
        }

    }

    @Override
    protected void onListItemClick(RecyclerView.ViewHolder vh, int position) {
        super.onListItemClick(vh, position);
        DownLoadBean clickitem = (DownLoadBean) mDataAdapter.getmDataList().get(position);//点击的对象
        // Clicking a row toggles its check mark. All rows are then rescanned to derive the
        // select-all box and the delete state. For example, with three rows where two are checked,
        // checking the third makes allCheck true.
        clickitem.isChecked = !clickitem.isChecked;
        boolean hasCheck = false;
        boolean allCheck = true;
        for (Object object : mDataAdapter.getmDataList()) {
            DownLoadBean temp = (DownLoadBean) object;
            if (temp.isChecked) {
                hasCheck = true;
            } else {
                allCheck = false;
            }
        }
        cb_check_all.setChecked(allCheck);
        if (hasCheck) {
            tv_delete.setTextColor(getResources().getColor(R.color.white));
            // Delete is enabled by attaching the click listener and disabled by removing it, and
            // the text colour shows which state it is in.
            ll_delete.setOnClickListener(this);
        } else {
            tv_delete.setTextColor(getResources().getColor(R.color.color_555555));
            ll_delete.setOnClickListener(null);
        }

        notifyDataSetChanged();
    }

    @Override
    protected void onListItemInnerClick(View view, Object object, int tag) {
        super.onListItemInnerClick(view, object, tag);
        final DownLoadBean downLoadBean = (DownLoadBean) object;
        // Here tag is an action code: 1 starts and 2 pauses the given item, and any other
        // value does nothing.
        if (tag == 1) {
            startTask(downLoadBean);
        } else if (tag == 2) {
            pauseTask(downLoadBean);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs.
        if (BaseUtils.isFastDoubleClick())
            return;
        switch (v.getId()) {
            case R.id.ll_check_all://全选
                // The box is toggled first and then read, so the checkbox's new state decides both
                // the labels and the items' flags.
                cb_check_all.toggle();
                if (cb_check_all.isChecked()) {//全选
                    tv_check_all.setText("取消全选");
                    // Selecting all on an empty list still leaves delete disabled, because there
                    // is nothing to remove.
                    if (mDataAdapter.getmDataList().size() == 0) {
                        tv_delete.setTextColor(getResources().getColor(R.color.color_555555));
                        ll_delete.setOnClickListener(null);
                    } else {
                        tv_delete.setTextColor(getResources().getColor(R.color.white));
                        ll_delete.setOnClickListener(this);
                    }
                } else {//取消全选
                    tv_check_all.setText("全选");
                    tv_delete.setTextColor(getResources().getColor(R.color.color_555555));
                    ll_delete.setOnClickListener(null);
                }
                // Every item's flag is set to match the box, overriding any individual check
                // marks.
                for (Object object : mDataAdapter.getmDataList()) {
                    DownLoadBean temp = (DownLoadBean) object;
                    temp.isChecked = cb_check_all.isChecked();
                }
                notifyDataSetChanged();
                break;
            case R.id.ll_add_more://添加更多
                Intent intent = new Intent(mContext, CartoonChapterSelectActivity.class);
                intent.putExtra("isAddmore", true);
                intent.putExtra("cartoon_name", title);
                intent.putExtra("id", cartoon_id);
                // Request code 100 is the one onActivityResult accepts for chapters added from the
                // chapter picker.
                startActivityForResult(intent, 100);
                break;
            case R.id.ll_all_start://全部开始
                // The bar shows whichever action is the opposite of the one just taken.
                startAllTask();
                ll_all_pause.setVisibility(View.VISIBLE);
                ll_all_start.setVisibility(View.GONE);
                break;
            case R.id.ll_all_pause://全部暂停
                pauseAllTask();
                ll_all_pause.setVisibility(View.GONE);
                ll_all_start.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_delete://删除
                // After a delete, startDownload runs so a waiting task can begin if the removed
                // items included the active one.
                deleteTask();
                startDownload();
                notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 100) {
            ArrayList<DownLoadBean> list = (ArrayList<DownLoadBean>) data.getSerializableExtra("list");
            // New beans are appended to the adapter's list and the list is re-sorted. Only the new
            // beans are then passed to addTask.
            mDataAdapter.getmDataList().addAll(list);
            Collections.sort(mDataAdapter.getmDataList(), new TaskComparator());//排序
            addTask(list);
        }
    }


}
