/*
 * Shows a paged list of the replies the signed-in user has received, built on BaseListActivity's
 * refreshable list, with pages of 20 fetched through UserModel.message using the type
 * "receivesReply". A pull-down refresh calls loadDatas for page 1, and its PageResponseHandler
 * replaces the list via buildUI. Scrolling to the end calls onLoadMore, which requests the next
 * page through LoadMoreResponseHandler, and buildLoadmoreUI appends the result. The shared
 * isHasMore flag, set from whether the last page came back full, decides whether another page is
 * requested or the footer shows the end. Taps on a row open a topic, poll or comment detail
 * screen, and avatar taps open a profile.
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
import com.lorvavo.cartoondetail.adapter.AdapterReceivedReplyList;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.MyTopicItem;
import com.lorvavo.cartoondetail.entity.ReplyReceiveListRes;
import com.lorvavo.cartoondetail.entity.ReviewBean;
import com.lorvavo.cartoondetail.model.CommunityModel;
import com.lorvavo.cartoondetail.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class MessageReplyListActivity extends BaseListActivity {

    /**
     * Starts false and is set only by buildUI and buildLoadmoreUI: true when a page held 20 or
     * more items, false otherwise. If load-more fires before any page has arrived, the footer
     * shows TheEnd.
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
        return "收到的回复";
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
        // The adapter is created and handed to setAdapter only after the base class has set up its
        // views.
        initListView();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // loadDatas is called only from onPulldownRefresh in this class, so the first page depends
        // on this refresh being started.
        setRefreshing();
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);

        // With no stored token the uid stays an empty string and the request is still sent.
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        UserModel model = new UserModel(mContext);
        // Always page "1" with size 20; the reply is parsed as ReplyReceiveListRes and goes to
        // PageResponseHandler, whose success path replaces the list. requestHandle keeps only the
        // most recent call.
        requestHandle = model.message(uid, "receivesReply", "1", String.valueOf(20), new ResponseHandler(new PageResponseHandler(mContext), ReplyReceiveListRes.class));
    }

    protected void loadMoreDatas() {
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        UserModel model = new UserModel(mContext);
        // The page number comes from how many items are already loaded: 40 items gives 40 / 20 + 1
        // = 3. A retry after a failure leaves the list size unchanged, so it asks for the same
        // page again.
        requestHandle = model.message(uid, "receivesReply", String.valueOf(mDataAdapter.getmDataList().size() / 20 + 1), String.valueOf(20), new ResponseHandler(new LoadMoreResponseHandler(mContext), ReplyReceiveListRes.class));
    }

    /**
     * Unlike the list loads, this shows a dialog first. On success, PageResponseHandler acts on
     * the result only if it is a ReplyReceiveListRes; any other result class just dismisses the
     * dialog, and a failure is reported through dialog.onDealFailed.
     */
    protected void requestZan(int id, String type, Object data, Class resClass) {
        showDialog();
        CommunityModel communityModel = new CommunityModel(mContext);

        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        pageResponseHandler.data = data;
        requestHandle = communityModel.appreciation(uid, type, String.valueOf(id), new ResponseHandler(pageResponseHandler, resClass));
    }

    private void initListView() {
        // Starts with an empty list so that getmDataList is never null before the first response;
        // buildUI clears it and loadMoreDatas reads its size.
        AdapterReceivedReplyList adapter = new AdapterReceivedReplyList(mContext, R.layout.item_message_reply_list);
        List<ReplyReceiveListRes.DataBean> list = new ArrayList<>();
        adapter.setmDataList(list);
        setAdapter(adapter, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Pull-to-refresh must be on for onPulldownRefresh, and so loadDatas, to be reached.
        setPullRefreshEnabled(true);
    }

    @Override
    protected void onListItemClick(RecyclerView.ViewHolder vh, int position) {
        super.onListItemClick(vh, position);
        // position indexes the adapter's list directly, and the cast assumes every entry is a
        // DataBean.
        ReplyReceiveListRes.DataBean dataBean = (ReplyReceiveListRes.DataBean) mDataAdapter.getmDataList().get(position);
        // COMMENT and POST rows route the same way by pType: THREAD opens TopicDetailActivty and
        // POLL opens PollDetailActivty, each with a MyTopicItem whose pid is the dataId. REVIEW
        // opens CommentDetailActivty with a ReviewBean. TAGS, any other type, and any other pType
        // do nothing.
        if (TextUtils.equals("COMMENT", dataBean.getDataType())) {
            if (TextUtils.equals(dataBean.getPType(), "THREAD")) { //话题
                Intent intent = new Intent(mContext, TopicDetailActivty.class);
                MyTopicItem myTopicItem = new MyTopicItem();
                myTopicItem.setPid(dataBean.getDataId());
                intent.putExtra("data", myTopicItem);
                startActivity(intent);
            } else if (TextUtils.equals(dataBean.getPType(), "POLL")) { //投票
                Intent intent = new Intent(mContext, PollDetailActivty.class);
                MyTopicItem myTopicItem = new MyTopicItem();
                myTopicItem.setPid(dataBean.getDataId());
                intent.putExtra("data", myTopicItem);
                startActivity(intent);
            }
        } else if (TextUtils.equals("POST", dataBean.getDataType())) { //帖子
            if (TextUtils.equals(dataBean.getPType(), "THREAD")) { //话题
                Intent intent = new Intent(mContext, TopicDetailActivty.class);
                MyTopicItem myTopicItem = new MyTopicItem();
                myTopicItem.setPid(dataBean.getDataId());
                intent.putExtra("data", myTopicItem);
                startActivity(intent);
            } else if (TextUtils.equals(dataBean.getPType(), "POLL")) { //投票
                Intent intent = new Intent(mContext, PollDetailActivty.class);
                MyTopicItem myTopicItem = new MyTopicItem();
                myTopicItem.setPid(dataBean.getDataId());
                intent.putExtra("data", myTopicItem);
                startActivity(intent);
            }
        } else if (TextUtils.equals("REVIEW", dataBean.getDataType())) { //评论
            Intent intent = new Intent(mContext, CommentDetailActivty.class);
            ReviewBean reviewBean = new ReviewBean();
            reviewBean.setReviewId(dataBean.getDataId());
            intent.putExtra("data", reviewBean);
            startActivity(intent);
        } else if (TextUtils.equals("TAGS", dataBean.getDataType())) { //标签

        }
    }

    @Override
    protected void onListItemInnerClick(View view, Object object, int tag) {
        super.onListItemInnerClick(view, object, tag);
        ReplyReceiveListRes.DataBean dataBean = (ReplyReceiveListRes.DataBean) object;
        // Only tag 1 (the avatar) is handled; other inner clicks only reach the base
        // implementation.
        if (tag == 1) { //头像点击
            Intent intent = new Intent(mContext, PeopleCenterActivty.class);
            intent.putExtra("data", String.valueOf(dataBean.getUid()));
            intent.putExtra("username", String.valueOf(dataBean.getUsername()));
            startActivity(intent);
        }
    }

    @Override
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();
        // false means no progress dialog for a pull-down refresh.
        loadDatas(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // Returning while the footer is Loading prevents a second request. It would compute the
        // same page number from the unchanged list size and append that page twice.
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrv_data);
        if (state == LoadingFooter.State.Loading) {
            return;
        }
        if (isHasMore) {
            // The footer stays Loading until a LoadMoreResponseHandler callback sets it to Normal,
            // TheEnd or NetWorkError, which also releases the guard above.
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.Loading, null);
            loadMoreDatas();
        } else {
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.TheEnd, null);
        }
    }

    @Override
    protected void onLrvScrolled(int dx, int dy) {
        super.onLrvScrolled(dx, dy);
        // Image loading is paused while the list scrolls. It resumes in onLrvStoped, and 100 ms
        // after buildUI or buildLoadmoreUI runs.
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }

    /**
     * Handles the page-1 list response and the response from requestZan, telling them apart by
     * checking whether the entity is a ReplyReceiveListRes.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data; //附加数据，相关回调需要

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            dialog.dismiss();
            if (entity instanceof ReplyReceiveListRes) {
                // Ends the pull-to-refresh indicator before the list is rebuilt, on every list
                // outcome handled below.
                lrv_data.refreshComplete();
                buildUI((ReplyReceiveListRes) entity);
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            // A failed list load shows the base class's failure state; any other failed request is
            // reported through the dialog with the server message.
            if (entity instanceof ReplyReceiveListRes) {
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
            super.notNetwork(entity);
            onNetError();
            // A list response switches to the no-network state, a NetError shows its own message,
            // and anything else shows the generic net_error text.
            if (entity instanceof ReplyReceiveListRes) {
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
            // A timeout on the list load is treated like a failure; other timeouts only show a
            // toast.
            onNetError();
            if (entity instanceof ReplyReceiveListRes) {
                lrv_data.refreshComplete();
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Any failure on a load-more request turns the footer into a NetWorkError row. Tapping that
     * row calls loadMoreDatas again, which re-requests the same page because nothing was appended.
     */
    class LoadMoreResponseHandler extends ANetworkResult {
        public CircleItem circle;

        public LoadMoreResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            // Success always resets the footer through buildLoadmoreUI; other result types only
            // dismiss the dialog.
            dialog.dismiss();
            if (entity instanceof ReplyReceiveListRes) {
                buildLoadmoreUI((ReplyReceiveListRes) entity);
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            if (entity instanceof ReplyReceiveListRes) {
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
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
            onNetError();
            if (entity instanceof ReplyReceiveListRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreDatas();
                    }
                });
            } else if (entity instanceof NetError) {
                // Setting the footer back to Normal clears the Loading guard in onLoadMore, so
                // scrolling to the end again retries the request.
                RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            onNetError();
            if (entity instanceof ReplyReceiveListRes) {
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
     * 构建列表
     */
    private void buildUI(ReplyReceiveListRes result) {
        // Clearing first means an empty or null response leaves the screen empty, not showing
        // stale rows. A non-empty response then swaps in the server's list object, which later
        // load-more pages append to.
        mDataAdapter.getmDataList().clear();
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);

        if (result == null || result.getData() == null || result.getData().size() == 0) {
            isHasMore = false;
        } else {
            mDataAdapter.setmDataList(result.getData());
            notifyDataSetChanged();
            // A full page of 20 assumes more may follow, while 13 items ends paging. If a full
            // page is the last one, the next request comes back empty and buildLoadmoreUI shows
            // TheEnd.
            if (result.getData().size() < 20) {
                isHasMore = false;
            } else {
                isHasMore = true;
            }
        }
        // Resumes the image loader after a short delay so images for the new rows load even if
        // scrolling had paused it.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);
        // Chooses between the content view and the empty view by the adapter's final list size,
        // showing the alert_blank text when it is empty.
        if (mDataAdapter.getmDataList().size() > 0) {
            onDataArrived();
        } else {
            onDataArrivedEmpty(getString(R.string.alert_blank));
        }
    }

    /**
     * 构建加载更多后的界面
     */
    private void buildLoadmoreUI(ReplyReceiveListRes result) {
        // The footer is reset to Normal first, then switched to TheEnd only when the page brought
        // nothing.
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result == null || result.getData() == null || result.getData().size() == 0) {
            RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.TheEnd);
            isHasMore = false;
        } else {
            // Appends to the adapter's existing list, so rows keep the server's order across pages
            // and the next page number is computed from the new size.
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
