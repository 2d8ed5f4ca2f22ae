/*
 * Starts screens that no other screen opens, one per test, and checks what each does on taps: the
 * share-test page's server buttons and links, the emoji panel of EditTextActivity, the image
 * pager, the password check and the guide pages. Each test builds its own state through the
 * inherited start, tap, waitFor and loginAs helpers. Navigation is read through next, which
 * consumes the recorded started activity. Each assertion therefore sees only the screen the last
 * tap opened.
 */
package com.lorvavo.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.EditTextActivity;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoon.ShareTestActivity;
import com.lorvavo.cartoondetail.gallery.ImagePagerActivity;
import com.lorvavo.cartoondetail.ui.GuiderActivity;
import com.lorvavo.cartoondetail.ui.MainPageActivity;
import com.lorvavo.cartoondetail.ui.ModifyPwdActivty;
import com.lorvavo.commonui.usermoduleui.FeedBackActivty;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.commonui.usermoduleui.PasswrodCheckedAcitivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The screens nothing in the app opens, started directly. */
public class LoneScreensTest extends SettingsTestCase {

    /**
     * Pops the next activity the given one started and names it: the target class name when the
     * intent has a component, else its action, and null when nothing was started. Each call
     * consumes one intent, so two checks in a row see two different starts.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
    }

    @Test
    public void shareTestPageAndItsButtons() {
        // A logged-in user is needed so the logout step has a token to drop; the token is kept to
        // check the server afterwards.
        loginAs(1);
        String token = UserUtils.getToken(app);
        ShareTestActivity page = start(ShareTestActivity.class, null);
        tap(page, R.id.btn_getshareinfo);
        waitFor(() -> dialogText().contains("处理成功"));
        tap(page, R.id.btn_updateapp);
        waitFor(() -> dialogText().contains("已为最新版本"));
        tap(page, R.id.btn_clearcache);
        waitFor(() -> dialogText().contains("清理成功!"));
        // These buttons are only tapped, with nothing asserted after them, so the loop shows only
        // that each handler runs without throwing.
        for (int id : new int[]{R.id.btn_share_weixin, R.id.btn_share2weixin, R.id.btn_login_weixin, R.id.btn_login_qq, R.id.btn_login_weibo, R.id.btn_uploadfile}) {
            tap(page, id);
        }
        tap(page, R.id.btn_emojitest);
        assertEquals(EditTextActivity.class.getName(), next(page));
        tap(page, R.id.btn_modifypwd);
        assertEquals(ModifyPwdActivty.class.getName(), next(page));
        tap(page, R.id.btn_feedback);
        assertEquals(FeedBackActivty.class.getName(), next(page));

        // log out: confirm, the server drops the token, the login page opens
        tap(page, R.id.btn_logout);
        // The logout tap shows a confirm dialog; the latest dialog is that one, and its confirm
        // button sends the logout.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        waitFor(page::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(page));
        assertEquals("", UserUtils.getToken(app));
        assertFalse(server.tokens.containsKey(token));
        // The check reads the first broadcast sent through the app, so no other broadcast may come
        // before the token-lost one in this test.
        assertEquals("com.xindaodoctor.tokenlost", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void emojiInputPutsTheEmojiAtTheCursor() {
        EditTextActivity page = start(EditTextActivity.class, null);
        EditText input = (EditText) page.findViewById(R.id.et_emotion);
        input.setText("好看");
        // The cursor sits between the two characters, so the emoji must land in the middle and not
        // at the end.
        input.setSelection(1);
        GridView grid = (GridView) page.findViewById(R.id.gv_emotion);
        assertFalse(grid.isShown());
        tap(page, R.id.tv_emotion);
        assertTrue(grid.isShown());
        // The adapter item at position 2 is the string the click should insert; the click passes
        // position and id 2 to match it.
        String emoji = (String) grid.getAdapter().getItem(2);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertEquals("好" + emoji + "看", input.getText().toString());
        // back closes the panel first, then the screen
        page.onBackPressed();
        assertFalse(grid.isShown());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void imagePagerPagesThroughTheImages() {
        // Three image URLs on the test server; index 1 opens the second, so the indicator reads
        // index plus one over count, 2/3.
        ArrayList<String> images = new ArrayList<>(Arrays.asList(server.url() + "/img/p1.png", server.url() + "/img/p2.png", server.url() + "/img/p3.png"));
        ImagePagerActivity page = start(ImagePagerActivity.class, new Intent()
                .putExtra(ImagePagerActivity.EXTRA_MEDIA_FILES, images).putExtra(ImagePagerActivity.EXTRA_MEDIA_INDEX, 1));
        TextView indicator = (TextView) page.findViewById(R.id.indicator);
        assertEquals("2/3", indicator.getText().toString());
        ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        assertEquals("3/3", indicator.getText().toString());
        // The pager's last child is taken as the current page; its image view gets a drawable only
        // once the image has loaded, so the wait covers the load from the server.
        waitFor(() -> {
            View current = pager.getChildAt(pager.getChildCount() - 1);
            return ((ImageView) current.findViewById(R.id.iv_image)).getDrawable() != null;
        });
    }

    @Test
    public void passwordCheckPageChecksTheInput() {
        PasswrodCheckedAcitivity page = start(PasswrodCheckedAcitivity.class, null);
        View next = page.findViewById(R.id.btn_next);
        // No click listener before any input, yet the taps below produce toasts, so entering text
        // is what attaches it.
        assertFalse(next.hasOnClickListeners());
        EditText password = (EditText) page.findViewById(R.id.et_password);
        password.setText("12345");
        tap(next);
        // Five characters fail the length rule; 123 456 is seven characters with a space, so it
        // passes length and fails the space rule.
        assertEquals("密码至少6位", ShadowToast.getTextOfLatestToast());
        password.setText("123 456");
        tap(next);
        assertEquals("密码不允许包含空格", ShadowToast.getTextOfLatestToast());
        password.setText("123456");
        tap(next);
        // A valid six-digit password shows no dialog and opens no screen.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(next(page));
    }

    @Test
    public void guidePagesEndWithStart() {
        GuiderActivity page = start(GuiderActivity.class, null);
        ViewPager pager = (ViewPager) page.findViewById(R.id.guide_viewpager);
        // Three guide pages; the start button stays hidden until the last one, index 2.
        assertEquals(3, pager.getAdapter().getCount());
        View go = page.findViewById(R.id.guide_start);
        assertFalse(go.isShown());
        pager.setCurrentItem(2);
        assertTrue(go.isShown());
        tap(go);
        // Start opens the main page and finishes the guide, so back does not return to it.
        assertEquals(MainPageActivity.class.getName(), next(page));
        assertTrue(page.isFinishing());
    }
}
