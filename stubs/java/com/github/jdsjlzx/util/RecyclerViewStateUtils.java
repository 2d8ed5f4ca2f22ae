// Stand-in for the LRecyclerView library, com.github.jdsjlzx (not served on Maven Central): reads
// and sets the state of the list's load-more footer.
package com.github.jdsjlzx.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.view.LoadingFooter;

public class RecyclerViewStateUtils {

    /** The footer's state, or Normal while the list has no footer. */
    public static LoadingFooter.State getFooterViewState(LRecyclerView recyclerView) {
        LoadingFooter footer = findFooter(recyclerView);
        return footer == null ? LoadingFooter.State.Normal : footer.getState();
    }

    /** Changes the footer's state if the list has one. */
    public static void setFooterViewState(LRecyclerView recyclerView, LoadingFooter.State state) {
        LoadingFooter footer = findFooter(recyclerView);
        if (footer != null) {
            footer.setState(state);
            footer.setOnClickListener(null);
        }
    }

    /**
     * Adds the footer when missing and sets its state; a list with fewer items than one page
     * (pageSize) shows none. The listener answers a tap on the NetWorkError footer.
     */
    public static void setFooterViewState(Context context, LRecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof LRecyclerViewAdapter)) {
            return;
        }
        LRecyclerViewAdapter lAdapter = (LRecyclerViewAdapter) adapter;
        if (lAdapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footer = findFooter(recyclerView);
        if (footer == null) {
            footer = new LoadingFooter(context);
            lAdapter.addFooterView(footer);
        }
        footer.setState(state);
        footer.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
    }

    private static LoadingFooter findFooter(LRecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof LRecyclerViewAdapter) {
            for (View view : ((LRecyclerViewAdapter) adapter).getFooterViews()) {
                if (view instanceof LoadingFooter) {
                    return (LoadingFooter) view;
                }
            }
        }
        return null;
    }
}
