/*
 * Contract for a detector that takes MotionEvents, reports gestures to a listener and reports its
 * scaling state.
 */
package com.lorvavo.cartoondetail.gallery.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean isScaling();

	boolean onTouchEvent(MotionEvent ev);

	void setOnGestureListener(OnGestureListener listener);

}
