// Stand-in for the LRecyclerView library, com.github.jdsjlzx (not served on Maven Central): a
// RecyclerView with a pull-to-refresh header (built in code) and a listener told of refresh,
// scrolling and reaching the bottom (load more).
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class LRecyclerView extends RecyclerView {

    public interface LScrollListener {
        void onRefresh();

        /** The list moved toward its top. */
        void onScrollUp();

        /** The list moved toward its end. */
        void onScrollDown();

        /** Scrolling stopped with the last row above the footer views on screen. */
        void onBottom();

        /** Total distances scrolled so far. */
        void onScrolled(int distanceX, int distanceY);

        void onStoped();
    }

    /** A pull moves the header by a third of the finger's travel. */
    private static final float DRAG_RATE = 3;

    private LinearLayout mRefreshHeader;
    private ImageView mArrow;
    private ProgressBar mProgress;
    private int mRefreshHeight;

    private boolean mPullRefreshEnabled = true;
    private boolean mRefreshing;
    private LScrollListener mLScrollListener;
    private float mLastY = -1;
    private int mDistanceX;
    private int mDistanceY;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        // This header holds only an arrow and a spinner; the library's header also shows a status
        // text.
        mRefreshHeader = new LinearLayout(context);
        mRefreshHeader.setGravity(Gravity.CENTER);
        mRefreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mArrow = new ImageView(context);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(View.GONE);
        mRefreshHeader.addView(mArrow);
        mRefreshHeader.addView(mProgress);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) adapter).setRefreshHeader(mRefreshHeader);
        }
        super.setAdapter(adapter);
    }

    public void setArrowImageView(int resId) {
        mArrow.setImageResource(resId);
    }

    /** The stand-in has one progress look, so the style is not used. */
    public void setRefreshProgressStyle(int style) {
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLScrollListener(LScrollListener listener) {
        mLScrollListener = listener;
    }

    /** true shows the refreshing header and starts a refresh unless one is already running. */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            refreshComplete();
        } else if (!mRefreshing) {
            forceToRefresh();
        }
    }

    /** Shows the refreshing header and starts a refresh. */
    public void forceToRefresh() {
        showRefreshing();
        if (mLScrollListener != null) {
            mLScrollListener.onRefresh();
        }
    }

    public void refreshComplete() {
        mRefreshing = false;
        mProgress.setVisibility(View.GONE);
        mArrow.setVisibility(View.VISIBLE);
        mArrow.setRotation(0);
        setHeaderHeight(0);
    }

    private void showRefreshing() {
        mRefreshing = true;
        mArrow.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        setHeaderHeight(mRefreshHeight);
    }

    private int getHeaderHeight() {
        return mRefreshHeader.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mRefreshHeader.getLayoutParams();
        lp.height = height;
        mRefreshHeader.setLayoutParams(lp);
    }

    /** The refresh header is the first row, so it is attached only while the list is at its top. */
    private boolean isOnTop() {
        return mRefreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean canPull = mPullRefreshEnabled && !mRefreshing && isOnTop();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = e.getRawY();
                }
                float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                if (canPull) {
                    int height = Math.max(0, getHeaderHeight() + (int) (deltaY / DRAG_RATE));
                    setHeaderHeight(height);
                    // The arrow turns over once letting go would refresh.
                    mArrow.setRotation(height > mRefreshHeight ? 180 : 0);
                    if (height > 0) {
                        return false;
                    }
                }
                break;
            default:
                mLastY = -1;
                if (canPull) {
                    if (getHeaderHeight() > mRefreshHeight) {
                        forceToRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // A layout pass reports (0, 0); that is not a scroll.
        if (mLScrollListener == null || (dx == 0 && dy == 0)) {
            return;
        }
        mDistanceX = Math.max(0, mDistanceX + dx);
        mDistanceY = Math.max(0, mDistanceY + dy);
        if (dy < 0) {
            mLScrollListener.onScrollUp();
        } else if (dy > 0) {
            mLScrollListener.onScrollDown();
        }
        mLScrollListener.onScrolled(mDistanceX, mDistanceY);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLScrollListener == null) {
            return;
        }
        mLScrollListener.onStoped();
        // The bottom is reached when the last row before the footer views is on screen; the
        // load-more footer has no height while Normal, so it is never counted as shown.
        LayoutManager layoutManager = getLayoutManager();
        int lastRow = layoutManager.getItemCount() - 1;
        if (getAdapter() instanceof LRecyclerViewAdapter) {
            lastRow -= ((LRecyclerViewAdapter) getAdapter()).getFooterViews().size();
        }
        if (!mRefreshing && layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= lastRow) {
            mLScrollListener.onBottom();
        }
    }
}
