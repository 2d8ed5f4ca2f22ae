/*
 * Login paths: mobile and password from the My tab, refused input and a wrong password, and a
 * WeChat login that first binds a new mobile and later logs straight in. Each test checks the
 * token stored on the device, the server's tokens map and what the My tab then shows.
 */
package com.lorvavo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.commonui.usermoduleui.BindMobileActivity;
import com.lorvavo.commonui.usermoduleui.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AccountTestCase {

    @Test
    public void logInWithMobileAndPassword() {
        View my = myTab();
        // Before login the My tab shows the offline block, which leads to the login page.
        assertTrue(my.findViewById(R.id.rl_offline).isShown());
        tap(my, R.id.rl_offline);
        LoginActivity login = follow(main, LoginActivity.class);
        logIn(login, "13800000001", "123456");
        assertEquals("青柠", UserUtils.getLoginInfo(app).getData().getUsername());
        backToMain();
        assertTrue(my.findViewById(R.id.rl_online).isShown());
        assertTrue(text(my), text(my).contains("青柠\n"));
    }

    @Test
    public void loginChecksMobileAndPasswordThenShowsTheServersMessage() {
        LoginActivity login = start(LoginActivity.class, null);
        // Ten digits, an eleven-digit number starting with 2, and a five-digit password each draw
        // their own toast, which the loop compares.
        String[][] refused = {{"1380000000", "123456", login.getString(R.string.str_please_input_valid_mobile)},
                {"23800000001", "123456", login.getString(R.string.str_please_input_valid_mobile)},
                {"13800000001", "12345", login.getString(R.string.str_pwd_lastest6)}};
        for (String[] r : refused) {
            type(login, R.id.et_user_name, r[0]);
            type(login, R.id.et_user_pwd, r[1]);
            tap(login, R.id.btn_login);
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        // The mobile left by the last round is valid; only the password changes, so the request
        // reaches the server, which answers with an error dialog.
        type(login, R.id.et_user_pwd, "654321");
        tap(login, R.id.btn_login);
        idleUntil(() -> dialogText().contains("密码错误"));
        // A refused login must leave no token, neither on the device nor on the server.
        assertEquals("", UserUtils.getToken(app));
        assertTrue(server.tokens.isEmpty());
    }

    @Test
    public void weChatLoginBindsAMobileAndLaterLogsInAtOnce() {
        View my = myTab();
        tap(my, R.id.rl_offline);
        LoginActivity login = follow(main, LoginActivity.class);
        tap(login, R.id.iv_weixin);
        // A WeChat login with no bound mobile leads to the bind page once the reply arrives.
        BindMobileActivity bind = open(login, BindMobileActivity.class);
        type(bind, R.id.et_mobile, "13900000009");
        tap(bind, R.id.tv_vertifycode);
        // The SMS code is read from the server's map once it exists, as a user would read it from
        // the message.
        idleUntil(() -> server.smsCodes.containsKey("13900000009"));
        type(bind, R.id.et_pwd, "abcdef");
        type(bind, R.id.et_vertifycode, server.smsCodes.get("13900000009"));
        tap(bind, R.id.btn_next);
        waitFor(bind::isFinishing);
        // Binding closes the login page as well.
        assertTrue(login.isFinishing());
        JSONObject user = server.find("users", "mobile", "13900000009");
        assertEquals("weixin user", user.getString("username"));
        assertEquals(user.getIntValue("uid"), (int) server.tokens.get(UserUtils.getToken(app)));
        backToMain();
        assertTrue(text(my), text(my).contains("weixin user\n"));

        // the bound account now logs in without binding
        UserUtils.removeToken(app);
        LoginActivity again = start(LoginActivity.class, null);
        tap(again, R.id.iv_weixin);
        waitFor(again::isFinishing);
        assertEquals(user.getIntValue("uid"), (int) server.tokens.get(UserUtils.getToken(app)));
    }
}
