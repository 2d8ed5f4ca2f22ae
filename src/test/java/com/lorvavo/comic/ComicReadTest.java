/*
 * Robolectric tests drive the comic reader, its contents screen and a tag's thread against the
 * backend held in server, and check both the screen and what the backend recorded. openReader
 * builds the reader from a bare comic id and waits for its pager adapter. The static helpers read
 * the pager and title, turn pages, and send raw touches, each followed by main-looper time.
 * Reading progress is checked through the first entry of the user's history, which the report
 * handler moves to the front. Tags are seeded into the server's tags list before the reader opens,
 * so the chapter data already carries them.
 */
package com.lorvavo.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.CartoonItem;
import com.lorvavo.cartoondetail.ui.CartoonChapterActivity;
import com.lorvavo.cartoondetail.ui.CartoonDetailActivity;
import com.lorvavo.cartoondetail.ui.CartoonReadActivty;
import com.lorvavo.cartoondetail.ui.TagDetailActivity;
import com.lorvavo.cartoondetail.utils.LocalUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The reader, its contents, page tags, a tag's thread and sharing a chapter. */
public class ComicReadTest extends ComicTestCase {

    /** Opens the reader as the comic's detail does, with the comic as "data". */
    private CartoonReadActivty openReader(int cartoonId) {
        // The reader only gets a CartoonItem with the comic id set and every other field at its
        // default, so chapters and pages must come from the backend.
        CartoonItem item = new CartoonItem();
        item.setCartoon_id(cartoonId);
        CartoonReadActivty reader = start(CartoonReadActivty.class, new Intent().putExtra("data", item));
        // A non-null adapter means the chapter data has arrived and the pages are built; callers
        // read counts and titles right after, which would fail on an empty pager.
        idleUntil(() -> pages(reader).getAdapter() != null);
        return reader;
    }

    private static ViewPager pages(Activity reader) {
        return (ViewPager) reader.findViewById(R.id.vp_main);
    }

    private static String title(Activity reader) {
        return ((TextView) reader.findViewById(R.id.tv_back)).getText().toString();
    }

    private static void turnTo(Activity reader, int page) {
        pages(reader).setCurrentItem(page);
        // Half a second of main-looper time lets the page change settle, and lets any progress
        // report it starts go out, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single pointer at view-local coordinates with meta state 0; down time and event time
        // are both now.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        // The event is recycled after dispatch because obtain takes it from a shared pool.
        e.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private JSONObject history(int uid) {
        JSONObject user = server.find("users", "uid", uid);
        // Null when the user has no history yet, which is why the polling lambdas test for null
        // before reading fields.
        return user.getJSONArray("history") == null || user.getJSONArray("history").isEmpty() ? null : user.getJSONArray("history").getJSONObject(0);
    }

    @Test
    public void readAChapterInBothModesWithBrightnessAndTheProgressReported() throws Exception {
        loginAs(1);
        CartoonReadActivty reader = openReader(1);
        View root = reader.getWindow().getDecorView();
        // Comic 1 has two chapters of 3 and 4 pages, and one adapter spans both: 3 + 4 = 7.
        assertEquals(7, pages(reader).getAdapter().getCount());
        assertEquals("第1话 出发 1/3", title(reader));
        for (int page = 1; page <= 3; page++) {
            turnTo(reader, page);
        }
        assertEquals("第2话 星港 1/4", title(reader));
        // Progress names the page being left: going from index 2 to 3 reports page id 1103
        // (chapter 11 × 100 + page 3) with anthology 11, not the page now on screen.
        idleUntil(() -> history(1) != null && history(1).getIntValue("chapter_id") == 1103);
        assertEquals(11, history(1).getIntValue("anthology_id"));
        settle();
        // Turning back from index 3 reports the page just left, the first page of chapter 12, as
        // 1201 with anthology 12.
        turnTo(reader, 2);
        assertEquals("第1话 出发 3/3", title(reader));
        idleUntil(() -> history(1).getIntValue("chapter_id") == 1201 && history(1).getIntValue("anthology_id") == 12);

        tap(root, R.id.ll_light);
        SeekBar seekbar = (SeekBar) reader.findViewById(R.id.seekbar);
        // A press and a release at a quarter of the bar's width set the progress; the bounds of 30
        // to 100 only check that it landed near that point.
        touch(seekbar, MotionEvent.ACTION_DOWN, seekbar.getWidth() / 4f, seekbar.getHeight() / 2f);
        touch(seekbar, MotionEvent.ACTION_UP, seekbar.getWidth() / 4f, seekbar.getHeight() / 2f);
        int light = seekbar.getProgress();
        assertTrue(light > 30 && light < 100);
        // The window brightness must equal progress / 255, and the same progress must be stored
        // through LocalUtils so that a later reader can restore it.
        assertEquals(light / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001);
        assertEquals(light, LocalUtils.getLightInfo(reader));

        tap(root, R.id.ll_mode);
        // The mode switch announces scroll reading in a dialog, read here from the latest dialog's
        // whole window.
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("卷轴阅读模式"));
        RecyclerView list = (RecyclerView) reader.findViewById(R.id.lrv_data);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.pager_layout).getVisibility());
        // The list must open where the pager was rather than at its top, so its first visible
        // position is 3 and not 0.
        assertEquals(3, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // Scrolling up by one row's height moves back one page, and the title follows the row now
        // on top.
        list.scrollBy(0, -list.getChildAt(0).getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第1话 出发 2/3", title(reader));

        // The back key must report the page on screen, 1102 in chapter 11, before the reader
        // finishes; the extra idle lets the finish go through.
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idleUntil(() -> history(1).getIntValue("chapter_id") == 1102 && history(1).getIntValue("anthology_id") == 11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(reader.isFinishing());

        // Reopening the same comic must resume at 2/3 from the history the backend returns, and
        // the seek bar must show the brightness saved earlier.
        CartoonReadActivty again = openReader(1);
        assertEquals("第1话 出发 2/3", title(again));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(light, ((SeekBar) again.findViewById(R.id.seekbar)).getProgress());
    }

    @Test
    public void scrollingIntoTheNextChapterReportsTheChapterAndPageLeft() {
        loginAs(1);
        CartoonReadActivty reader = openReader(1);
        tap(reader.getWindow().getDecorView(), R.id.ll_mode);
        RecyclerView list = (RecyclerView) reader.findViewById(R.id.lrv_data);
        for (int i = 0; i < 3; i++) {
            // Each pass scrolls one row's height and idles, so the title update and any report run
            // before the next pass; three passes cross from chapter 11's three pages into chapter
            // 12.
            list.scrollBy(0, list.getChildAt(0).getHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("第2话 星港 1/4", title(reader));
        idleUntil(() -> history(1) != null && history(1).containsKey("chapter_id"));
        assertEquals(11, history(1).getIntValue("anthology_id"));
        // As in pager mode, the report names the page left behind, 1103 in chapter 11, and not the
        // chapter now shown.
        assertEquals(1103, history(1).getIntValue("chapter_id"));
    }

    @Test
    public void aRowReusedForAPageWithoutTagsDropsTheTagsOfThePageItShowedBefore() {
        // The tag is on page 1101, the first page of comic 1; no login is needed because only the
        // chapter data has to carry it.
        JSONObject t = new JSONObject();
        t.put("tags_id", 1);
        t.put("title", "名场面");
        t.put("chapter_id", 1101);
        server.list("tags").add(t);
        CartoonReadActivty reader = openReader(1);
        tap(reader.getWindow().getDecorView(), R.id.ll_mode);
        RecyclerView list = (RecyclerView) reader.findViewById(R.id.lrv_data);
        assertTrue(text(list).contains("名场面"));
        // Six rows of scrolling push the first row off screen so that its view is reused for a
        // later page with no tags; a row that kept its old tag views would still show the title.
        for (int i = 0; i < 6; i++) {
            list.scrollBy(0, list.getChildAt(0).getHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(text(list).contains("名场面"));
    }

    @Test
    public void theContentsOpenTheReaderAtTheTappedChapterAndJumpToAnotherFromIt() {
        CartoonItem item = new CartoonItem();
        item.setCartoon_id(2);
        CartoonDetailActivity detail = start(CartoonDetailActivity.class, new Intent().putExtra("data", item));
        // The comic's name appearing means the detail's info request has come back before the
        // contents button is used.
        idleUntil(() -> text(detail.getWindow().getDecorView()).contains("茶馆物语"));
        View dir = detail.getWindow().getDecorView().findViewById(R.id.ll_directory);
        tap(detail.getWindow().getDecorView(), R.id.ll_directory);
        CartoonChapterActivity contents = follow(detail, CartoonChapterActivity.class);
        RecyclerView chapters = (RecyclerView) contents.findViewById(R.id.lrv_data);
        idleUntil(() -> text(contents.getWindow().getDecorView()).contains("总共3话"));
        assertTrue(text(chapters).contains("第3话 秋月"));
        // The third row opens the reader at pager index 2, the first page of chapter 2, so chapter
        // 1 has two pages.
        tap(chapters.getChildAt(2));
        CartoonReadActivty reader = follow(contents, CartoonReadActivty.class);
        idleUntil(() -> pages(reader).getAdapter() != null);
        assertEquals(2, pages(reader).getCurrentItem());
        assertEquals("第2话 夏雨 1/3", title(reader));

        tap(reader.getWindow().getDecorView(), R.id.ll_directory);
        // From inside the reader the contents open for a result instead of a new reader; the
        // picker must finish with RESULT_OK and the chapter id, 23, under "data".
        CartoonChapterActivity picker = follow(reader, CartoonChapterActivity.class);
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.lrv_data);
        idleUntil(() -> text(list).contains("第3话 秋月"));
        tap(list.getChildAt(3));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(23, shadowOf(picker).getResultIntent().getIntExtra("data", -1));
        // The result is handed back by hand, with the intent the reader started, because
        // Robolectric does not deliver an activity result to its caller by itself.
        shadowOf(reader).receiveResult(shadowOf(reader).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Chapter 23 lands on index 5: chapter 1 fills indices 0–1 and chapter 2 fills 2–4, so
        // chapter 3 begins at 5.
        assertEquals(5, pages(reader).getCurrentItem());
        assertEquals("第3话 秋月 1/2", title(reader));
    }

    @Test
    public void putATagOnAPageAtTheDraggedPosition() {
        loginAs(1);
        CartoonReadActivty reader = openReader(3);
        View root = reader.getWindow().getDecorView();
        turnTo(reader, 1);
        tap(root, R.id.ll_sign_controler);
        tap(root, R.id.ll_sign_controler);
        tap(root, R.id.btn_add_sign);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Sending the tag text with the done action must bring up the drag layer that holds the
        // marker.
        typeAndSend(reader, (EditText) reader.findViewById(R.id.et_sign), "好帅", EditorInfo.IME_ACTION_DONE);

        View drag = reader.findViewById(R.id.drag_view);
        View marker = reader.findViewById(R.id.tag_drag_view);
        assertEquals(View.VISIBLE, drag.getVisibility());
        // each page image that arrives lays the screen out again, which would put a dragged marker back
        idleUntil(() -> !text(pages(reader)).contains("页"));
        int[] from = new int[2];
        marker.getLocationOnScreen(from);
        float x = marker.getLeft() + 5;
        float y = marker.getTop() + 5;
        // The marker is pressed 5 pixels inside its corner and moved in ten steps of 10 by 20
        // pixels, 100 by 200 in all; the check asks only that it moved at least half that far.
        touch(drag, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(drag, MotionEvent.ACTION_MOVE, x + 10 * i, y + 20 * i);
        }
        touch(drag, MotionEvent.ACTION_UP, x + 100, y + 200);
        int[] at = new int[2];
        marker.getLocationOnScreen(at);
        assertTrue(at[0] >= from[0] + 50 && at[1] >= from[1] + 100);
        tap(root, R.id.btn_confirm);
        // Confirm posts the tag, and polling the server's list waits for that request to land.
        idleUntil(() -> !server.list("tags").isEmpty());

        JSONObject tag = server.list("tags").getJSONObject(0);
        assertEquals("好帅", tag.getString("title"));
        // The tag is stored against page id 3102, page 2 of chapter 31, which is the pager index
        // turned to above.
        assertEquals(3102, tag.getIntValue("chapter_id"));
        idleUntil(() -> text(pages(reader)).contains("好帅"));
        assertEquals(View.GONE, drag.getVisibility());
        int[] shown = new int[2];
        tappable(pages(reader), "好帅").getLocationOnScreen(shown);
        // The saved tag must be drawn where the marker was dropped: the same x, y within 5 pixels,
        // with the drag layer gone.
        assertEquals(at[0], shown[0]);
        assertEquals(at[1], shown[1], 5);
        tap(root, R.id.ll_sign_controler);
        tap(root, R.id.ll_mode);
        // The tag must also show on the matching row once scroll mode is on.
        assertTrue(text(reader.findViewById(R.id.lrv_data)).contains("好帅"));
    }

    /** The view showing the given text, or the nearest of its parents that answers a tap. */
    static View tappable(View root, String value) {
        // A depth-first search in child order, in which the first TextView whose whole text equals
        // value wins.
        if (root instanceof TextView && value.equals(((TextView) root).getText().toString())) {
            View v = root;
            // Climbs to the first ancestor with a click listener; if none has one it stops at the
            // top view, so the result may not answer a tap.
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = tappable(((android.view.ViewGroup) root).getChildAt(i), value);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no TextView under root matches.
        return null;
    }

    @Test
    public void aTagsThreadFromItsPageReplyAndLike() {
        JSONObject t = new JSONObject();
        t.put("tags_id", 1);
        t.put("title", "名场面");
        t.put("cartoon_id", 3);
        t.put("chapter_id", 3101);
        // The position is given as fractions of the page, 0.2 across and 0.3 down.
        t.put("position_x", 0.2);
        t.put("position_y", 0.3);
        t.put("authorid", 2);
        server.list("tags").add(t);
        loginAs(1);
        CartoonReadActivty reader = openReader(3);
        // Tapping the tag drawn on the reader's first page opens its thread.
        tap(tappable(pages(reader), "名场面"));
        TagDetailActivity thread = follow(reader, TagDetailActivity.class);
        View root = thread.getWindow().getDecorView();
        idleUntil(() -> text(root).contains("名场面"));
        // The thread must show the username the backend holds for the tag's author, uid 2.
        assertTrue(text(root).contains(server.find("users", "uid", 2).getString("username")));

        tap(root, R.id.ll_pinglun);
        typeAndSend(thread, (EditText) thread.findViewById(R.id.et_pinglun), "确实燃", EditorInfo.IME_ACTION_SEND);
        idleUntil(() -> thread.mDataAdapter.getItemCount() == 1);
        RecyclerView replies = (RecyclerView) thread.findViewById(R.id.lrv_data);
        // The list is scrolled to its last row before its text is read, since only rows laid out
        // on screen are in the view tree.
        replies.scrollToPosition(replies.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(replies).contains("确实燃"));
        // t was added to the server's own tags list, so the reply the backend appended is read
        // straight off it.
        assertEquals("确实燃", t.getJSONArray("replyList").getJSONObject(0).getString("message"));

        tap(root, R.id.ll_zan);
        // The like is checked first in the tag's likes and then in the shown count, which must
        // read 1.
        idleUntil(() -> t.getJSONArray("likes") != null && t.getJSONArray("likes").contains(1));
        idleUntil(() -> "1".equals(((TextView) root.findViewById(R.id.tv_zan)).getText().toString()));
    }
}
