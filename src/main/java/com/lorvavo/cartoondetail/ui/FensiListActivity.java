/*
 * Shows a paged list of one user's fans: the user in the "data" extra, or else the logged-in user.
 * It fetches 20 at a time through UserModel.relations with type "fans". A refresh reloads page one
 * and replaces the list in buildUI. Scrolling to the end calls onLoadMore, which asks for the page
 * after the last loaded fan and appends it in buildLoadmoreUI, but only while isHasMore is true.
 * When isOwn is set, tapping a row opens that fan's profile, and the row buttons send a follow
 * request whose success flips the fan's mutual flag in place.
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
import com.lorvavo.cartoondetail.adapter.AdapterFensiList;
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

public class FensiListActivity extends BaseListActivity {
    /**
     * True only after the latest page held at least 20 entries. A shorter or empty page sets it
     * false, and onLoadMore then shows the end footer instead of asking for more.
     */
    boolean isHasMore;
    /**
     * The user whose fans are listed. When it is empty, the logged-in user's uid is used, and when
     * no one is logged in an empty uid is sent.
     */
    String userid;
    /**
     * Passed to the adapter. It also gates row clicks and follow actions, so only one's own fan
     * list is interactive.
     */
    boolean isOwn;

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
        return "粉丝";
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
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        userid = savedInstanceState.getString("data");
        isOwn = savedInstanceState.getBoolean("isOwn");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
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
    protected int getContentViewResId() {
        return R.layout.activity_fensilist;
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // Same uid choice as loadMoreDatas: the explicit userid first, then the logged-in uid if a
        // token exists, otherwise an empty string.
        String uid = "";
        if (!TextUtils.isEmpty(userid)) {
            uid = userid;
        } else if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        UserModel userModel = new UserModel(mContext);
        // An empty cursor asks for the first page. The "20" page size must match the 20 used by
        // the isHasMore checks and the footer calls.
        requestHandle = userModel.relations(uid, "fans", "", "20", new ResponseHandler(new PageResponseHandler(mContext), FanFollowRes.class));
    }

    protected void loadMoreDatas() {
        String uid = "";
        if (!TextUtils.isEmpty(userid)) {
            uid = userid;
        } else if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        UserModel userModel = new UserModel(mContext);
        // the last loaded fan's uid is the cursor for the next page
        FanFollowRes.DataBean item = (FanFollowRes.DataBean) mDataAdapter.getmDataList().get(mDataAdapter.getmDataList().size() - 1);
        requestHandle = userModel.relations(uid, "fans", item.getUid() + "", "20", new ResponseHandler(new LoadMoreResponseHandler(mContext), FanFollowRes.class));
    }

    /**
     * Sends a follow from the logged-in user to the given fan. The fan bean rides on the handler's
     * data field, so a FollowRes success can flip that same bean's mutual flag.
     */
    protected void requestFollow(FanFollowRes.DataBean data) {
        showDialog();
        UserModel userModel = new UserModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        PageResponseHandler handler = new PageResponseHandler(mContext);
        handler.data = data;
        requestHandle = userModel.follow(uid, "", data.getUid() + "", data.getUsername(), new ResponseHandler(handler, FollowRes.class));
    }

    private void initListView() {
        // The list starts empty so the adapter exists before the first response arrives. isOwn is
        // copied in so the rows can show or hide their follow controls.
        AdapterFensiList adapter = new AdapterFensiList(mContext, R.layout.item_fensi_list);
        adapter.isOwn = isOwn;
        List<FanFollowRes.DataBean> dataBeanList = new ArrayList<>();
        adapter.setmDataList(dataBeanList);
        setAdapter(adapter, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        setPullRefreshEnabled(true);
    }

    @Override
    protected void onListItemClick(RecyclerView.ViewHolder vh, int position) {
        super.onListItemClick(vh, position);
        // Opening a profile is only allowed from one's own fan list. The clicked bean's uid is
        // passed as the "data" extra.
        if (isOwn) {
            FanFollowRes.DataBean groupInfo = (FanFollowRes.DataBean) mDataAdapter.getmDataList().get(position);
            Intent intent = new Intent(mContext, PeopleCenterActivty.class);
            intent.putExtra("data", groupInfo.getUid());
            startActivity(intent);
        }
    }

    @Override
    protected void onListItemInnerClick(View v, Object data, int tag) {
        super.onListItemInnerClick(v, data, tag);
        if (isOwn) {
            FanFollowRes.DataBean info = (FanFollowRes.DataBean) data;
            // Tags 1 and 2 both send the same request, and a success toggles mutual either way.
            // The visible effect therefore depends only on the fan's current mutual state.
            if (tag == 1) {
                requestFollow(info);
            } else if (tag == 2) {
                requestFollow(info);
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
        // Returns early while a load-more is still running, so a second scroll event cannot send a
        // duplicate request with the same cursor.
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrv_data);
        if (state == LoadingFooter.State.Loading) {
            return;
        }
        if (isHasMore) {
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.Loading, null);
            loadMoreDatas();
        } else {
            // the end
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.TheEnd, null);

        }
    }

    @Override
    protected void onLrvScrolled(int scrollX, int scrollY) {
        super.onLrvScrolled(scrollX, scrollY);
        // Image loading is paused while scrolling and resumed in onLrvStoped. buildUI and
        // buildLoadmoreUI also resume it after new data is bound.
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }

    /**
     * Handles both first-page loads and follow requests, telling them apart by the type of the
     * result. data is only set, and only read, for follow requests.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;
        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity result) {
            dialog.dismiss();
            // A page result ends the refresh and replaces the list. A follow result changes the
            // one bean locally instead of reloading the page.
            if (result instanceof FanFollowRes) {
                lrv_data.refreshComplete();
                buildUI((FanFollowRes) result);
            } else if (result instanceof FollowRes) {
                FanFollowRes.DataBean info = (FanFollowRes.DataBean) data;
                info.setMutual(!info.isMutual());
                notifyDataSetChanged();
            }
        }

        @Override
        public void onFail(BaseEntity result) {
            // A failed page load ends the refresh spinner and shows the failure state. Any other
            // failure, such as a follow, reports its message through the dialog instead.
            if (result instanceof FanFollowRes) {
                lrv_data.refreshComplete();
                onDataArrivedFailed();
            } else {
                dialog.onDealFailed(result.msg);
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
            // For a page request the list stops refreshing and shows the no-network state. Other
            // requests only get a toast, using the NetError's own message when there is one.
            if (result instanceof FanFollowRes) {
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
            if (result instanceof FanFollowRes) {
                lrv_data.refreshComplete();
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Only used for the second and later pages. Failures show an error footer whose click calls
     * loadMoreDatas again, so the list itself is never cleared.
     */
    class LoadMoreResponseHandler extends ANetworkResult {
        public LoadMoreResponseHandler(Context context) {
            super(context);
        }

        public CircleItem circle;

        @Override
        public void onSuccess(BaseEntity result) {
            dialog.dismiss();
            if (result instanceof FanFollowRes) {
                buildLoadmoreUI((FanFollowRes) result);
            }
        }

        @Override
        public void onFail(BaseEntity result) {
            if (result instanceof FanFollowRes) {
                // The retry works out its cursor again from the last item. Nothing was appended on
                // failure, so it asks for the same page again.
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
            if (result instanceof FanFollowRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreDatas();
                    }
                });
            } else if (result instanceof NetError) {
                // The footer goes back to Normal rather than NetWorkError, so the next scroll to
                // the end can trigger onLoadMore again.
                RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
                showToast(result.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity result) {
            onNetError();
            if (result instanceof FanFollowRes) {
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

    /**
     * Replaces the whole list. For example, 20 items give isHasMore true and 7 give false. An
     * empty or null response leaves the cleared list empty and shows the alert_blank empty state.
     */
    private void buildUI(FanFollowRes result) {
        // Clearing first means a refresh that returns nothing shows the empty state instead of
        // stale rows.
        mDataAdapter.getmDataList().clear();
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result != null && result.getData() != null && result.getData().size() != 0) {
            mDataAdapter.setmDataList(result.getData());
            notifyDataSetChanged();
            if (result.getData().size() < 20) {
                isHasMore = false;
            } else {
                isHasMore = true;
            }
        } else {
            isHasMore = false;
        }
        // Resumes image loading 100 ms later, in case a scroll paused it while the data was being
        // bound.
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

    /**
     * Appends to the current list. For example, with 40 items loaded, a third page of 5 gives 45
     * items and isHasMore false. An empty page sets the end footer at once.
     */
    private void buildLoadmoreUI(FanFollowRes result) {
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result != null && result.getData() != null && result.getData().size() != 0) {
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
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);
    }
}
