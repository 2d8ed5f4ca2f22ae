/*
 * Lays out the child views made by the adapter like words in a paragraph, left to right, wrapping
 * to a new row when the next view would pass the right padding edge. The adapter's observer
 * rebuilds all children on any change. onMeasure and onLayout repeat the same wrapping walk, so
 * the measured height matches the rows actually placed. A fixed 10dp gap separates items both
 * within a row and between rows.
 */
package com.lorvavo.componentlibrary.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 标签云：按适配器生成标签视图，从左到右排列，一行放不下时换行。
 * 适配器数据变化（notifyDataSetChanged）时重新生成标签。
 */
public class TagCloudLayout extends ViewGroup {

    public interface TagItemClickListener {
        void itemClick(int position);
    }

    private BaseAdapter mAdapter;
    private TagItemClickListener mListener;
    /**
     * Gap in pixels between items and between rows, fixed at construction from the display
     * density.
     */
    private final int mSpacing;

    /**
     * Both a change and an invalidation rebuild every child from the adapter.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindViews();
        }

        @Override
        public void onInvalidated() {
            bindViews();
        }
    };

    public TagCloudLayout(Context context) {
        this(context, null);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
    }

    public void setAdapter(BaseAdapter adapter) {
        // Unregisters from the old adapter first, so its later changes no longer rebuild this
        // layout.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        bindViews();
    }

    public void setItemClickListener(TagItemClickListener listener) {
        mListener = listener;
    }

    private void bindViews() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // convertView is always null, so every rebuild creates fresh views and recycles none.
            View view = mAdapter.getView(i, null, this);
            // The position is captured per view, while mListener is read at click time, so a
            // listener set after binding still receives clicks.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.itemClick(position);
                    }
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        // With an unspecified width nothing can overflow, so every child stays on one row.
        int maxRight = unbounded ? Integer.MAX_VALUE : widthSize - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A child wraps only if it would overflow and the row already holds something. A child
            // wider than the row therefore sits alone on its own row, with no empty row left
            // before it. E.g. width 300, spacing 30 and three 100px children: the first two go at
            // x 0 and 130, then 260 + 100 > 300 moves the third to a new row.
            if (x + w > maxRight && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            // Taken before the trailing gap is added, so usedWidth ends at the right edge of the
            // widest row's last child.
            usedWidth = Math.max(usedWidth, x + w);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
        int height = y + lineHeight + getPaddingBottom();
        // A bounded width, whether exact or at-most, always takes the full available width; only
        // the unbounded case shrinks to the content.
        int width = unbounded ? usedWidth + getPaddingRight() : widthSize;
        // resolveSize fits the content height into the parent's height constraint.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats onMeasure's wrap rule over the final width; the two must change together, or
        // children are placed outside the measured height.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x + w > maxRight && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
