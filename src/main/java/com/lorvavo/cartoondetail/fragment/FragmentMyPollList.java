/*
 * Lists the signed-in user's own posts of one type, taken from the fragment arguments, in pages of
 * 20 with pull-to-refresh and load-more. loadDatas asks UserModel for the first page with empty
 * cursor values. loadMoreDatas passes the last shown item's pid and create timestamp as the cursor
 * for the next page. PageResponseHandler turns first-page results into a fresh list and also
 * handles appreciation replies by toggling the item held in its data field.
 * LoadMoreResponseHandler appends pages and offers a retry footer on failure. isHasMore, set from
 * whether the last page was full, decides whether reaching the end fetches again or shows the end
 * footer.
 */
package com.lorvavo.cartoondetail.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.ui.BaseListFragment;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterMyPollList;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.MyTopicItem;
import com.lorvavo.cartoondetail.entity.MyTopicListRes;
import com.lorvavo.cartoondetail.entity.ZanTopicRes;
import com.lorvavo.cartoondetail.model.CommunityModel;
import com.lorvavo.cartoondetail.model.UserModel;
import com.lorvavo.cartoondetail.ui.PeopleCenterActivty;
import com.lorvavo.cartoondetail.ui.PollDetailActivty;
import com.lorvavo.cartoondetail.ui.TopicDetailActivty;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class FragmentMyPollList extends BaseListFragment {
    /**
     * Post type sent with each request. initConfigs overwrites this default with the type
     * argument.
     */
    String type = "poll";
    /**
     * True only when the last page received held at least 20 items, the page size requested.
     */
    boolean isHasMore;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_mytopiclist;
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

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // Requires arguments to have been set on the fragment. A missing type key leaves type
        // null.
        type = getArguments().getString("type");
    }

    @Override
    protected void initViews() {
        //inject UI
        ButterKnife.bind(this, mView);
        super.initViews();
        initListView();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        //set LRV refreshing
        setRefreshing();
        // The refresh state is set once now and again after 100 ms, posted on the list's message
        // queue.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing();
            }
        }, 100);
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // Reads the uid from the cached login response without a token check, so a stored login is
        // required.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();

        UserModel model = new UserModel(mContext);
        // Empty pid and timestamp ask for the first page. The "20" is the page size that buildUI
        // and buildLoadmoreUI compare against.
        requestHandle = model.posts(uid,
                type, "",
                "", "20",
                new ResponseHandler(new PageResponseHandler(mContext),
                        MyTopicListRes.class));

    }

    protected void loadMoreDatas() {
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        UserModel model = new UserModel(mContext);
        // The adapter's last item is the cursor, and its pid and create timestamp request the
        // items after it. onLoadMore reaches this only when isHasMore is true, which follows a
        // page of 20, so the list then has items.
        MyTopicItem nextItem = (MyTopicItem) mDataAdapter.getmDataList().get(mDataAdapter.getmDataList().size() - 1);
        requestHandle = model.posts(uid,
                type,
                nextItem.getPid() + "", nextItem.getCreateTimeStamp(), "20",
                new ResponseHandler(new LoadMoreResponseHandler(mContext),
                        MyTopicListRes.class));
    }

    /**
     * Sends an appreciation request for one post. The item is stored on the handler so that
     * onSuccess can flip its appreciation state and adjust its like count when a ZanTopicRes comes
     * back.
     */
    protected void requestZan(int id, String type, Object data, Class resClass) {
        showDialog();
        CommunityModel model = new CommunityModel(mContext);
        // Signed-out callers send an empty uid.
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        PageResponseHandler res = new PageResponseHandler(mContext);
        res.data = data;
        requestHandle = model.appreciation(uid, type, String.valueOf(id), new ResponseHandler(res,
                resClass));
    }

    private void initListView() {
        // The adapter starts with an empty list. Items arrive through buildUI and buildLoadmoreUI.
        AdapterMyPollList myTopicAnswers = new AdapterMyPollList(mContext, R.layout.item_my_poll);
        List<MyTopicItem> myTopicItems = new ArrayList<MyTopicItem>();
        myTopicAnswers.setmDataList(myTopicItems);
        setAdapter(myTopicAnswers, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        setPullRefreshEnabled(true);
    }


    @Override
    protected void onListItemClick(RecyclerView.ViewHolder vh, int position) {
        super.onListItemClick(vh, position);
        // A row tap opens the poll detail, with the whole item passed as the data extra.
        final MyTopicItem item = (MyTopicItem) mDataAdapter.getmDataList().get(position);
        Intent intent = new Intent(mContext, PollDetailActivty.class);
        intent.putExtra("data", item);
        startActivity(intent);
    }

    @Override
    protected void onListItemInnerClick(View view, Object data, int tag) {
        super.onListItemInnerClick(view, data, tag);
        final MyTopicItem item = (MyTopicItem) data;
        Intent intent;
        // tag is compared against fixed codes. 3 opens the author's page, and 1 and 2 both
        // open the topic detail.
        if (tag == 3) {
            intent = new Intent(mContext, PeopleCenterActivty.class);
            // Author id and name are both passed as strings.
            intent.putExtra("data", String.valueOf(item.getAuthorid()));
            intent.putExtra("username", String.valueOf(item.getAuthor()));
            startActivity(intent);
        } else if (tag == 1) {
            intent = new Intent(mContext, TopicDetailActivty.class);
            intent.putExtra("data", item);
            startActivity(intent);
        } else if (tag == 2) {
            intent = new Intent(mContext, TopicDetailActivty.class);
            intent.putExtra("data", item);
            startActivity(intent);
        }
    }


    /**
     * 下拉刷新
     */
    @Override
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();
        // Pull-down reloads the first page without a progress dialog.
        loadDatas(false);
    }


    /**
     * 上拉加载
     */
    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrv_data);
        // A request already in flight keeps the footer in Loading, so repeated end-of-list
        // callbacks do not start a second one.
        if (state == LoadingFooter.State.Loading) {
            return;
        }
        // Example: a first page of 20 items sets isHasMore, so this fetches more. If that page
        // returns 7, isHasMore turns false, and the next call only shows the TheEnd footer.
        if (isHasMore) {
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.Loading, null);
            loadMoreDatas();
        } else {
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.TheEnd, null);
        }
    }


    /**
     * 滑动时暂停加载图片
     */
    @Override
    protected void onLrvScrolled(int dx, int dy) {
        super.onLrvScrolled(dx, dy);
        // Image loading is paused while the list scrolls and resumed in onLrvStoped.
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }

    private void buildUI(MyTopicListRes topicListRes) {

        // The old items are cleared first. A null or empty response therefore leaves the list
        // empty and leads to the blank message below.
        mDataAdapter.getmDataList().clear();
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (topicListRes == null || topicListRes.getData() == null || topicListRes.getData().size() == 0) {
            isHasMore = false;
        } else {
            mDataAdapter.setmDataList(topicListRes.getData());
            notifyDataSetChanged();

            // Fewer than 20 items means there is no further page to request.
            if (topicListRes.getData().size() < 20) {
                isHasMore = false;
            } else {
                isHasMore = true;
            }
        }
        // Image loading is resumed 100 ms after the rebuild, even if a scroll had paused it.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);
        // The empty state is decided from the adapter list after the update, not from the response
        // directly.
        if (mDataAdapter.getmDataList().size() > 0) {
            //有数据
            onDataArrived();
        } else {
            //无数据
            onDataArrivedEmpty(getString(R.string.alert_blank));
        }

    }

    private void buildLoadmoreUI(MyTopicListRes topicListRes) {

        // The footer is reset from Loading first. An empty page then marks it TheEnd.
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (topicListRes == null || topicListRes.getData() == null || topicListRes.getData().size() == 0) {
            RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.TheEnd);
            isHasMore = false;
        } else {
            // New items are appended after earlier pages, so the new last item becomes the next
            // cursor.
            mDataAdapter.getmDataList().addAll(topicListRes.getData());
            notifyDataSetChanged();

            if (topicListRes.getData().size() < 20) {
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
     * Handles first-page list replies and appreciation replies, telling them apart by the response
     * class given to ResponseHandler.
     */
    class PageResponseHandler extends ANetworkResult {
        public PageResponseHandler(Context context) {
            super(context);
        }

        /**
         * Set only by requestZan. It holds the MyTopicItem whose appreciation is toggled on
         * success.
         */
        public Object data;

        @Override
        public void onSuccess(BaseEntity obj) {
            dialog.dismiss();
            if (obj instanceof MyTopicListRes) {
                // refreshComplete ends the pull-to-refresh indicator before the list is rebuilt.
                lrv_data.refreshComplete();
                buildUI((MyTopicListRes) obj);
            } else if (obj instanceof ZanTopicRes) {
                MyTopicItem item = (MyTopicItem) data;
                // The like count then moves by one, up or down according to what isIsAppreciation
                // reports after the toggle.
                item.setAppreciation(!item.isAppreciation());
                if (item.isIsAppreciation()) {
                    item.setClickGoodCount(item.getClickGoodCount() + 1);
                } else {
                    item.setClickGoodCount(item.getClickGoodCount() - 1);
                }
                notifyDataSetChanged();
            }
        }


        @Override
        public void onFail(BaseEntity result) {
            // List failures end the refresh and show the failure state. Other failures, such as
            // appreciation, show the server message in the dialog.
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
            super.notNetwork(result);
            onNetError();
            // Without network, a list request shows the no-network state. Other requests get a
            // toast, using the NetError message when one is given.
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
            // A timeout ends the refresh indicator whichever request timed out.
            onNetError();
            showToast(getString(R.string.net_error));
            lrv_data.refreshComplete();
        }
    }

    /**
     * Handles next-page replies. Failures put a tappable error footer on the list that calls
     * loadMoreDatas again, which recomputes the cursor from the unchanged last item.
     */
    class LoadMoreResponseHandler extends ANetworkResult {
        public LoadMoreResponseHandler(Context context) {
            super(context);
        }

        public CircleItem circle;

        @Override
        public void onSuccess(BaseEntity obj) {
            dialog.dismiss();
            if (obj instanceof MyTopicListRes) {
                buildLoadmoreUI((MyTopicListRes) obj);
            }
        }


        @Override
        public void onFail(BaseEntity result) {

            if (result instanceof MyTopicListRes) {
                // The cast requires mContext to be an Activity.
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
            if (result instanceof MyTopicListRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreDatas();
                    }
                });
            } else if (result instanceof NetError) {
                // A NetError resets the footer to Normal, so a later scroll to the end can try
                // again.
                RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
                showToast(result.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity result) {
            onNetError();
            // Timeouts on a page request get the same retry footer as failures.
            if (result instanceof MyTopicListRes) {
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
