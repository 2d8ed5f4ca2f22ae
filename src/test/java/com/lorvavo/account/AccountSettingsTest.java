/*
 * Account settings flows of a logged-in user, all reached from the My tab through settings:
 * logging out, changing the password and changing the mobile number. accountSecurity logs in as
 * user 1 and walks to a row of the account security page. The tests then fill in the page that row
 * opens, wait for it to finish, and check the server's user record. After that they log in again
 * with the new data.
 */
package com.lorvavo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoon.SplashActivity;
import com.lorvavo.cartoondetail.ui.AccountSecurityActivty;
import com.lorvavo.cartoondetail.ui.ModifyMobileActivty;
import com.lorvavo.cartoondetail.ui.ModifyPwdActivty;
import com.lorvavo.cartoondetail.ui.SettingActivty;
import com.lorvavo.commonui.usermoduleui.LoginActivity;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

public class AccountSettingsTest extends AccountTestCase {

    /** Logged in as user 1: My tab → settings → account security → the row. */
    private AccountSecurityActivty accountSecurity(int row) {
        // loginAs runs before myTab builds the main page, so the page starts with the login
        // already stored.
        loginAs(1);
        tap(myTab(), R.id.ll_setting);
        SettingActivty settings = follow(main, SettingActivty.class);
        tap(settings, R.id.ll_account_security);
        AccountSecurityActivty security = follow(settings, AccountSecurityActivty.class);
        tap(security, row);
        return security;
    }

    @Test
    public void logOutFromSettings() {
        loginAs(1);
        // The splash screen starts with user 1's login stored, and the push alias u_1 is expected
        // afterwards.
        start(SplashActivity.class, null);
        assertEquals("u_1", JPushInterface.getAlias(app));
        View my = myTab();
        tap(my, R.id.ll_setting);
        SettingActivty settings = follow(main, SettingActivty.class);
        // The token is kept before logout so the test can check afterwards that the server dropped
        // it.
        String token = UserUtils.getToken(app);
        tap(settings, R.id.ll_logout);
        // Logout counts as done once the stored token is empty; then the server's token map and
        // the push alias must both be cleared.
        idleUntil(() -> UserUtils.getToken(app).isEmpty());
        assertFalse(server.tokens.containsKey(token));
        assertNull(JPushInterface.getAlias(app));
        // The login page opens only once the reply arrives, so open waits for it.
        open(settings, LoginActivity.class);
        // the LogoutEvent follows 200 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Back on the main page, the My tab must show the logged-out block and hide the logged-in
        // one.
        backToMain();
        assertTrue(my.findViewById(R.id.rl_offline).isShown());
        assertFalse(my.findViewById(R.id.rl_online).isShown());
    }

    @Test
    public void changePasswordThenLogInWithIt() {
        ModifyPwdActivty pwd = open(accountSecurity(R.id.ll_modify_pwd), ModifyPwdActivty.class);
        type(pwd, R.id.et_pwd_old, "123456");
        type(pwd, R.id.et_pwd_new, "abc1234");
        // The confirm field differs from the new password, so the page must refuse with the
        // mismatch toast.
        type(pwd, R.id.et_pwd_new_confirm, "abc1235");
        tap(pwd, R.id.btn_confirm);
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.et_pwd_new_confirm, "abc1234");
        tap(pwd, R.id.btn_confirm);
        // Once the page closes, user 1's server record must hold the new password, and logIn
        // proves it works.
        waitFor(pwd::isFinishing);
        assertEquals("abc1234", server.find("users", "uid", 1).getString("password"));
        logIn(start(LoginActivity.class, null), "13800000001", "abc1234");
    }

    @Test
    public void changeMobileThenLogInWithIt() {
        ModifyMobileActivty mobile = open(accountSecurity(R.id.ll_mobile), ModifyMobileActivty.class);
        // The page shows user 1's current number as a line of its own.
        assertTrue(text(mobile.getWindow().getDecorView()).contains("13800000001\n"));
        type(mobile, R.id.et_pwd, "123456");
        type(mobile, R.id.et_newmobile, "13700000007");
        tap(mobile, R.id.tv_right);
        waitFor(mobile::isFinishing);
        assertEquals("13700000007", server.find("users", "uid", 1).getString("mobile"));
        // the login page offers the new number
        UserUtils.removeToken(app);
        LoginActivity login = start(LoginActivity.class, null);
        assertEquals("13700000007", ((EditText) login.findViewById(R.id.et_user_name)).getText().toString());
        logIn(login, "13700000007", "123456");
    }
}
