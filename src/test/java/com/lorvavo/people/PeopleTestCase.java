/*
 * Helpers shared by the people tests, built on AppTestCase's start, tap, follow, waitFor and text.
 * find searches the visible view tree for a TextView by its exact trimmed text. row climbs from
 * that match to the enclosing RecyclerView item. tab switches MainPageActivity to a tab and
 * returns its fragment's view.
 */
package com.lorvavo.people;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvavo.AppTestCase;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.ui.MainPageActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Search, people, messages and the My lists: taps as a user makes them, on the screens the app opens. */
abstract class PeopleTestCase extends AppTestCase {

    static void waitForText(Activity a, String shown) {
        waitFor(() -> screen(a).contains(shown));
    }

    static String screen(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    /** The shown view under root whose text is label (the deepest one). */
    static View find(View root, String label) {
        // A view that is not VISIBLE is skipped together with all its children, so text under a
        // GONE or INVISIBLE parent never matches.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Children are searched before the root itself and in child order, so the first match in
        // depth-first order is returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), label);
                if (v != null) {
                    return v;
                }
            }
        }
        // Leading and trailing spaces are trimmed, and the rest must match exactly; a TextView
        // that only contains label does not count.
        return root instanceof TextView && ((TextView) root).getText().toString().trim().equals(label) ? root : null;
    }

    /** The row of a list (a direct child of a RecyclerView) that shows label. */
    static View row(Activity a, String label) {
        View v = find(a.getWindow().getDecorView(), label);
        // Climbs until the parent is a RecyclerView, which makes v a whole list item, so taps hit
        // that item's handler.
        while (v != null && !(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        // When no view shows the label, the test fails with the whole screen text, to show what
        // was there instead.
        if (v == null) {
            fail("no row " + label + " in " + screen(a));
        }
        return v;
    }

    /** The main page on the given tab ("community" or "my"), its fragment's view. */
    static View tab(MainPageActivity main, String tag) {
        tap(main, "my".equals(tag) ? R.id.rl_my : R.id.rl_community);
        // The fragment is looked up by the tag string itself. Any tag other than "my" taps the
        // community tab but still looks up that tag.
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }
}
