/*
 * Shows the signed-in user's downloaded cartoons from the local database and lets the user start
 * or pause a download, open a cartoon, or select several and remove them with a server request.
 * loadDatas reads the database on a worker thread and passes the list to handler, which fills the
 * adapter. Edit mode arrives as a FragmentBookshelf.EditorMode event and sets mode. That value
 * decides whether a row tap opens DownLoadActivity or toggles the row's isChecked flag, and the
 * check-all row and delete button read and write the same flags. Network replies go to
 * PageResponseHandler, which acts on the response type.
 */
package com.lorvavo.cartoondetail.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.event.LoginEvent;
import com.lorvavo.baselibrary.event.LogoutEvent;
import com.lorvavo.baselibrary.ui.BaseListFragment;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterCartoonDownload;
import com.lorvavo.cartoondetail.entity.CancelCartoonFavoriteRes;
import com.lorvavo.cartoondetail.entity.CartoonListRes;
import com.lorvavo.cartoondetail.model.CartoonModel;
import com.lorvavo.cartoondetail.ui.DownLoadActivity;
import com.lorvavo.commonui.customer.BaseApplication;
import com.lorvavo.commonui.download.bean.UserCartoonRelationBean;
import com.lorvavo.commonui.download.executors.DownLoadManager;
import com.lorvavo.commonui.download.uitl.DataBaseUtil;
import com.lorvavo.commonui.evententity.ModifyEvent;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 1.动漫下载数据获取
 * 2.动漫下载数据显示（所有字段显示）
 * 3.动漫下载状态显示
 * 4.动漫下载状态刷新
 * 5.动漫下载停止
 * 6.动漫下载启动
 */
public class FragmentCartoonDownload extends BaseListFragment implements View.OnClickListener {

    /**
     * Views for the signed-out panel and for the edit bar, where rl_status holds check-all and
     * delete. Every initViews call looks them up again.
     */
    LinearLayout ll_offline;
    LinearLayout ll_check_all;
    LinearLayout ll_delete;
    TextView tv_login;
    TextView tv_alert;
    TextView tv_check_all;
    CheckBox cb_check_all;
    TextView tv_delete;
    RelativeLayout rl_status;

    /**
     * Login, logout and modify events set this. onHiddenChanged rebuilds the screen only when it
     * is true, while onResume clears it and rebuilds anyway.
     */
    boolean isNeedUpdate;
    int mode;//1-编辑，0-非编辑

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_cartoon_collectionlist;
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
        return "";
    }

    @Override
    public int getLeftResID() {
        return 0;
    }

    @Override
    public int getTitleColorID() {
        return R.color.white;
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_6dce4d;
    }

    @Override
    public int getRightBtnResID() {
        return 0;
    }

    @Override
    public String getTitleString() {
        return "";
    }

    @Override
    public boolean isHasLeftButton() {
        return false;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    /**
     * Both returned bar listeners do nothing.
     */
    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
    }


    /**
     * Rebinds every view and installs a fresh, empty adapter through initListView, so each call
     * drops the shown list and all check state. Without a token the signed-out panel replaces the
     * list. With a token the list is shown and setRefreshing is called.
     */
    @Override
    protected void initViews() {
        super.initViews();

        ll_offline = (LinearLayout) mView.findViewById(R.id.ll_offline);
        tv_login = (TextView) mView.findViewById(R.id.tv_login);

        rl_status = (RelativeLayout) mView.findViewById(R.id.rl_status);
        ll_check_all = (LinearLayout) mView.findViewById(R.id.ll_check_all);
        cb_check_all = (CheckBox) mView.findViewById(R.id.cb_check_all);
        tv_check_all = (TextView) mView.findViewById(R.id.tv_check_all);
        ll_delete = (LinearLayout) mView.findViewById(R.id.ll_delete);
        tv_delete = (TextView) mView.findViewById(R.id.tv_delete);

        tv_alert = (TextView) mView.findViewById(R.id.tv_alert);
        tv_alert.setText("登录之后才可查看我的下载哦！");

        // Must run before the visibility switch and any reload, because it installs the adapter
        // that later loads fill.
        initListView();
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            ll_offline.setVisibility(View.VISIBLE);
            lrv_data.setVisibility(View.GONE);
        } else {
            ll_offline.setVisibility(View.GONE);
            lrv_data.setVisibility(View.VISIBLE);
            setRefreshing();

        }


    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tv_login.setOnClickListener(this);
        // ll_delete gets its listener only while something is checked, so it is not registered
        // here.
        ll_check_all.setOnClickListener(this);
    }


    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // These events only mark the list as stale. The rebuild happens when the fragment is shown
        // again or resumes.
        if (mEvent instanceof LoginEvent || mEvent instanceof ModifyEvent || mEvent instanceof LogoutEvent) {
            isNeedUpdate = true;
        } else if (mEvent instanceof FragmentBookshelf.EditorMode) {
            FragmentBookshelf.EditorMode editorMode = (FragmentBookshelf.EditorMode) mEvent;
            // The adapter gets the new mode first so that the redraw below lays out rows for that
            // mode.
            AdapterCartoonDownload adapterCartoonDownload = (AdapterCartoonDownload) mDataAdapter;
            adapterCartoonDownload.setMode(editorMode.mode);
            notifyDataSetChanged();
            mode = editorMode.mode;
            // Leaving edit mode hides the bar, unchecks check-all, disables delete and clears
            // every item's isChecked. Entering edit mode again therefore starts with nothing
            // selected.
            if (0 == mode) {
                rl_status.setVisibility(View.GONE);
                cb_check_all.setChecked(false);
                tv_check_all.setText("全选");
                tv_delete.setTextColor(getResources().getColor(R.color.color_555555));
                ll_delete.setOnClickListener(null);

                for (Object object : mDataAdapter.getmDataList()) {
                    UserCartoonRelationBean item = (UserCartoonRelationBean) object;
                    item.isChecked = false;
                }
                notifyDataSetChanged();

            } else if (1 == mode) {
                // The edit bar appears only when the list has rows to select. An empty list keeps
                // it hidden.
                if (mDataAdapter.getmDataList().size() > 0) {
                    rl_status.setVisibility(View.VISIBLE);
                } else {
                    rl_status.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag here stops onHiddenChanged from rebuilding a second time for the same
        // event.
        if (isNeedUpdate) {
            isNeedUpdate = false;
        }
        initViews();//防止数据没有刷新
        // Takes the download manager's wake lock on every resume. onStop unregisters the cartoon
        // observer.
        DownLoadManager.getInstance().acquireWakeLock(mContext);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {//重到可见界面
            if (isNeedUpdate) {
                isNeedUpdate = false;
                initViews();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        DownLoadManager.getInstance().unregisterCartoonObserver();
    }

    @Override
    protected void loadDatas(final boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String uid = "";
                if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    uid = UserUtils.getLoginInfo(mContext).getData().getUid();
                }
                List<UserCartoonRelationBean> list = DataBaseUtil.getUserCartoonRelationByUID(uid);
                Message message = new Message();
                message.obj = list;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * The fragment creates this when it is constructed, so it runs on that thread's Looper.
     * handleMessage treats every message as a list from loadDatas. For example, a list of 3 calls
     * onDataArrived, and an empty list shows alert_blank.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<UserCartoonRelationBean> list = (List<UserCartoonRelationBean>) msg.obj;
            mDataAdapter.setmDataList(list);
            notifyDataSetChanged();
            if (mDataAdapter.getmDataList().size() > 0) {
                onDataArrived();
            } else {
                onDataArrivedEmpty(getString(R.string.alert_blank));
            }
        }
    };

    /**
     * Sends the ids of all checked items as one JSON array string, for example [12,40] for two
     * checked rows, and uses an empty uid when no token is stored. The checked beans travel in
     * pageResponseHandler.data, so onSuccess removes exactly those rows once the server confirms.
     */
    private void cancelfavorite() {
        showDialog();
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        JSONArray cartoon_id = new JSONArray();
        List<UserCartoonRelationBean> checkedList = new ArrayList<>();
        for (int i = 0; i < mDataAdapter.getmDataList().size(); i++) {
            UserCartoonRelationBean item = (UserCartoonRelationBean) mDataAdapter.getmDataList().get(i);
            if (item.isChecked) {
                cartoon_id.add(item.getCartoon_id());
                checkedList.add(item);
            }
        }

        CartoonModel cartoonModel = new CartoonModel(mContext);
        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        pageResponseHandler.data = checkedList;
        // requestHandle keeps the running request. The adapter list stays unchanged until the
        // reply arrives.
        requestHandle = cartoonModel.cancelfavorite(uid, cartoon_id.toJSONString(), new ResponseHandler(pageResponseHandler, CancelCartoonFavoriteRes.class));
    }


    /**
     * ListView初始化
     */
    private void initListView() {
        // Each call gives a new adapter a new empty list. mLRecyclerViewAdapter is copied into the
        // adapter only after setAdapter runs, so the adapter gets the value setAdapter leaves in
        // that field.
        AdapterCartoonDownload adapter = new AdapterCartoonDownload(mContext, R.layout.item_cartoon_download);
        List<UserCartoonRelationBean> list = new ArrayList<>();
        adapter.setmDataList(list);
        setAdapter(adapter, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        setPullRefreshEnabled(true);
        adapter.mLRecyclerViewAdapter = mLRecyclerViewAdapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_check_all:
                // toggle flips the box first, so the branches below read its new state. Checking
                // all on an empty list still leaves delete disabled; otherwise delete turns white
                // and becomes clickable. Every item's isChecked is then set to match the box.
                cb_check_all.toggle();
                if (cb_check_all.isChecked()) {
                    tv_check_all.setText("取消全选");
                    if (mDataAdapter.getmDataList().size() == 0) {
                        tv_delete.setTextColor(getResources().getColor(R.color.color_555555));
                        ll_delete.setOnClickListener(null);
                    } else {
                        tv_delete.setTextColor(getResources().getColor(R.color.white));
                        ll_delete.setOnClickListener(this);
                    }
                } else {
                    tv_check_all.setText("全选");
                    tv_delete.setTextColor(getResources().getColor(R.color.color_555555));
                    ll_delete.setOnClickListener(null);
                }

                for (Object object : mDataAdapter.getmDataList()) {
                    UserCartoonRelationBean item = (UserCartoonRelationBean) object;
                    item.isChecked = cb_check_all.isChecked();
                }

                notifyDataSetChanged();
                break;
            case R.id.ll_delete:
                cancelfavorite();
                break;
        }
    }

    /**
     * While BaseApplication.appService is null, this binds the service and calls itself again 50
     * ms later through a new Handler, repeating until the service is set. It then starts the
     * download for that cartoon and redraws the rows.
     */
    private void startTask(final Integer cartoon_id) {
        if (null == BaseApplication.appService) {
            // service not bound yet: bind it and retry shortly
            BaseApplication application = (BaseApplication) mContext.getApplication();
            application.bindAppService();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startTask(cartoon_id);
                }
            }, 50);
        } else {
            BaseApplication.appService.startTaskByCartoonid(cartoon_id);
            notifyDataSetChanged();
        }
    }

    /**
     * Uses the same bind-and-retry loop as startTask, but pauses the cartoon's download.
     */
    private void pauseTask(final Integer cartoon_id) {
        if (null == BaseApplication.appService) {
            // service not bound yet: bind it and retry shortly
            BaseApplication application = (BaseApplication) mContext.getApplication();
            application.bindAppService();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pauseTask(cartoon_id);
                }
            }, 50);
        } else {
            BaseApplication.appService.pauseTaskByCartoonid(cartoon_id);
            notifyDataSetChanged();
        }
    }

    @Override
    protected void onListItemClick(RecyclerView.ViewHolder vh, int position) {
        super.onListItemClick(vh, position);
        // Outside edit mode, a tap opens DownLoadActivity with the cartoon name as title and its
        // id as data.
        if (0 == mode) {
            UserCartoonRelationBean item = (UserCartoonRelationBean) mDataAdapter.getmDataList().get(position);
            Intent intent = new Intent(mContext, DownLoadActivity.class);
            intent.putExtra("title", item.getCartoon_name());
            intent.putExtra("data", item.getCartoon_id());
            startActivity(intent);
        } else if (1 == mode) {
            // isAll starts true and any unchecked item clears it; isHasChecked starts false and
            // any checked item sets it. For example, three rows with two checked after the toggle
            // give isAll false and isHasChecked true, so check-all is unchecked and delete is
            // enabled.
            boolean isHasChecked = false;
            boolean isAll = true;

            UserCartoonRelationBean clickitem = (UserCartoonRelationBean) mDataAdapter.getmDataList().get(position);
            clickitem.isChecked = !clickitem.isChecked;

            for (Object object : mDataAdapter.getmDataList()) {
                UserCartoonRelationBean item = (UserCartoonRelationBean) object;
                if (item.isChecked) {
                    isHasChecked = true;
                } else {
                    isAll = false;
                }
            }
            cb_check_all.setChecked(isAll);
            if (isHasChecked) {
                tv_delete.setTextColor(getResources().getColor(R.color.white));
                ll_delete.setOnClickListener(this);
            } else {
                tv_delete.setTextColor(getResources().getColor(R.color.color_555555));
                ll_delete.setOnClickListener(null);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    protected void onListItemInnerClick(View view, Object data, int tag) {
        super.onListItemInnerClick(view, data, tag);
        UserCartoonRelationBean item = (UserCartoonRelationBean) data;
        // Inner-button tag 1 starts the item's download and tag 2 pauses it. Any other tag does
        // nothing.
        if (tag == 1) {
            startTask(item.getCartoon_id());
        } else if (tag == 2) {
            pauseTask(item.getCartoon_id());
        }
    }

    @Override
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();
        // Pull-to-refresh reads the database again without a dialog.
        loadDatas(false);
    }

    @Override
    protected void onLrvScrolled(int dx, int dy) {
        super.onLrvScrolled(dx, dy);
        // Image loading pauses while the list scrolls and resumes in onLrvStoped, which saves
        // decode work while rows move past.
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }

    /**
     * Clears the current list and resets the footer before filling. A null or empty result leaves
     * the list empty. ImageLoader resumes 100 ms later in case scrolling left it paused.
     */
    private void buildUI(CartoonListRes result) {
        mDataAdapter.getmDataList().clear();
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result == null || result.getData() == null || result.getData().size() == 0) {
        } else {
            //成功
            mDataAdapter.setmDataList(result.getData());
            notifyDataSetChanged();
        }

        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);
    }

    /**
     * Handles every network reply from this fragment by response type: CartoonListRes for the list
     * and CancelCartoonFavoriteRes for deletions.
     */
    class PageResponseHandler extends ANetworkResult {

        /**
         * Holds the checked beans from cancelfavorite. Only a CancelCartoonFavoriteRes success
         * reads it.
         */
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            if (o instanceof CartoonListRes) {
                buildUI((CartoonListRes) o);
                lrv_data.refreshComplete();
            } else if (o instanceof CancelCartoonFavoriteRes) {
                // Removes each confirmed bean by equality and skips any that is no longer in the
                // list.
                List<UserCartoonRelationBean> checkedList = (List<UserCartoonRelationBean>) data;
                for (UserCartoonRelationBean item : checkedList) {
                    if (mDataAdapter.getmDataList().contains(item)) {
                        mDataAdapter.getmDataList().remove(item);
                    }
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            // A list failure shows a toast and ends the refresh state. Any other failure, such as
            // a deletion, passes the server message to dialog.onDealFailed.
            if (o instanceof CartoonListRes) {
                showToast(o.msg);
                lrv_data.refreshComplete();
            } else {
                dialog.onDealFailed(o.msg);
            }
        }


        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            // Always ends the refresh state. A NetError shows its own message; anything else falls
            // back to the generic net_error string.
            super.notNetwork(o);
            onNetError();
            lrv_data.refreshComplete();
            if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            showToast(getString(R.string.net_error));
            lrv_data.refreshComplete();
        }
    }
}
