/*
 * Provides the helpers the community tests share, built on AppTestCase's start, tap, follow,
 * waitFor and text. The tall screen set in Config lets a list lay out many rows at once, so row
 * seldom has to scroll. page finds a community tab's list, row finds a row by its text, and
 * toBottom swipes up to trigger load-more. menu picks an option in the latest bottom dialog.
 * pickImage and pickCircle hand results back to a screen that started another for a result, and so
 * must be called after that screen has made its request.
 */
package com.lorvavo.community;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvavo.AppTestCase;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.ui.CircleListActivty;
import com.lorvavo.cartoondetail.ui.MainPageActivity;
import com.lorvavo.httplibrary.network.XDHttpClient;
import com.lorvavo.imagepickerlibrary.MultiImageSelector;

import org.junit.After;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import server.CartoonServer;

/** The community jobs' tests: a tall phone, so a list shows its rows without scrolling. */
@Config(qualifiers = "w360dp-h1800dp")
public abstract class CommunityTestCase extends AppTestCase {

    /** Opens the Community tab from the main page and waits for the recommend feed. */
    protected MainPageActivity communityTab() {
        // Starts the main page with no intent extras and switches to the Community tab.
        MainPageActivity main = start(MainPageActivity.class, null);
        tap(main.findViewById(R.id.rl_community));
        // Besides data, the check waits for more than three laid-out children, so rows are
        // actually on screen and not just loaded.
        waitFor(() -> page(main, 0) != null && rows(page(main, 0)) > 0 && ((RecyclerView) page(main, 0)).getChildCount() > 3);
        return main;
    }

    /** The list of the community pager's page i (recommend, follow, circles), once it is shown. */
    protected static View page(MainPageActivity main, int i) {
        // The Community tab is the fragment tagged "community"; its pager pages are child
        // fragments of it.
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("community").getChildFragmentManager().getFragments()) {
            // A FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>".
            // Pages not yet created, or without a view, are skipped.
            if (f != null && ("android:switcher:" + R.id.vp_community + ":" + i).equals(f.getTag()) && f.getView() != null) {
                return f.getView().findViewById(R.id.lrv_data);
            }
        }
        // Null while the page is not created yet; callers wait on this.
        return null;
    }

    /** The row of a list that shows label, scrolled into view when it lies further down. */
    static View row(View list, String label) {
        RecyclerView rv = (RecyclerView) list;
        while (true) {
            // Only rows currently laid out are checked; the rest are reached by scrolling.
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (text(rv.getChildAt(i)).contains(label)) {
                    return rv.getChildAt(i);
                }
            }
            // At the bottom with no match, fail throws, which ends the loop.
            if (!rv.canScrollVertically(1)) {
                fail("no row " + label + " in " + text(list));
            }
            // Scrolling half a height keeps the pages overlapping, so no row is skipped; idling
            // binds the newly shown rows.
            rv.scrollBy(0, rv.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Swipes a list up until its last row shows; the finger rests before it lifts, so the list stops there. */
    static void toBottom(View list) {
        do {
            // All events of one swipe share this down time, as a real gesture does.
            long t = android.os.SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f;
            // The swipe starts at 80% of the height and moves up ten steps of 6% each, 60% in all:
            // with a height of 1000 px it runs from 800 to 200.
            float y = list.getHeight() * 0.8f;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * list.getHeight() * 0.06f, 0));
            }
            // The finger lifts 990 ms after the last move, so the velocity is near zero and the
            // list stops without a fling.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - list.getHeight() * 0.6f, 0));
            // Idling 100 ms lets a triggered load-more start and lay out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } while (list.canScrollVertically(1));
    }

    /** The number of data rows a list holds, past its headers and footers. */
    static int rows(View list) {
        // The wrapping adapter also counts headers and footers, so the inner adapter gives the
        // data rows alone.
        return ((LRecyclerViewAdapter) ((RecyclerView) list).getAdapter()).getInnerAdapter().getItemCount();
    }

    /** Taps the option of the bottom menu now shown. */
    static void menu(String option) {
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup options = d.findViewById(R.id.ll_operation);
        for (int i = 0; i < options.getChildCount(); i++) {
            // Children without an option label give null and are skipped.
            TextView t = options.getChildAt(i).findViewById(R.id.btn_option);
            if (t != null && t.getText().toString().equals(option)) {
                tap(options.getChildAt(i));
                return;
            }
        }
        // The failure message lists the dialog's text to show which options there were.
        fail("no option " + option + " in " + text(d.getWindow().getDecorView()));
    }

    /** Answers the image picker the screen opened with one picture of w x h. */
    static void pickImage(Activity screen, int w, int h) throws Exception {
        File f = File.createTempFile("pick", ".png");
        // Writes an image of w by h from CartoonServer.png into the temp file, so the screen gets
        // a real file to read.
        Files.write(f.toPath(), CartoonServer.png(0x3366cc, w, h));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(f.getPath());
        // This takes the picker request off the screen's queue of started activities; the screen
        // must already have opened the picker.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Delivers RESULT_OK with the chosen path under the picker's result key, as the picker
        // itself would.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, paths));
    }

    /** Picks a circle in CircleListActivty, opened by screen with ll_circle, and hands the choice back. */
    protected void pickCircle(Activity screen, String name) {
        tap(screen, R.id.ll_circle);
        // Peeking leaves the request in the queue for follow, while keeping its intent for the
        // reply below.
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        CircleListActivty circles = follow(screen, CircleListActivty.class);
        View list = circles.findViewById(R.id.lrv_data);
        // The list of circles loads after the screen starts.
        waitFor(() -> text(list).contains("同人绘画"));
        tap(row(list, name));
        // Hands the circle screen's result code and data back to the requesting screen as its
        // activity result.
        shadowOf(screen).receiveResult(request, shadowOf(circles).getResultCode(), shadowOf(circles).getResultIntent());
    }

    /**
     * Looks up the server's record of the thread with this subject.
     */
    protected JSONObject thread(String subject) {
        return server.find("threads", "subject", subject);
    }
}
