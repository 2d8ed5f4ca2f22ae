// Stand-in for the LRecyclerView library, com.github.jdsjlzx (not served on Maven Central): wraps
// a data adapter as [refresh header][header views][data items][footer views].
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_REFRESH_HEADER = 100000;
    /** Every header or footer view ever added gets the type TYPE_ADDED_VIEW + its index in mAddedViews. */
    private static final int TYPE_ADDED_VIEW = 100001;

    private final RecyclerView.Adapter mInnerAdapter;
    private View mRefreshHeader;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private final List<View> mAddedViews = new ArrayList<>();

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        // Changes reported by the data adapter are moved past the rows in front of its items.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getItemOffset(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getItemOffset(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getItemOffset(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getItemOffset(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                if (itemCount == 1) {
                    notifyItemMoved(fromPosition + getItemOffset(), toPosition + getItemOffset());
                } else {
                    notifyDataSetChanged();
                }
            }
        });
    }

    void setRefreshHeader(View refreshHeader) {
        mRefreshHeader = refreshHeader;
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public List<View> getFooterViews() {
        return mFooterViews;
    }

    public void addHeaderView(View view) {
        addTo(mHeaderViews, view);
    }

    public void removeHeaderView(View view) {
        mHeaderViews.remove(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        addTo(mFooterViews, view);
    }

    public void removeFooterView(View view) {
        mFooterViews.remove(view);
        notifyDataSetChanged();
    }

    private void addTo(List<View> views, View view) {
        if (!mAddedViews.contains(view)) {
            mAddedViews.add(view);
        }
        views.add(view);
        notifyDataSetChanged();
    }

    /** Rows in front of the first data item: the refresh header and the header views. */
    private int getItemOffset() {
        return 1 + mHeaderViews.size();
    }

    public boolean isRefreshHeader(int position) {
        return position == 0;
    }

    public boolean isHeader(int position) {
        return position >= 1 && position < getItemOffset();
    }

    public boolean isFooter(int position) {
        return position >= getItemOffset() + mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return getItemOffset() + mInnerAdapter.getItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isRefreshHeader(position)) {
            return TYPE_REFRESH_HEADER;
        }
        if (isHeader(position)) {
            return TYPE_ADDED_VIEW + mAddedViews.indexOf(mHeaderViews.get(position - 1));
        }
        if (isFooter(position)) {
            View footer = mFooterViews.get(position - getItemOffset() - mInnerAdapter.getItemCount());
            return TYPE_ADDED_VIEW + mAddedViews.indexOf(footer);
        }
        return mInnerAdapter.getItemViewType(position - getItemOffset());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TYPE_REFRESH_HEADER) {
            view = mRefreshHeader;
        } else if (viewType >= TYPE_ADDED_VIEW && viewType < TYPE_ADDED_VIEW + mAddedViews.size()) {
            view = mAddedViews.get(viewType - TYPE_ADDED_VIEW);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        if (view != null) {
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isRefreshHeader(position) && !isHeader(position) && !isFooter(position)) {
            mInnerAdapter.onBindViewHolder(holder, position - getItemOffset());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (!isRefreshHeader(position) && !isHeader(position) && !isFooter(position)) {
            mInnerAdapter.onBindViewHolder(holder, position - getItemOffset(), payloads);
        }
    }
}
