/*
 * Shows a paged list of activities fetched through CommunityModel.activity, twenty per page. A
 * fresh load sends an empty cursor and replaces the adapter's list in buildUI. A load-more sends
 * the aid of the last listed item and appends in buildLoadmoreUI. Both set isHasMore from whether
 * a full page came back, and onLoadMore reads that flag to either request again or show the end
 * footer. Each request kind has its own ANetworkResult subclass, so a failure resets either the
 * pull-refresh header or the load-more footer, and an ActionJoinEvent edits the matching item in
 * place with the redraw deferred to onResume.
 */
package com.lorvavo.cartoondetail.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.lorvavo.cartoondetail.adapter.AdapterActivityList;
import com.lorvavo.cartoondetail.entity.ActivityRes;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.JoinActivityRes;
import com.lorvavo.cartoondetail.event.ActionJoinEvent;
import com.lorvavo.cartoondetail.model.CommunityModel;
import com.lorvavo.cartoondetail.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class ActionListActivity extends BaseListActivity {

    /**
     * True only after the latest page response held a full twenty items; onLoadMore requests
     * another page only while it is set.
     */
    boolean isHasMore;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_actionlist;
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
        return "说明";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.white;
    }

    @Override
    public int getRightBtnResID() {
        return 0;
    }

    @Override
    public String getTitleString() {
        return "活动";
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
            public void onClick(View view) {
                showToast("说明");
            }
        };
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        Bundle bundle;
        if (savedInstanceState == null) {
            bundle = getIntent().getExtras();
        } else {
            bundle = savedInstanceState;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        super.initViews();
        initListView();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setRefreshing();
    }

    @Override
    public void onEventReceive(Object event) {
        super.onEventReceive(event);
        if (event instanceof ActionJoinEvent) {
            ActionJoinEvent e = (ActionJoinEvent) event;
            JoinActivityRes joinActivityRes = e.getJoinActivityRes();
            List<ActivityRes.DataBean> dataBeans = mDataAdapter.getmDataList();
            // mark the joined activity; the list is refreshed in onResume
            for (ActivityRes.DataBean d : dataBeans) {
                // Items are matched on aid against the event id, and the break means only the
                // first matching item is changed.
                if (d.getAid()==e.getId()) {
                    d.setIsJoin(true);
                    // The joined count is taken from the join response rather than incremented
                    // locally, so the shown number follows the server's figure.
                    d.setUserCount(joinActivityRes.getData().getUserCount());
                    isNeedUpdate = true;
                    break;
                }
            }
        }
    }
/**
 * Set when an event changed item data; onResume clears it and redraws once, so several events
 * received while away cost a single notifyDataSetChanged.
 */
boolean isNeedUpdate;
    @Override
    protected void onResume() {
        super.onResume();
        if(isNeedUpdate){
            isNeedUpdate=false;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // An anonymous request sends an empty uid; login info is read only when a token is stored.
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        CommunityModel communityModel = new CommunityModel(mContext);
        // The third argument is left empty here, while loadMoreDatas puts the last item's aid
        // there to mark where the next page starts; "20" is the page size that buildUI compares
        // against.
        requestHandle= communityModel.activity(uid,"","","20",new ResponseHandler(new PageResponseHandler(mContext),ActivityRes.class));
    }

    protected void loadMoreDatas() {
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        CommunityModel communityModel = new CommunityModel(mContext);
        // Needs at least one item in the list, since the cursor is the aid of the last one;
        // onLoadMore only gets here while isHasMore is true, which is set only after a non-empty
        // full page. For example, if the last listed item has aid 57, "57" is sent as the cursor.
        requestHandle= communityModel.activity(uid,"",((ActivityRes.DataBean) mDataAdapter.getmDataList().get(mDataAdapter.getmDataList().size()-1)).getAid()+"","20",new ResponseHandler(new LoadMoreResponseHandler(mContext),ActivityRes.class));
    }


    protected void requestFollow(final ActivityRes.DataBean data) {
        showDialog();
        UserModel userModel = new UserModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        PageResponseHandler rh = new PageResponseHandler(mContext);
        rh.data = data;

    }

    private void initListView() {
        AdapterActivityList fAdapter = new AdapterActivityList(mContext, R.layout.item_activity_list);

        fAdapter.setScreenWidth(screenWidth);
        // Starts with an empty list so the adapter has a list to read before the first response
        // arrives.
        List<ActivityRes.DataBean> list = new ArrayList<>();
        fAdapter.setmDataList(list);
        setAdapter(fAdapter, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        setPullRefreshEnabled(true);
    }


    @Override
    protected void onListItemClick(RecyclerView.ViewHolder holder, int position) {
        super.onListItemClick(holder, position);
        // The position indexes the adapter's data list directly, and only the item's aid is passed
        // to ActionDetailActivity under the key "data".
        ActivityRes.DataBean item = (ActivityRes.DataBean) mDataAdapter.getmDataList().get(position);
        Intent mIntent = new Intent(mContext, ActionDetailActivity.class);
        mIntent.putExtra("data", item.getAid());
        startActivity(mIntent);
    }

    @Override
    protected void onListItemInnerClick(View view, Object data, int tag) {
        super.onListItemInnerClick(view, data, tag);
    }

    @Override
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();
        loadDatas(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // A footer already in Loading means a load-more request is in flight, so reaching the
        // bottom again must not start a second one.
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrv_data);
        if (state == LoadingFooter.State.Loading) {
            return;
        }
        if (isHasMore) {
            // The footer switches to Loading before the request, so the check above blocks repeats
            // until a response handler resets it.
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.Loading, null);
            loadMoreDatas();
        } else {
            // When the last page was short, the footer shows the end state and no request is made.
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.TheEnd, null);
        }
    }

    @Override
    protected void onLrvScrolled(int dx, int dy) {
        super.onLrvScrolled(dx, dy);
        // Image loading is paused while the list scrolls and resumed in onLrvStoped once it stops.
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }

    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        public void onSuccess(BaseEntity result) {
            dialog.dismiss();
            if (result instanceof ActivityRes) {
                ActivityRes resultRes = (ActivityRes) result;
                // The pull-refresh header is closed before buildUI, so the list leaves its
                // refreshing state whatever buildUI then shows.
                lrv_data.refreshComplete();
                buildUI(resultRes);
            }
        }

        public void onFail(BaseEntity result) {
            if (result instanceof ActivityRes) {
                lrv_data.refreshComplete();
                // Only list responses reach the list failure state; any other result type reports
                // its msg through the dialog instead.
                onDataArrivedFailed();
            } else {
                dialog.onDealFailed(result.msg);
            }
        }

        public void notNetwork() {
            onNetError();
        }

        /**
         * A list response closes the refresh header and shows the no-network state, a NetError
         * toasts its own message, and anything else toasts the generic net_error string.
         */
        public void notNetwork(BaseEntity result) {
            super.notNetwork(result);
            onNetError();
            if (result instanceof ActivityRes) {
                lrv_data.refreshComplete();
                onDataArrivedWithNoNet();
            } else if (result instanceof NetError) {
                showToast(result.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * A timeout is treated like lost network for list responses; other result types get the
         * generic net_error toast.
         */
        public void connectionTimeOut(BaseEntity result) {
            onNetError();
            if (result instanceof ActivityRes) {
                lrv_data.refreshComplete();
                onDataArrivedWithNoNet();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    class LoadMoreResponseHandler extends ANetworkResult {
        public CircleItem circle;

        public LoadMoreResponseHandler(Context context) {
            super(context);
        }

        public void onSuccess(BaseEntity result) {
            dialog.dismiss();
            if (result instanceof ActivityRes) {
                ActivityRes resultRes = (ActivityRes) result;
                buildLoadmoreUI(resultRes);
            }
        }

        public void onFail(BaseEntity result) {
            if (result instanceof ActivityRes) {
                // A failed next page puts the footer in the network-error state, and tapping it
                // calls loadMoreDatas again, which reads the last item's aid at that moment, so
                // the same page is retried.
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreDatas();
                    }
                });

            }
        }

        public void notNetwork() {
            onNetError();
        }

        public void notNetwork(BaseEntity result) {
            super.notNetwork(result);
            onNetError();
            if (result instanceof ActivityRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreDatas();
                    }
                });
            } else if (result instanceof NetError) {
                // For a NetError the footer returns to Normal instead of showing the error state,
                // so no retry tap is offered and a later onLoadMore is not stopped by the Loading
                // check.
                RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
                showToast(result.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        public void connectionTimeOut(BaseEntity result) {
            onNetError();
            if (result instanceof ActivityRes) {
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

    private void buildUI(ActivityRes result) {

        // The old items are dropped first, so an empty or null response leaves an empty list and
        // the size check at the end shows the blank state.
        mDataAdapter.getmDataList().clear();
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result != null && result.getData() != null && result.getData().size() != 0) {//有返回并且不为空
            // The adapter now holds the response's own list, which buildLoadmoreUI later appends
            // to.
            mDataAdapter.setmDataList(result.getData());
            notifyDataSetChanged();
            // A page shorter than twenty marks the end: 13 items sets isHasMore false, while
            // exactly 20 sets it true even if the next request then returns nothing.
            if (result.getData().size() < 20) {
                isHasMore = false;

            } else {
                isHasMore = true;

            }
        } else {//没返回就认为没有更多了
            isHasMore = false;
            notifyDataSetChanged();
        }
        // Image loading is resumed 100 ms later so a pause left over from scrolling does not leave
        // the new rows without images.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);
        if (mDataAdapter.getmDataList().size() > 0) {
            onDataArrived();
        } else {
            onDataArrivedEmpty(getString(R.string.alert_blank));
        }


    }

    private void buildLoadmoreUI(ActivityRes result) {
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result != null && result.getData() != null && result.getData().size() != 0) {//有返回并且不为空
            // Earlier pages are kept and the new items appended; the next cursor is then the aid
            // of the last appended item.
            mDataAdapter.getmDataList().addAll(result.getData());
            notifyDataSetChanged();
            if (result.getData().size() < 20) {
                isHasMore = false;

            } else {
                isHasMore = true;

            }
        } else {//没返回就认为没有更多了
            isHasMore = false;
            // An empty page sets the end footer at once, unlike buildUI, which leaves the footer
            // Normal until onLoadMore sees isHasMore false.
            RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.TheEnd);
            notifyDataSetChanged();
        }
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);
    }
}
