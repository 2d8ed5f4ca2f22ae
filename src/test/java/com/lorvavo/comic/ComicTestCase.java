/*
 * Shared helpers for the comic tests, built on AppTestCase. They type into a field and fire its
 * keyboard action, and let background HTTP work finish before results are checked.
 */
package com.lorvavo.comic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lorvavo.AppTestCase;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.httplibrary.network.XDHttpClient;

import org.junit.Before;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The comic jobs' tests: taps on shown views, apart in time so the screens' double-click guard
 * lets them through.
 */
public abstract class ComicTestCase extends AppTestCase {

    /**
     * Types into a field and presses the keyboard's action key. Robolectric's Activity answers
     * getCurrentFocus() only with a view set on its shadow, so the field is set there first.
     */
    protected static void typeAndSend(Activity activity, EditText field, String value, int imeAction) {
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(value);
        // onEditorAction runs the field's editor-action listener as the keyboard's action key
        // would, and the 100 ms of looper time lets the work it posts run.
        field.onEditorAction(imeAction);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets the HTTP threads finish what they are doing and runs their answers. */
    protected static void settle() throws InterruptedException {
        // The HTTP threads run outside Robolectric's looper, so real time is slept; the idle then
        // runs the callbacks they posted to the main thread.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
