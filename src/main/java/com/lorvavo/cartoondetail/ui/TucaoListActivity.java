/*
 * Shows a paged list of topic items fetched through CommunityModel.feedback, twenty per request,
 * and opens detail screens when items or their parts are tapped. When no login token is stored, a
 * login prompt replaces the list, and a LoginEvent sets a flag so the next onResume rebuilds the
 * screen. A refresh runs through loadDatas and PageResponseHandler into buildUI, which replaces
 * the list. Scrolling to the end runs through onLoadMore, loadMoreDatas and
 * LoadMoreResponseHandler into buildLoadmoreUI, which appends. Both build steps set isHasMore, and
 * onLoadMore reads it to choose between fetching the next page and showing the end footer.
 */
package com.lorvavo.cartoondetail.ui;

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
import com.lorvavo.baselibrary.ui.BaseListActivity;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterMyTopicList;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.MyTopicItem;
import com.lorvavo.cartoondetail.entity.MyTopicListRes;
import com.lorvavo.cartoondetail.model.CommunityModel;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 吐槽列表
 */
public class TucaoListActivity extends BaseListActivity implements View.OnClickListener {
    LinearLayout ll_offline;
    TextView tv_login;

    /**
     * Set when a LoginEvent arrives and cleared by onResume once it has rebuilt the screen, so one
     * login causes one rebuild.
     */
    boolean isNeedRefresh;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_tucao_list;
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
        return 0;
    }

    @Override
    public String getTitleString() {
        return "吐槽";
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
    protected void initViews() {
        super.initViews();

        ll_offline = (LinearLayout) findViewById(R.id.ll_offline);
        tv_login = (TextView) findViewById(R.id.tv_login);

        // No stored token means the user is logged out, so the login prompt is shown and the list
        // hidden; with a token the reverse holds.
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            ll_offline.setVisibility(View.VISIBLE);
            lrv_data.setVisibility(View.GONE);
        } else {
            ll_offline.setVisibility(View.GONE);
            lrv_data.setVisibility(View.VISIBLE);
        }
        // Each run installs a new adapter with an empty list, including the rerun from onResume
        // after login.
        initListView();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tv_login.setOnClickListener(this);

        setRefreshing();
    }

    @Override
    public void onEventReceive(Object o) {
        super.onEventReceive(o);
        // Only records the login here; the rebuild waits for onResume, when this screen is in
        // front again.
        if (o instanceof LoginEvent) {
            isNeedRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isNeedRefresh) {
            isNeedRefresh = false;
            // Rerunning both steps re-reads the token, so the login prompt is hidden, and
            // initEvents calls setRefreshing again for the logged-in user.
            initViews();
            initEvents();
        }
    }

    /**
     * True when the last page received held a full 20 items, so another page may exist; it starts
     * false and only buildUI and buildLoadmoreUI set it.
     */
    boolean isHasMore;

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        //刷新数据
        String uid = "";
        // A logged-out user sends an empty uid. The second argument stays empty here, where
        // loadMoreDatas passes the last item's pid, and "20" is the page size that buildUI
        // compares against.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        CommunityModel communityModel = new CommunityModel(mContext);
        requestHandle = communityModel.feedback(uid, "", "20", new ResponseHandler(new PageResponseHandler(mContext), MyTopicListRes.class));
    }

    protected void loadMoreDatas() {
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        CommunityModel communityModel = new CommunityModel(mContext);
        // The last loaded item's pid marks where the next page starts, so this must only run when
        // the list holds at least one item; get(size - 1) throws on an empty list.
        MyTopicItem item = (MyTopicItem) mDataAdapter.getmDataList().get(mDataAdapter.getmDataList().size() - 1);
        requestHandle = communityModel.feedback(uid, String.valueOf(item.getPid()), "20", new ResponseHandler(new LoadMoreResponseHandler(mContext), MyTopicListRes.class));
    }

    /**
     * Sends an appreciation request for the given id and type, storing the caller's data on the
     * handler; resClass decides how the reply is parsed, and because PageResponseHandler only
     * rebuilds the list for MyTopicListRes, other result classes just close the dialog on success.
     */
    protected void requestZan(int id, String type, Object data, Class resClass) {
        showDialog();
        CommunityModel model = new CommunityModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        PageResponseHandler pageResponseHandler;
        pageResponseHandler = new PageResponseHandler(mContext);
        pageResponseHandler.data = data;

        this.requestHandle = model.appreciation(uid, type, String.valueOf(id), new ResponseHandler(pageResponseHandler, resClass));
    }

    private void initListView() {
        AdapterMyTopicList adapter = new AdapterMyTopicList(mContext, R.layout.item_mainpage_recommend, R.layout.item_my_poll);
        List<MyTopicItem> mInfluenceList = new ArrayList<>();
        adapter.setmDataList(mInfluenceList);
        setAdapter(adapter, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        setPullRefreshEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                //登录
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onListItemClick(RecyclerView.ViewHolder vh, int position) {
        super.onListItemClick(vh, position);
        final MyTopicItem item = (MyTopicItem) mDataAdapter.getmDataList().get(position);
        Intent thread;
        // POLL items open PollDetailActivty, while THREAD and any other or null ptype open
        // TopicDetailActivty; TextUtils.equals does not throw on null.
        if (TextUtils.equals(item.getPtype(), "THREAD")) {
            thread = new Intent(mContext, TopicDetailActivty.class);
        } else if (TextUtils.equals(item.getPtype(), "POLL")) {
            thread = new Intent(mContext, PollDetailActivty.class);
        } else {
            thread = new Intent(mContext, TopicDetailActivty.class);
        }

        thread.putExtra("data", item);
        startActivity(thread);
    }

    @Override
    protected void onListItemInnerClick(View v, Object data, int tag) {
        super.onListItemInnerClick(v, data, tag);
        MyTopicItem item = (MyTopicItem) data;

        // 4: circle, 3: author icon, 1: content, 2: image
        if (tag == 4) {
            // Only the forum id is copied into a fresh CircleItem, so the circle screen receives
            // nothing else about the circle.
            CircleItem circle = new CircleItem();
            circle.setFid(item.getFid());
            Intent intent = new Intent(mContext, CircleDetailActivty.class);
            intent.putExtra("data", circle);
            startActivity(intent);
        }
        // This check is separate from the tag 4 one, but tag holds a single value, so at most one
        // branch runs; tags 1 and 2 both open the topic detail, and any other tag does nothing.
        if (tag == 3) {
            Intent peopleCenter = new Intent(mContext, PeopleCenterActivty.class);
            // The author id and name are passed as strings under the keys data and username.
            peopleCenter.putExtra("data", String.valueOf(item.getAuthorid()));
            peopleCenter.putExtra("username", String.valueOf(item.getAuthor()));
            startActivity(peopleCenter);
        } else if (tag == 1) {
            Intent thread = new Intent(mContext, TopicDetailActivty.class);
            thread.putExtra("data", item);
            startActivity(thread);
        } else if (tag == 2) {
            Intent thread = new Intent(mContext, TopicDetailActivty.class);
            thread.putExtra("data", item);
            startActivity(thread);
        }
    }

    //--------------以下为滑动相关-------------------
    @Override
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();
        // A pull-down always reloads the first page without a dialog, and buildUI then replaces
        // the whole list.
        loadDatas(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();

        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrv_data);
        // While the footer already shows Loading the call is ignored, so repeated scroll-to-end
        // callbacks do not send the same page request twice.
        if (state != LoadingFooter.State.Loading) {
            if (isHasMore) {
                // loading more
                RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.Loading, null);
                loadMoreDatas();
            } else {
                //the end
                RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.TheEnd, null);
            }
        }
    }

    @Override
    protected void onLrvScrolled(int dx, int dy) {
        super.onLrvScrolled(dx, dy);
        // The image loader is paused while scrolling; onLrvStoped and the delayed tasks in buildUI
        // and buildLoadmoreUI resume it.
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }

    //---------------------以下为数据请求----------------------
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        /**
         * Handles replies for first-page loads and for requestZan. Only a MyTopicListRes ends the
         * pull-refresh and rebuilds the list; any other result just closes the dialog.
         */
        @Override
        public void onSuccess(BaseEntity result) {
            dialog.dismiss();
            if (result instanceof MyTopicListRes) {
                lrv_data.refreshComplete();
                MyTopicListRes postsRes = (MyTopicListRes) result;
                buildUI(postsRes);
            }
        }

        @Override
        public void onFail(BaseEntity result) {
            // A failed list load ends the refresh spinner and shows the failure state, while any
            // other failed request shows its message in the dialog.
            if (result instanceof MyTopicListRes) {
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
            // A NetError carries its own message, so it is shown as is; other results that are not
            // a list fall back to the generic network error text.
            super.notNetwork(result);
            onNetError();
            if (result instanceof MyTopicListRes) {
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
            if (result instanceof MyTopicListRes) {
                lrv_data.refreshComplete();
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }

    }


    /**
     * Replaces the list with the first page. Old items are cleared first, so an empty or null
     * reply leaves the list empty and shows the blank state. A full page sets isHasMore: 20 items
     * make it true, 13 make it false.
     */
    private void buildUI(MyTopicListRes result) {
        //清空原有数据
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

        // Resumes image loading 100 ms after the rebuild, so rows bound after the rebuild get
        // their images even if a scroll left the loader paused.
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

    //----------以下为加载更多-----------
    class LoadMoreResponseHandler extends ANetworkResult {
        public CircleItem circle;

        public LoadMoreResponseHandler(Context context) {
            super(context);
        }

        /**
         * Handles replies to loadMoreDatas. Success appends through buildLoadmoreUI, while
         * failures switch the footer to an error state and leave the list untouched.
         */
        @Override
        public void onSuccess(BaseEntity result) {
            dialog.dismiss();
            if (result instanceof MyTopicListRes) {
                MyTopicListRes postsRes = (MyTopicListRes) result;
                buildLoadmoreUI(postsRes);
            }
        }

        @Override
        public void onFail(BaseEntity result) {
            if (result instanceof MyTopicListRes) {
                // The error footer acts as a retry button: tapping it calls loadMoreDatas again
                // with the same last pid.
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //null data from error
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
            if (result instanceof MyTopicListRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //null data from error
                        loadMoreDatas();
                    }
                });
            } else if (result instanceof NetError) {
                // For a NetError the footer goes back to Normal, so a later scroll to the end can
                // try again, because onLoadMore only skips while the footer shows Loading.
                RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
                showToast(result.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity result) {
            onNetError();
            if (result instanceof MyTopicListRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //null data from error
                        loadMoreDatas();
                    }
                });
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    private void buildLoadmoreUI(MyTopicListRes result) {
        // Resets the footer from Loading first; an empty or null page then sets TheEnd and stops
        // further loads through isHasMore.
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result == null || result.getData() == null || result.getData().size() == 0) {
            RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.TheEnd);
            isHasMore = false;
        } else {
            // New items are appended to the existing list, unlike buildUI, which replaces it. With
            // pages of 20, a reply of 20 items keeps loading possible, while 7 items mark the last
            // page.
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
}
