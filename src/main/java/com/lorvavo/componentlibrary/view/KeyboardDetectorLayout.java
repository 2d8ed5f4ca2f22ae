/*
 * Watches its own height changes to report the soft keyboard appearing or disappearing, and keeps
 * a shown flag so each transition is reported once. onSizeChanged compares the old and new height
 * against a threshold scaled for screen density. onMeasure also notifies the listener after every
 * measure pass.
 */
package com.lorvavo.componentlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

/**
 * 根布局：窗口按软键盘调整大小（adjustResize）时，由高度变化判断软键盘弹出或收起。
 * 高度减少超过 MIN_KEYBOARD_DP 视为弹出，随后恢复视为收起。
 */
public class KeyboardDetectorLayout extends LinearLayout {

    public interface OnSoftKeyboardListener {
        void onShown(int keyboardHeight);

        void onHidden();

        void onMeasureFinished();
    }

    private static final int MIN_KEYBOARD_DP = 100;

    private OnSoftKeyboardListener mListener;
    private boolean mKeyboardShown;

    public KeyboardDetectorLayout(Context context) {
        super(context);
    }

    public KeyboardDetectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardDetectorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mListener != null) {
            mListener.onMeasureFinished();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An oldh of 0 is the first layout, with nothing to compare against. A width change means
        // rotation or a resize rather than the keyboard, so both cases are ignored.
        if (mListener == null || oldh == 0 || w != oldw) {
            return;
        }
        // 100dp in pixels, e.g. 300px at density 3: shrinking from 2000 to 1200 (800px) reports
        // onShown(800), while an 80px change does nothing.
        int threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MIN_KEYBOARD_DP,
                getResources().getDisplayMetrics());
        if (!mKeyboardShown && oldh - h > threshold) {
            mKeyboardShown = true;
            mListener.onShown(oldh - h);
        } else if (mKeyboardShown && h - oldh > threshold) {
            mKeyboardShown = false;
            mListener.onHidden();
        }
    }
}
