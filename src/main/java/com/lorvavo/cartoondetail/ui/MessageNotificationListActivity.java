/*
 * Shows the current user's system notifications as a paged list of 20 items per page, with
 * pull-to-refresh and load-more. A refresh requests page 1 through PageResponseHandler, and
 * buildUI replaces the rows. Reaching the list end calls onLoadMore, which asks for the next page
 * through LoadMoreResponseHandler, and buildLoadmoreUI appends those rows. Both build methods set
 * isHasMore, and onLoadMore reads it to decide whether another page exists. Image loading pauses
 * while the list scrolls and resumes when scrolling stops, and again 100 ms after each page
 * arrives.
 */
package com.lorvavo.cartoondetail.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.ui.BaseListActivity;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterNotifationList;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.MessageNotifationRes;
import com.lorvavo.cartoondetail.model.CommunityModel;
import com.lorvavo.cartoondetail.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知列表
 */
public class MessageNotificationListActivity extends BaseListActivity {

    /**
     * Starts false and becomes true only when the last page returned held 20 or more items, so
     * load-more is off until a full page has arrived.
     */
    boolean isHasMore;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_mycollectionlist;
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
        return "系统通知";
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        // The back button just closes the activity.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        // The right button is hidden because isHasRightButton returns false, and this listener
        // does nothing.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void initViews() {
        // initListView runs last so the adapter is attached after the views are bound and the base
        // class has set them up.
        ButterKnife.bind(this);
        super.initViews();
        initListView();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Puts the list into its refreshing state as soon as the screen opens, so the first load
        // behaves like a pull-down refresh.
        setRefreshing();
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // A user without a token is not treated as an error: the request is still sent, with an
        // empty uid.
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        UserModel userModel = new UserModel(mContext);
        // Always asks for page "1" with size 20, and PageResponseHandler replaces whatever rows
        // are shown.
        requestHandle = userModel.message(uid,"receivesSystem","1",String.valueOf(20), new ResponseHandler(new PageResponseHandler(mContext), MessageNotifationRes.class));
    }

    protected void loadMoreDatas() {
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        UserModel userModel = new UserModel(mContext);
        // The next page number is derived from the rows already loaded, using integer division: 20
        // rows gives 20/20+1 = 2, and 40 rows gives page 3. Because isHasMore is true only after
        // full pages, the row count is normally a multiple of 20. A retry after a failure keeps
        // the count unchanged, so it asks for the same page again.
        requestHandle = userModel.message(uid,"receivesSystem",String.valueOf(mDataAdapter.getmDataList().size() / 20 + 1),String.valueOf(20), new ResponseHandler(new LoadMoreResponseHandler(mContext), MessageNotifationRes.class));
    }


    /**
     * Shows the progress dialog and sends an appreciation request for the given id and type. The
     * reply is parsed as resClass, and PageResponseHandler only closes the dialog on success
     * unless the reply is a notification list.
     */
    protected void requestZan(int id, String type, Object data, Class resClass) {
        showDialog();
        CommunityModel communityModel = new CommunityModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        PageResponseHandler handler = new PageResponseHandler(mContext);
        handler.data = data;
        requestHandle = communityModel.appreciation(uid,type, String.valueOf(id), new ResponseHandler(handler, resClass));
    }

    private void initListView() {
        // 初始化列表
        AdapterNotifationList adapter = new AdapterNotifationList(mContext, R.layout.item_message_notifation_list);
        // The adapter gets an empty list up front, so it has rows to count before the first
        // response arrives.
        List<MessageNotifationRes.DataBean> dataBeen = new ArrayList<>();
        adapter.setmDataList(dataBeen);
        setAdapter(adapter, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Pull-to-refresh calls onPulldownRefresh, which reloads page 1.
        setPullRefreshEnabled(true);
    }
    @Override
    protected void onListItemClick(RecyclerView.ViewHolder holder, int position) {
        super.onListItemClick(holder, position);

    }

    @Override
    protected void onListItemInnerClick(View v, Object data, int tag) {
        super.onListItemInnerClick(v, data, tag);



    }

    @Override
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();
        // Passes false for isNeedDialog.
        loadDatas(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // A second scroll to the end while a page is still loading is ignored, so the same page is
        // not requested twice.
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrv_data);
        if (state == LoadingFooter.State.Loading) {
            return;
        }
        if (isHasMore) {
            // The footer switches to Loading before the request goes out. The 20 passed here is
            // the page size given to the footer utility.
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.Loading, null);
            loadMoreDatas();
        } else {
            // With no further pages, the footer shows the end marker and no request is made.
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.TheEnd, null);
        }
    }

    @Override
    protected void onLrvScrolled(int dx, int dy) {
        super.onLrvScrolled(dx, dy);
        // Pauses image loading while the list moves. onLrvStoped resumes it.
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }

    /**
     * Handles responses for page 1 and for appreciation requests. Each callback checks whether the
     * result is a MessageNotifationRes: list replies update the refresh state and the rows, and
     * any other reply only closes or updates the dialog, or shows a toast.
     */
    class PageResponseHandler extends ANetworkResult {

        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity result) {
            dialog.dismiss();
            if (result instanceof MessageNotifationRes) {
                // Stops the pull-down indicator before the rows are rebuilt.
                lrv_data.refreshComplete();
                buildUI((MessageNotifationRes) result);
            }
        }

        @Override
        public void onFail(BaseEntity result) {
            if (result instanceof MessageNotifationRes) {
                lrv_data.refreshComplete();
                onDataArrivedFailed();
            } else {
                // A failure on a non-list request reports its message through the dialog.
                dialog.onDealFailed(result.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity result) {
            // A reply without network ends the refresh and shows the no-network state. A NetError
            // shows its own message, and anything else shows the generic network error text.
            super.notNetwork(result);
            onNetError();
            if (result instanceof MessageNotifationRes) {
                lrv_data.refreshComplete();
                onDataArrivedWithNoNet();
            } else if (result instanceof NetError) {
                showToast(result.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity result) {
            onNetError();
            // A timeout on a list request is shown the same way as a failed load.
            if (result instanceof MessageNotifationRes) {
                lrv_data.refreshComplete();
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Handles load-more responses. On failure or timeout the footer shows NetWorkError with a
     * tap-to-retry listener that calls loadMoreDatas again. The list has not grown, so the retry
     * requests the same page.
     */
    class LoadMoreResponseHandler extends ANetworkResult {

        public CircleItem circle;

        public LoadMoreResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity result) {
            dialog.dismiss();
            if (result instanceof MessageNotifationRes) {
                buildLoadmoreUI((MessageNotifationRes) result);
            }
        }

        @Override
        public void onFail(BaseEntity result) {
            if (result instanceof MessageNotifationRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreDatas();
                    }
                });
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity result) {
            super.notNetwork(result);
            onNetError();
            if (result instanceof MessageNotifationRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreDatas();
                    }
                });
            } else if (result instanceof NetError) {
                // A NetError puts the footer back to Normal, so scrolling to the end again can
                // trigger another attempt.
                RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
                showToast(result.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity result) {
            onNetError();
            if (result instanceof MessageNotifationRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreDatas();
                    }
                });
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    private void buildUI(MessageNotifationRes result) {
        // Clears the old rows first so that an empty result leaves the list empty rather than
        // showing stale items.
        mDataAdapter.getmDataList().clear();
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result != null && result.getData() != null && result.getData().size() != 0) {
            mDataAdapter.setmDataList(result.getData());
            notifyDataSetChanged();
            // A short page means the server has no more pages: 13 items sets false, while exactly
            // 20 sets true.
            if (result.getData().size() < 20) {
                isHasMore = false;
            } else {
                isHasMore = true;
            }
        } else {
            isHasMore = false;
        }
        // Resumes image loading 100 ms later in case scrolling paused it while the request was in
        // flight.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);
        // Chooses between showing the rows and showing the empty state with the alert_blank text.
        if (mDataAdapter.getmDataList().size() > 0) {
            onDataArrived();
        } else {
            onDataArrivedEmpty(getString(R.string.alert_blank));
        }
    }

    private void buildLoadmoreUI(MessageNotifationRes result) {
        // Resets the footer from Loading. An empty page then changes it to TheEnd.
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result != null && result.getData() != null && result.getData().size() != 0) {
            // Appends to the rows already shown: 20 existing rows plus a full page gives 40 rows,
            // and the next request then asks for page 3.
            mDataAdapter.getmDataList().addAll(result.getData());
            notifyDataSetChanged();
            if (result.getData().size() < 20) {
                isHasMore = false;
            } else {
                isHasMore = true;
            }
        } else {
            RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.TheEnd);
            isHasMore = false;
        }
        // Resumes image loading for the same reason as in buildUI.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);
    }

}
