/*
 * Adds two lookups the shelf tests share on top of AppTestCase: row finds the on-screen child of a
 * RecyclerView whose given TextView shows a label, and state reads a download page's chapter state
 * through it. Only attached children are searched, so a row scrolled off screen counts as missing.
 */
package com.lorvavo.shelf;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvavo.AppTestCase;
import com.lorvavo.cartoon.R;
import com.lorvavo.commonui.customer.AppService;
import com.lorvavo.commonui.customer.BaseApplication;
import com.lorvavo.commonui.download.executors.DownLoadManager;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Download and bookshelf tests: the download singletons reset, AppService bound as the system would. */
abstract class ShelfTestCase extends AppTestCase {

    /**
     * Runs before every test of a subclass: clears down_bean, calls Destory and drops the cartoon
     * observer a previous test left on the manager, then binds the service anew.
     */
    @Before
    public void resetDownloads() {
        // static state outlives a test: the download manager and the bound service
        DownLoadManager m = DownLoadManager.getInstance();
        m.down_bean = null;
        m.Destory();
        m.unregisterCartoonObserver();
        bindAppService();
    }

    /** The row of a list whose view id shows label. */
    static View row(View list, int id, String label) {
        // Cast without a check: list must be a RecyclerView, such as an lrv_data view.
        RecyclerView rv = (RecyclerView) list;
        for (int i = 0; i < rv.getChildCount(); i++) {
            // A child without the id gives null here and is skipped, as the header rows do.
            TextView t = rv.getChildAt(i).findViewById(id);
            if (t != null && t.getText().toString().equals(label)) {
                return rv.getChildAt(i);
            }
        }
        // fail throws, so the return below is only there for the compiler.
        fail("no row " + label + " in " + text(list));
        return null;
    }

    /** The state a download page shows for a chapter. */
    static String state(Activity a, String chapter) {
        // The row is matched on tv_title and its tv_state text returned, e.g. 已完成 once 第1话 春茶 has
        // finished.
        return ((TextView) row(a.findViewById(R.id.lrv_data), R.id.tv_title, chapter).findViewById(R.id.tv_state)).getText().toString();
    }
}
