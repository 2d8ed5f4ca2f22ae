/*
 * Robolectric tests of the bookshelf's favourites, downloads and history tabs, driven through the
 * real main page and the server object from the base class. Each test seeds user 1's record on the
 * server, logs in, opens a tab with shelf, then finds list rows by the comic or chapter title they
 * show before tapping them. Results that arrive asynchronously are awaited with waitFor, not
 * asserted at once. The download tests hold the server's lock to keep a chapter from finishing, so
 * running, queued and paused states can be read in between. shelf must run before bookshelf or
 * deleteInEditMode, because it sets main and control.
 */
package com.lorvavo.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.fragment.FragmentBookshelf;
import com.lorvavo.cartoondetail.fragment.FragmentCartoonCollection;
import com.lorvavo.cartoondetail.fragment.FragmentCartoonDownload;
import com.lorvavo.cartoondetail.fragment.FragmentCartoonHistory;
import com.lorvavo.cartoondetail.ui.CartoonChapterSelectActivity;
import com.lorvavo.cartoondetail.ui.CartoonReadActivty;
import com.lorvavo.cartoondetail.ui.DownLoadActivity;
import com.lorvavo.cartoondetail.ui.MainPageActivity;
import com.lorvavo.commonui.download.uitl.DataBaseUtil;
import com.lorvavo.commonui.usermoduleui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ShelfTest extends ShelfTestCase {

    /**
     * Set by shelf each time it runs; the last opened main page is the one later taps and lookups
     * use.
     */
    private MainPageActivity main;
    /**
     * Kept so a test can pause, stop and later restart the main page around a child activity.
     */
    private ActivityController<MainPageActivity> control;

    /** Main page → bookshelf → the tab (0 favourites, 1 downloads, 2 history); answers that tab's view. */
    private View shelf(int tab) {
        // setup() takes the activity through create, start and resume, so it is visible and its
        // fragments are attached before the first tap.
        control = Robolectric.buildActivity(MainPageActivity.class, new Intent(app, MainPageActivity.class)).setup();
        main = control.get();
        tap(main.findViewById(R.id.rl_bookshelf));
        // The tab index picks the radio button: 2 taps rb_three, and any index outside 0 to 2
        // throws ArrayIndexOutOfBoundsException.
        tap(bookshelf(), new int[]{R.id.rb_one, R.id.rb_two, R.id.rb_three}[tab]);
        Class<?> c = new Class<?>[]{FragmentCartoonCollection.class, FragmentCartoonDownload.class, FragmentCartoonHistory.class}[tab];
        // The tab fragments are children of the fragment tagged bookshelf, so this lookup only
        // works after the bookshelf tap above; the first child of the wanted class supplies the
        // view.
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("bookshelf").getChildFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return f.getView();
            }
        }
        // Reached when the tab tap left no fragment of the expected class attached.
        throw new AssertionError("no " + c.getSimpleName());
    }

    /**
     * Needs main from shelf; the edit button tv_right sits on this fragment's view, outside the
     * tab views.
     */
    private View bookshelf() {
        return main.getSupportFragmentManager().findFragmentByTag("bookshelf").getView();
    }

    /** Edit mode, check the comic's row, delete. */
    private void deleteInEditMode(View tab, String comic) {
        // Edit mode has to be on before the row is tapped, so the tap checks the row rather than
        // acting on it.
        tap(bookshelf(), R.id.tv_right);
        tap(row(tab.findViewById(R.id.lrv_data), R.id.tv_cartoon_name, comic));
        tap(tab, R.id.ll_delete);
        // Deletion finishes asynchronously; returning only once no text in the tab names the comic
        // lets callers check the server right after.
        waitFor(() -> !text(tab).contains(comic));
    }

    /**
     * The server's own record for user 1: tests change it before logging in and read it back to
     * see what the app reported.
     */
    private JSONObject user1() {
        return server.find("users", "uid", 1);
    }

    /** Comic 2's chapter picker: the given chapters, then download. */
    private void pickToDownload(String... chapters) {
        // Comic 2 is opened with the extras the picker is given: id 2, its name and an empty
        // cover.
        CartoonChapterSelectActivity picker = start(CartoonChapterSelectActivity.class, new Intent().putExtra("id", 2).putExtra("cartoon_name", "茶馆物语").putExtra("cover", ""));
        // Chapters load from the server; waiting for all three rows keeps a tap from missing a row
        // not yet shown.
        waitFor(() -> picker.mDataAdapter.getItemCount() == 3);
        for (String chapter : chapters) {
            tap(row(picker.findViewById(R.id.lrv_data), R.id.tv_title, chapter));
        }
        // ll_downall starts downloading the chapters checked above.
        tap(picker.findViewById(R.id.ll_downall));
    }

    @Test
    public void offlineShelfStartPausePerComicAndDelete() {
        loginAs(1);
        pickToDownload("1", "2");

        View tab = shelf(1);
        View list = tab.findViewById(R.id.lrv_data);
        waitFor(() -> text(tab).contains("茶馆物语"));
        // A fresh entry shows 0 of 2 chapters and 0.0M; the expected text is the row's texts each
        // followed by a newline.
        assertEquals("茶馆物语\n0/2\n共0.0M\n", text(row(list, R.id.tv_cartoon_name, "茶馆物语")));
        int waiting;
        // Holding the server's lock keeps the started chapter from completing, so the states
        // inside can be read before anything finishes.
        synchronized (server) {
            // the first chapter waits on the server while the comic is paused
            tap(row(list, R.id.tv_cartoon_name, "茶馆物语").findViewById(R.id.iv_start));
            waitFor(() -> row(list, R.id.tv_cartoon_name, "茶馆物语").findViewById(R.id.iv_stop).isShown());
            // one chapter runs, the other waits
            waiting = DataBaseUtil.getDownLoadById(2, 21).downloadState == 1 ? 21 : 22;
            assertEquals(0, DataBaseUtil.getDownLoadById(2, 43 - waiting).downloadState);
            tap(row(list, R.id.tv_cartoon_name, "茶馆物语").findViewById(R.id.iv_stop));
        }
        // the chapter already on the wire ends, the paused one stays
        waitFor(() -> text(row(list, R.id.tv_cartoon_name, "茶馆物语")).contains("1/2"));
        assertTrue(row(list, R.id.tv_cartoon_name, "茶馆物语").findViewById(R.id.iv_start).isShown());
        // The chapter recorded as waiting is the one the pause left unfinished, and its state must
        // now be 3.
        assertEquals(3, DataBaseUtil.getDownLoadById(2, waiting).downloadState);
        tap(row(list, R.id.tv_cartoon_name, "茶馆物语").findViewById(R.id.iv_start));
        // Resuming completes the rest: downLoadedList must show two entries, each 21 or 22, so
        // either order such as [22,21] passes.
        waitFor(() -> String.valueOf(DataBaseUtil.getUserCartoonRelation("1", "2").downLoadedList).matches("\\[2[12],2[12]]"));
        waitFor(() -> !row(list, R.id.tv_cartoon_name, "茶馆物语").findViewById(R.id.iv_start).isShown());
        // With everything downloaded, the row hides its start button and its progress line
        // tv_download_info.
        assertFalse(row(list, R.id.tv_cartoon_name, "茶馆物语").findViewById(R.id.tv_download_info).isShown());

        deleteInEditMode(tab, "茶馆物语");
    }

    @Test
    public void theDownloadPageOpenedFromTheShelfShowsTheChapterFinish() {
        loginAs(1);
        pickToDownload("1");

        View tab = shelf(1);
        View list = tab.findViewById(R.id.lrv_data);
        waitFor(() -> text(tab).contains("茶馆物语"));
        // Tapping a downloads row opens that comic's download page from the main page.
        tap(row(list, R.id.tv_cartoon_name, "茶馆物语"));
        // the download page covers the main page, which stops
        control.pause().stop();
        DownLoadActivity down;
        synchronized (server) {
            // the server holds the chapter until the page shows it running
            down = follow(main, DownLoadActivity.class);
            DownLoadActivity d = down;
            // The page must show the chapter as started at 0% while the server still holds it.
            waitFor(() -> text(d.findViewById(R.id.lrv_data)).contains("下载中 0%"));
        }
        DownLoadActivity d = down;
        // After the lock is released the chapter completes, and the open page has to update that
        // row to 已完成 by itself.
        waitFor(() -> state(d, "第1话 春茶").equals("已完成"));
        down.finish();
        // restart then resume brings the main page back as returning from the download page would;
        // the shelf must then show the comic without a progress line.
        control.restart().resume();
        waitFor(() -> text(tab).contains("茶馆物语"));
        assertFalse(row(list, R.id.tv_cartoon_name, "茶馆物语").findViewById(R.id.tv_download_info).isShown());
    }

    @Test
    public void favouritesShelfBatchRemove() {
        // Comics 1 and 3 are favourites before login, so the tab loads both from the server.
        user1().put("favorite_CARTOON", JSONArray.parseArray("[1,3]"));
        loginAs(1);
        View tab = shelf(0);
        waitFor(() -> text(tab).contains("机甲学园"));
        assertTrue(text(tab).contains("星河旅人"));
        deleteInEditMode(tab, "星河旅人");
        assertTrue(text(tab).contains("机甲学园"));
        // Removing 星河旅人 (comic 1, as the history test shows) must leave only comic 3 in the
        // server's list.
        assertEquals("[3]", user1().getJSONArray("favorite_CARTOON").toJSONString());
    }

    @Test
    public void historyContinueReadingAndDelete() throws InterruptedException {
        // what cartoon/report stored while reading comic 1: chapter 12, its second page
        user1().put("history", JSONArray.parseArray("[{\"cartoon_id\":1,\"anthology_id\":12,\"chapter_id\":1202}]"));
        loginAs(1);
        View tab = shelf(2);
        waitFor(() -> text(tab).contains("星河旅人"));
        // tv_xukan on the history row continues reading from the saved place.
        tap(row(tab.findViewById(R.id.lrv_data), R.id.tv_cartoon_name, "星河旅人").findViewById(R.id.tv_xukan));
        CartoonReadActivty reader = follow(main, CartoonReadActivty.class);
        TextView place = (TextView) reader.findViewById(R.id.tv_back);
        // The reader has to land on the saved chapter and page, shown as page 2 of 4.
        waitFor(() -> place.getText().toString().equals("第2话 星港 2/4"));
        // opening reports no page the user never saw: the saved place stays
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(1202, user1().getJSONArray("history").getJSONObject(0).getIntValue("chapter_id"));
        deleteInEditMode(tab, "星河旅人");
        // the server forgets it too, so the comic stays gone when the shelf is opened again
        assertEquals(0, user1().getJSONArray("history").size());
    }

    @Test
    public void eachShelfTabAsksALoggedOutUserToLogIn() {
        // The text each tab shows while no one is logged in, in tab order.
        String[] alerts = {"登录之后才可查看我的收藏哦！", "登录之后才可查看我的下载哦！", "登录之后才可查看我的历史哦！"};
        for (int t = 0; t < 3; t++) {
            // No login happens here, and shelf builds a fresh main page on each pass.
            View tab = shelf(t);
            // The whole tab shows only the alert and the 登录 button.
            assertEquals(alerts[t] + "\n登录\n", text(tab));
            tap(tab, R.id.tv_login);
            Intent next = shadowOf(main).getNextStartedActivity();
            // Other activities may have been started before the login one, so queued intents are
            // skipped until it; if none matches, next ends null and the test fails below.
            while (next != null && !next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
                next = shadowOf(main).getNextStartedActivity();
            }
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
