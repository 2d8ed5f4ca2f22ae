/*
 * Base class for the app tests. Each test gets a new CartoonServer whose address is published
 * under XDHttpClient.SERVER_PROPERTY, reset click guards and granted permissions; teardown cancels
 * requests and stops the server. Tests open screens with start and follow, act with tap, and wait
 * with idleUntil or waitFor. The two wait helpers pump the paused main looper while the HTTP
 * threads answer in real time. text flattens a view tree into lines of visible text, which most
 * assertions search.
 */
package com.lorvavo;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.commonui.customer.AppService;
import com.lorvavo.commonui.customer.BaseApplication;
import com.lorvavo.httplibrary.network.XDHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.CartoonServer;

/** Runs the app under Robolectric against a fresh server stand-in, with helpers to act as a user. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Made new before each test and used by every helper that seeds or checks data.
     */
    protected CartoonServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // requests of an earlier test may still run on the shared client: cancel them and let the
        // failures a cancel can still report (a screen's onNetError cancels every request) pass
        XDHttpClient.client.cancelAllRequests(true);
        // The pause gives the cancelled requests time to end, and the idle runs the callbacks they
        // posted before the new server exists.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        server = new CartoonServer();
        // start answers the address published for the HTTP client; stopServer clears it again.
        System.setProperty(XDHttpClient.SERVER_PROPERTY, server.start());
        app = RuntimeEnvironment.getApplication();
        // static click guards outlive a test, while the clock starts again: begin each test afresh
        for (String guard : new String[]{"lastClickTime", "lastClickTime2"}) {
            java.lang.reflect.Field f = com.lorvavo.baselibrary.utils.BaseUtils.class.getDeclaredField(guard);
            f.setAccessible(true);
            // The guard fields are static, so the target object is null.
            f.setLong(null, 0);
        }
        // Granted up front so runtime permission checks for storage, phone state and camera pass
        // without a dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        // Cancelling before the server stops keeps this test's late requests out of the next test.
        XDHttpClient.client.cancelAllRequests(true);
        server.stop();
        System.clearProperty(XDHttpClient.SERVER_PROPERTY);
    }

    /** Runs the main looper until cond holds, while the HTTP threads answer (at most 30 s). */
    public static void idleUntil(BooleanSupplier cond) {
        // 1500 rounds with a 20 ms sleep make the 30 s bound, not counting the time spent in idle
        // and in cond. A condition that is already true returns without any sleep.
        for (int i = 0; i < 1500; i++) {
            // idle runs only tasks already due and doesn't move the looper clock, so delayed posts
            // stay pending; waitFor handles those.
            shadowOf(Looper.getMainLooper()).idle();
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

    /** Stores the login of a seeded user as LoginActivity does after user/login. */
    protected void loginAs(int uid) {
        // The seeded user is found by uid and logged in on the server, and its answer is stored as
        // JSON in the form getLoginInfo parses back.
        String info = JSON.toJSONString(server.login(server.find("users", "uid", uid)));
        UserUtils.saveLoginInfo(app, info);
        // The token is read back from the stored info, so it is the one the server issued for this
        // login.
        UserUtils.saveToken(app, UserUtils.getLoginInfo(app).getData().getToken());
    }

    /** Stores a copy of a seeded thread under another pid and subject, and answers the copy. */
    protected JSONObject copyThread(JSONObject model, int pid, String subject) {
        // The copy keeps every other field of the model thread; only pid and subject differ.
        JSONObject t = (JSONObject) model.clone();
        t.put("pid", pid);
        t.put("subject", subject);
        server.list("threads").add(t);
        return t;
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // A given intent keeps its extras but is pointed at cls, and null gets a plain intent.
        // setup drives the activity through create, start, resume and visible.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent == null ? new Intent(app, cls) : intent.setClass(app, cls));
        return c.setup().get();
    }

    /** The activity the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null || !next.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " to be started, got " + next);
        }
        // The real intent is reused, so the new activity sees the extras its caller put in.
        return start(expected, next);
    }

    /** All the text a view tree shows, one visible TextView a line. */
    public static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that isn't VISIBLE cuts off its whole subtree, because the recursion stops here.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add no blank line. Buttons and EditTexts count too, since they are
        // TextViews.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Runs the main looper with its clock moving (delayed posts, bind retries) until cond holds. */
    public static void waitFor(BooleanSupplier cond) {
        idleUntil(() -> {
            // Each round moves the clock 50 ms, so idleUntil's 1500 rounds can also let up to 75 s
            // of looper time pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return cond.getAsBoolean();
        });
    }

    /** A tap on a view the user sees, past the app's double-click guard (500 ms) since the last one. */
    public static void tap(View v) {
        // 600 ms of looper time clears the 500 ms guard and also runs any delayed posts due in
        // that span before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // isShown fails if the view or any ancestor isn't visible, so taps only reach what a user
        // could see.
        assertTrue(v + " not shown", v != null && v.isShown());
        v.performClick();
        // Runs the tasks the click posted, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(View root, int id) {
        View v = root.findViewById(id);
        if (v == null) {
            // The failure names the missing view by its resource entry name.
            fail("no view " + root.getResources().getResourceEntryName(id));
        }
        tap(v);
    }

    public static void tap(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
    }

    /** The text of the dialog shown last, or "" when none shows. */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that was already dismissed, hence the isShowing
        // check.
        return d != null && d.isShowing() ? text(d.getWindow().getDecorView()) : "";
    }

    /** AppService created as the system does for bindService, its binder handed to the connection. */
    protected void bindAppService() {
        // Cleared before the service is made, so the static field holds nothing from an earlier
        // test.
        BaseApplication.appService = null;
        AppService service = Robolectric.setupService(AppService.class);
        // Robolectric hands this binder to any bindService for that component instead of a real
        // system bind.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppService.class), service.onBind(new Intent(app, AppService.class)));
    }
}
