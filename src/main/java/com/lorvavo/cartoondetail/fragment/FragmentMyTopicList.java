/*
 * Shows the current user's posts in a pull-to-refresh list that pages twenty items at a time, with
 * the listing kind taken from the fragment's "type" argument. A refresh requests the first page,
 * and buildUI replaces the adapter's list with it. Scrolling to the end requests the next page,
 * using the last item's pid and creation timestamp as a cursor, and buildLoadmoreUI appends that
 * page. The isHasMore flag, set from each page's size, decides whether onLoadMore fetches or marks
 * the footer as finished. PageResponseHandler handles first pages and appreciation toggles, and
 * LoadMoreResponseHandler handles later pages and offers a retry from the footer.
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
import com.lorvavo.cartoondetail.adapter.AdapterMyTopicList;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.MyTopicItem;
import com.lorvavo.cartoondetail.entity.MyTopicListRes;
import com.lorvavo.cartoondetail.entity.ZanTopicRes;
import com.lorvavo.cartoondetail.model.CommunityModel;
import com.lorvavo.cartoondetail.model.UserModel;
import com.lorvavo.cartoondetail.ui.PeopleCenterActivty;
import com.lorvavo.cartoondetail.ui.TopicDetailActivty;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class FragmentMyTopicList extends BaseListFragment {
    /**
     * Listing kind sent with every posts request; initConfigs replaces the "release" default with
     * the value from the arguments.
     */
    String type = "release";
    /**
     * True only when the last page received held at least 20 items, so a further page may exist;
     * onLoadMore reads it to choose between fetching and showing the end footer.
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
        // No title-bar buttons are shown, which is why the left and right click listeners below do
        // nothing.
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
        // Reads the "type" argument, so the fragment must be created with an arguments bundle; a
        // bundle without the key sets type to null.
        type=getArguments().getString("type");
    }





    @Override
    protected void initViews() {
        ButterKnife.bind(this, mView);
        super.initViews();
        initListView();

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Starts the first load from the list's message queue 100 ms later, instead of during
        // initialisation.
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
        // Assumes a logged-in user, because the uid is read from stored login info without a
        // check.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        UserModel userModel = new UserModel(mContext);
        // An empty pid and timestamp ask for the first page; "20" is the page size that buildUI
        // compares against to set isHasMore.
        requestHandle = userModel.posts(uid, type, "",
                "", "20", new ResponseHandler(new PageResponseHandler(mContext), MyTopicListRes.class));
    }

    protected void loadMoreDatas() {
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        UserModel userModel = new UserModel(mContext);
        // The last loaded item is the paging cursor: its pid and creation timestamp are sent so
        // the next page follows it. The list must not be empty here, and isHasMore is only true
        // after a full page has been loaded.
        MyTopicItem myTopicItem= (MyTopicItem) mDataAdapter.getmDataList().get(mDataAdapter.getmDataList().size()-1);
        requestHandle = userModel.posts(uid, type, myTopicItem.getPid()+""
                , myTopicItem.getCreateTimeStamp(), "20", new ResponseHandler(new LoadMoreResponseHandler(mContext), MyTopicListRes.class));
    }


    /**
     * Sends an appreciation toggle for the item with this id, and the type parameter here shadows
     * the listing field. Unlike loadDatas, it sends an empty uid when no token is stored.
     */
    protected void requestZan(int id,String type,Object data,Class resClass) {
        showDialog();
        CommunityModel circleModel = new CommunityModel(mContext);
        String uid="";
        if(!TextUtils.isEmpty(UserUtils.getToken(mContext))){
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        // The handler keeps the tapped item so that its success branch can change that item's
        // appreciation state and count.
        pageResponseHandler.data=data;
        requestHandle = circleModel.appreciation(uid,
                type, String.valueOf(id), new ResponseHandler(pageResponseHandler, resClass));
    }



    private void initListView() {
        // Starts from an empty list so that buildUI and buildLoadmoreUI always find a list to
        // clear or append to.
        AdapterMyTopicList circleAdapter = new AdapterMyTopicList(mContext, R.layout.item_my_topic,R.layout.item_my_poll);
        List<MyTopicItem> circleItemList = new ArrayList<MyTopicItem>();
        circleAdapter.setmDataList(circleItemList);
        setAdapter(circleAdapter,new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        setPullRefreshEnabled(true);
    }
    @Override
    protected void onListItemClick(RecyclerView.ViewHolder holder, int position) {
        super.onListItemClick(holder, position);
        // position indexes the adapter's list directly, and the whole item is passed to the detail
        // screen as the "data" extra.
        MyTopicItem myTopicItem= (MyTopicItem) mDataAdapter.getmDataList().get(position);
        Intent intent = new Intent(mContext, TopicDetailActivty.class);
        intent.putExtra("data",myTopicItem);
        startActivity(intent);
    }

    @Override
    protected void onListItemInnerClick(View view,Object data, int tag) {
        super.onListItemInnerClick(view,data, tag);
        MyTopicItem myTopicItem = (MyTopicItem) data;
        // Here tag is the code of the clicked sub-view, not a list index. 3 opens the
        // author's profile, and 1 and 2 open the topic detail.
        if (tag == 3) {
            Intent intent = new Intent(mContext, PeopleCenterActivty.class);
            // Author id and name go as strings under "data" and "username"; tags other than 1, 2
            // and 3 do nothing.
            intent.putExtra("data",String.valueOf(myTopicItem.getAuthorid()));
            intent.putExtra("username",String.valueOf(myTopicItem.getAuthor()));
            startActivity(intent);
        }
        else if (tag == 1) {
            Intent intent = new Intent(mContext, TopicDetailActivty.class);
            intent.putExtra("data",myTopicItem);
            startActivity(intent);
            return;
        }
        else if (tag == 2) {
            Intent intent = new Intent(mContext, TopicDetailActivty.class);
            intent.putExtra("data",myTopicItem);
            startActivity(intent);
            return;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();
        // Reloads the first page, which replaces the whole list through buildUI.
        loadDatas(false);
    }
    /**
     *  加载更多
     */
    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // Ignores the call while a page is already loading, so a repeated scroll to the end cannot
        // send two requests with the same cursor.
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrv_data);
        if (state == LoadingFooter.State.Loading) {
            return;
        }
        if (isHasMore) {
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.Loading, null);
            loadMoreDatas();
        } else {
            // With no more pages, the footer shows the end state and no request is made.
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.TheEnd, null);
        }
    }
    @Override
    protected void onLrvScrolled(int x, int y) {
        super.onLrvScrolled(x, y);
        // Image loading pauses while the list scrolls and resumes in onLrvStoped, or shortly after
        // new data is shown.
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }


    private void buildUI(MyTopicListRes topicListRes) {
        //加载数据
        mDataAdapter.getmDataList().clear();
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        // A null response, null data or an empty page all count as having no more pages.
        if (topicListRes == null || topicListRes.getData() == null || topicListRes.getData().size() == 0) {
            isHasMore = false;
        } else {
            mDataAdapter.setmDataList(topicListRes.getData());
            notifyDataSetChanged();
            // A page shorter than the page size is the last one. For example, 13 items set
            // isHasMore to false, while exactly 20 set it to true, so onLoadMore will request
            // again.
            if (topicListRes.getData().size() < 20) {
                isHasMore = false;
            } else {
                isHasMore = true;
            }
        }
        // Resumes image loading 100 ms later, undoing any pause left over from scrolling.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);
        // An empty result shows the blank-state message instead of the list.
        if (mDataAdapter.getmDataList().size() > 0) {
            onDataArrived();
        } else {
            onDataArrivedEmpty(getString(R.string.alert_blank));
        }
    }

    private void buildLoadmoreUI(MyTopicListRes topicListRes) {
        //加载数据
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        // A missing or empty page only clears isHasMore; the next onLoadMore then shows the end
        // footer.
        if (topicListRes == null || topicListRes.getData() == null || topicListRes.getData().size() == 0) {
            isHasMore = false;
        } else {
            // Appends to the current list, so earlier pages stay in place and the new last item
            // becomes the next cursor.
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
     * Handles both first-page responses and appreciation responses and tells them apart by the
     * response class; data is set only for appreciation requests.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity response) {
            dialog.dismiss();
            if (response instanceof MyTopicListRes) {
                lrv_data.refreshComplete();
                MyTopicListRes topicListRes = (MyTopicListRes) response;
                buildUI(topicListRes);
            }  else if(response instanceof ZanTopicRes) {
                MyTopicItem topicItem= (MyTopicItem) data;
                // Flips the item's flag, then moves the count up by one when isIsAppreciation is
                // true and down by one otherwise. For example, a count of 5 becomes 6 or 4.
                topicItem.setAppreciation(!topicItem.isAppreciation());
                if(topicItem.isIsAppreciation()){
                    topicItem.setClickGoodCount(topicItem.getClickGoodCount()+1);
                }else{
                    topicItem.setClickGoodCount(topicItem.getClickGoodCount()-1);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public void onFail(BaseEntity response) {
            // A failed list request stops the refresh indicator and shows the failure state; other
            // failures show the server message in the dialog.
            if (response instanceof MyTopicListRes) {
                lrv_data.refreshComplete();
                onDataArrivedFailed();
            } else {
                dialog.onDealFailed(response.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity response) {
            // Both no-network callbacks report through onNetError; this one also ends the refresh
            // for list requests and shows a toast for other requests.
            super.notNetwork(response);
            onNetError();
            if (response instanceof MyTopicListRes) {
                lrv_data.refreshComplete();
                onDataArrivedWithNoNet();
            } else if (response instanceof NetError) {
                showToast(response.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity response) {
            onNetError();
            if (response instanceof MyTopicListRes) {
                lrv_data.refreshComplete();
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Handles next-page responses only; failures leave the list as it is and put a retry action on
     * the footer.
     */
    class LoadMoreResponseHandler extends ANetworkResult {
        public CircleItem circle;

        public LoadMoreResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity response) {
            dialog.dismiss();
            if (response instanceof MyTopicListRes) {
                MyTopicListRes topicListRes = (MyTopicListRes) response;
                buildLoadmoreUI(topicListRes);
            }
        }

        @Override
        public void onFail(BaseEntity response) {
            if (response instanceof MyTopicListRes) {
                // The cast needs mContext to be an Activity. Tapping the footer calls
                // loadMoreDatas again, which reuses the same last item as its cursor because
                // nothing was appended.
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError,
                        new View.OnClickListener() {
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
        public void notNetwork(BaseEntity response) {
            super.notNetwork(response);
            onNetError();
            if (response instanceof MyTopicListRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadMoreDatas();
                            }
                        });
            } else if (response instanceof NetError) {
                // For a NetError, the footer returns to normal so that a later scroll can try
                // again.
                RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
                showToast(response.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity response) {
            onNetError();
            if (response instanceof MyTopicListRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError,
                        new View.OnClickListener() {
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
