/*
 * Registration and password reset share one path: login page, image code, SMS code, then the
 * password page. smsPage and passwordPage read the codes from the server's maps and type them as a
 * user would. Each test then only fills in the password and checks the server record, the stored
 * token and the next screen. The third test has a wrong image code and a wrong SMS code refused,
 * then drives the 60 s resend countdown with the looper clock.
 */
package com.lorvavo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.ui.MainPageActivity;
import com.lorvavo.commonui.usermoduleui.ImageVertifyActivity;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.commonui.usermoduleui.MsgCheckedAcitivity;
import com.lorvavo.commonui.usermoduleui.RegisterAcitivity;

import org.junit.Test;

import java.time.Duration;

public class RegisterTest extends AccountTestCase {

    /** The image code the server made for the picture the page shows, once it is shown. */
    private String imageCode(ImageVertifyActivity image) {
        View picture = image.findViewById(R.id.iv_image_code);
        // Waits for the picture to load, then takes the first code in the server's map, which is
        // right only while the map holds one entry.
        idleUntil(() -> ImageLoader.getInstance().getLoadingUriForView((ImageView) picture) == null);
        return server.imageCodes.values().iterator().next();
    }

    /** Login → register (or forgot password) → image code → SMS page. */
    private MsgCheckedAcitivity smsPage(LoginActivity login, int link, String mobile) {
        tap(login, link);
        ImageVertifyActivity image = open(login, ImageVertifyActivity.class);
        type(image, R.id.et_mobile, mobile);
        type(image, R.id.et_vertifycode, imageCode(image));
        tap(image, R.id.btn_next);
        return open(image, MsgCheckedAcitivity.class);
    }

    /** SMS page → the code the server sent → password page. */
    private RegisterAcitivity passwordPage(MsgCheckedAcitivity sms, String mobile) {
        // The code the server holds for this mobile, typed as the user would read it.
        type(sms, R.id.et_vertifycode, server.smsCodes.get(mobile));
        tap(sms, R.id.btn_next);
        return open(sms, RegisterAcitivity.class);
    }

    @Test
    public void registerWithImageAndSmsCodes() {
        View my = myTab();
        tap(my, R.id.rl_offline);
        LoginActivity login = follow(main, LoginActivity.class);
        MsgCheckedAcitivity sms = smsPage(login, R.id.tv_register, "13900000001");
        RegisterAcitivity register = passwordPage(sms, "13900000001");
        type(register, R.id.et_user_pwd, "secret1");
        tap(register, R.id.btn_register);
        waitFor(register::isFinishing);
        Intent next = shadowOf(register).getNextStartedActivity();
        // resolveActivity finds the activity the intent leads to, whatever form the intent takes.
        assertEquals(MainPageActivity.class.getName(), app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        // Registering closes the login and SMS pages behind it.
        assertTrue(login.isFinishing() && sms.isFinishing());
        JSONObject user = server.find("users", "mobile", "13900000001");
        assertEquals("secret1", user.getString("password"));
        assertEquals(user.getIntValue("uid"), (int) server.tokens.get(UserUtils.getToken(app)));
        backToMain();
        // The My tab must show the name the server gave the new user.
        assertTrue(text(my), text(my).contains(user.getString("username") + "\n"));
    }

    @Test
    public void resetForgottenPasswordThenLogIn() {
        View my = myTab();
        tap(my, R.id.rl_offline);
        LoginActivity login = follow(main, LoginActivity.class);
        // Forgot password reuses the same pages through tv_forget_pwd, for the seeded mobile of
        // user 1.
        RegisterAcitivity reset = passwordPage(smsPage(login, R.id.tv_forget_pwd, "13800000001"), "13800000001");
        type(reset, R.id.et_user_pwd, "newpass1");
        tap(reset, R.id.btn_register);
        waitFor(reset::isFinishing);
        assertEquals("newpass1", server.find("users", "uid", 1).getString("password"));
        // After the reset the login page opens, and the new password must log in.
        logIn(open(reset, LoginActivity.class), "13800000001", "newpass1");
    }

    @Test
    public void wrongCodesAreRefusedAndTheSmsCodeIsResentAfterSixtySeconds() {
        LoginActivity login = start(LoginActivity.class, null);
        tap(login, R.id.tv_register);
        ImageVertifyActivity image = open(login, ImageVertifyActivity.class);
        String first = imageCode(image);
        // The key of the first code, kept to check later that the server dropped it.
        String uuid = server.imageCodes.keySet().iterator().next();
        type(image, R.id.et_mobile, "13900000002");
        // The typed code always differs from the real one: 0000, unless the real code is 0000,
        // then 1111.
        type(image, R.id.et_vertifycode, first.equals("0000") ? "1111" : "0000");
        tap(image, R.id.btn_next);
        // refused, and the page shows a new picture
        idleUntil(() -> dialogText().contains("图形验证码错误"));
        // imageCode waits for the new picture; by then the server must have removed the refused
        // code.
        type(image, R.id.et_vertifycode, imageCode(image));
        assertFalse(server.imageCodes.containsKey(uuid));
        tap(image, R.id.btn_next);
        MsgCheckedAcitivity sms = open(image, MsgCheckedAcitivity.class);

        String code = server.smsCodes.get("13900000002");
        // The same trick for the six-digit SMS code: 000000, unless the real one is 000000, then
        // 111111.
        type(sms, R.id.et_vertifycode, code.equals("000000") ? "111111" : "000000");
        tap(sms, R.id.btn_next);
        idleUntil(() -> dialogText().contains("短信验证码错误"));
        // A refused SMS code starts no activity.
        assertNull(shadowOf(sms).getNextStartedActivity());

        TextView resend = (TextView) sms.findViewById(R.id.tv_vertifycode);
        String wait = sms.getString(R.string.str_resend);
        // Right after sending, the label reads the resend text with 59s left.
        assertEquals(wait + "(59s)", resend.getText().toString());
        // After 58 more seconds the label still counts down and has no click listener, so it can't
        // be tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertTrue(resend.getText().toString().startsWith(wait + "("));
        assertFalse(resend.hasOnClickListeners());
        // Three more seconds pass the 60 s mark, so the label returns to the get-code text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(sms.getString(R.string.getvertifycode), resend.getText().toString());
        // Tapping it asks for a new SMS, and the countdown starts again at 59s.
        tap(sms.getWindow().getDecorView(), R.id.tv_vertifycode);
        idleUntil(() -> resend.getText().toString().equals(wait + "(59s)"));
    }
}
