/*
 * Shows the logged-in user's favorite cartoons in a three-column grid, with an offline panel
 * instead of the grid when no login token is stored. Bookshelf editor-mode events switch between
 * normal mode, where a tap opens the cartoon detail screen, and batch-edit mode, where taps toggle
 * each item's isChecked flag and a bottom bar offers select-all and delete. Loading the list and
 * cancelling favorites both go through PageResponseHandler, which tells the two results apart by
 * response class. Login, logout and modify events only set a flag, and the screen is rebuilt the
 * next time the fragment is resumed or shown again.
 */
package com.lorvavo.cartoondetail.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.github.jdsjlzx.recyclerview.HeaderSpanSizeLookup;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.event.LoginEvent;
import com.lorvavo.baselibrary.event.LogoutEvent;
import com.lorvavo.baselibrary.ui.BaseListFragment;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterCartoonCollection;
import com.lorvavo.cartoondetail.entity.CancelCartoonFavoriteRes;
import com.lorvavo.cartoondetail.entity.CartoonItem;
import com.lorvavo.cartoondetail.entity.CartoonListRes;
import com.lorvavo.cartoondetail.model.CartoonModel;
import com.lorvavo.cartoondetail.ui.CartoonDetailActivity;
import com.lorvavo.commonui.evententity.ModifyEvent;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the login link, the select-all row and the delete row; the delete
 * row only gets this listener while at least one item can be deleted, so clearing it is how delete
 * is disabled.
 */
public class FragmentCartoonCollection extends BaseListFragment implements View.OnClickListener {
    LinearLayout ll_offline;//离线模式
    TextView tv_login;
    RelativeLayout rl_status;//入场编辑模式的布局
    LinearLayout ll_check_all;//全选按钮
    CheckBox cb_check_all;//全选按钮
    TextView tv_check_all;
    LinearLayout ll_delete;
    TextView tv_delete;
    TextView tv_alert;//离线模式下提示信息
    /**
     * Written only by EditorMode events; a value other than 0 or 1 makes item clicks do nothing.
     */
    int mode;//0-普通模式 1-批量编辑模式
    /**
     * Set by login, logout and modify events so the rebuild waits until the fragment is visible,
     * instead of reloading while it is off screen.
     */
    boolean isNeedUpdate;//登录状态变化后是否需要刷新界面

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
        tv_alert.setText("登录之后才可查看我的收藏哦！");

        // Each call builds a fresh adapter with an empty list, so a rebuild from onResume or
        // onHiddenChanged also drops the old items and any selection.
        initListView();

        // The stored token alone decides logged-in state here; without one no request is made and
        // only the offline panel is shown.
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            //未登录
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
        ll_check_all.setOnClickListener(this);
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof LoginEvent) {
            //登录成功
            isNeedUpdate = true;
        } else if (mEvent instanceof ModifyEvent) {

            isNeedUpdate = true;

        } else if (mEvent instanceof LogoutEvent) {
            //退出登录
            isNeedUpdate = true;
        } else if (mEvent instanceof FragmentBookshelf.EditorMode) {
            FragmentBookshelf.EditorMode em = (FragmentBookshelf.EditorMode) mEvent;

            // The cast relies on initListView having installed an AdapterCartoonCollection, which
            // happens on every initViews call.
            AdapterCartoonCollection adapter = (AdapterCartoonCollection) mDataAdapter;
            adapter.setMode(em.mode);

            mode = em.mode;
            if (mode == 0) {
                rl_status.setVisibility(View.GONE);

                cb_check_all.setChecked(false);
                tv_check_all.setText("全选");
                tv_delete.setTextColor(getResources().getColor(R.color.color_555555));
                // Removing the listener is what makes the delete row inert when edit mode ends.
                ll_delete.setOnClickListener(null);
                //全部取消选中
                for (Object object : mDataAdapter.getmDataList()) {
                    CartoonItem ci = (CartoonItem) object;
                    ci.isChecked = false;
                }

                notifyDataSetChanged();
            } else {
                if (mode == 1) {
                    // The edit bar appears only when there is something to select; an empty list
                    // in edit mode keeps it hidden.
                    if (mDataAdapter.getmDataList().size() > 0) {
                        rl_status.setVisibility(View.VISIBLE);
                    } else {
                        rl_status.setVisibility(View.GONE);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedUpdate) {
            // The flag is cleared before rebuilding, so one pending change causes exactly one
            // reload.
            isNeedUpdate = false;
            initViews();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing a fragment does not call onResume, so the same deferred rebuild is
        // also checked when it becomes visible.
        if (!hidden && isNeedUpdate) {
            isNeedUpdate = false;
            initViews();
        }
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);

        // The uid stays empty when logged out, and the request is still sent with that empty
        // value.
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        CartoonModel model = new CartoonModel(mContext);
        // The response is parsed as CartoonListRes, which is how onSuccess knows to rebuild the
        // grid rather than remove items.
        requestHandle = model.favorite(uid, new ResponseHandler(new PageResponseHandler(mContext), CartoonListRes.class));
    }

    private void cancelfavorite() {
        showDialog();

        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        JSONArray cartoon_id = new JSONArray();
        List<CartoonItem> checkedList = new ArrayList<>();
        // Collects the ids of every checked item as integers for the request body, and keeps the
        // matching item objects for removal after success.
        for (int i = 0; i < mDataAdapter.getmDataList().size(); i++) {
            CartoonItem item = (CartoonItem) mDataAdapter.getmDataList().get(i);
            if (item.isChecked) {
                cartoon_id.add(Integer.valueOf(item.getCartoon_id()));
                checkedList.add(item);
            }
        }

        CartoonModel model = new CartoonModel(mContext);
        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        // Passing the exact items on the handler means success removes what was sent, even if the
        // user changes the selection while the request is in flight.
        pageResponseHandler.data = checkedList;
        requestHandle = model.cancelfavorite(uid, cartoon_id.toJSONString(), new ResponseHandler(pageResponseHandler, CancelCartoonFavoriteRes.class));
    }

    private void initListView() {
        AdapterCartoonCollection adapter = new AdapterCartoonCollection(mContext, R.layout.item_cartoon_collection);
        List<CartoonItem> list = new ArrayList<>();
        adapter.setmDataList(list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        setAdapter(adapter, gridLayoutManager);

        gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(mLRecyclerViewAdapter,
                gridLayoutManager.getSpanCount()));

        setPullRefreshEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                //立即登录
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_check_all:
                //全选
                cb_check_all.toggle();
                // toggle runs first, so isChecked is the new state; with zero items, checking
                // select-all still leaves delete disabled.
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

                //刷新listview
                for (Object object : mDataAdapter.getmDataList()) {
                    CartoonItem ci = (CartoonItem) object;
                    ci.isChecked = cb_check_all.isChecked();
                }
                notifyDataSetChanged();
                break;

            case R.id.ll_delete:
                //删除
                cancelfavorite();
                break;
        }
    }

    @Override
    protected void onListItemClick(RecyclerView.ViewHolder holder, int position) {
        super.onListItemClick(holder, position);
        // Normal mode opens the detail screen, passing the item and its cover URL for the
        // background.
        if (mode == 0) {
            CartoonItem item = (CartoonItem) mDataAdapter.getmDataList().get(position);
            String url = item.getCover();
            //正常模式下点击进入漫画详情
            Intent intent = new Intent(mContext, CartoonDetailActivity.class);
            intent.putExtra("data", item);
            // Passes the path of the cover's disk-cache file for this URL, not the remote URL
            // itself.
            intent.putExtra("bg_url", ImageLoader.getInstance().getDiscCache().get(url).getPath());
            startActivity(intent);
        } else {
            if (mode == 1) {
                //批量编辑模式下点击选中
                CartoonItem clickitem = (CartoonItem) mDataAdapter.getmDataList().get(position);
                clickitem.isChecked = !clickitem.isChecked;

                // Example: with three items of which two are checked, isAll ends false and
                // isHasChecked true, so select-all is unchecked and delete is enabled; checking
                // the third makes both true.
                boolean isHasChecked = false;
                boolean isAll = true;
                //当有一项未被选中就取消全选按钮的选中状态
                for (Object object : mDataAdapter.getmDataList()) {
                    CartoonItem ci = (CartoonItem) object;
                    if (ci.isChecked) {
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
    }

    @Override
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();
        loadDatas(false);
    }

    @Override
    protected void onLrvScrolled(int dx, int dy) {
        super.onLrvScrolled(dx, dy);
        // Image loading is paused while the list scrolls and resumed in onLrvStoped, so scrolling
        // is not slowed by decoding.
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }

    private void buildUI(CartoonListRes result) {
        // Clearing first means an empty or null result leaves the grid empty instead of showing
        // stale items.
        mDataAdapter.getmDataList().clear();
        //加载完成时要把线开始要设置默认状态，之前可能设置过别的状态
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);

        // A non-empty result replaces the adapter's list with the server's list rather than
        // copying into it.
        if (null != result && null != result.getData() && result.getData().size() != 0) {
            mDataAdapter.setmDataList(result.getData());
            notifyDataSetChanged();
        }
        if (mDataAdapter.getmDataList().size() > 0) {
            onDataArrived();
        } else {
            onDataArrivedEmpty(getString(R.string.alert_blank));
        }

        // Resumes image loading after a short delay in case a scroll paused it during the refresh.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);

    }

    /**
     * Shared callback for both requests; each method branches on the response class to tell a list
     * load apart from a favorite cancellation.
     */
    class PageResponseHandler extends ANetworkResult {
        /**
         * Holds the List of CartoonItem sent for cancellation; it stays null for list loads, and
         * only the cancellation branch reads it.
         */
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity baseEntity) {
            if (baseEntity instanceof CartoonListRes) {
                lrv_data.refreshComplete();

                buildUI((CartoonListRes) baseEntity);
            } else if (baseEntity instanceof CancelCartoonFavoriteRes) {
                dismissDialog();
                List<CartoonItem> checkedList = (List<CartoonItem>) data;
                for (CartoonItem item : checkedList) {
                    // Matching uses the list's contains and remove, so only items equal to those
                    // sent are removed and items already gone are skipped.
                    if (mDataAdapter.getmDataList().contains(item)) {
                        mDataAdapter.getmDataList().remove(item);
                    }
                }

                notifyDataSetChanged();
            }
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            // A failed list load shows the list's failure state; any other failure, here a
            // cancellation, reports the server message through the dialog.
            if (baseEntity instanceof CartoonListRes) {
                onDataArrivedFailed();
            } else {
                dialog.onDealFailed(baseEntity.msg);
            }
        }

        @Override
        public void notNetwork() {
            // This variant only signals the network error and does not end the pull-to-refresh
            // spinner.
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity baseEntity) {
            super.notNetwork(baseEntity);
            onNetError();

            // Ends the refresh for both request types before branching, so a failed cancellation
            // also stops any running refresh.
            lrv_data.refreshComplete();
            if (baseEntity instanceof CartoonListRes) {
                //服务器数据加载失败
                onDataArrivedFailed();
            } else {
                if (baseEntity instanceof NetError) {
                    showToast(baseEntity.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity baseEntity) {
            // A timeout follows the same split as notNetwork: the list shows its failure state,
            // while a cancellation only gets a toast.
            onNetError();

            lrv_data.refreshComplete();
            if (baseEntity instanceof CartoonListRes) {
                //服务器数据加载失败
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }
}
