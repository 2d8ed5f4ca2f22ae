/*
 * Abstract activity base that adds a pull-to-refresh list to BaseActivity. initViews looks up an
 * optional LRecyclerView, and setAdapter wraps the data adapter in an LRecyclerViewAdapter,
 * installs the layout manager and routes the view's refresh, scroll and bottom callbacks to
 * overridable hooks. Item clicks from the adapter arrive through OnListItemCallBack and are
 * forwarded to onListItem* hooks. The guarded helpers do nothing until both the list view and an
 * adapter exist, so setAdapter must run after initViews and before them.
 */
package com.lorvavo.baselibrary.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.lorvavo.baselibrary.R;
import com.lorvavo.baselibrary.event.OnListItemCallBack;

public abstract class BaseListActivity extends BaseActivity implements OnListItemCallBack {

    public LRecyclerView lrv_data;
    public LRecyclerViewAdapter mLRecyclerViewAdapter;
    public ListBaseAdapter mDataAdapter = null;


    /**
     * Default layout id is 0; subclasses override it with a layout that contains lrv_data for the
     * list helpers to work.
     */
    @Override
    protected int getContentViewResId() {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Stays null when the layout has no lrv_data, which turns the guarded helpers below into
        // no-ops.
        lrv_data = (LRecyclerView) findViewById(R.id.lrv_data);
        if (lrv_data != null) {
            lrv_data.setArrowImageView(R.mipmap.ic_pulltorefresh_arrow);
            lrv_data.setRefreshProgressStyle(22);
        }
    }


    public void setAdapter(ListBaseAdapter mDataAdapter, RecyclerView.LayoutManager mLayoutManager) {
        // The adapter is stored even when the list view is missing, but wiring happens only when
        // both are present.
        this.mDataAdapter = mDataAdapter;
        if (lrv_data != null && mDataAdapter != null) {
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
            lrv_data.setAdapter(mLRecyclerViewAdapter);
            lrv_data.setLayoutManager(mLayoutManager);
            // Registers this activity as the adapter's item callback, so clicks reach the onItem*
            // methods below.
            mDataAdapter.setOnListItemCallBack(this);
            lrv_data.setLScrollListener(new LRecyclerView.LScrollListener() {
                @Override
                public void onRefresh() {
                    onPulldownRefresh();
                }

                @Override
                public void onScrollUp() {
                    onLrvScrollUp();
                }

                @Override
                public void onScrollDown() {
                    onLrvScrollDown();

                }

                @Override
                public void onBottom() {
                    onLoadMore();
                }

                @Override
                public void onScrolled(int distanceX, int distanceY) {
                    onLrvScrolled(distanceX, distanceY);
                }

                @Override
                public void onStoped() {
                    onLrvStoped();
                }

            });
        }
    }


    public void setItemSpace(RecyclerView.ItemDecoration decoration) {
        // Requires lrv_data to be present, so it must be called after initViews found the list.
        lrv_data.addItemDecoration(decoration);

    }


    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        onListItemClick(viewHolder, position);
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position) {
        onListItemLongClick(viewHolder, position);
    }

    @Override
    public void onItemInnerClick(View view, Object data, int tag) {
        onListItemInnerClick(view, data, tag);
    }


    public void setPullRefreshEnabled(boolean enabled) {
        if (lrv_data != null && mDataAdapter != null) {
            lrv_data.setPullRefreshEnabled(enabled);
        }
    }


    public void setFooterViewState(LoadingFooter.State state) {
        if (lrv_data != null && mDataAdapter != null) {
            RecyclerViewStateUtils.setFooterViewState(lrv_data, state);
        }
    }


    public void addHeaderView(View headerView) {
        if (lrv_data != null && mDataAdapter != null) {
            // Headers and footers go on the wrapping adapter, not on the data adapter.
            mLRecyclerViewAdapter.addHeaderView(headerView);
        }
    }


    public void removeHeaderView(View headerView) {
        if (lrv_data != null && mDataAdapter != null) {
            mLRecyclerViewAdapter.removeHeaderView(headerView);
        }
    }

    public void addFooterView(View footerView) {
        if (lrv_data != null && mDataAdapter != null) {
            mLRecyclerViewAdapter.addFooterView(footerView);
        }
    }

    public void removeFooterView(View footerView) {
        if (lrv_data != null && mDataAdapter != null) {
            mLRecyclerViewAdapter.removeFooterView(footerView);
        }
    }


    public void notifyDataSetChanged() {
        if (lrv_data != null && mDataAdapter != null) {
            // Ends any pull-refresh indicator before notifying the wrapper of the data change.
            lrv_data.refreshComplete();
            mLRecyclerViewAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 列表项事件，子类按需重写
     */
    protected void onListItemClick(RecyclerView.ViewHolder viewHolder, int position) {

    }

    protected void onListItemLongClick(RecyclerView.ViewHolder viewHolder, int position) {

    }

    protected void onListItemInnerClick(View view, Object data, int tag) {

    }

    /**
     * 下拉刷新事件
     */
    protected void onPulldownRefresh() {
        // Resets the load-more footer to its normal state; an override that skips super leaves the
        // footer state unchanged.
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
    }


    /**
     * 强制刷新
     */
    protected void forceRefresh() {
        // Both refresh triggers need lrv_data to be present.
        lrv_data.forceToRefresh();
    }

    /**
     * 设置为刷新中
     */
    protected void setRefreshing() {
        lrv_data.setRefreshing(true);
    }


    /**
     * Called when the list reaches its bottom; empty by default.
     */
    protected void onLoadMore() {

    }

    protected void onLrvScrollUp() {
    }

    protected void onLrvScrollDown() {

    }

    protected void onLrvScrolled(int distanceX, int distanceY) {

    }

    protected void onLrvScrollStateChanged(int state) {


    }

    protected void onLrvStoped() {


    }

}
