/*
 * Shows a paged list of the users that one user follows. The first page is asked for with an empty
 * cursor and a page size of "20", and each later page passes the uid of the last loaded row as the
 * cursor. PageResponseHandler sends the first page to buildUI, and LoadMoreResponseHandler sends
 * later pages to buildLoadmoreUI. Both set isHasMore, which onLoadMore reads. When isOwn is set, a
 * row tap opens that user's page, and the row's buttons send a follow request. On success that
 * request flips the row's mutual flag and drops the row once the flag turns false.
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
import com.lorvavo.cartoondetail.adapter.AdapterFollowList;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.FanFollowRes;
import com.lorvavo.cartoondetail.entity.FollowRes;
import com.lorvavo.cartoondetail.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class FollowListActivity extends BaseListActivity {
    /**
     * Uid whose follows are listed; when empty, the logged-in user's uid is used instead.
     */
    String userid;
    /**
     * True only when the last page held a full 20 rows, so another page may exist; onLoadMore
     * checks it before asking for more.
     */
    boolean isHasMore;
    /**
     * Given to the adapter, and gates both row navigation and follow requests.
     */
    boolean isOwn;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_followlist;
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
        return "关注";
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
            public void onClick(View view) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // Without saved state the launch extras are read instead, so the activity must be started
        // with extras or the next line fails.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        userid = savedInstanceState.getString("data");
        isOwn = savedInstanceState.getBoolean("isOwn");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Same keys that initConfigs reads, so a restored instance gets back the same user and
        // mode.
        outState.putString("data", userid);
        outState.putBoolean("isOwn", isOwn);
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
        // An explicit userid wins; otherwise the logged-in uid is used if a token exists; with
        // neither, an empty uid is sent.
        String uid = "";
        if (!TextUtils.isEmpty(userid)) {
            uid = userid;
        } else if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        UserModel model = new UserModel(mContext);
        // The empty cursor asks for the first page; the "20" here matches the size checks in
        // buildUI and buildLoadmoreUI.
        requestHandle = model.relations(uid, "follow", "", "20", new ResponseHandler(new PageResponseHandler(mContext), FanFollowRes.class));
    }

    protected void loadMoreDatas() {
        String uid = "";
        if (!TextUtils.isEmpty(userid)) {
            uid = userid;
        } else if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        UserModel model = new UserModel(mContext);
        // The cursor is the uid of the last loaded row; after a first page of 20 rows, the 20th
        // row's uid is sent. The list must be non-empty, which holds because isHasMore is only
        // true after a full page.
        FanFollowRes.DataBean item = (FanFollowRes.DataBean) mDataAdapter.getmDataList().get(mDataAdapter.getmDataList().size() - 1);
        requestHandle = model.relations(uid, "follow", item.getUid() + "", "20", new ResponseHandler(new LoadMoreResponseHandler(mContext), FanFollowRes.class));
    }

    protected void requestFollow(FanFollowRes.DataBean data) {
        // The dialog is dismissed in PageResponseHandler.onSuccess.
        showDialog();
        UserModel model = new UserModel(mContext);
        String uid = "";
        // Follow requests always act for the logged-in user, never for userid.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        // The handler keeps the row so that onSuccess can flip it or remove it.
        pageResponseHandler.data = data;
        requestHandle = model.follow(uid, "", data.getUid() + "", data.getUsername(), new ResponseHandler(pageResponseHandler, FollowRes.class));
    }

    private void initListView() {
        AdapterFollowList adapterFollowList = new AdapterFollowList(mContext, R.layout.item_fensi_list);
        adapterFollowList.isOwn = isOwn;
        List<FanFollowRes.DataBean> dataBeanList = new ArrayList<>();
        // The list starts empty; buildUI later swaps in each first page's list, and
        // buildLoadmoreUI appends to that list.
        adapterFollowList.setmDataList(dataBeanList);
        setAdapter(adapterFollowList, new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false));
        setPullRefreshEnabled(true);
    }

    @Override
    protected void onListItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        super.onListItemClick(viewHolder, position);
        // Rows only open a user page when the list belongs to the viewer.
        if (isOwn) {
            FanFollowRes.DataBean item = (FanFollowRes.DataBean) mDataAdapter.getmDataList().get(position);
            Intent intent = new Intent(mContext, PeopleCenterActivty.class);
            intent.putExtra("data", item.getUid());
            startActivity(intent);
        }
    }

    @Override
    protected void onListItemInnerClick(View view, Object data, int tag) {
        super.onListItemInnerClick(view, data, tag);
        if (isOwn) {
            FanFollowRes.DataBean item = (FanFollowRes.DataBean) data;
            // Tags 1 and 2 both send the same request; the row's mutual flag is flipped when it
            // succeeds.
            if (tag == 1) {
                requestFollow(item);
            } else if (tag == 2) {
                requestFollow(item);
            }
        }
    }


    @Override
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();
        loadDatas(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrv_data);
        // Skips the request while a page is already loading, so the same cursor is not sent twice.
        if (state == LoadingFooter.State.Loading) {
            return;
        }
        if (isHasMore) {
            // loading more
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.Loading, null);
            loadMoreDatas();
        } else {
            //the end
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.TheEnd, null);
        }
    }

    @Override
    protected void onLrvScrolled(int distanceX, int distanceY) {
        super.onLrvScrolled(distanceX, distanceY);
        // Image loading pauses while the list scrolls and resumes when it stops, or shortly after
        // new rows are built.
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }

    private void buildUI(FanFollowRes result) {
        // Clearing first makes a refresh replace the rows; if the response is empty the list stays
        // empty and the empty state is shown.
        mDataAdapter.getmDataList().clear();
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result == null || result.getData() == null || result.getData().size() == 0) {
            isHasMore = false;
        } else {
            // The adapter now holds the response's own list, so later pages are appended to it.
            mDataAdapter.setmDataList(result.getData());
            notifyDataSetChanged();
            // A page of 20 rows leaves more to fetch; a page of 13 marks the end.
            if (result.getData().size() < 20) {
                isHasMore = false;
            } else {
                isHasMore = true;
            }
        }
        // Resumes the image loader 100 ms after the new rows are drawn, in case a scroll paused
        // it.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);
        // The row count after the update picks the content state or the blank-list message.
        if (mDataAdapter.getmDataList().size() > 0) {
            onDataArrived();
        } else {
            onDataArrivedEmpty(getString(R.string.alert_blank));
        }
    }

    private void buildLoadmoreUI(FanFollowRes result) {
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result == null || result.getData() == null || result.getData().size() == 0) {
            // An empty extra page sets the end footer straight after the reset to Normal.
            RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.TheEnd);
            isHasMore = false;
        } else {
            mDataAdapter.getmDataList().addAll(result.getData());
            notifyDataSetChanged();
            if (result.getData().size() < 20) {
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
     * Handles both first-page and follow responses and tells them apart by entity type; data is
     * set only for follow requests.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            // The dialog is dismissed for both kinds of response.
            dialog.dismiss();
            if (o instanceof FanFollowRes) {
                lrv_data.refreshComplete();
                buildUI((FanFollowRes) o);
            } else if (o instanceof FollowRes) {
                FanFollowRes.DataBean item = (FanFollowRes.DataBean) data;
                // A row with mutual true becomes false and is removed; a row with mutual false
                // becomes true and stays.
                item.setMutual(!item.isMutual());
                if (!item.isMutual()) {
                    mDataAdapter.getmDataList().remove(data);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            // A list failure ends the refresh and shows the failed state; any other failure shows
            // the server message in the dialog.
            if (o instanceof FanFollowRes) {
                lrv_data.refreshComplete();
                onDataArrivedFailed();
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
            super.notNetwork(o);
            onNetError();
            // A list response falls back to the no-network state; a NetError shows its own
            // message; other responses show a generic network error.
            if (o instanceof FanFollowRes) {
                lrv_data.refreshComplete();
                onDataArrivedWithNoNet();
            } else if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            // A list timeout is shown like a failure; a follow timeout only shows a toast.
            if (o instanceof FanFollowRes) {
                lrv_data.refreshComplete();
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Handles extra-page responses; on failure the footer shows a network error that retries the
     * same cursor when tapped.
     */
    class LoadMoreResponseHandler extends ANetworkResult {
        public CircleItem circle;

        public LoadMoreResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof FanFollowRes) {
                buildLoadmoreUI((FanFollowRes) o);
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if (o instanceof FanFollowRes) {
                // Tapping the error footer calls loadMoreDatas again with the unchanged last row.
                RecyclerViewStateUtils.setFooterViewState(((Activity) mContext), lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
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
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            if (o instanceof FanFollowRes) {
                RecyclerViewStateUtils.setFooterViewState(((Activity) mContext), lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreDatas();
                    }
                });
            } else if (o instanceof NetError) {
                // Resets the footer to Normal so that a later scroll to the bottom can ask for the
                // page again.
                RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            if (o instanceof FanFollowRes) {
                RecyclerViewStateUtils.setFooterViewState(((Activity) mContext), lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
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
}
