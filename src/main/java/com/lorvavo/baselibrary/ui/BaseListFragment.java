/*
 * Abstract list screen that finds an LRecyclerView with id lrv_data in the fragment's view and
 * wraps a subclass's ListBaseAdapter in an LRecyclerViewAdapter. It turns the library's refresh,
 * load-more and scroll events, and the adapter's item callbacks, into empty protected hooks that
 * subclasses override. Call order matters: initViews must find lrv_data before setAdapter can wire
 * anything. The header, footer, refresh-state and notify helpers do nothing until both the view
 * and the adapter are present.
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

/**
 * 列表页面基类
 */
public abstract class BaseListFragment extends BaseFragment implements OnListItemCallBack {

    /**
     * The subclass's own adapter; setAdapter stores it even when no list view was found.
     */
    public ListBaseAdapter mDataAdapter = null;
    /**
     * Wrapper that holds header and footer views around mDataAdapter; only setAdapter creates it.
     */
    public LRecyclerViewAdapter mLRecyclerViewAdapter;

    public LRecyclerView lrv_data;

    @Override
    protected int getContentViewResId() {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // mView is the fragment view held by BaseFragment; if the layout has no lrv_data the field
        // stays null and every guarded helper below does nothing.
        lrv_data = (LRecyclerView) mView.findViewById(R.id.lrv_data);
        if (lrv_data != null){
            lrv_data.setArrowImageView(R.mipmap.ic_pulltorefresh_arrow);
            lrv_data.setRefreshProgressStyle(22);
        }
    }


    /**
     * Must run after initViews. It stores the adapter, wraps it, attaches the wrapper and layout
     * manager, and registers this fragment for item callbacks. Each LScrollListener event is
     * routed to a hook, so a subclass only overrides onPulldownRefresh, onLoadMore and the scroll
     * hooks it needs.
     */
    public void setAdapter(ListBaseAdapter dataAdapter, RecyclerView.LayoutManager layoutManager) {
        this.mDataAdapter = dataAdapter;
        if (lrv_data != null && mDataAdapter != null) {
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
            lrv_data.setAdapter(mLRecyclerViewAdapter);
            lrv_data.setLayoutManager(layoutManager);
            // Item clicks come back through the OnListItemCallBack methods below, which forward
            // them to the onListItem* hooks.
            mDataAdapter.setOnListItemCallBack(this);
            lrv_data.setLScrollListener(new LRecyclerView.LScrollListener()
            {
                @Override
                public void onRefresh()
                {
                    onPulldownRefresh();
                }

                @Override
                public void onScrollUp()
                {
                    onLrvScrollUp();
                }

                @Override
                public void onScrollDown()
                {
                    onLrvScrollDown();
                }

                @Override
                public void onBottom()
                {
                    onLoadMore();
                }

                @Override
                public void onScrolled(int distanceX, int distanceY)
                {
                    onLrvScrolled(distanceX, distanceY);
                }

                @Override
                public void onStoped()
                {
                    onLrvStoped();
                }

            });
        }
    }

    protected void onListItemClick(RecyclerView.ViewHolder viewHolder, int position) {
    }

    protected void onListItemLongClick(RecyclerView.ViewHolder viewHolder, int position) {
    }

    protected void onListItemInnerClick(View v, Object data, int tag) {
    }

  /*****===========================================================================================
   *
   * 接口实现，转接到子页面
   *
   *===========================================================================================*/
    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        onListItemClick(viewHolder, position);
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position) {
        onListItemLongClick(viewHolder, position);
    }

    @Override
    public void onItemInnerClick(View v, Object data, int position) {
        // The third argument arrives as position and is passed on as the hook's tag parameter.
        onListItemInnerClick(v, data, position);
    }

    /**
     * Resets the load-more footer to Normal when a pull-down refresh starts; an override should
     * call super to keep this reset.
     */
    protected void onPulldownRefresh() {
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
    }

    /**
     * Unlike the guarded helpers, forceRefresh and setRefreshing need lrv_data to be non-null.
     */
    protected void forceRefresh() {
        lrv_data.forceToRefresh();
    }

    protected void setRefreshing(){
        lrv_data.setRefreshing(true);
    }

    /**
     * Called when the list reaches its bottom; a subclass loads the next page here and reports the
     * outcome through setFooterViewState and notifyDataSetChanged.
     */
    protected void onLoadMore() {
    }

    protected void onLrvScrollUp() {
    }

    protected void onLrvScrollDown() {
    }

    protected void onLrvScrolled(int distanceX, int distanceY) {
    }

    protected void onLrvStoped() {
    }

    protected void onLrvScrollStateChanged(int newState) {
    }

    public void setPullRefreshEnabled(boolean isPullRefreshEnabled) {
        // Here and below, the mDataAdapter check means setAdapter has run, so the wrapper exists.
        if (lrv_data != null && mDataAdapter != null) {
            lrv_data.setPullRefreshEnabled(isPullRefreshEnabled);
        }
    }

    public void setFooterViewState(LoadingFooter.State state) {
        if (lrv_data != null && mDataAdapter != null) {
            RecyclerViewStateUtils.setFooterViewState(lrv_data, state);
        }
    }

    public void addHeaderView(View view) {
        if (lrv_data != null && mDataAdapter != null) {
            mLRecyclerViewAdapter.addHeaderView(view);
        }
    }

    public void removeHeaderView(View view) {
        if (lrv_data != null && mDataAdapter != null) {
            mLRecyclerViewAdapter.removeHeaderView(view);
        }
    }

    public void addFooterView(View vFooterView){
        if (lrv_data != null && mDataAdapter != null) {
            mLRecyclerViewAdapter.addFooterView(vFooterView);
        }
    }

    public void removeFooterView(View vFooterView){
        if (lrv_data != null && mDataAdapter != null) {
            mLRecyclerViewAdapter.removeFooterView(vFooterView);
        }
    }

    public void notifyDataSetChanged() {
        if (lrv_data != null && mDataAdapter != null) {
            // Ends the pull-down refresh animation first. It then notifies the wrapper rather than
            // mDataAdapter, so header and footer rows are laid out together with the new data.
            lrv_data.refreshComplete();
            mLRecyclerViewAdapter.notifyDataSetChanged();
        }
    }
}
