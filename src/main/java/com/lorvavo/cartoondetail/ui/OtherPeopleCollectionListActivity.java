/*
 * Shows a scrolling list of the items another user has favorited, fetched page by page through
 * UserModel.hiscenter with the "favorite" type. The target user's id and name come from the saved
 * state or the launching intent's extras, and they are read before any request is sent. The first
 * page and pull-down refreshes go through loadDatas and PageResponseHandler into buildUI, which
 * replaces the list. Reaching the end of the list goes through onLoadMore, loadMoreDatas and
 * LoadMoreResponseHandler into buildLoadmoreUI, which appends to the list. Both build methods set
 * isHasMore, which onLoadMore reads to decide whether another page is requested.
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
import com.lorvavo.cartoondetail.adapter.AdapterMyTopicList;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.MyTopicItem;
import com.lorvavo.cartoondetail.entity.PeopleCenterRes;
import com.lorvavo.cartoondetail.entity.ZanTopicRes;
import com.lorvavo.cartoondetail.model.CommunityModel;
import com.lorvavo.cartoondetail.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class OtherPeopleCollectionListActivity extends BaseListActivity {


    /**
     * Id of the user whose favorites are listed. It is sent as the second argument of every
     * hiscenter request and kept across state saves.
     */
    String userid;
    /**
     * Display name used only to build the title. It is also kept across state saves.
     */
    String username;
    /**
     * Set by buildUI and buildLoadmoreUI, and true only when the latest page held at least 20
     * posts. A page of 13 ends paging, while a page of exactly 20 allows one more request.
     */
    boolean isHasMore;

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

    /**
     * The title is the user name followed by a fixed suffix. A null name would show as the text
     * "null" through string concatenation.
     */
    @Override
    public String getTitleString() {
        return username + "的收藏";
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
    protected int getContentViewResId() {
        return R.layout.activity_mycollectionlist;
    }

    /**
     * Reads userid and username from the saved state when the activity is recreated, and from the
     * intent extras otherwise. The launching intent must therefore carry both keys before the
     * first load runs.
     */
    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        userid = savedInstanceState.getString("userid");
        username = savedInstanceState.getString("username");
    }

    /**
     * Stores both values under the same keys that initConfigs reads, then hands off to the
     * superclass.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putString("userid", userid);
        outState.putString("username", username);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Binds views first, then lets the base class set up, and only then installs the adapter that
     * initListView creates.
     */
    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        super.initViews();
        initListView();
    }

    /**
     * Starts the first load by entering the refreshing state once events are wired.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        setRefreshing();
    }

    /**
     * Requests the first page, sending an empty string where loadMoreDatas sends the last item's
     * pid. The caller's uid is sent only when a login token exists and is empty otherwise. The
     * returned handle replaces any earlier one in requestHandle.
     */
    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        UserModel model = new UserModel(mContext);
        requestHandle = model.hiscenter(uid, userid, "favorite", "", "", "20", new ResponseHandler(new PageResponseHandler(mContext), PeopleCenterRes.class));
    }

    /**
     * Builds on the current list: with 20 items loaded, it reads the pid of the item at index 19
     * and asks for what follows it. Error footers call this method again as their retry, so a
     * retry repeats the request from the same last pid.
     */
    protected void loadMoreDatas() {
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        UserModel model = new UserModel(mContext);
        // the next page starts after the pid of the last loaded item
        MyTopicItem item = (MyTopicItem) mDataAdapter.getmDataList().get(mDataAdapter.getmDataList().size() - 1);
        requestHandle = model.hiscenter(uid, userid, "favorite", "" + item.getPid(), "", "20", new ResponseHandler(new LoadMoreResponseHandler(mContext), PeopleCenterRes.class));
    }

    /**
     * Sends an appreciation request for one item. The item is stashed on the handler as data so
     * that its onSuccess can update that item when a ZanTopicRes arrives, and onSuccess also
     * dismisses the dialog shown here.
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
        requestHandle = communityModel.appreciation(uid, type, String.valueOf(id), new ResponseHandler(handler, resClass));
    }

    /**
     * Starts the adapter with an empty list so that buildUI and buildLoadmoreUI always have a list
     * to clear or append to. Two item layouts are handed to the adapter.
     */
    private void initListView() {
        AdapterMyTopicList adapter = new AdapterMyTopicList(mContext, R.layout.item_my_topic, R.layout.item_my_poll);
        List<MyTopicItem> tempData = new ArrayList<>();
        adapter.setmDataList(tempData);
        setAdapter(adapter, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        setPullRefreshEnabled(true);
    }

    /**
     * Opens poll detail for ptype "POLL". "THREAD" and every other value, including null, open
     * topic detail. The tapped item is passed whole under "data".
     */
    @Override
    protected void onListItemClick(RecyclerView.ViewHolder vh, int position) {
        super.onListItemClick(vh, position);
        MyTopicItem item = (MyTopicItem) mDataAdapter.getmDataList().get(position);
        Intent intent = null;
        if (TextUtils.equals(item.getPtype(), "THREAD")) {
            intent = new Intent(mContext, TopicDetailActivty.class);
        } else if (TextUtils.equals(item.getPtype(), "POLL")) {
            intent = new Intent(mContext, PollDetailActivty.class);
        } else {
            intent = new Intent(mContext, TopicDetailActivty.class);
        }
        intent.putExtra("data", item);
        startActivity(intent);
    }

    @Override
    protected void onListItemInnerClick(View v, Object data, int tag) {
        super.onListItemInnerClick(v, data, tag);
        MyTopicItem item = (MyTopicItem) data;
        // Here tag is a code for which inner view was tapped, not a list index. 3 opens the
        // author's center, and 1 and 2 both open topic detail.
        if(tag == 3){
            // The author id is passed as a string under "data", while the other branches pass the
            // whole item.
            Intent intent = new Intent(mContext, PeopleCenterActivty.class);
            intent.putExtra("data", String.valueOf(item.getAuthorid()));
            startActivity(intent);
        }else if(tag == 1){
            Intent intent = new Intent(mContext, TopicDetailActivty.class);
            intent.putExtra("data", item);
            startActivity(intent);
        }else if(tag == 2){
            Intent intent = new Intent(mContext, TopicDetailActivty.class);
            intent.putExtra("data", item);
            startActivity(intent);
        }
    }

    /**
     * Reloads the first page without a dialog, and buildUI then replaces the list.
     */
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();
        loadDatas(false);
    }

    /**
     * Returns early while the footer already shows Loading, so repeated end-of-list events don't
     * fire duplicate page requests. Otherwise it either shows Loading and fetches the next page,
     * or shows TheEnd when the last page was short.
     */
    protected void onLoadMore() {
        super.onLoadMore();
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrv_data);
        if (state == LoadingFooter.State.Loading) {
            return;
        }
        if (isHasMore) {
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.Loading, null);
            loadMoreDatas();
        } else {
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.TheEnd, null);
        }
    }

    /**
     * Image loading is paused while the list scrolls and resumed in onLrvStoped once scrolling
     * stops.
     */
    @Override
    protected void onLrvScrolled(int distanceX, int distanceY) {
        super.onLrvScrolled(distanceX, distanceY);
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }


    /**
     * Replaces the list with the first page. A null response or null data leaves the cleared list
     * in place and stops paging, and null posts become an empty list. The footer returns to Normal
     * so that a later load-more can run. An empty result shows the blank alert text instead of
     * rows.
     */
    private void buildUI(PeopleCenterRes result) {
        mDataAdapter.getmDataList().clear();

        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result != null && result.getData() != null) {
            if (result.getData().getPosts() != null) {
                mDataAdapter.setmDataList(result.getData().getPosts());
            } else {
                mDataAdapter.setmDataList(new ArrayList<MyTopicItem>());
            }
            notifyDataSetChanged();
            if (result.getData().getPosts() != null && result.getData().getPosts().size() >= 20) {
                isHasMore = true;
            } else {
                isHasMore = false;
            }
        } else {
            isHasMore = false;
        }

        // Image loading is resumed after 100 ms so the new rows get their images even if it was
        // left paused by scrolling.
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
     * Appends the next page, following the same 20-post rule for isHasMore and the same delayed
     * image resume as buildUI. Unlike buildUI, it neither clears the list nor calls onDataArrived.
     */
    private void buildLoadmoreUI(PeopleCenterRes result) {
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result != null && result.getData() != null) {
            if (result.getData().getPosts() != null) {
                // The posts returned in this response are appended to the adapter's list.
                mDataAdapter.getmDataList().addAll(result.getData().getPosts());
            } else {
                mDataAdapter.setmDataList(new ArrayList<MyTopicItem>());
            }
            notifyDataSetChanged();
            if (result.getData().getPosts() != null && result.getData().getPosts().size() >= 20) {
                isHasMore = true;
            } else {
                isHasMore = false;
            }
        } else {
            isHasMore = false;
        }

        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);

    }


    /**
     * Handles responses to loadMoreDatas. When the page request fails, the footer shows
     * NetWorkError, and tapping it calls loadMoreDatas again.
     */
    class LoadMoreResponseHandler extends ANetworkResult {

        public CircleItem circle;

        public LoadMoreResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            // The dialog is dismissed before the page is appended, as in PageResponseHandler.
            dialog.dismiss();
            if (entity instanceof PeopleCenterRes) {
                buildLoadmoreUI((PeopleCenterRes) entity);
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            if (entity instanceof PeopleCenterRes) {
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

        /**
         * With no network, a failed page request gets the retry footer. A NetError resets the
         * footer to Normal, so reaching the end can trigger load-more again, and toasts its
         * message. Any other entity gets the generic network error toast.
         */
        @Override
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
            onNetError();
            if (entity instanceof PeopleCenterRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadMoreDatas();
                    }
                });
            } else if (entity instanceof NetError) {
                RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * A timeout on the page request gets the same retry footer as onFail, and other requests
         * get the generic network error toast.
         */
        @Override
        public void connectionTimeOut(BaseEntity entity) {
            onNetError();
            if (entity instanceof PeopleCenterRes) {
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
     * Handles both the first-page request and appreciation requests, told apart by the response
     * type. data is set only by requestZan and names the item to update.
     */
    class PageResponseHandler extends ANetworkResult {

        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            dialog.dismiss();
            if (entity instanceof PeopleCenterRes) {
                // refreshComplete ends the pull-down indicator before the list is rebuilt.
                lrv_data.refreshComplete();
                buildUI((PeopleCenterRes) entity);
            } else if (entity instanceof ZanTopicRes) {
                // Flips the appreciation flag, then moves the count by one in the direction
                // isIsAppreciation then reports. For example, a count of 5 becomes 6 when
                // appreciated and 4 when withdrawn.
                MyTopicItem item = (MyTopicItem) data;
                item.setAppreciation(!item.isAppreciation());
                if (item.isIsAppreciation()) {
                    item.setClickGoodCount(item.getClickGoodCount() + 1);
                } else {
                    item.setClickGoodCount(item.getClickGoodCount() - 1);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * A failed page request ends the refresh and shows the failed state. Any other failure is
         * reported through the dialog with the server message.
         */
        @Override
        public void onFail(BaseEntity entity) {
            if (entity instanceof PeopleCenterRes) {
                lrv_data.refreshComplete();
                onDataArrivedFailed();
            } else {
                dialog.onDealFailed(entity.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * For the page request, the refresh ends and the no-network state is shown. A NetError
         * toasts its own message, and anything else toasts the generic network error.
         */
        @Override
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
            onNetError();
            if (entity instanceof PeopleCenterRes) {
                lrv_data.refreshComplete();
                onDataArrivedWithNoNet();
            } else if (entity instanceof NetError) {
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * A timeout on the page request ends the refresh and shows the failed state, as onFail
         * does. Other requests get the generic network error toast.
         */
        @Override
        public void connectionTimeOut(BaseEntity entity) {
            onNetError();
            if (entity instanceof PeopleCenterRes) {
                lrv_data.refreshComplete();
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }


}
