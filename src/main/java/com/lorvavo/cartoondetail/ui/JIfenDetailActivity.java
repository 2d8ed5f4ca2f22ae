/*
 * Shows a paged list of entries fetched through UserModel.integral, with a header that shows the
 * total value, on top of the list framework of BaseListActivity. A pull-down refresh calls
 * loadDatas, which always asks for page 1 and passes the reply to PageResponseHandler; its success
 * path runs buildUI, which replaces the list. Scrolling to the end calls onLoadMore, which asks
 * loadMoreDatas for the next page and passes the reply to LoadMoreResponseHandler and
 * buildLoadmoreUI, which append to the list. Pages hold 20 entries, and the shared isHasMore flag,
 * set after each reply, decides whether another page is requested. The footer state of lrv_data
 * also serves as a guard against overlapping page loads.
 */
package com.lorvavo.cartoondetail.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.ui.BaseListActivity;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterJifenDetail;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.JifenDetailRes;
import com.lorvavo.cartoondetail.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class JIfenDetailActivity extends BaseListActivity {
    /**
     * Inflated once in initListView and kept GONE until buildUI receives a reply that has data.
     */
    View headerView;
    /**
     * True only when the last page reply held at least 20 entries; onLoadMore reads it to choose
     * between fetching more and showing the end footer.
     */
    boolean isHasMore;
    /**
     * Text view inside headerView that buildUI fills with the total from the reply.
     */
    TextView tv_total;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_jifendetail;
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
        return "积分明细";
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
        // Runs after the base views exist, so setAdapter and addHeaderView have a list to attach
        // to.
        initListView();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setRefreshing();
    }

    @Override
    protected void loadDatas(boolean needDialog) {
        super.loadDatas(needDialog);
        // With no stored token the request still goes out, with an empty uid.
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        UserModel userModel = new UserModel(mContext);
        // A refresh always asks for page 1 with a page size of 20, and the reply replaces whatever
        // was loaded before; the handle is kept in requestHandle.
        requestHandle = userModel.integral(uid, "1", String.valueOf(20), new ResponseHandler(new PageResponseHandler(mContext), JifenDetailRes.class));

    }

    protected void loadMoreDatas() {
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        UserModel userModel = new UserModel(mContext);

        // The next page number is derived from how many entries are already shown, e.g. 40 entries
        // gives 40 / 20 = 2, so page 3 is requested; integer division means 35 entries would give
        // page 2 again.
        int num = mDataAdapter.getmDataList().size() / 20;
        String page = String.valueOf(num + 1);
        // The reply goes to LoadMoreResponseHandler, which appends instead of replacing.
        requestHandle = userModel.integral(uid, page, String.valueOf(20), new ResponseHandler(new LoadMoreResponseHandler(mContext), JifenDetailRes.class));


    }

    private void initListView() {
        // Starts with an empty list so the adapter has a list object before the first reply
        // arrives.
        AdapterJifenDetail adapter = new AdapterJifenDetail(mContext, R.layout.item_jifen_detail);
        List<JifenDetailRes.DetailBean> ms = new ArrayList<>();
        adapter.setmDataList(ms);
        setAdapter(adapter, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        setPullRefreshEnabled(true);

        // Inflated without a parent and added as a list header; it stays hidden until buildUI sees
        // data in a reply.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_jifen_detail, null);
        tv_total = (TextView) headerView.findViewById(R.id.tv_total);
        addHeaderView(headerView);
        headerView.setVisibility(View.GONE);

    }

    @Override
    protected void onListItemClick(RecyclerView.ViewHolder vh, int index) {
        super.onListItemClick(vh, index);
    }

    @Override
    protected void onListItemInnerClick(View view, Object obj, int tag) {
        super.onListItemInnerClick(view, obj, tag);

    }

    @Override
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();
        loadDatas(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // If the footer already shows Loading, a page request is in flight, so a second scroll
        // event must not start another one.
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrv_data);
        if (state == LoadingFooter.State.Loading) {
            return;
        }

        if (isHasMore) {
            // Setting Loading before the request is what makes the check above block repeat calls
            // until a handler resets the footer.
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.Loading, null);

            loadMoreDatas();

        } else {
            //the end
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.TheEnd, null);

        }
    }

    @Override
    protected void onLrvScrolled(int dx, int dy) {
        super.onLrvScrolled(dx, dy);
        // Image loading is paused while the list scrolls and resumed in onLrvStoped, and again
        // after each reply.
        ImageLoader.getInstance().pause();


    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();

    }

    private void buildUI(JifenDetailRes entity) {
        // The header becomes visible and shows the total whenever the reply carries data, even
        // when the entry list itself is empty.
        if (entity.getData() != null) {
            headerView.setVisibility(View.VISIBLE);
            tv_total.setText(String.valueOf(entity.getData().getIntegral()));
        }

        // Clearing first means a refresh drops any pages appended by earlier load-more calls.
        mDataAdapter.getmDataList().clear();

        // Resets the footer so a Loading or end state left from earlier paging does not survive
        // the refresh.
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);

        if (entity != null && entity.getData() != null && entity.getData().getDetail() != null) {
            mDataAdapter.setmDataList(entity.getData().getDetail());

            notifyDataSetChanged();


            // A full page means more may follow: 20 entries sets isHasMore to true, 12 entries
            // sets it to false.
            if (entity.getData().getDetail().size() < 20) {
                isHasMore = false;
            } else {
                isHasMore = true;
            }
        } else {
            isHasMore = false;
        }

        // Resumes image loading 100 ms after the new rows are bound, in case scrolling left the
        // loader paused.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {

                ImageLoader.getInstance().resume();

            }
        }, 100);


        // When the reply had no entries the list was still cleared above, so the empty state is
        // shown with the alert_blank text.
        if (mDataAdapter.getmDataList().size() > 0) {
            onDataArrived();
        } else {
            onDataArrivedEmpty(getString(R.string.alert_blank));
        }
    }


    private void buildLoadmoreUI(JifenDetailRes entity) {
        // Resets the footer from Loading, which also reopens the guard in onLoadMore.
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);

        if (entity != null && entity.getData() != null && entity.getData().getDetail() != null) {
            // Appends to the list already shown, so earlier pages stay in order above the new
            // ones.
            mDataAdapter.getmDataList().addAll(entity.getData().getDetail());

            notifyDataSetChanged();

            if (entity.getData().getDetail().size() < 20) {
                isHasMore = false;
            } else {
                isHasMore = true;
            }
        } else {
            // A reply without entries is treated as the end of the list.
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


    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            // The dialog is dismissed for any successful reply, but the list is only rebuilt when
            // the reply is a JifenDetailRes.
            JIfenDetailActivity.this.dialog.dismiss();


            if (entity instanceof JifenDetailRes) {
                // Ends the pull-down spinner before the list is rebuilt.
                lrv_data.refreshComplete();
                buildUI((JifenDetailRes) entity);
            }

        }

        @Override
        public void onFail(BaseEntity entity) {
            if (entity instanceof JifenDetailRes) {
                lrv_data.refreshComplete();
                onDataArrivedFailed();
            } else {
                // A failure reply of another type has its message shown through the dialog.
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
            if (entity instanceof JifenDetailRes) {
                lrv_data.refreshComplete();
                // A failure of the list request stops the spinner and switches the screen to its
                // no-network state; other entity types only produce a toast.
                onDataArrivedWithNoNet();
            } else if (entity instanceof NetError) {
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }


        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            onNetError();
            // A timeout on the list request shows the failed state; any other timeout only shows
            // the net_error toast.
            if (entity instanceof JifenDetailRes) {
                lrv_data.refreshComplete();

                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }

        }
    }

    class LoadMoreResponseHandler extends ANetworkResult {
        public CircleItem circle;

        public LoadMoreResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            JIfenDetailActivity.this.dialog.dismiss();
            if (entity instanceof JifenDetailRes) {
                buildLoadmoreUI((JifenDetailRes) entity);
            }

        }

        @Override
        public void onFail(BaseEntity entity) {
            if (entity instanceof JifenDetailRes) {
                // The footer shows a network error and a tap retries loadMoreDatas, which
                // recomputes the page from the current list size and so asks for the same page
                // again.
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JIfenDetailActivity.this.loadMoreDatas();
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
            if (entity instanceof JifenDetailRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JIfenDetailActivity.this.loadMoreDatas();
                    }
                });
            } else if (entity instanceof NetError) {
                // Resetting the footer to Normal reopens the onLoadMore guard, so the next scroll
                // to the end retries.
                RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }


        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            onNetError();
            if (entity instanceof JifenDetailRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        JIfenDetailActivity.this.loadMoreDatas();

                    }
                });
            } else {
                showToast(getString(R.string.net_error));
            }

        }
    }
}
