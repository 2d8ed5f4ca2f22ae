/*
 * Covers what is reached from the Settings screen: push switches saved to the server and to the
 * stored login info, and a refused change flipping back. It also covers the logged-out layout, the
 * image cache size and clearing it, feedback submission with its checks, and the about screen.
 * pushSettings opens Settings and follows its push row, the same path a user takes; checked reads
 * a toggle by id. Server state is read back through server.find and server.list, so each test
 * asserts both what the screen shows and what was stored.
 */
package com.lorvavo.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.ui.AboutActivty;
import com.lorvavo.cartoondetail.ui.MessageSettingActivty;
import com.lorvavo.cartoondetail.ui.SettingActivty;
import com.lorvavo.commonui.usermoduleui.FeedBackActivty;
import com.lorvavo.imagepickerlibrary.MultiImageSelector;
import com.lorvavo.imagepickerlibrary.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import server.CartoonServer;

/** Push settings, clearing the image cache, feedback and about, all from Settings. */
public class SettingsTest extends SettingsTestCase {

    /**
     * Starts Settings, taps the push row and returns the push screen built from the intent that
     * tap started.
     */
    private MessageSettingActivty pushSettings() {
        SettingActivty settings = start(SettingActivty.class, null);
        tap(settings, R.id.ll_msgpush_setting);
        return follow(settings, MessageSettingActivty.class);
    }

    /**
     * The id must name a ToggleButton; any other view type fails with ClassCastException.
     */
    private static boolean checked(Activity a, int id) {
        return ((ToggleButton) a.findViewById(id)).isChecked();
    }

    @Test
    public void pushSettingsAreSavedOnTheServerAndInTheLoginInfo() {
        loginAs(1);
        MessageSettingActivty screen = pushSettings();
        // Both reply switches start on for user 1.
        assertTrue(checked(screen, R.id.tb_topic_reply) && checked(screen, R.id.tb_tag_reply));
        tap(screen, R.id.ll_item_topic_reply);
        // The stored login info changes only after the request, so the check waits on it rather
        // than reading right after the tap.
        waitFor(() -> !UserUtils.getLoginInfo(app).getData().isThreadByReply());
        tap(screen, R.id.ll_item_tag_reply);
        waitFor(() -> !UserUtils.getLoginInfo(app).getData().isTagsByReply());
        // The later read of isPush on this same object passes only because find returns the stored
        // record itself, not a snapshot taken now.
        JSONObject user = server.find("users", "uid", 1);
        assertFalse(user.getBooleanValue("threadByReply") || user.getBooleanValue("tagsByReply"));
        assertTrue(user.getBooleanValue("commentByReply"));

        // the master switch hides the seven kinds
        tap(screen, R.id.ll_item_newmsg);
        // The detail rows hide at once on the tap, before the server has answered.
        assertFalse(screen.findViewById(R.id.ll_detail).isShown());
        waitFor(() -> !UserUtils.getLoginInfo(app).getData().isIsPush());
        assertFalse(user.getBooleanValue("isPush"));

        // opened again, the screen shows what was saved
        MessageSettingActivty again = pushSettings();
        // A freshly opened screen takes its toggles from the saved values: master and both reply
        // switches off, comment reply still on, details hidden.
        assertFalse(checked(again, R.id.tb_newmsg) || checked(again, R.id.tb_topic_reply) || checked(again, R.id.tb_tag_reply));
        assertTrue(checked(again, R.id.tb_comment_reply));
        assertFalse(again.findViewById(R.id.ll_detail).isShown());
    }

    @Test
    public void aPushSettingTheServerRefusesFlipsBack() {
        loginAs(1);
        MessageSettingActivty screen = pushSettings();
        // With the server's tokens cleared, the next request is answered as logged out, so the
        // switch change is refused.
        server.tokens.clear();
        tap(screen, R.id.ll_item_followed);
        waitFor(() -> dialogText().contains("请先登录"));
        // After the refusal the toggle is back on, and neither the login info nor the server
        // record changed.
        assertTrue(checked(screen, R.id.tb_followed));
        assertTrue(UserUtils.getLoginInfo(app).getData().isByFollow());
        assertTrue(server.find("users", "uid", 1).getBooleanValue("byFollow"));
    }

    @Test
    public void loggedOutSettingsHideTheAccountRows() {
        SettingActivty settings = start(SettingActivty.class, null);
        // The whole content text, one line per text view: no account rows, and an empty cache
        // reads 0.0M.
        assertEquals("   \n设置\n检查更新\n清除缓存\n0.0M\n意见反馈\n关于我们\n", text(settings.findViewById(android.R.id.content)));
    }

    @Test
    public void clearCacheShowsTheSizeDeletesTheFilesAndShowsZero() throws Exception {
        // The image cache directory under external storage whose size the Settings screen shows.
        File cache = new File(Environment.getExternalStorageDirectory(), "Cartoon/cache/imageloader");
        new File(cache, "sub").mkdirs();
        // 1 MiB here plus 0.5 MiB in a subdirectory: the size counts nested files and shows
        // megabytes with one decimal, 1536 KiB / 1024 = 1.5M.
        Files.write(new File(cache, "a").toPath(), new byte[1024 * 1024]);
        Files.write(new File(cache, "sub/b").toPath(), new byte[512 * 1024]);
        SettingActivty settings = start(SettingActivty.class, null);
        TextView size = (TextView) settings.findViewById(R.id.tv_cache);
        assertEquals("1.5M", size.getText().toString());
        tap(settings, R.id.ll_clear_cache);
        waitFor(() -> dialogText().contains("清理成功!"));
        assertEquals("0.0M", size.getText().toString());
        // Clearing deletes files but keeps directories: sub stays, now empty.
        assertArrayEquals(new String[]{"sub"}, cache.list());
        assertEquals(0, new File(cache, "sub").list().length);
    }

    @Test
    public void theCacheSizeShowsWithADotInACommaDecimalLocale() throws Exception {
        File cache = new File(Environment.getExternalStorageDirectory(), "Cartoon/cache/imageloader");
        cache.mkdirs();
        // 1536 KiB is 1.5 MiB; German defaults would format it as 1,5, so the 1.5M check shows the
        // size is written with a dot whatever the default locale.
        Files.write(new File(cache, "a").toPath(), new byte[1536 * 1024]);
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            SettingActivty settings = start(SettingActivty.class, null);
            assertEquals("1.5M", ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString());
        } finally {
            // Restores the default locale so later tests in the same JVM see the original one.
            Locale.setDefault(before);
        }
    }

    @Test
    public void feedbackWithTypesTextContactsAndAnImageIsStored() throws Exception {
        loginAs(2);
        SettingActivty settings = start(SettingActivty.class, null);
        tap(settings, R.id.ll_feedback);
        FeedBackActivty feedback = follow(settings, FeedBackActivty.class);
        // The checked type boxes become feedback_type, joined with a comma in box order, here
        // 卡顿,功能建议.
        tap(feedback, R.id.cb_two);
        tap(feedback, R.id.cb_five);
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("下载到一半会停");
        ((EditText) feedback.findViewById(R.id.et_qq)).setText("10086");
        ((EditText) feedback.findViewById(R.id.et_mobile)).setText("13800000002");
        // the picker answers with one image
        tap(feedback, R.id.iv_add);
        // The add-image tap starts the picker for a result; the test answers it below with a list
        // of one path, as the picker would.
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        File shot = new File(app.getCacheDir(), "shot.png");
        // A real 60 by 40 PNG, so the upload carries actual image bytes.
        Files.write(shot.toPath(), CartoonServer.png(0x336699, 60, 40));
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, new ArrayList<>(Collections.singletonList(shot.getPath()))));

        tap(feedback, R.id.tv_right);
        waitFor(() -> dialogText().contains("提交成功"));
        JSONObject sent = server.list("feedbacks").getJSONObject(0);
        assertEquals(2, sent.getIntValue("uid"));
        assertEquals("卡顿,功能建议|下载到一半会停|10086|13800000002", sent.getString("feedback_type") + "|" + sent.getString("content")
                + "|" + sent.getString("account_qq") + "|" + sent.getString("account_mobile"));
        // The stored image field has a five-character prefix before the key under which the server
        // kept the upload.
        assertTrue(server.images.containsKey(sent.getString("image").substring(5)));
        // The feedback screen closes itself after a successful submit.
        waitFor(feedback::isFinishing);
    }

    @Test
    public void feedbackNeedsATypeAndText() {
        loginAs(1);
        FeedBackActivty feedback = start(FeedBackActivty.class, null);
        EditText text = (EditText) feedback.findViewById(R.id.et_feedback);
        // Whitespace-only text; the type check runs first, so the first toast is about the type.
        text.setText("  ");
        tap(feedback, R.id.tv_right);
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());
        tap(feedback, R.id.cb_six);
        tap(feedback, R.id.tv_right);
        // Text of only spaces counts as empty, and nothing reaches the server.
        assertEquals("反馈内容不允许为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.list("feedbacks").size());
        text.setText("希望能夜间阅读");
        tap(feedback, R.id.tv_right);
        waitFor(() -> dialogText().contains("提交成功"));
        JSONObject sent = server.list("feedbacks").getJSONObject(0);
        // With no image picked the image field reads null; cb_six is sent as 其他.
        assertEquals("1|其他|希望能夜间阅读|null", sent.getString("uid") + "|" + sent.getString("feedback_type") + "|" + sent.getString("content") + "|" + sent.getString("image"));
    }

    @Test
    public void aboutShowsTheVersion() {
        SettingActivty settings = start(SettingActivty.class, null);
        tap(settings, R.id.ll_about);
        AboutActivty about = follow(settings, AboutActivty.class);
        // The about screen shows the app name and version V1.0.
        assertEquals("   \n关于\nCartoon\n当前版本V1.0\n", text(about.findViewById(android.R.id.content)));
    }
}
