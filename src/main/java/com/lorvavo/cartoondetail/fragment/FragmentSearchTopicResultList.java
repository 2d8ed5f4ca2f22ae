/*
 * Lists topic search results 20 at a time, always searching with type "THREAD" and the given key,
 * plus the user's uid when a login token is stored. loadDatas requests the first page with an
 * empty cursor into PageResponseHandler, which replaces the list via buildUI. onLoadMore requests
 * the next page, using the last item's pid as cursor, into LoadMoreResponseHandler, which appends
 * via buildLoadmoreUI. isHasMore, set from whether a page came back full, decides whether reaching
 * the end loads more or shows the end footer. Taps open topic detail or the author's profile.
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
import com.lorvavo.cartoondetail.ui.PeopleCenterActivty;
import com.lorvavo.cartoondetail.ui.TopicDetailActivty;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class FragmentSearchTopicResultList extends BaseListFragment {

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
        return R.mipmap.icon_back;
    }

    @Override
    public String getTitleString() {
        return "";
    }

    /**
     * Both title-bar buttons are reported as absent, alongside the strings, icons and empty
     * listeners given for them.
     */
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
     * Sent with every search and like request; initConfigs overwrites type with "THREAD".
     */
    String type = "";
    String key = "";

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // The host's "type" argument is ignored here; only "key" is taken from the arguments.
        type = "THREAD";
        key = getArguments().getString("key");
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
        loadDatas(false);
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        String uid = "";

        // Guests search with an empty uid; with a stored token, the login info is expected to hold
        // data with a uid.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        CommunityModel model = new CommunityModel(mContext);
        // An empty cursor asks for the first page; "20" is the page size that the < 20 checks in
        // buildUI and buildLoadmoreUI compare against.
        requestHandle = model.search(type,key,uid, "","20", new ResponseHandler(new PageResponseHandler(mContext), MyTopicListRes.class));
    }

    protected void loadMoreDatas() {
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        CommunityModel model = new CommunityModel(mContext);
        // The cursor is the pid of the last loaded item, so the list must be non-empty; onLoadMore
        // only gets here when isHasMore is true, and that is set only after a page of 20 or more
        // items.
        MyTopicItem myTopicItem = (MyTopicItem) mDataAdapter.getmDataList().get(mDataAdapter.getmDataList().size() - 1);
        requestHandle = model.search(type,key,uid, myTopicItem.getPid()+"","20", new ResponseHandler(new LoadMoreResponseHandler(mContext), MyTopicListRes.class));
    }
    /**
     * The type parameter shadows the field; the item passed as data rides on the handler so
     * onSuccess can flip its like state.
     */
    protected void requestZan(int id, String type,Object data, Class resClass) {
        showDialog();
        CommunityModel model = new CommunityModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        pageResponseHandler.data = data;
        requestHandle = model.appreciation(uid,type,  id+"",new ResponseHandler(pageResponseHandler, resClass));
    }
    /**
     * ListView初始化
     */
    private void initListView() {
        //Adapter
        AdapterMyTopicList adapterMyTopicAnswerList = new AdapterMyTopicList(mContext, R.layout.item_my_topic, R.layout.item_my_poll);
        List<MyTopicItem> circleItemList = new ArrayList<>();
        adapterMyTopicAnswerList.setmDataList(circleItemList);//把数据源传递过去
        setAdapter(adapterMyTopicAnswerList, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Pull-to-refresh is disabled, so onPulldownRefresh runs only if something else triggers
        // it.
        setPullRefreshEnabled(false);
    }

    @Override
    protected void onListItemClick(RecyclerView.ViewHolder vh, int pos) {
        super.onListItemClick(vh, pos);//处理列表点击事件
        MyTopicItem myTopicItem  = (MyTopicItem) mDataAdapter.getmDataList().get(pos);
        Intent intent = new Intent(mContext, TopicDetailActivty.class);
        intent.putExtra("data",myTopicItem);
        startActivity(intent);
    }

    @Override
    protected void onListItemInnerClick(View v, Object item, int tag) {
        super.onListItemInnerClick(v, item, tag);
        MyTopicItem myTopicItem = (MyTopicItem) item;
        // Tag 3 opens the author's profile with authorid and author as strings, tags 1 and 2 both
        // open the topic detail, and any other tag does nothing.
        if (tag == 3) {
            Intent intent = new Intent(mContext,PeopleCenterActivty.class);
            intent.putExtra("data",String.valueOf(myTopicItem.getAuthorid()));
            intent.putExtra("username",String.valueOf(myTopicItem.getAuthor()));
            startActivity(intent);
        } else if (tag == 1) {
            Intent intent = new Intent(mContext, TopicDetailActivty.class);
            intent.putExtra("data",myTopicItem);
            startActivity(intent);
        } else if (tag == 2) {
            Intent intent = new Intent(mContext, TopicDetailActivty.class);
            intent.putExtra("data",myTopicItem);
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
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrv_data);
        // A request already in flight is left alone, so repeated end-of-list events do not fire
        // duplicate page requests.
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

    @Override
    protected void onLrvScrolled(int dx, int dy) {
        super.onLrvScrolled(dx, dy);
        // Image loading pauses while the list scrolls and resumes in onLrvStoped.
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();

    }

    boolean isHasMore;

    private void buildUI(MyTopicListRes result) {
        // The current list is cleared first, so an empty or failed-parse result leaves the list
        // empty; a non-empty result replaces the list object with result.getData().
        mDataAdapter.getmDataList().clear();
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result == null || result.getData() == null || result.getData().size() == 0) {
            isHasMore = false;
        } else {
            //Datas
            mDataAdapter.setmDataList(result.getData());//把数据源传递过去
            notifyDataSetChanged();
            // A full page means more may follow: 20 items set isHasMore, 13 items clear it.
            if (result.getData().size() < 20) {
                isHasMore = false;
            } else {
                isHasMore = true;
            }
        }
        // Resumes image loading after 100 ms, since a scroll during loading may have paused it.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);
    }

    private void buildLoadmoreUI(MyTopicListRes result) {
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result == null || result.getData() == null || result.getData().size() == 0) {
            // An empty page shows the end footer and stops further paging.
            RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.TheEnd);
            isHasMore = false;
        } else {
            //Datas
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
     * 处理列表首页及点赞请求的结果，并负责Dialog以及Toast
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity t) {
            // The progress dialog is dismissed on every success, for list and like results alike.
            dialog.dismiss();
            if (t instanceof MyTopicListRes) {
                MyTopicListRes result = (MyTopicListRes) t;
                buildUI(result);
                lrv_data.refreshComplete();
            } else if (t instanceof ZanTopicRes) {
                MyTopicItem myTopicItem = (MyTopicItem) data;
                // Flips the item's like state, then moves the count by one: not liked with 5
                // becomes liked with 6, liked with 6 becomes unliked with 5.
                myTopicItem.setAppreciation(!myTopicItem.isAppreciation());
                if(myTopicItem.isIsAppreciation()){
                    myTopicItem.setClickGoodCount(myTopicItem.getClickGoodCount()+1);
                }else {
                    myTopicItem.setClickGoodCount(myTopicItem.getClickGoodCount()-1);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public void onFail(BaseEntity t) {
            // A list failure shows the message as a toast and ends the refresh; any other failure,
            // such as a like, is reported through the dialog.
            if (t instanceof MyTopicListRes) {
                showToast(t.msg);
                lrv_data.refreshComplete();
            } else {
                dialog.onDealFailed(t.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity t) {
            super.notNetwork(t);
            onNetError();
            // Ends the refresh indicator so the list does not stay in its loading state after the
            // error.
            lrv_data.refreshComplete();
            if (t instanceof NetError) {
                showToast(t.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity t) {
            onNetError();
            showToast(getString(R.string.net_error));
            lrv_data.refreshComplete();
        }

    }

    /**
     * 处理加载更多请求的结果
     */
    class LoadMoreResponseHandler extends ANetworkResult {
        public CircleItem circle;

        public LoadMoreResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity t) {
            dialog.dismiss();
            if (t instanceof MyTopicListRes) {
                MyTopicListRes result = (MyTopicListRes) t;
                buildLoadmoreUI(result);
            }
        }

        @Override
        public void onFail(BaseEntity t) {
            if (t instanceof MyTopicListRes) {
                // The error footer's tap retries loadMoreDatas; the list is unchanged, so the
                // retry uses the same last-item cursor.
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
        public void notNetwork(BaseEntity t) {
            super.notNetwork(t);
            onNetError();
            if (t instanceof MyTopicListRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreDatas();
                    }
                });
            } else if (t instanceof NetError) {
                // A NetError resets the footer to Normal, so a later scroll to the end can request
                // the page again.
                RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
                showToast(t.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity t) {
            onNetError();
            // A timeout on a page request gets the same tap-to-retry footer; other results only
            // show the network error toast.
            if (t instanceof MyTopicListRes) {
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
