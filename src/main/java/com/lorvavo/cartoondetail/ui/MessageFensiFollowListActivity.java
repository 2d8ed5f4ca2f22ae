/*
 * Shows a paged list of follow messages for the logged-in user on top of BaseListActivity's
 * refreshable list. A pull-down refresh calls loadDatas for page 1, and PageResponseHandler hands
 * the reply to buildUI, which replaces the list. Reaching the end calls onLoadMore, which fetches
 * the next page through loadMoreDatas and LoadMoreResponseHandler into buildLoadmoreUI, which
 * appends. Both builders set the shared isHasMore flag from whether a full page of 20 rows came
 * back, and onLoadMore reads that flag to choose between loading and the end footer. Tapping a row
 * opens PeopleCenterActivty for that user.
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
import com.lorvavo.cartoondetail.adapter.AdapterFensiFollowList;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.MessageFensiFollowRes;
import com.lorvavo.cartoondetail.model.CommunityModel;
import com.lorvavo.cartoondetail.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class MessageFensiFollowListActivity extends BaseListActivity {
    /**
     * Starts false, so a load-more before any page has arrived shows the end footer; only buildUI
     * and buildLoadmoreUI change it.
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
        return "粉丝关注";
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
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        UserModel umodel = new UserModel(mContext);
        // getLoginInfo is read only when a token exists; without one the request goes out with uid
        // left as an empty string.
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        // Always asks for page 1 with a page size of 20, and the reply goes to PageResponseHandler
        // so it replaces the list instead of appending.
        requestHandle = umodel.message(uid, "receivesFollow", "1", String.valueOf(20),
                new ResponseHandler(new PageResponseHandler(mContext), MessageFensiFollowRes.class));
    }

    protected void loadMoreDatas() {
        UserModel umodel = new UserModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        // The page number comes from the rows already held: with 40 rows, 40 / 20 + 1 = 3, so page
        // 3 is requested. A retry after a failed load-more computes the same page again, because
        // no rows were added.
        requestHandle = umodel.message(uid, "receivesFollow", String.valueOf(mDataAdapter.getmDataList().size() / 20 + 1), String.valueOf(20),
                new ResponseHandler(new LoadMoreResponseHandler(mContext), MessageFensiFollowRes.class));
    }

    /**
     * The caller's data object is stored on the handler. PageResponseHandler.onSuccess acts only
     * on MessageFensiFollowRes, so a reply of any other resClass just dismisses the dialog.
     */
    protected void requestZan(int id, String type, Object data, Class resClass) {
        showDialog();
        CommunityModel circleModel = new CommunityModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        pageResponseHandler.data = data;
        requestHandle = circleModel.appreciation(uid, type, String.valueOf(id), new ResponseHandler(pageResponseHandler, resClass));
    }

    private void initListView() {
        // The adapter starts with an empty, non-null list, because buildUI clears and
        // buildLoadmoreUI appends to whatever list the adapter holds.
        AdapterFensiFollowList adapter = new AdapterFensiFollowList(mContext, R.layout.item_message_fensifollow_list);
        List<MessageFensiFollowRes.DataBean> list = new ArrayList<>();
        adapter.setmDataList(list);


        setAdapter(adapter, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        setPullRefreshEnabled(true);

    }

    @Override
    protected void onListItemClick(RecyclerView.ViewHolder holder, int position) {
        super.onListItemClick(holder, position);
        // position indexes straight into the adapter's list, and uid and username are sent as
        // strings under the keys "data" and "username".
        MessageFensiFollowRes.DataBean circleItem = (MessageFensiFollowRes.DataBean) mDataAdapter.getmDataList().get(position);
        Intent intent = new Intent(mContext, PeopleCenterActivty.class);
        intent.putExtra("data", String.valueOf(circleItem.getUid()));
        intent.putExtra("username", String.valueOf(circleItem.getUsername()));
        startActivity(intent);
    }

    @Override
    protected void onListItemInnerClick(View v, Object obj, int tag) {
        super.onListItemInnerClick(v, obj, tag);

    }

    @Override
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();
        // A refresh always reloads from page 1 without a dialog, so the list is rebuilt from the
        // start.
        loadDatas(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // Returning while the footer is already Loading stops repeated end-of-list events from
        // sending duplicate page requests.
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrv_data);
        if (state == LoadingFooter.State.Loading) {
            return;
        }
        // isHasMore reflects the last page received; a short or empty page makes the next scroll
        // to the end show TheEnd instead of requesting more.
        if (isHasMore) {
            //去请求数据
            //显示加载更多
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.Loading, null);
            loadMoreDatas();
        } else {
            //到底
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.TheEnd, null);
        }
    }

    @Override
    protected void onLrvScrolled(int dx, int dy) {
        super.onLrvScrolled(dx, dy);

        // Image loading is paused on every scroll event and resumed in onLrvStoped, so images are
        // not fetched while the list is moving.
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }

    private void buildUI(MessageFensiFollowRes mr) {
        // The list is cleared first, so a null or empty reply leaves it empty and falls through to
        // the blank-state message below.
        mDataAdapter.getmDataList().clear();
        //隐藏加载更多的提示
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (mr == null || mr.getData() == null || mr.getData().size() == 0) {
            isHasMore = false;
        } else {
            // The adapter now holds the reply's own list, and later pages are appended onto it.
            mDataAdapter.setmDataList(mr.getData());
            notifyDataSetChanged();
            // A full page of 20 rows sets isHasMore to true; a page of 7 rows sets it to false,
            // since no further page is expected.
            if (mr.getData().size() < 20) {
                //少于分页大小，则显示显示无更多
                isHasMore = false;
            } else {
                isHasMore = true;
            }
        }
        // Image loading is resumed 100 ms later so rows refreshed by this rebuild get their images
        // even if no scroll-stop event follows.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);

        // Chooses the content or the empty state from the list actually held after the rebuild,
        // not from the reply.
        if (mDataAdapter.getmDataList().size() > 0) {
            onDataArrived();
        } else {
            onDataArrivedEmpty(getString(R.string.alert_blank));
        }
    }

    private void buildLoadmoreUI(MessageFensiFollowRes mr) {
        //隐藏加载更多的提示
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        // The footer is first reset to Normal, then switched to TheEnd when the extra page is null
        // or empty.
        if (mr == null || mr.getData() == null || mr.getData().size() == 0) {
            RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.TheEnd);
            isHasMore = false;
        } else {
            // Rows are appended, so existing rows and the page arithmetic in loadMoreDatas stay
            // consistent.
            mDataAdapter.getmDataList().addAll(mr.getData());
            notifyDataSetChanged();
            if (mr.getData().size() < 20) {
                //少于分页大小，则显示显示无更多
                isHasMore = false;
            } else {
                isHasMore = true;
            }
        }
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);
    }

    /**
     * Handles first-page replies and requestZan replies. It finishes the pull-down refresh and
     * either rebuilds the list or switches it to a failed or no-network state.
     */
    class PageResponseHandler extends ANetworkResult {

        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity res) {
            // The dialog is dismissed for any successful reply, but the list is rebuilt only when
            // the reply is a MessageFensiFollowRes.
            dialog.dismiss();
            if (res instanceof MessageFensiFollowRes) {
                lrv_data.refreshComplete();
                MessageFensiFollowRes mr = ((MessageFensiFollowRes) res);
                buildUI(mr);
            }
        }

        @Override
        public void onFail(BaseEntity res) {
            if (res instanceof MessageFensiFollowRes) {
                lrv_data.refreshComplete();
                // A failed list request ends the refresh spinner and shows the failed state;
                // failures of other reply types are reported through the dialog with the server
                // message.
                onDataArrivedFailed();
            } else {
                dialog.onDealFailed(res.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity res) {
            // A list reply ends the refresh and shows the no-network state. A NetError shows its
            // own message, and anything else shows the generic network error text.
            super.notNetwork(res);
            onNetError();
            if (res instanceof MessageFensiFollowRes) {
                lrv_data.refreshComplete();
                onDataArrivedWithNoNet();
            } else if (res instanceof NetError) {
                showToast(res.msg);
            } else {
                showToast(getString(R.string.net_error));
            }

        }

        @Override
        public void connectionTimeOut(BaseEntity res) {
            onNetError();
            // A timeout on a list reply is treated the same as having no network.
            if (res instanceof MessageFensiFollowRes) {
                lrv_data.refreshComplete();
                onDataArrivedWithNoNet();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Handles replies for later pages. Failures leave the current rows in place and put the footer
     * into NetWorkError with a tap-to-retry listener.
     */
    class LoadMoreResponseHandler extends ANetworkResult {

        public CircleItem circle;

        public LoadMoreResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity res) {
            dialog.dismiss();
            if (res instanceof MessageFensiFollowRes) {
                MessageFensiFollowRes mr = ((MessageFensiFollowRes) res);
                buildLoadmoreUI(mr);
            }
        }

        @Override
        public void onFail(BaseEntity res) {
            if (res instanceof MessageFensiFollowRes) {
                // Tapping the error footer calls loadMoreDatas again, which recomputes the same
                // page number from the unchanged row count.
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
        public void notNetwork(BaseEntity res) {
            super.notNetwork(res);
            onNetError();
            if (res instanceof MessageFensiFollowRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadMoreDatas();
                    }
                });
            } else if (res instanceof NetError) {
                // For a NetError the footer goes back to Normal instead of showing a retry, and
                // the message is shown as a toast.
                RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
                showToast(res.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity res) {
            onNetError();
            if (res instanceof MessageFensiFollowRes) {
                // A timed-out list request gets the same retry footer as a failed one.
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadMoreDatas();
                    }
                });
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

}
