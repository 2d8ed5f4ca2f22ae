/*
 * Helpers for the account tests. myTab builds the main page and switches to its My tab, keeping
 * the controller so backToMain can pause and resume it after screens above close. open waits for a
 * start that follows a server reply, and returnResult hands a finished child's result to its
 * parent. logIn fills the login form and checks that the server's token belongs to the expected
 * user.
 */
package com.lorvavo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lorvavo.AppTestCase;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.ui.MainPageActivity;
import com.lorvavo.commonui.usermoduleui.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Account tests: the main page kept with its controller, so it can be shown again after a screen above it closes. */
abstract class AccountTestCase extends AppTestCase {

    ActivityController<MainPageActivity> mainCtl;
    MainPageActivity main;

    /** Main page → My tab; answers the tab's view. */
    View myTab() {
        // Each call builds a new main page, so main and mainCtl always refer to the latest one.
        mainCtl = Robolectric.buildActivity(MainPageActivity.class).setup();
        main = mainCtl.get();
        tap(main.getWindow().getDecorView(), R.id.rl_my);
        // The tab fragment is found by its tag "my", and its view is the root the tests tap and
        // read.
        return main.getSupportFragmentManager().findFragmentByTag("my").getView();
    }

    /** The screens above closed: the main page shows again. */
    void backToMain() {
        // Only pause and resume run; the page isn't recreated, so views taken from it earlier stay
        // valid.
        mainCtl.pause().resume();
    }

    /** Waits until `from` opens a screen (after a reply), then shows it. */
    <T extends Activity> T open(Activity from, Class<T> cls) {
        // peek leaves the intent queued so that follow can still take it.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, cls);
    }

    /** `child` closed: its result goes back to `parent`, which opened it for a result. */
    static void returnResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // The intent the child was started with serves as the request, together with the result
        // code and intent the child set.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Types the mobile and password on the login page, taps login and waits until the page closes. */
    void logIn(LoginActivity login, String mobile, String password) {
        type(login, R.id.et_user_name, mobile);
        type(login, R.id.et_user_pwd, password);
        tap(login, R.id.btn_login);
        waitFor(login::isFinishing);
        // The token saved on the device must map on the server to the uid of the user with that
        // mobile.
        assertEquals(server.find("users", "mobile", mobile).getIntValue("uid"), (int) server.tokens.get(UserUtils.getToken(app)));
    }
}
