// Stand-in for the LRecyclerView library, com.github.jdsjlzx (not served on Maven Central): the
// load-more footer row, built in code, showing one of the paging states.
package com.github.jdsjlzx.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private State mState = State.Normal;
    private final ProgressBar mProgress;
    private final TextView mText;

    public LoadingFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mText = new TextView(context);
        mText.setPadding(pad, pad, pad, pad);
        addView(mProgress);
        addView(mText);
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    /** Normal hides both children, so the row takes no height. */
    public void setState(State state) {
        mState = state;
        mProgress.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
        mText.setVisibility(state == State.Normal ? View.GONE : View.VISIBLE);
        if (state == State.Loading) {
            mText.setText("加载中...");
        } else if (state == State.TheEnd) {
            mText.setText("没有更多了");
        } else if (state == State.NetWorkError) {
            mText.setText("网络不给力，点击重试");
        }
    }
}
