/*
 * Shows the signed-in user's reading history in a pull-to-refresh list, with an edit mode for
 * selecting and removing entries. initViews shows either a login prompt or the list, depending on
 * whether a token is stored, and calls setRefreshing when one exists; loadDatas then requests the
 * history. One handler class, PageResponseHandler, serves both the list request and the removal
 * request and tells them apart by response type. FragmentBookshelf.EditorMode events switch edit
 * mode on and off. onEventReceive, onClick and onListItemClick keep mode, each item's isChecked
 * flag, the check-all box and the delete row's listener in step.
 */
package com.lorvavo.cartoondetail.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.lorvavo.cartoondetail.adapter.AdapterCartoonHistory;
import com.lorvavo.cartoondetail.entity.CancelCartoonFavoriteRes;
import com.lorvavo.cartoondetail.entity.CartoonItem;
import com.lorvavo.cartoondetail.entity.CartoonListRes;
import com.lorvavo.cartoondetail.model.CartoonModel;
import com.lorvavo.cartoondetail.ui.CartoonDetailActivity;
import com.lorvavo.cartoondetail.ui.CartoonReadActivty;
import com.lorvavo.commonui.evententity.ModifyEvent;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener for the login link, the check-all row and, while enabled,
 * the delete row; onClick tells them apart by view id.
 */
public class FragmentCartoonHistory extends BaseListFragment implements View.OnClickListener
{

    @Override
    protected int getContentViewResId() { return R.layout.fragment_cartoon_collectionlist; }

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
    public String getLeftString() { return ""; }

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

    /**
     * Views of the login panel (ll_offline, tv_login) and of the edit-mode bar (rl_status with the
     * check-all and delete controls), all looked up in initViews.
     */
    LinearLayout ll_offline;
    TextView tv_login;
    RelativeLayout rl_status;
    LinearLayout ll_check_all;
    CheckBox cb_check_all;
    TextView tv_check_all;
    LinearLayout ll_delete;
    TextView tv_delete;
    TextView tv_alert;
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
        // The alert text is the login prompt shown in the offline panel.
        tv_alert.setText("登录之后才可查看我的历史哦！");

        // initListView installs a new adapter with an empty list on every call, so a rebuild from
        // onResume or onHiddenChanged drops the shown items before any reload.
        initListView();

        // With no stored token the login panel replaces the list and no request is made; otherwise
        // the list is shown and a refresh is started.
        if (TextUtils.isEmpty(UserUtils.getToken(mContext)))
        {
            ll_offline.setVisibility(View.VISIBLE);
            lrv_data.setVisibility(View.GONE);
        }
        else
        {
            ll_offline.setVisibility(View.GONE);
            lrv_data.setVisibility(View.VISIBLE);

            setRefreshing();
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        tv_login.setOnClickListener(this);
        // ll_delete gets no listener here; its listener is set and cleared as the selection
        // changes, so tapping it does nothing while nothing is selected.
        ll_check_all.setOnClickListener(this);
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // Login, logout and modify events only mark the view as stale; the rebuild waits for
        // onResume or onHiddenChanged so it runs when the fragment is visible.
        if (mEvent instanceof LoginEvent || mEvent instanceof ModifyEvent || mEvent instanceof LogoutEvent)
        {
            isNeedUpdate = true;
        }
        else if (mEvent instanceof FragmentBookshelf.EditorMode)
        {
            FragmentBookshelf.EditorMode editorMode = (FragmentBookshelf.EditorMode)mEvent;
            // The adapter is told the mode so it can draw items for it, and the same value is kept
            // in mode for click handling here.
            AdapterCartoonHistory adapter = (AdapterCartoonHistory)mDataAdapter;
            adapter.setMode(editorMode.mode);

            mode = editorMode.mode;

            // Mode 0 leaves editing: the bar is hidden, the check-all box and its label reset, the
            // delete row disabled and every item's selection cleared, so the next edit session
            // starts with nothing selected.
            if (mode == 0)
            {
                rl_status.setVisibility(View.GONE);
                cb_check_all.setChecked(false);
                tv_check_all.setText("全选");

                tv_delete.setTextColor(getResources().getColor(R.color.color_555555));
                ll_delete.setOnClickListener(null);

                for (Object object : mDataAdapter.getmDataList())
                {
                    CartoonItem item = (CartoonItem)object;
                    item.isChecked = false;
                }
                notifyDataSetChanged();
            }
            else if (mode == 1)
            {
                // Mode 1 enters editing; the bar appears only when there is at least one item to
                // select.
                if (mDataAdapter.getmDataList().size() > 0)
                {
                    rl_status.setVisibility(View.VISIBLE);
                }else
                {
                    rl_status.setVisibility(View.GONE);
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Cleared just before initViews reruns, so several events in a row cause one rebuild.
     */
    boolean isNeedUpdate;

    @Override
    public void onResume() {
        super.onResume();

        if (isNeedUpdate)
        {
            isNeedUpdate = false;
            initViews();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Covers the fragment becoming visible again through show and hide, where onResume is not
        // called.
        if (!hidden && isNeedUpdate)
        {
            isNeedUpdate = false;
            initViews();
        }
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);

        // uid stays empty when no token is stored and is read from the saved login info otherwise.
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext)))
        {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        CartoonModel model = new CartoonModel(mContext);
        // The response is parsed as CartoonListRes, which is what routes it to buildUI in
        // PageResponseHandler.onSuccess; requestHandle keeps the pending request.
        requestHandle = model.history(uid, new ResponseHandler(new PageResponseHandler(mContext),CartoonListRes.class));
    }

    private void cancelfavorite()
    {
        // The dialog opened here is the one onFail reports this request's errors through.
        showDialog();

        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext)))
        {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        JSONArray cartoon_id = new JSONArray();

        List<CartoonItem> checkedList = new ArrayList<>();
        // Checked items are collected in list order, as numeric ids for the request and as objects
        // for removal afterward; checked items with ids "12" and "7" give the string [12,7].
        // Integer.valueOf throws NumberFormatException for an id that is not a decimal number.
        for (int i=0;i<mDataAdapter.getmDataList().size();i++)
        {
            CartoonItem item = (CartoonItem)mDataAdapter.getmDataList().get(i);
            if (item.isChecked)
            {
                cartoon_id.add(Integer.valueOf(item.getCartoon_id()));
                checkedList.add(item);
            }
        }

        CartoonModel model = new CartoonModel(mContext);
        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        // The checked items travel on this handler instance, so the success callback removes
        // exactly the items that were sent, even if the selection changes while the request is
        // pending.
        pageResponseHandler.data = checkedList;
        requestHandle = model.cancelfavorite(uid, cartoon_id.toJSONString(), new ResponseHandler(pageResponseHandler, CancelCartoonFavoriteRes.class));
    }

    private void initListView()
    {
        // Each call builds a new adapter and list, replacing the previous one through setAdapter.
        AdapterCartoonHistory adapter = new AdapterCartoonHistory(mContext,R.layout.item_cartoon_history);
        List<CartoonItem> list = new ArrayList<>();
        adapter.setmDataList(list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        setAdapter(adapter, layoutManager);
        setPullRefreshEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.tv_login:
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_check_all:
                // The tap lands on the row, not on the checkbox, so the box is toggled by hand
                // before its new state is read.
                cb_check_all.toggle();

                if (cb_check_all.isChecked())
                {
                    tv_check_all.setText("取消全选");

                    // Delete is enabled only when check-all is on and the list holds at least one
                    // item; otherwise it is greyed and its listener removed.
                    if (mDataAdapter.getmDataList().size() == 0)
                    {
                        tv_delete.setTextColor(getResources().getColor(R.color.color_555555));
                        ll_delete.setOnClickListener(null);
                    } else
                    {
                        tv_delete.setTextColor(getResources().getColor(R.color.white));
                        ll_delete.setOnClickListener(this);
                    }

                } else
                {
                    tv_check_all.setText("全选");

                    tv_delete.setTextColor(getResources().getColor(R.color.color_555555));
                    ll_delete.setOnClickListener(null);
                }

                // Every item takes the check-all state, so selecting all and then deleting sends
                // every loaded id.
                for (Object object : mDataAdapter.getmDataList())
                {
                    CartoonItem item = (CartoonItem)object;
                    item.isChecked = cb_check_all.isChecked();
                }
                notifyDataSetChanged();

                break;
            case R.id.ll_delete:
                cancelfavorite();
                break;
        }
    }

    /******************************************************ListView********************************************************/

    int mode;
    @Override
    protected void onListItemClick(RecyclerView.ViewHolder vh, int position) {
        super.onListItemClick(vh, position);

        // mode starts at 0, so taps open the detail page until an EditorMode event with mode 1
        // arrives.
        if (mode == 0)
        {
            CartoonItem item = (CartoonItem)mDataAdapter.getmDataList().get(position);

            // The detail page gets the item plus the local file path of its cover from
            // ImageLoader's disk cache, keyed by the cover URL.
            String url = item.getCover();
            Intent intent = new Intent(mContext, CartoonDetailActivity.class);
            intent.putExtra("data", item);
            intent.putExtra("bg_url",ImageLoader.getInstance().getDiscCache().get(url).getPath());
            startActivity(intent);
        }
        else if (mode == 1)
        {
            CartoonItem clickitem = (CartoonItem)mDataAdapter.getmDataList().get(position);
            // In edit mode a tap flips the item's selection, and then the whole list is rescanned
            // to set the check-all box and the delete state.
            clickitem.isChecked = clickitem.isChecked ? false : true;

            boolean isHasChecked = false;
            // isAll starts true and any unchecked item clears it; any checked item sets
            // isHasChecked. With three items and two checked, isAll is false and isHasChecked is
            // true, so check-all is unticked and delete is enabled.
            boolean isAll = true;
            for (Object object : mDataAdapter.getmDataList())
            {
                CartoonItem item = (CartoonItem)object;
                if (item.isChecked)
                {
                    isHasChecked = true;
                }else
                {
                    isAll = false;
                }
            }

            cb_check_all.setChecked(isAll);
            if (isHasChecked)
            {
                tv_delete.setTextColor(getResources().getColor(R.color.white));
                ll_delete.setOnClickListener(this);
            } else
            {
                tv_delete.setTextColor(getResources().getColor(R.color.color_555555));
                ll_delete.setOnClickListener(null);
            }

            notifyDataSetChanged();
        }
    }

    @Override
    protected void onListItemInnerClick(View view, Object data, int tag) {
        super.onListItemInnerClick(view, data, tag);

        if (tag == 1)//继续阅读按钮
        {
            CartoonItem item = (CartoonItem)data;

            // The reader is opened with the tapped item and mode 0.
            Intent intent = new Intent(mContext, CartoonReadActivty.class);
            intent.putExtra("data",item);
            intent.putExtra("mode",0);

            startActivity(intent);
        }
    }

    @Override
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();

        // A pull-down reloads without the progress dialog.
        loadDatas(false);
    }

    @Override
    protected void onLrvScrolled(int dx, int dy) {
        super.onLrvScrolled(dx, dy);
        // Image loading pauses while the list scrolls and resumes when it stops, or 100 ms after
        // new data arrives in buildUI.
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }

    /**
     * 构建历史列表ui
     *
     * @param result
     */
    private void buildUI(CartoonListRes result) {
        // The list is cleared first, so a null or empty response leaves an empty list and shows
        // the blank message; the footer is reset to Normal on every load.
        mDataAdapter.getmDataList().clear();
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);

        if (result != null && result.getData() != null && result.getData().size() != 0)
        {
            // A non-empty response replaces the adapter's list with the response's own list.
            mDataAdapter.setmDataList(result.getData());
            notifyDataSetChanged();
        }

        if (mDataAdapter.getmDataList().size() > 0) {
            onDataArrived();
        } else {
            onDataArrivedEmpty(getString(R.string.alert_blank));
        }

        // Image loading is resumed 100 ms later in case a scroll paused it before the data
        // arrived.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);
    }

    /*******************************@@@@@@@@@@@@@@@@@@@@@@@@网络回调@@@@@@@@@@@@@@@@@@@@@@@@@*************************************/
    class PageResponseHandler extends ANetworkResult {

        /**
         * Carries the checked items from cancelfavorite to onSuccess; it stays unset for list
         * requests.
         */
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {

            // The response type tells which request finished; a list response also ends the
            // pull-to-refresh animation.
            if (entity instanceof CartoonListRes)
            {
                lrv_data.refreshComplete();
                buildUI((CartoonListRes) entity);
            }
            else if (entity instanceof CancelCartoonFavoriteRes)
            {
                // Each item sent for removal is taken out of the adapter's list if it is still
                // there; items not found are skipped.
                List<CartoonItem> checkedList = (List<CartoonItem>)data;

                for (CartoonItem item : checkedList)
                {
                    if (mDataAdapter.getmDataList().contains(item))
                    {
                        mDataAdapter.getmDataList().remove(item);
                    }
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public void onFail(BaseEntity entity) {

            // A failed list load ends the refresh and shows the failed state; any other failure is
            // reported through the dialog that cancelfavorite opened.
            if (entity instanceof CartoonListRes)
            {
                lrv_data.refreshComplete();
                onDataArrivedFailed();
            }else
            {
                dialog.onDealFailed(entity.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);

            // onNetError runs for every no-network case. A list request also ends the refresh and
            // shows the offline state, and other requests get a toast with the NetError message or
            // a generic network-error string.
            onNetError();

            if (entity instanceof CartoonListRes)
            {
                lrv_data.refreshComplete();
                onDataArrivedWithNoNet();
            }else if (entity instanceof NetError)
            {
                showToast(entity.msg);
            }else
            {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            // A timeout is handled like a lost connection: the list shows its no-network state,
            // and other requests get the generic network-error toast.
            onNetError();
            if (entity instanceof CartoonListRes)
            {
                lrv_data.refreshComplete();
                onDataArrivedWithNoNet();
            }else
            {
                showToast(getString(R.string.net_error));
            }
        }
    }
}
