/*
 * Shows a paged list of followed posts for the current user, or a login prompt when no token is
 * stored. The first page comes from CommunityModel.posts with type "follow" and a page size of 20;
 * its replies go through PageResponseHandler to buildUI, which replaces the list. Later pages go
 * through loadMoreDatas, LoadMoreResponseHandler and buildLoadmoreUI, which append, using the last
 * shown item as the cursor. isHasMore is written by both build methods and read by onLoadMore.
 * Login and logout events only set isNeedRefresh, and onResume then rebuilds the views and
 * reloads.
 */
package com.lorvavo.cartoondetail.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.event.LoginEvent;
import com.lorvavo.baselibrary.event.LogoutEvent;
import com.lorvavo.baselibrary.ui.BaseListFragment;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterMyTopicList;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.MyTopicItem;
import com.lorvavo.cartoondetail.entity.MyTopicListRes;
import com.lorvavo.cartoondetail.model.CommunityModel;
import com.lorvavo.cartoondetail.ui.CircleDetailActivty;
import com.lorvavo.cartoondetail.ui.PeopleCenterActivty;
import com.lorvavo.cartoondetail.ui.PollDetailActivty;
import com.lorvavo.cartoondetail.ui.TopicDetailActivty;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的帖子列表
 */
public class FragmentMainFollow extends BaseListFragment implements View.OnClickListener {

    /**
     * True only after the latest page held 20 or more items; starts false, so onLoadMore shows the
     * end footer until a full page arrives.
     */
    boolean isHasMore;
    //是否需要刷新
    boolean isNeedRefresh;
    /**
     * Login prompt container, shown instead of lrv_data when UserUtils has no token.
     */
    LinearLayout ll_offline;
    TextView tv_login;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_main_follow;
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
        return R.color.text_attr_color;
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
        return R.mipmap.icon_back;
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
     * Also rerun from onResume after a login change; because initListView installs a new adapter
     * with an empty list, any items already shown are discarded and must be reloaded.
     */
    @Override
    protected void initViews() {
        super.initViews();
        ll_offline = (LinearLayout) mView.findViewById(R.id.ll_offline);
        tv_login = (TextView) mView.findViewById(R.id.tv_login);
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            ll_offline.setVisibility(View.VISIBLE);
            lrv_data.setVisibility(View.GONE);
        } else {
            ll_offline.setVisibility(View.GONE);
            lrv_data.setVisibility(View.VISIBLE);
        }
        initListView();
    }

    /**
     * Binds the login button and then starts a refresh; onResume relies on this order so the
     * reload runs against the adapter initViews just installed.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        tv_login.setOnClickListener(this);
        setRefreshing();
    }

    /**
     * Only records that a refresh is due; the actual rebuild is left to onResume.
     */
    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        //登录和退出登录后需要刷新
        if (mEvent instanceof LoginEvent || mEvent instanceof LogoutEvent) {
            isNeedRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before rebuilding, so later resumes without a new login event do not
        // reload again.
        if (isNeedRefresh) {
            isNeedRefresh = false;
            initViews();
            initEvents();
        }
    }

    /**
     * Loads the first page. uid stays empty when logged out, and the request is still sent. The
     * empty strings leave the pid and timestamp cursor unset, and "20" is the page size that
     * buildUI compares against.
     */
    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        CommunityModel model = new CommunityModel(mContext);
        requestHandle = model.posts(uid, "follow", "", "", "", "20", new ResponseHandler(new PageResponseHandler(mContext),
                MyTopicListRes.class));
    }

    /**
     * Requests the page after the last item in the list, sending its pid and creation timestamp as
     * the cursor. For example, a last item with pid 512 and timestamp 1234 is sent as "512" and
     * "1234". The list must be non-empty, since get(size - 1) is used. onLoadMore only calls this
     * while isHasMore is true, which is set only after at least 20 items were put in the list; the
     * retry listeners also call it, and their failures leave the list unchanged.
     */
    protected void loadMoreDatas() {
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        CommunityModel model = new CommunityModel(mContext);
        MyTopicItem myTopicItem = (MyTopicItem) mDataAdapter.getmDataList().get(mDataAdapter.getmDataList().size() - 1);
        requestHandle = model.posts(uid, "follow", "", String.valueOf(myTopicItem.getPid()), String
                .valueOf(myTopicItem.getCreateTimeStamp()), "20", new ResponseHandler
                (new LoadMoreResponseHandler(mContext), MyTopicListRes.class));
    }

    /**
     * Sends an appreciation request for the given id and type after showing the dialog. Replies
     * reuse PageResponseHandler, whose onSuccess dismisses the dialog for any reply but rebuilds
     * the list only for MyTopicListRes.
     */
    protected void requestZan(int id, String type, Object data, Class resClass) {
        showDialog();
        CommunityModel model = new CommunityModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        pageResponseHandler.data = data;
        requestHandle = model.appreciation(uid, type, String.valueOf(id), new ResponseHandler(pageResponseHandler,
                resClass));
    }


    /**
     * The adapter gets two item layouts, a general post row and a poll row, starts with an empty
     * list and is laid out vertically with pull-to-refresh on.
     */
    private void initListView() {
        AdapterMyTopicList adapterRecommendList = new AdapterMyTopicList(mContext, R.layout.item_mainpage_recommend, R
                .layout
                .item_my_poll);
        List<MyTopicItem> circleItemList = new ArrayList<>();
        adapterRecommendList.setmDataList(circleItemList);
        setAdapter(adapterRecommendList, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        setPullRefreshEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // After login the resulting LoginEvent makes onResume rebuild and reload this
                // list.
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens the detail screen by post type: "THREAD" and any other value, null included, go to
     * TopicDetailActivty, and only "POLL" goes to PollDetailActivty. The whole item is passed as
     * the "data" extra.
     */
    @Override
    protected void onListItemClick(RecyclerView.ViewHolder vh, int position) {
        super.onListItemClick(vh, position);
        MyTopicItem item = (MyTopicItem) mDataAdapter.getmDataList().get(position);
        Intent intent;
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

    /**
     * Dispatches clicks inside a row by tag. Tag 4 opens the circle, sending a CircleItem with
     * only fid set. Tag 3 opens the author's page with the id and name as strings. Tags 1 and 2
     * both open the topic detail. Tag 4 matches nothing in the later chain, so each tag starts at
     * most one screen, and other tags do nothing.
     */
    @Override
    protected void onListItemInnerClick(View v, Object data, int tag) {
        super.onListItemInnerClick(v, data, tag);
        final MyTopicItem item = (MyTopicItem) data;
        if (tag == 4) {
            CircleItem circleItem = new CircleItem();
            circleItem.setFid(item.getFid());
            Intent intent = new Intent(mContext, CircleDetailActivty.class);
            intent.putExtra("data", circleItem);
            startActivity(intent);
        }
        if (tag == 3) {
            Intent intent = new Intent(mContext, PeopleCenterActivty.class);
            intent.putExtra("data", String.valueOf(item.getAuthorid()));
            intent.putExtra("username", String.valueOf(item.getAuthor()));
            startActivity(intent);
        } else if (tag == 1) {
            Intent intent = new Intent(mContext, TopicDetailActivty.class);
            intent.putExtra("data", item);
            startActivity(intent);
        } else if (tag == 2) {
            Intent intent = new Intent(mContext, TopicDetailActivty.class);
            intent.putExtra("data", item);
            startActivity(intent);
        }
    }

    @Override
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();
        // Passing false reloads the first page without a loading dialog.
        loadDatas(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // Returns while the footer already shows Loading, so fast repeated scroll callbacks do not
        // send several requests for the same cursor.
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrv_data);
        if (state == LoadingFooter.State.Loading) {
            return;
        }
        if (isHasMore) {
            // loading more
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.Loading, null);
            loadMoreDatas();
        } else {
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.TheEnd, null);
        }
    }

    @Override
    protected void onLrvScrolled(int dx, int dy) {
        // Image loading is paused during scrolling and resumed in onLrvStoped, and again 100 ms
        // after each page is built.
        super.onLrvScrolled(dx, dy);
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }

    /**
     * Handles the first page. The list is cleared first, so a null or empty reply leaves it empty,
     * sets isHasMore false and shows the blank message. With 20 items isHasMore becomes true; with
     * 7 it becomes false, so the next onLoadMore only shows the end footer. The footer is reset to
     * Normal in case an earlier load-more left it in Loading or NetWorkError.
     */
    private void buildUI(MyTopicListRes result) {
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

        // Resumes image loading after 100 ms, in case it was left paused by scrolling.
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
     * Appends a later page. The footer goes back to Normal first, so a Loading state never
     * remains, and an empty reply switches it to TheEnd. For example, pages of 20 and then 15
     * items leave 35 rows and isHasMore false.
     */
    private void buildLoadmoreUI(MyTopicListRes result) {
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
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);

    }

    /**
     * 请求返回
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context mctx) {
            super(mctx);
        }

        @Override
        public void onSuccess(BaseEntity res) {
            // Dismisses the dialog for every successful reply, including appreciation replies that
            // cause no list change.
            dialog.dismiss();
            if (res instanceof MyTopicListRes) {
                lrv_data.refreshComplete();
                buildUI((MyTopicListRes) res);
            }

        }

        @Override
        public void onFail(BaseEntity res) {
            if (res instanceof MyTopicListRes) {
                // Ends the pull-to-refresh animation before showing the failure state, so the
                // spinner does not keep running.
                lrv_data.refreshComplete();
                onDataArrivedFailed();
            } else {
                dialog.onDealFailed(res.msg);
            }
        }

        public void notNetwork() {
            onNetError();
        }

        /**
         * A list reply shows the no-network state. A NetError shows its own message, and anything
         * else shows the generic network error text.
         */
        public void notNetwork(BaseEntity resp) {
            super.notNetwork(resp);
            onNetError();
            if (resp instanceof MyTopicListRes) {
                lrv_data.refreshComplete();
                onDataArrivedWithNoNet();
            } else if (resp instanceof NetError) {
                showToast(resp.msg);
            } else {
                showToast(getString(R.string.net_error));
            }

        }

        @Override
        public void connectionTimeOut(BaseEntity resp) {
            onNetError();
            if (resp instanceof MyTopicListRes) {
                lrv_data.refreshComplete();
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Load-more counterpart of PageResponseHandler. List failures turn the footer into
     * NetWorkError with a retry click that calls loadMoreDatas again; because the list did not
     * change, the retry sends the same last-item cursor.
     */
    class LoadMoreResponseHandler extends ANetworkResult {
        public CircleItem circle;

        public LoadMoreResponseHandler(Context mctx) {
            super(mctx);
        }

        @Override
        public void onSuccess(BaseEntity res) {
            dialog.dismiss();
            if (res instanceof MyTopicListRes) {
                // No refreshComplete here, since load-more does not start the pull-to-refresh
                // animation.
                buildLoadmoreUI((MyTopicListRes) res);
            }

        }

        @Override
        public void onFail(BaseEntity res) {
            if (res instanceof MyTopicListRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20,
                        LoadingFooter.State.NetWorkError, new View.OnClickListener() {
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

        public void notNetwork(BaseEntity resp) {
            super.notNetwork(resp);
            onNetError();
            if (resp instanceof MyTopicListRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20,
                        LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadMoreDatas();
                            }
                        });
            } else if (resp instanceof NetError) {
                // Resetting the footer to Normal lets the next scroll reach onLoadMore again, and
                // isHasMore is still true, so the same page is requested again.
                RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
                showToast(resp.msg);
            } else {
                showToast(getString(R.string.net_error));
            }

        }

        @Override
        public void connectionTimeOut(BaseEntity resp) {
            onNetError();
            // A timeout on a list reply offers the same tap-to-retry footer as a failure; any
            // other reply only shows the generic network error text.
            if (resp instanceof MyTopicListRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20,
                        LoadingFooter.State.NetWorkError, new View.OnClickListener() {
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
