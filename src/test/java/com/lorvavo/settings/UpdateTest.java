/*
 * Tests the update check, from Settings and at app start, and the daily sign-in that follows at
 * start. serverVersion rewrites the server's latest-version record before a screen starts, which
 * decides whether an offer appears and whether it is forced. versionDialog and started wait for
 * the asynchronous dialog or started activity. At start the check comes first, then sign-in: a
 * declined optional update goes on to sign-in, a forced one never does.
 */
package com.lorvavo.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.ui.MainPageActivity;
import com.lorvavo.cartoondetail.ui.SettingActivty;
import com.lorvavo.commonui.customer.BaseApplication;
import com.lorvavo.commonui.evententity.ModifyEvent;
import com.lorvavo.commonui.utils.AppUpdateDialog;
import com.lorvavo.commonui.utils.AppVersionDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

/** The update check, download and install, and the daily sign-in at start, with their branches. */
public class UpdateTest extends SettingsTestCase {

    /**
     * Sets version, title and force on the server record; the title is 漫画 plus the version, which
     * the offer dialog shows.
     */
    private void serverVersion(String version, boolean force) {
        server.db.getJSONObject("latestVersion").fluentPut("version", version).fluentPut("title", "漫画 " + version).put("force", force);
    }

    /**
     * Waits until the newest dialog is the version offer, since the check answers asynchronously.
     */
    private static AppVersionDialog versionDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppVersionDialog);
        return (AppVersionDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Waits for a started activity and consumes it, so a second call waits for a new start.
     */
    private static Intent started(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void updateFromSettingsDownloadsTheApkAndAsksToInstallIt() throws Exception {
        serverVersion("1.1", false);
        SettingActivty settings = start(SettingActivty.class, null);
        tap(settings, R.id.ll_update);
        AppVersionDialog offer = versionDialog();
        // Title, then the change list, then the two buttons, in the order the dialog's text views
        // read.
        assertEquals("漫画 1.1\n1. 新增每日签到\n2. 支持章节下载\n以后再说\n立即更新\n", dialogText());
        tap(offer.findViewById(R.id.btn_confirm));
        // Confirm closes the offer and starts the download.
        assertFalse(offer.isShowing());

        Intent install = started(settings);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The install intent points at the downloaded file, saved as appcache/cache.apk.
        assertTrue(apk.getPath().endsWith("/appcache/cache.apk"));
        try (ZipFile z = new ZipFile(apk)) {
            // A three-byte version.txt entry shows the saved file is the server's package archive.
            assertEquals(3, z.getEntry("version.txt").getSize());
        }
        AppUpdateDialog progress = (AppUpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress dialog stays up at 100% after the installer opens, offering install again.
        assertEquals("正在下载cartoon.apk\n100%\n取消下载\n安装\n", dialogText());
        // back from the installer without installing: 安装 asks again for the same file
        tap(progress.findViewById(R.id.btn_confirm));
        // The second install intent carries the same file URI as the first.
        assertEquals(install.getData(), started(settings).getData());
    }

    @Test
    public void noUpdateSaysAlreadyNewestFromSettings() {
        SettingActivty settings = start(SettingActivty.class, null);
        tap(settings, R.id.ll_update);
        waitFor(() -> dialogText().contains("已为最新版本"));
        // The default server version offers nothing newer, so only a message appears and nothing
        // is started.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void signInAtStartAddsPointsAndShowsTheOverlay() {
        loginAs(1);
        MainPageActivity main = start(MainPageActivity.class, null);
        View overlay = main.findViewById(R.id.fl_sign_update);
        waitFor(overlay::isShown);
        // the update check at start is silent
        assertNull(ShadowDialog.getLatestDialog());
        // User 1 reaches 125 points after signing in, on the server and in the stored login info
        // alike.
        assertEquals(125, server.find("users", "uid", 1).getIntValue("integral"));
        assertEquals(125, UserUtils.getLoginInfo(app).getData().getIntegral());
        tap(main, R.id.btn_cancel);
        // Cancel hides the overlay as GONE, not INVISIBLE.
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void signInOnlyWhenLoggedInAndPointsOncePerDay() {
        // Collects ModifyEvents from the default bus; the two logged-in starts below each post
        // one, which is how the second sign-in is detected.
        List<ModifyEvent> modified = new ArrayList<>();
        Object listener = new Object() {
            @Subscriber
            void on(ModifyEvent e) {
                modified.add(e);
            }
        };
        EventBus.getDefault().register(listener);
        // logged out: the check answers (and stores isAndroidOnline), no sign-in follows
        BaseApplication.isAndroidOnline = "no";
        start(MainPageActivity.class, null);
        waitFor(() -> "yes".equals(BaseApplication.isAndroidOnline));
        // No sign-in date was stored while logged out.
        assertNull(server.find("users", "uid", 1).getString("signinDate"));

        loginAs(1);
        waitFor(start(MainPageActivity.class, null).findViewById(R.id.fl_sign_update)::isShown);
        // the second start the same day signs in again but earns nothing: no overlay
        MainPageActivity again = start(MainPageActivity.class, null);
        // The second sign-in's event arrives, yet the points stay at 125 and the overlay stays
        // hidden.
        waitFor(() -> modified.size() == 2);
        assertEquals(View.GONE, again.findViewById(R.id.fl_sign_update).getVisibility());
        assertEquals(125, server.find("users", "uid", 1).getIntValue("integral"));
        assertEquals(125, UserUtils.getLoginInfo(app).getData().getIntegral());
        // Unregisters so the listener receives no events from later tests.
        EventBus.getDefault().unregister(listener);
    }

    @Test
    public void declinedUpdateAtStartGoesOnToSignIn() {
        // Even the patch version 1.0.1 is offered at start.
        serverVersion("1.0.1", false);
        loginAs(2);
        MainPageActivity main = start(MainPageActivity.class, null);
        AppVersionDialog offer = versionDialog();
        // Sign-in has not run yet: it waits for the offer to be answered.
        assertNull(server.find("users", "uid", 2).getString("signinDate"));
        tap(offer.findViewById(R.id.btn_cancel));
        waitFor(main.findViewById(R.id.fl_sign_update)::isShown);
        // User 2 reaches 305 points after the declined offer leads on to sign-in.
        assertEquals(305, server.find("users", "uid", 2).getIntValue("integral"));
    }

    @Test
    public void forcedUpdateAtStartCannotBeDismissedAndSkipsSignIn() {
        serverVersion("2.0", true);
        loginAs(1);
        MainPageActivity main = start(MainPageActivity.class, null);
        AppVersionDialog offer = versionDialog();
        // A forced offer has no cancel button, and back does not close it.
        assertEquals(View.GONE, offer.findViewById(R.id.btn_cancel).getVisibility());
        offer.onBackPressed();
        assertTrue(offer.isShowing());

        tap(offer.findViewById(R.id.btn_confirm));
        AppUpdateDialog progress = (AppUpdateDialog) ShadowDialog.getLatestDialog();
        // The progress dialog also ignores back during a forced update.
        progress.onBackPressed();
        assertTrue(progress.isShowing());
        // cancelling the download brings the offer back
        tap(progress.findViewById(R.id.btn_cancel));
        assertFalse(progress.isShowing());
        assertTrue(offer.isShowing());
        // Sign-in never ran, so no date is stored and the overlay stays hidden.
        assertNull(server.find("users", "uid", 1).getString("signinDate"));
        assertEquals(View.GONE, main.findViewById(R.id.fl_sign_update).getVisibility());
    }
}
