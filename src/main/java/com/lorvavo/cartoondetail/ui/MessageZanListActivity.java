/*
 * Shows a paged list of the likes the current user has received, 20 items per page. loadDatas asks
 * UserModel.message for page 1 of type "receivesAppreciation", and PageResponseHandler hands the
 * result to buildUI, which replaces the adapter's data. onLoadMore works out the next page from
 * the adapter's size, and LoadMoreResponseHandler appends that page through buildLoadmoreUI. Both
 * builders set the shared isHasMore flag, which decides whether onLoadMore fetches again or shows
 * the end footer. Tapping a row opens a topic, poll or review detail screen depending on the
 * item's types, and image loading is paused while scrolling and resumed when scrolling stops or
 * shortly after each build.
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
import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.ui.BaseListActivity;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterZanList;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.MyTopicItem;
import com.lorvavo.cartoondetail.entity.ReviewBean;
import com.lorvavo.cartoondetail.entity.ZanListRes;
import com.lorvavo.cartoondetail.model.CommunityModel;
import com.lorvavo.cartoondetail.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class MessageZanListActivity extends BaseListActivity {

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
        return "收到的赞";
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    /**
     * The back button only closes this screen; nothing is saved or returned to the caller.
     */
    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageZanListActivity.this.finish();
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

    /**
     * The views are bound and the base views set up first; initListView runs last, so the adapter
     * is attached after the base setup.
     */
    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        super.initViews();
        initListView();
    }

    /**
     * Once the listeners are in place, this puts the list into its refreshing state for the first
     * load.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        setRefreshing();
    }

    /**
     * Always asks for page "1" with size 20 and routes the reply to PageResponseHandler, so the
     * result replaces the list rather than adding to it.
     */
    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // With no stored token, uid stays an empty string and the request is still sent with it.
        String uid = "";
        if(!TextUtils.isEmpty(UserUtils.getToken(mContext))){
            LoginRes res = UserUtils.getLoginInfo(mContext);
            uid = res.getData().getUid();
        }
        UserModel model = new UserModel(mContext);
        requestHandle = model.message(uid, "receivesAppreciation", "1", String.valueOf(20), new ResponseHandler(new PageResponseHandler(mContext), ZanListRes.class));
    }

    /**
     * Fetches the page after the rows already shown and routes the reply to
     * LoadMoreResponseHandler, which appends.
     */
    protected void loadMoreDatas(){
        String uid = "";
        if(!TextUtils.isEmpty(UserUtils.getToken(mContext))){
            LoginRes res = UserUtils.getLoginInfo(mContext);
            uid = res.getData().getUid();
        }
        UserModel model = new UserModel(mContext);
        // Integer division turns the row count into the next page number: 40 rows gives 40/20+1 =
        // 3, and 20 rows gives 2. If a load fails and nothing is appended, a retry computes the
        // same page again.
        int mPage = mDataAdapter.getmDataList().size()/20 + 1;
        requestHandle = model.message(uid, "receivesAppreciation", String.valueOf(mPage), String.valueOf(20), new ResponseHandler(new LoadMoreResponseHandler(mContext), ZanListRes.class));
    }

    /**
     * Sends a like through CommunityModel.appreciation after showing the dialog. The reply goes to
     * a PageResponseHandler, which dismisses the dialog on success and rebuilds the list only if
     * the reply is a ZanListRes.
     */
    protected void requestZan(int id, String type, Object data, Class resClass) {
        showDialog();
        CommunityModel model = new CommunityModel(mContext);
        String uid = "";
        if(!TextUtils.isEmpty(UserUtils.getToken(mContext))){
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        PageResponseHandler handler = new PageResponseHandler(mContext);
        handler.data = data;
        requestHandle = model.appreciation(uid, type, String.valueOf(id), new ResponseHandler(handler, resClass));
    }

    /**
     * The adapter starts with an empty, non-null list, so buildUI's clear() and loadMoreDatas'
     * size() work before the first reply arrives.
     */
    private void initListView(){
        final AdapterZanList listAdapter = new AdapterZanList(mContext, R.layout.item_message_zan_list);
        List values = new ArrayList<ZanListRes.DataBean>();
        listAdapter.setmDataList(values);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        setAdapter(listAdapter, mLayoutManager);
        setPullRefreshEnabled(true);
    }

    /**
     * Routes by getDataType. For COMMENT and POST, a getPType of THREAD opens TopicDetailActivty
     * and POLL opens PollDetailActivty. For REVIEW, CommentDetailActivty opens. TAGS and unknown
     * types do nothing.
     */
    @Override
    protected void onListItemClick(RecyclerView.ViewHolder holder, int position) {
        super.onListItemClick(holder, position);
        // position indexes straight into the adapter's list of ZanListRes.DataBean.
        ZanListRes.DataBean item = (ZanListRes.DataBean) mDataAdapter.getmDataList().get(position);
        if(TextUtils.equals("COMMENT", item.getDataType())){
            if(TextUtils.equals(item.getPType(), "THREAD")){
                Intent intent = new Intent(mContext, TopicDetailActivty.class);
                // The detail screen gets a MyTopicItem whose only field set is pid, taken from the
                // item's dataId.
                MyTopicItem ret = new MyTopicItem();
                ret.setPid(item.getDataId());
                intent.putExtra("data", ret);
                startActivity(intent);
            }else if(TextUtils.equals(item.getPType(), "POLL")){
                Intent intent = new Intent(mContext, PollDetailActivty.class);
                MyTopicItem ret = new MyTopicItem();
                ret.setPid(item.getDataId());
                intent.putExtra("data", ret);
                startActivity(intent);
            }
        }else if(TextUtils.equals("POST", item.getDataType())){
            if(TextUtils.equals(item.getPType(), "THREAD")){
                Intent intent = new Intent(mContext, TopicDetailActivty.class);
                MyTopicItem ret = new MyTopicItem();
                ret.setPid(item.getDataId());
                intent.putExtra("data", ret);
                startActivity(intent);
            }else if(TextUtils.equals(item.getPType(), "POLL")){
                Intent intent = new Intent(mContext, PollDetailActivty.class);
                MyTopicItem ret = new MyTopicItem();
                ret.setPid(item.getDataId());
                intent.putExtra("data", ret);
                startActivity(intent);
            }
        }else if(TextUtils.equals("REVIEW", item.getDataType())){
            Intent intent = new Intent(mContext, CommentDetailActivty.class);
            // Only the review id is filled in; the detail screen receives a ReviewBean carrying
            // just getDataId.
            ReviewBean reviewBean = new ReviewBean();
            reviewBean.setReviewId(item.getDataId());
            intent.putExtra("data", reviewBean);
            startActivity(intent);
        }else if(TextUtils.equals("TAGS", item.getDataType())){
        }
    }

    @Override
    protected void onListItemInnerClick(View v, Object obj, int tag) {
        super.onListItemInnerClick(v, obj, tag);
        // obj is the bean of the row whose inner view was tapped, as passed on by the adapter.
        ZanListRes.DataBean item = (ZanListRes.DataBean) obj;
        // Here tag is a view code from the adapter, not a list index. Code 1 opens the
        // liker's profile.
        switch (tag){
            case 1:
                Intent intent = new Intent(mContext, PeopleCenterActivty.class);
                // The liker's uid travels as a String under "data", alongside their username.
                intent.putExtra("data", String.valueOf(item.getUid()));
                intent.putExtra("username", item.getUsername());
                startActivity(intent);
                break;
        }
    }

    /**
     * A pull-down reloads page one without the blocking dialog.
     */
    @Override
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();
        loadDatas(false);
    }

    /**
     * While the footer already shows Loading, the call returns early, so fast scrolling cannot
     * start a second request for the same page.
     */
    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrv_data);
        if (state == LoadingFooter.State.Loading) {
            return;
        }
        // isHasMore is false until a full page of 20 arrives, so before the first reply this
        // branch shows TheEnd.
        if (isHasMore) {
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.Loading, null);
            loadMoreDatas();
        } else {
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.TheEnd, null);
        }
    }

    /**
     * Image loading pauses during every scroll step and resumes in onLrvStoped.
     */
    @Override
    protected void onLrvScrolled(int dx, int dy) {
        super.onLrvScrolled(dx, dy);
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }

    /**
     * Clears the current rows and resets the footer first. A null or empty result leaves the list
     * empty and stops paging. A result of exactly 20 rows sets isHasMore, while 13 rows, for
     * example, clears it.
     */
    private void buildUI(ZanListRes result){
        mDataAdapter.getmDataList().clear();
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result == null || result.getData() == null || result.getData().size() == 0) {
            isHasMore = false;
        } else {
            mDataAdapter.setmDataList(result.getData());
            notifyDataSetChanged();
            if (result.getData().size() < 20) {
                isHasMore = false;
            } else {
                isHasMore = true;
            }
        }

        // Images are resumed 100 ms later, so rows drawn right after a scroll-paused load still
        // get their pictures.
        lrv_data.postDelayed(new Runnable() {
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);
        // The count is checked after the rebuild, so an empty reply shows the alert_blank text
        // through onDataArrivedEmpty.
        if (mDataAdapter.getmDataList().size() > 0) {
            onDataArrived();
        } else {
            onDataArrivedEmpty(getString(R.string.alert_blank) + "");
        }
    }

    /**
     * Appends rows instead of replacing them. An empty reply switches the footer to TheEnd;
     * onDataArrived is not called here.
     */
    private void buildLoadmoreUI(ZanListRes result){
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result == null || result.getData() == null || result.getData().size() == 0) {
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
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);
    }

    /**
     * Set only by buildUI and buildLoadmoreUI; it is true when the last page held 20 or more rows.
     */
    boolean isHasMore;

    /**
     * Handles first-page replies and like requests. List outcomes end the pull-to-refresh and
     * update the list state, while other reply types report on the dialog or through toasts. data
     * holds the value given to requestZan.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;
        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof ZanListRes) {
                lrv_data.refreshComplete();
                buildUI((ZanListRes) o);
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            // A failed list load ends the refresh and shows the failed state; other replies show
            // their msg on the dialog.
            if (o instanceof ZanListRes) {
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

        /**
         * A list reply ends the refresh and shows the no-network state. A NetError shows its own
         * msg, and anything else shows the generic net_error text.
         */
        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            if (o instanceof ZanListRes) {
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
            if (o instanceof ZanListRes) {
                lrv_data.refreshComplete();
                onDataArrivedWithNoNet();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Handles replies for later pages. Success appends the rows, and each failure on a ZanListRes
     * reply sets the footer to NetWorkError with a tap listener that calls loadMoreDatas again.
     */
    class LoadMoreResponseHandler extends ANetworkResult {
        public CircleItem circle;
        public LoadMoreResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof ZanListRes) {
                buildLoadmoreUI((ZanListRes) o);
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if (o instanceof ZanListRes) {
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
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            if (o instanceof ZanListRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreDatas();
                    }
                });
            } else if (o instanceof NetError) {
                // For a NetError, the footer goes back to Normal before the toast so the list can
                // try loading more again.
                RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            if (o instanceof ZanListRes) {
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
}
