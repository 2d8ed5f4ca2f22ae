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
     * BaseUtils keeps the last click time in a static field, which outlives a test's clock. The
     * shared HTTP client may still run requests of an earlier test: they are cancelled, and the
     * failures a cancel can still report (a screen's onNetError then cancels every request) are
     * let through before this test sends its own.
     */
    @Before
    public void resetSharedState() throws Exception {
        XDHttpClient.client.cancelAllRequests(true);
        settle();
        for (String name : new String[]{"lastClickTime", "lastClickTime2"}) {
            Field f = BaseUtils.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setLong(null, 0);
        }
    }

    protected static void tap(View root, int id) {
        View v = root.findViewById(id);
        assertTrue("no view " + root.getResources().getResourceEntryName(id) + " shown", v != null && v.isShown());
        tap(v);
    }

    /** A tap on a view the user sees, half a second after the last one. */
    protected static void tap(View v) {
        assertTrue(v + " is not shown", v.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types into a field and presses the keyboard's action key. Robolectric's Activity answers
     * getCurrentFocus() only with a view set on its shadow, so the field is set there first.
     */
    protected static void typeAndSend(Activity activity, EditText field, String value, int imeAction) {
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(value);
        field.onEditorAction(imeAction);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets the HTTP threads finish what they are doing and runs their answers. */
    protected static void settle() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
