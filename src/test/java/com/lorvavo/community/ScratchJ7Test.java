package com.lorvavo.community;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.ui.MainPageActivity;

import org.junit.Test;

public class ScratchJ7Test extends CommunityTestCase {
    @Test
    public void community() {
        for (int i = 0; i < 25; i++) {
            com.alibaba.fastjson.JSONObject t = (com.alibaba.fastjson.JSONObject) thread("茶馆的四季画得真美").clone();
            t.put("pid", 100 + i); t.put("subject", "新帖" + i); t.put("createTimeStamp", "2026-11-0" + (i % 9 + 1) + " 10:00:00");
            server.list("threads").add(t);
        }
        long t0 = System.currentTimeMillis();
        MainPageActivity root = communityTab();
        System.out.println("=== tab " + (System.currentTimeMillis() - t0));
        RecyclerView list = (RecyclerView) page(root, 0);
        System.out.println("=== items " + list.getAdapter().getItemCount());
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> list.getAdapter().getItemCount() > 30);
        System.out.println("=== items " + list.getAdapter().getItemCount()+ " " + (System.currentTimeMillis() - t0));
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2000));
        System.out.println("=== end " + text(list).substring(text(list).length() - 100));
    }
}
