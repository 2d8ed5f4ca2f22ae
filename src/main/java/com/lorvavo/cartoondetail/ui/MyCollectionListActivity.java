/*
 * Shows the logged-in user's posts of one kind as a list that loads twenty items per page. The
 * kind comes from the "type" intent extra. loadDatas asks UserModel.posts for the first page, and
 * PageResponseHandler passes the result to buildUI, which replaces the list. onLoadMore asks for
 * the next page, using the last item's pid and timestamp as the cursor, and
 * LoadMoreResponseHandler appends that page. Both handlers set the shared isHasMore flag, which
 * decides whether onLoadMore sends a request or shows the end footer. requestZan sends an
 * appreciation request, and on success its handler flips the tapped item's flag and count.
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
import com.lorvavo.cartoondetail.entity.MyTopicListRes;
import com.lorvavo.cartoondetail.entity.ZanTopicRes;
import com.lorvavo.cartoondetail.model.CommunityModel;
import com.lorvavo.cartoondetail.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionListActivity extends BaseListActivity {

    /**
     * initConfigs overwrites this default with the intent extra. If the extra is missing, type
     * becomes null.
     */
    String type = "favorite";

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
        return "我的收藏";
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
        // getStringExtra returns null when the intent has no "type" extra.
        type = getIntent().getStringExtra("type");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Writes the current type under "type" before the base class saves the rest of the state.
        outState.putString("type", type);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void initViews() {
        // Views are bound before the base setup and before initListView runs.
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

        String uid = "";
        // The uid comes from the stored login data. The first page is requested with an empty pid
        // and an empty timestamp cursor, and a page size of "20".
        uid = UserUtils.getLoginInfo(mContext).getData().getUid();

        UserModel userModel = new UserModel(mContext);
        // The handle is kept in requestHandle. The ResponseHandler parses the reply as
        // MyTopicListRes and passes it to PageResponseHandler.
        requestHandle = userModel.posts(uid, type, "", "", "20", new ResponseHandler(new PageResponseHandler(mContext), MyTopicListRes.class));
    }

    protected void loadMoreDatas() {
        String uid = "";
        uid = UserUtils.getLoginInfo(mContext).getData().getUid();

        UserModel userModel = new UserModel(mContext);
        // The cursor is the last item in the list. onLoadMore only gets here when isHasMore is
        // true, and isHasMore is set true only after a page of 20 or more items arrived, so the
        // list is not empty. A retry after a failed load-more also finds it non-empty, because
        // failures never clear the list.
        MyTopicItem item = (MyTopicItem) mDataAdapter.getmDataList().get(mDataAdapter.getmDataList().size() - 1);
        requestHandle = userModel.posts(uid, type, item.getPid() + "", item.getCreateTimeStamp(), "20", new ResponseHandler(new LoadMoreResponseHandler(mContext), MyTopicListRes.class));
    }

    //赞
    protected void requestZan(int id, String type, Object data, Class resClass) {
        // Shows the progress dialog. The handler's onSuccess, onFail or error callbacks close it
        // or report the error.
        showDialog();
        CommunityModel communityModel = new CommunityModel(mContext);
        String uid = "";
        // Without a token the request goes out with an empty uid. id is sent as a string.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        PageResponseHandler handler = new PageResponseHandler(mContext);
        // The handler keeps the tapped item so that onSuccess can change its appreciation state
        // and count in place.
        handler.data = data;
        // The reply is parsed as resClass. Only a ZanTopicRes reply makes onSuccess change the
        // item.
        requestHandle = communityModel.appreciation(uid, type, String.valueOf(id), new ResponseHandler(handler, resClass));
    }

    /**
     * Set by buildUI and buildLoadmoreUI. It is true only when the latest page held at least 20
     * items.
     */
    boolean isHasMore;

    private void initListView() {
        // Two item layouts are passed: one for topics and one for polls.
        AdapterMyTopicList adapter = new AdapterMyTopicList(mContext, R.layout.item_my_topic, R.layout.item_my_poll);
        List<MyTopicItem> datas = new ArrayList<>();
        adapter.setmDataList(datas);
        setAdapter(adapter, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        setPullRefreshEnabled(true);
    }

    protected void onListItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        super.onListItemClick(viewHolder, position);
        MyTopicItem topic = (MyTopicItem) mDataAdapter.getmDataList().get(position);
        Intent intent = null;
        // Items with ptype "POLL" open PollDetailActivty. "THREAD" and any other ptype open
        // TopicDetailActivty. In every case the item itself goes in the "data" extra.
        if (TextUtils.equals(topic.getPtype(), "THREAD")) {
            intent = new Intent(mContext, TopicDetailActivty.class);
        } else if (TextUtils.equals(topic.getPtype(), "POLL")) {
            intent = new Intent(mContext, PollDetailActivty.class);
        } else {
            intent = new Intent(mContext, TopicDetailActivty.class);
        }
        intent.putExtra("data", topic);
        startActivity(intent);
    }

    @Override
    protected void onListItemInnerClick(View v, Object data, int tag) {
        super.onListItemInnerClick(v, data, tag);
        MyTopicItem item = (MyTopicItem) data;
        Intent intent;
        // Tag 3 opens the author's profile, with authorid passed as a string. Tags 1 and 2 both
        // open the topic detail with the item. Any other tag does nothing.
        if (tag == 3) {
            intent = new Intent(mContext, PeopleCenterActivty.class);
            intent.putExtra("data", item.getAuthorid() + "");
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


    @Override
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();
        loadDatas(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // If a load-more request is already running, this returns, so a second request with the
        // same cursor is not sent.
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrv_data);
        if (state == LoadingFooter.State.Loading) {
            return;
        }

        // With more pages expected, the footer shows loading and the next page is requested.
        // Otherwise the footer shows the end and nothing is requested.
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
        super.onLrvScrolled(dx, dy);
        // Image loading pauses while the list scrolls. It resumes when scrolling stops, and 100 ms
        // after a page has been built.
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }

    /**
     * Handles replies to both the first-page request and the appreciation request, and tells them
     * apart by the type of the parsed entity. The data field holds the item an appreciation
     * request is about.
     */
    class PageResponseHandler extends ANetworkResult {

        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            // Closes the dialog for either kind of reply before the reply is handled.
            dialog.dismiss();
            if (o instanceof MyTopicListRes) {
                lrv_data.refreshComplete();
                buildUI((MyTopicListRes) o);
            } else if (o instanceof ZanTopicRes) {
                MyTopicItem topicItem = (MyTopicItem) data;
                // Flips the appreciation flag. The count then goes up by one if isIsAppreciation
                // reports true and down by one otherwise, and the list is redrawn.
                topicItem.setAppreciation(!topicItem.isAppreciation());
                if (topicItem.isIsAppreciation()) {
                    topicItem.setClickGoodCount(topicItem.getClickGoodCount() + 1);
                } else {
                    topicItem.setClickGoodCount(topicItem.getClickGoodCount() - 1);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            // A failed list request stops the refresh indicator and shows the base class's failure
            // state. Any other failure puts the server's msg into the dialog.
            if (o instanceof MyTopicListRes) {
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
         * For a list request, this stops the refresh and shows the no-network state. For a
         * NetError, it shows that error's message. For anything else, it shows the generic
         * net_error text.
         */
        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            //没有网络处理
            if (o instanceof MyTopicListRes) {
                lrv_data.refreshComplete();
                onDataArrivedWithNoNet();
            } else if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * A timeout is handled like a lost network: a list request shows the no-network state, and
         * other requests show net_error.
         */
        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            //连接超时处理
            if (o instanceof MyTopicListRes) {
                lrv_data.refreshComplete();
                onDataArrivedWithNoNet();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    private void buildUI(MyTopicListRes o) {
        // The old items are cleared before the reply is checked. A null or empty reply therefore
        // leaves an empty list, and the alert_blank state is shown.
        mDataAdapter.getmDataList().clear();
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        // 解析数据
        if (o != null && o.getData() != null && o.getData().size() != 0) {
            // Example: 20 items set isHasMore to true, so scrolling triggers load-more. 7 items
            // set it to false, so the next onLoadMore only shows the end footer.
            mDataAdapter.setmDataList(o.getData());
            notifyDataSetChanged();
            if (o.getData().size() < 20) {
                isHasMore = false;
            } else {
                isHasMore = true;
            }
        } else {
            isHasMore = false;
        }

        // Resumes image loading 100 ms later, undoing the pause set while scrolling.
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
     * Handles load-more replies. A success appends the page. A failure or lost network leaves the
     * list as it was and shows a footer that retries when clicked.
     */
    class LoadMoreResponseHandler extends ANetworkResult {

        public CircleItem circle;

        public LoadMoreResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof MyTopicListRes) {
                buildLoadmoreUI((MyTopicListRes) o);
            }
        }

        private void buildLoadmoreUI(MyTopicListRes o) {
            RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
            // An empty page shows the end footer at once. A short page keeps the footer normal but
            // clears isHasMore, so the next onLoadMore shows the end footer instead of sending a
            // request.
            if (o != null && o.getData() != null && o.getData().size() != 0) {
                // Adds the new page to the existing list in place, unlike buildUI, which replaces
                // the list.
                mDataAdapter.getmDataList().addAll(o.getData());
                notifyDataSetChanged();
                if (o.getData().size() < 20) {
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

        @Override
        public void onFail(BaseEntity o) {
            if (o instanceof MyTopicListRes) {
                // The retry calls loadMoreDatas again. Because the list is unchanged, it sends the
                // same pid and timestamp cursor.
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
            //没有网络处理
            if (o instanceof MyTopicListRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreDatas();
                    }
                });
            } else if (o instanceof NetError) {
                // For a NetError, the footer goes back to normal and the error message is shown,
                // so a later scroll can try again.
                RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            //连接超时处理
            if (o instanceof MyTopicListRes) {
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
