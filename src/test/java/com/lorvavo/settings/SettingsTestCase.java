package com.lorvavo.settings;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorvavo.AppTestCase;
import com.lorvavo.commonui.customer.AppService;
import com.lorvavo.commonui.customer.BaseApplication;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Settings and app-service tests: AppService bound as the system would, the clock moving while waiting. */
abstract class SettingsTestCase extends AppTestCase {

    @Before
    public void bindAppService() {
        BaseApplication.appService = null;
        AppService service = Robolectric.setupService(AppService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppService.class), service.onBind(new Intent(app, AppService.class)));
    }

    /** Runs the main looper with its clock moving (delayed posts, bind retries) until cond holds. */
    static void waitFor(BooleanSupplier cond) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not reached");
    }

    /** A tap on a view the user sees, apart in time from the last one. */
    static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(v + " not shown", v.isShown());
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View root, int id) {
        tap(root.findViewById(id));
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** The text of the dialog shown last, or "" when none shows. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? text(d.getWindow().getDecorView()) : "";
    }
}
