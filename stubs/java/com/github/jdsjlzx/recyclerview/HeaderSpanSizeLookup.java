// Stand-in for the LRecyclerView library, com.github.jdsjlzx (not served on Maven Central): in a
// grid, the refresh header, header and footer rows take the whole row; data items take one span.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.GridLayoutManager;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final LRecyclerViewAdapter mAdapter;
    private final int mSpanSize;

    public HeaderSpanSizeLookup(LRecyclerViewAdapter adapter, int spanSize) {
        mAdapter = adapter;
        mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        boolean fullRow = mAdapter.isRefreshHeader(position) || mAdapter.isHeader(position)
                || mAdapter.isFooter(position);
        return fullRow ? mSpanSize : 1;
    }
}
