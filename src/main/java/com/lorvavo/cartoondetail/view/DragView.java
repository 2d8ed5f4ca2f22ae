/*
 * Lets the user drag any direct child of this FrameLayout with a ViewDragHelper, keeping it inside
 * the layout and reporting movement to an optional listener. onInterceptTouchEvent lets the helper
 * decide whether to take the gesture from the children, and onTouchEvent feeds it the rest. The
 * helper calls ViewDragHelperCallBack to capture a child, clamp each new position and announce
 * state changes. The callback forwards positions and stops to onDragingListener.
 */
package com.lorvavo.cartoondetail.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 拖动View(类名：DragView)
 */
@SuppressLint("ClickableViewAccessibility")
public class DragView extends FrameLayout {

    private ViewDragHelper mDragHelper;

    /**
     * Only the attribute constructor exists, so the view is built from a layout rather than with
     * new DragView(context).
     */
    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        mDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelperCallBack());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here even when no child handled the
        // down event.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_CANCEL:
                // Cancelling on down and cancel clears state left from the previous gesture before
                // the helper inspects the new one.
                mDragHelper.cancel();
                break;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    private class ViewDragHelperCallBack extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View view, int i) {
            return true;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Clamps between the left padding and the right edge: with width 1000, child 200 and
            // padding 20, -5 becomes 20 and 900 becomes 800. The right padding is not subtracted.
            if (getPaddingLeft() > left) {
                left = getPaddingLeft();
            } else if (getWidth() - child.getWidth() < left) {
                left = getWidth() - child.getWidth();
            }
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (getPaddingTop() > top) {
                top = getPaddingTop();
            } else if (getHeight() - child.getHeight() < top) {
                top = getHeight() - child.getHeight();
            }
            return top;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            switch (state) {
                case ViewDragHelper.STATE_DRAGGING:
                    break;
                case ViewDragHelper.STATE_IDLE:
                    // Both IDLE and SETTLING report a stop, so a drag that settles and then goes
                    // idle calls onDragStoped twice.
                    if (onDragingListener!=null){
                        onDragingListener.onDragStoped();
                    }
                    break;
                case ViewDragHelper.STATE_SETTLING:
                    if (onDragingListener!=null){
                        onDragingListener.onDragStoped();
                    }
                    break;
            }
            super.onViewDragStateChanged(state);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            if (onDragingListener!=null){
                onDragingListener.onDragging(changedView,left,top,dx,dy);
            }
        }
    }


    public interface OnDragingListener{
        void onDragging(View changeView,int left,int top,int dx,int dy);
        void onDragStoped();
    }

    OnDragingListener onDragingListener;

    public OnDragingListener getOnDragingListener() {
        return onDragingListener;
    }

    public void setOnDragingListener(OnDragingListener onDragingListener) {
        this.onDragingListener = onDragingListener;
    }
}
