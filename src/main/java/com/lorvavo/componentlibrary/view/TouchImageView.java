/*
 * Keeps one Matrix as the image transform: fitImage resets it to a centered fit, pinches scale it
 * around the focus point, and one-finger moves translate it. After each change, fixTranslation
 * pulls the image back so it never shows blank edges or drifts off center. mScale tracks zoom
 * relative to the fit rather than the matrix's absolute scale, and is clamped between MIN_SCALE
 * and MAX_SCALE. A new drawable and a size change both reset the fit and the zoom.
 */
package com.lorvavo.componentlibrary.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片：图片先居中完整显示（缩放 1.0），双指缩放范围 1.0 到 MAX_SCALE，放大后可单指拖动。
 * 缩放开始和结束时通知 OnScaleListener，结束时给出原始缩放 1.0 和当前缩放。
 */
public class TouchImageView extends ImageView {

    public interface OnScaleListener {
        void onScaleBegin();

        void onScaleEnd(float normalSize, float targetSize);
    }

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;

    private final Matrix mMatrix = new Matrix();
    /**
     * Scratch buffer for Matrix.getValues, reused so that each move allocates nothing.
     */
    private final float[] mValues = new float[9];
    /**
     * Last touch point, so that each move applies only the delta since the previous event.
     */
    private final PointF mLast = new PointF();
    private ScaleGestureDetector mScaleDetector;
    private OnScaleListener mOnScaleListener;
    /**
     * 相对完整显示时的缩放倍数。
     */
    private float mScale = MIN_SCALE;
    private int mViewWidth;
    private int mViewHeight;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public void setOnScaleListener(OnScaleListener listener) {
        mOnScaleListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        fitImage();
    }

    /**
     * 图片按比例缩放到完整显示并居中，缩放倍数回到 1.0。
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // mMatrix is checked because ImageView's constructor can call setImageDrawable before this
        // subclass's fields are initialized. A zero view size, or a drawable with no intrinsic
        // size, leaves the matrix alone until onSizeChanged or a later image arrives.
        if (mMatrix == null || drawable == null || mViewWidth == 0 || mViewHeight == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // The smaller ratio fits the whole image, e.g. a 1000x500 image in a 500x800 view uses
        // 0.5, giving 500x250 shifted 275px down.
        float fit = Math.min((float) mViewWidth / dw, (float) mViewHeight / dh);
        mMatrix.reset();
        mMatrix.postScale(fit, fit);
        mMatrix.postTranslate((mViewWidth - dw * fit) / 2f, (mViewHeight - dh * fit) / 2f);
        mScale = MIN_SCALE;
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress below reflects the current pinch.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLast.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging is allowed only when zoomed in, because at 1.0 the image already fits
                // and fixTranslation would re-center it anyway.
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1 && mScale > MIN_SCALE) {
                    mMatrix.postTranslate(event.getX() - mLast.x, event.getY() - mLast.y);
                    fixTranslation();
                    setImageMatrix(mMatrix);
                }
                // Updated even when no drag happened, so the next move never jumps by a stale
                // delta.
                mLast.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 剩下的手指接着拖动，不跳动
                int index = event.getActionIndex() == 0 ? 1 : 0;
                // Picks the pointer that stays down: index 1 when the first pointer lifts,
                // otherwise 0.
                mLast.set(event.getX(index), event.getY(index));
                break;
        }
        return true;
    }

    /**
     * 图片比视图小的方向居中，比视图大的方向不留空白。
     */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        mMatrix.getValues(mValues);
        // MSCALE_X is the absolute scale including the fit, so width and height are the image's
        // current on-screen size.
        float scale = mValues[Matrix.MSCALE_X];
        float width = drawable.getIntrinsicWidth() * scale;
        float height = drawable.getIntrinsicHeight() * scale;
        float dx = fixOffset(mValues[Matrix.MTRANS_X], width, mViewWidth);
        float dy = fixOffset(mValues[Matrix.MTRANS_Y], height, mViewHeight);
        mMatrix.postTranslate(dx, dy);
    }

    private float fixOffset(float trans, float content, float view) {
        // Content no larger than the view is centered; larger content is clamped so its edges
        // never move inside the view. E.g. with view 500 and content 1000, trans must stay within
        // -500..0, so trans 20 returns -20 and trans -600 returns 100.
        if (content <= view) {
            return (view - content) / 2f - trans;
        }
        if (trans > 0) {
            return -trans;
        }
        if (trans < view - content) {
            return view - content - trans;
        }
        return 0;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (mOnScaleListener != null) {
                mOnScaleListener.onScaleBegin();
            }
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Clamps the cumulative zoom. E.g. at 2.5 a factor of 1.5 would reach 3.75, so the
            // target becomes 3.0 and only 1.2 is applied.
            float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
            float factor = target / mScale;
            mScale = target;
            // Scaling about the focus keeps the point between the fingers fixed before the edges
            // are corrected.
            mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            fixTranslation();
            setImageMatrix(mMatrix);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (mOnScaleListener != null) {
                // Reports the 1.0 baseline together with the zoom reached, so a listener can tell
                // whether the image ended zoomed in.
                mOnScaleListener.onScaleEnd(MIN_SCALE, mScale);
            }
        }
    }
}
