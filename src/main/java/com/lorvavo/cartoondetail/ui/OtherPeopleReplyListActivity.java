/*
 * Shows the replies another user has posted, for the user whose id and name arrive as "userid" and
 * "username" extras or saved state. The first load and each pull-to-refresh ask
 * UserModel.hiscenter for page 1 of 20 posts; PageResponseHandler passes the result to buildUI,
 * which replaces the list. Scrolling to the end calls onLoadMore, which asks for the next page
 * only while isHasMore is true; LoadMoreResponseHandler then appends it through buildLoadmoreUI.
 * Both builders set isHasMore from the page size, and onLoadMore reads it. Tapping a row opens a
 * topic or poll detail screen, chosen by the post type.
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
import com.lorvavo.cartoondetail.adapter.AdapterOtherPeopleReplyList;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.MyTopicItem;
import com.lorvavo.cartoondetail.entity.OtherReplyRes;
import com.lorvavo.cartoondetail.entity.ReplyBean;
import com.lorvavo.cartoondetail.model.CommunityModel;
import com.lorvavo.cartoondetail.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：社区他人信息页面的回复页面
 */

public class OtherPeopleReplyListActivity extends BaseListActivity {
    /**
     * Written only by buildUI and buildLoadmoreUI and read by onLoadMore; it is true only when the
     * last page held at least 20 posts.
     */
    boolean isHasMore;// 分页加载更多

    /**
     * Id of the user whose replies are listed; it is sent as the second argument of every
     * hiscenter call.
     */
    String userid;
    /**
     * Used only to build the title text.
     */
    String username;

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
        return username + "的回复";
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
                // The back button just closes this screen.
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
        // Saved state and intent extras are read with the same keys, so whoever starts this screen
        // must supply "userid" and "username" as extras.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        userid = savedInstanceState.getString("userid");
        username = savedInstanceState.getString("username");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Same keys that initConfigs reads, so a recreated screen shows the same user's replies.
        outState.putString("userid", userid);
        outState.putString("username", username);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void initViews() {
        // Views are bound before the base setup and the list setup run.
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
    protected void loadDatas(boolean isShowLoadingDialog) {
        super.loadDatas(isShowLoadingDialog);
        // With no login token the viewer id stays empty; otherwise the logged-in uid is sent as
        // the first argument.
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        UserModel model = new UserModel(mContext);
        // Always page "1" with size 20; this 20 must match the page-size checks in buildUI and
        // buildLoadmoreUI and the page arithmetic in loadMoreDatas.
        requestHandle = model.hiscenter(uid, userid, "reply", "", "1", String.valueOf(20), new ResponseHandler(new PageResponseHandler(mContext), OtherReplyRes.class));
    }

    protected void loadMoreDatas() {
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        UserModel model = new UserModel(mContext);
        // Next page number comes from the rows already shown: 20 rows give page 2, 40 rows give
        // page 3. This works because each full page holds exactly 20 posts.
        int page = (mDataAdapter.getmDataList().size() / 20) + 1;
        // The result goes to LoadMoreResponseHandler, so the posts are appended rather than
        // replacing the list.
        requestHandle = model.hiscenter(uid, userid, "reply", "", String.valueOf(page), String.valueOf(20), new ResponseHandler(new LoadMoreResponseHandler(mContext), OtherReplyRes.class));
    }


    /**
     * 请求点赞的网络接口
     */
    protected void requestZan(int id, String type, Object data, Class resClass) {
        // The dialog shown here is dismissed by PageResponseHandler.onSuccess. Only an
        // OtherReplyRes response rebuilds the list; other failed responses show their message
        // through dialog.onDealFailed.
        showDialog();
        CommunityModel model = new CommunityModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        PageResponseHandler handler = new PageResponseHandler(mContext);
        handler.data = data;
        requestHandle = model.appreciation(uid, type, String.valueOf(id), new ResponseHandler(handler, resClass));

    }

    private void initListView() {
        // The adapter starts with an empty list, so getmDataList() is never null before the first
        // response arrives.
        AdapterOtherPeopleReplyList adapter = new AdapterOtherPeopleReplyList(mContext, R.layout.item_other_people_reply_list);
        List<ReplyBean> list = new ArrayList<>();
        adapter.setmDataList(list);

        setAdapter(adapter, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Pull-down gestures reach onPulldownRefresh, which reloads page 1.
        setPullRefreshEnabled(true);
    }

    @Override
    protected void onListItemClick(RecyclerView.ViewHolder holder, int position) {
        super.onListItemClick(holder, position);
        // The position indexes the adapter's list directly. The detail screen receives a
        // MyTopicItem that carries only the pid, under the "data" extra.
        ReplyBean item = (ReplyBean) mDataAdapter.getmDataList().get(position);
        Intent intent = null;
        MyTopicItem myTopicItem = new MyTopicItem();
        myTopicItem.setPid(item.getPid());
        // THREAD opens topic detail and POLL opens poll detail; for any other ptype the intent
        // stays null and the tap does nothing.
        if (TextUtils.equals("THREAD", item.getPtype())) {// 话题
            intent = new Intent(mContext, TopicDetailActivty.class);
            intent.putExtra("data", myTopicItem);
        } else if (TextUtils.equals("POLL", item.getPtype())) {// 投票（圈子）
            intent = new Intent(mContext, PollDetailActivty.class);
            intent.putExtra("data", myTopicItem);
        }
        if (intent != null) {
            startActivity(intent);
        }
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
        // A footer that already shows Loading means a page request is in flight, so further
        // scroll-to-end events send no second request for the same page.
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrv_data);
        if (state != LoadingFooter.State.Loading) {
            if (isHasMore) {// 如果有更多数据
                RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.Loading, null);
                loadMoreDatas();
            } else {
                // When no more pages remain, the footer shows the end state and no request is
                // sent.
                RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.TheEnd, null);
            }
        }
    }

    @Override
    protected void onLrvScrolled(int dx, int dy) {
        super.onLrvScrolled(dx, dy);
        ImageLoader.getInstance().pause();//滑动暂停图片加载
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();//停止滑动回复图片加载
    }

    private void buildUI(OtherReplyRes res) {
        // Clearing first makes a refresh replace the rows. On a null or empty response the list
        // stays empty and paging stops.
        mDataAdapter.getmDataList().clear();
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (res == null || res.getData() == null || res.getData().getPosts() == null
                || res.getData().getPosts().size() == 0) {
            isHasMore = false;
        } else {
            mDataAdapter.setmDataList(res.getData().getPosts());
            notifyDataSetChanged();
            // Fewer than 20 posts marks the last page: 13 posts stop paging. Exactly 20 keeps it
            // on, even if nothing follows; the next load then comes back empty and buildLoadmoreUI
            // shows the end footer.
            if (res.getData().getPosts().size() < 20) {
                isHasMore = false;
            } else {
                isHasMore = true;
            }
        }
        // Image loading is resumed 100 ms later, because onLrvScrolled pauses it while the list
        // moves.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();//恢复图片加载
            }
        }, 100);
        // The list content decides between the data view and the blank view with the alert_blank
        // text.
        if (mDataAdapter.getmDataList().size() > 0) {
            onDataArrived();
        } else {
            onDataArrivedEmpty(getString(R.string.alert_blank));
        }
    }

    private void buildLoadmoreUI(OtherReplyRes res) {
        // Resetting the footer first clears the Loading state set in onLoadMore; an empty page
        // then changes it to TheEnd.
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (res == null || res.getData() == null || res.getData().getPosts() == null
                || res.getData().getPosts().size() == 0) {
            RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.TheEnd);
            isHasMore = false;
        } else {
            // Appending keeps the row count at a multiple of 20 while pages are full, which the
            // page arithmetic in loadMoreDatas relies on.
            mDataAdapter.getmDataList().addAll(res.getData().getPosts());
            notifyDataSetChanged();
            if (res.getData().getPosts().size() < 20) {
                isHasMore = false;
            } else {
                isHasMore = true;
            }
        }
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();//恢复图片加载
            }
        }, 100);
    }


    /**
     * Handles responses for page 1 and for requestZan. List responses end the refresh animation
     * before any rebuild or error view.
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        public Object data;

        @Override
        public void onSuccess(BaseEntity entity) {
            dialog.dismiss();
            if (entity instanceof OtherReplyRes) {
                lrv_data.refreshComplete();
                buildUI((OtherReplyRes) entity);
            }

        }

        @Override
        public void onFail(BaseEntity entity) {
            // A list failure shows the failed state; any other response type reports its msg
            // through the dialog.
            if (entity instanceof OtherReplyRes) {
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

        @Override
        public void notNetwork(BaseEntity entity) {
            // The response type picks the feedback: a list response shows the no-network view,
            // NetError toasts its own msg, and anything else toasts the generic net_error text.
            super.notNetwork(entity);
            onNetError();
            if (entity instanceof OtherReplyRes) {
                lrv_data.refreshComplete();
                onDataArrivedWithNoNet();
            } else if (entity instanceof NetError) {
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            // A timeout on the list shows the same no-network view; other requests get the generic
            // toast.
            onNetError();
            if (entity instanceof OtherReplyRes) {
                lrv_data.refreshComplete();
                onDataArrivedWithNoNet();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    //加载更多的网络请求监听
    class LoadMoreResponseHandler extends ANetworkResult {

        /**
         * Handles responses for pages after the first, which loadMoreDatas requests.
         */
        public LoadMoreResponseHandler(Context context) {
            super(context);
        }

        public CircleItem circle;

        @Override
        public void onSuccess(BaseEntity entity) {
            // Only an OtherReplyRes response is appended; other types just dismiss the dialog.
            dialog.dismiss();
            if (entity instanceof OtherReplyRes) {
                buildLoadmoreUI((OtherReplyRes) entity);
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            // The footer becomes a tappable error. Tapping it calls loadMoreDatas again, which
            // works out the same page number again, because the row count has not changed.
            if (entity instanceof OtherReplyRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20,
                        LoadingFooter.State.NetWorkError, new View.OnClickListener() {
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
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
            // A list response gets the tappable retry footer. NetError puts the footer back to
            // Normal so the next scroll can try again, and toasts its msg.
            onNetError();
            if (entity instanceof OtherReplyRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20,
                        LoadingFooter.State.NetWorkError, new View.OnClickListener() {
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

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            // A timeout on the list also offers the tappable retry footer; other responses get the
            // generic net_error toast.
            onNetError();
            if (entity instanceof OtherReplyRes) {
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
