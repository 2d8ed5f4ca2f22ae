/*
 * Tests a community circle's page and posting into circles under Robolectric against the fake
 * server. It covers the circle's filters, pinned rule and join and leave buttons, and paging that
 * must not repeat a topic. It also covers posting a topic with an image as a question, creating a
 * poll, and the checks both forms make before sending. circle opens a circle page and waits for a
 * text, lastThread reads the newest stored thread, and each post test checks the server's records
 * and the user's points after the form closes.
 */
package com.lorvavo.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.MyTopicItem;
import com.lorvavo.cartoondetail.ui.AddActivty;
import com.lorvavo.cartoondetail.ui.CircleDetailActivty;
import com.lorvavo.cartoondetail.ui.MainPageActivity;
import com.lorvavo.cartoondetail.ui.PollEditActivty;
import com.lorvavo.cartoondetail.ui.TopicEditActivty;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A circle's page, posting a topic, creating a poll. */
public class CircleTest extends CommunityTestCase {

    private CircleDetailActivty circle(int fid, String shows) {
        CircleItem item = new CircleItem();
        item.setFid(fid);
        CircleDetailActivty page = start(CircleDetailActivty.class, new Intent().putExtra("data", item));
        // The list fills once the circle's threads arrive, so waiting for a known text marks it as
        // loaded.
        waitFor(() -> text(page.findViewById(R.id.lrv_data)).contains(shows));
        return page;
    }

    private JSONObject lastThread() {
        JSONArray all = server.list("threads");
        // Threads are appended, so the last entry is the one just posted.
        return all.getJSONObject(all.size() - 1);
    }

    @Test
    public void aCircleFiltersAllDigestAndAskPinsItsRulesAndIsJoinedAndLeft() {
        loginAs(3);
        CircleDetailActivty page = circle(1, "主角的飞船叫什么名字？");
        View list = page.findViewById(R.id.lrv_data);
        String all = text(list);
        // The header counts 2 members and 4 topics, yet only 3 rows are listed, because the pinned
        // rule shows apart in its own block.
        assertTrue(all, all.startsWith("星河旅人\n成员2\n话题4\n"));
        assertTrue(all, text(page.findViewById(R.id.ll_top_root)).equals("置顶\n星河旅人圈规（必读）\n"));
        assertEquals(3, rows(list));

        // ll_two and ll_three filter the list to one row each, and the pinned block hides under a
        // filter.
        tap(list, R.id.ll_two);
        waitFor(() -> rows(list) == 1 && text(list).contains("第二话的星港设定好细"));
        tap(list, R.id.ll_three);
        waitFor(() -> rows(list) == 1 && text(list).contains("主角的飞船叫什么名字？"));
        assertFalse(page.findViewById(R.id.ll_top_root).isShown());

        // Joining adds uid 3 to the forum's members on the server and swaps the join button for
        // exit; leaving reverses both.
        tap(list, R.id.tv_join);
        waitFor(() -> page.findViewById(R.id.tv_exit).isShown());
        assertTrue(server.find("forums", "fid", 1).getJSONArray("members").contains(3));
        tap(list, R.id.tv_exit);
        waitFor(() -> page.findViewById(R.id.tv_join).isShown());
        assertFalse(server.find("forums", "fid", 1).getJSONArray("members").contains(3));
    }

    @Test
    public void aTopicPostedFromACircleShowsFirstAndPagingToTheEndShowsNoTopicTwice() {
        JSONObject model = thread("主角的飞船叫什么名字？");
        // Twenty copies of an existing thread, ids 100 to 119, push the circle past one page, with
        // the newest copy showing first.
        for (int i = 0; i < 20; i++) {
            copyThread(model, 100 + i, "旧话题" + i);
        }
        loginAs(3);
        CircleDetailActivty page = circle(1, "旧话题19");
        View list = page.findViewById(R.id.lrv_data);
        tap(page, R.id.iv_edit);
        // peek leaves the started intent in place for follow, and the request kept here lets the
        // edit screen's result be handed back by hand.
        Intent request = shadowOf(page).peekNextStartedActivityForResult().intent;
        TopicEditActivty edit = follow(page, TopicEditActivty.class);
        ((EditText) edit.findViewById(R.id.et_title)).setText("星港地图");
        ((EditText) edit.findViewById(R.id.et_content)).setText("画了一张星港的地图。");
        tap(edit, R.id.tv_right);
        waitFor(edit::isFinishing);
        shadowOf(page).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The new topic must head the adapter's data.
        assertEquals("星港地图", ((MyTopicItem) page.mDataAdapter.getmDataList().get(0)).getSubject());

        // Scrolling to the bottom loads the next page. The rows must equal the circle's stored
        // threads less the pinned one, so a topic shown twice would push the count over.
        toBottom(list);
        waitFor(() -> rows(list) > 21);
        assertEquals(server.all("threads", "fid", 1).size() - 1, rows(list));
    }

    @Test
    public void postATopicWithAnImageAsAQuestionAndItShowsInTheCircle() throws Exception {
        loginAs(3);
        MainPageActivity main = communityTab();
        // The community fragment's btn_right opens the add screen, which offers a topic or a poll.
        tap(main.getSupportFragmentManager().findFragmentByTag("community").getView(), R.id.btn_right);
        AddActivty add = follow(main, AddActivty.class);
        tap(add, R.id.ll_topic);
        TopicEditActivty edit = follow(add, TopicEditActivty.class);
        pickCircle(edit, "同人绘画");
        assertTrue(text(edit.findViewById(R.id.ll_circle)).contains("同人绘画"));
        ((EditText) edit.findViewById(R.id.et_title)).setText("求问：星河旅人的飞船设定集在哪里能买到呢？书店和网上都找不到官方的版本");
        ((EditText) edit.findViewById(R.id.et_content)).setText("找了好几家书店都没有，网上也只看到二手的，有没有朋友知道官方渠道？");
        tap(edit, R.id.cb_status);
        tap(edit, R.id.iv_image);
        menu("相册");
        // The picked image is 240 by 180 px, and its width goes into the stored post.
        pickImage(edit, 240, 180);
        int points = UserUtils.getLoginInfo(app).getData().getIntegral();
        tap(edit, R.id.tv_right);
        waitFor(edit::isFinishing);

        JSONObject post = lastThread();
        // The stored subject is the typed title cut to its first 30 characters, while the content
        // is kept whole.
        assertEquals("求问：星河旅人的飞船设定集在哪里能买到呢？书店和网上都找不到", post.getString("subject"));
        assertEquals("找了好几家书店都没有，网上也只看到二手的，有没有朋友知道官方渠道？", post.getString("content"));
        // fid 3 is the circle picked, authorid is the logged-in uid 3, and ask is true from
        // cb_status.
        assertEquals("3/3/true/240", post.get("fid") + "/" + post.get("authorid") + "/" + post.get("ask") + "/" + post.get("imageWidth"));
        // Posting a topic adds 5 points to the stored login.
        assertEquals(points + 5, UserUtils.getLoginInfo(app).getData().getIntegral());

        // Circle 3's ask filter must then list only the new question.
        CircleDetailActivty page = circle(3, "参赛：星河下的旧梦号");
        tap(page.findViewById(R.id.lrv_data), R.id.ll_three);
        waitFor(() -> rows(page.findViewById(R.id.lrv_data)) == 1 && text(page.findViewById(R.id.lrv_data)).contains("求问：星河旅人的飞船设定集"));
    }

    @Test
    public void aTopicNeedsATitleContentAndACircle() {
        loginAs(3);
        TopicEditActivty edit = start(TopicEditActivty.class, new Intent().putExtras(new Bundle()));
        // The checks run in order, title then content then circle, each with its own toast, and
        // nothing is sent: the 9 seeded threads stay 9.
        tap(edit, R.id.tv_right);
        assertEquals("标题不允许为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_title)).setText("标题");
        tap(edit, R.id.tv_right);
        assertEquals("内容不允许为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_content)).setText("内容");
        tap(edit, R.id.tv_right);
        assertEquals("圈子不允许为空", ShadowToast.getTextOfLatestToast());
        assertEquals(9, server.list("threads").size());
    }

    @Test
    public void createAPollWithUpToFiveOptions() {
        loginAs(3);
        AddActivty add = start(AddActivty.class, new Intent().putExtras(new Bundle()));
        tap(add, R.id.ll_vote);
        PollEditActivty edit = follow(add, PollEditActivty.class);
        ViewGroup options = (ViewGroup) edit.findViewById(R.id.ll_root);
        // The form starts with two option rows; three taps on ll_add make five and hide the button
        // at that cap.
        assertEquals(2, options.getChildCount());
        for (int i = 0; i < 3; i++) {
            tap(edit, R.id.ll_add);
        }
        assertEquals(5, options.getChildCount());
        assertFalse(edit.findViewById(R.id.ll_add).isShown());
        pickCircle(edit, "同人绘画");
        // A second circle pick replaces the first, so the poll goes to fid 2.
        pickCircle(edit, "茶馆物语");
        ((EditText) edit.findViewById(R.id.et_title)).setText("最喜欢哪一季？");
        String[] seasons = {"春", "夏", "秋", "冬", "都喜欢"};
        for (int i = 0; i < 5; i++) {
            ((EditText) options.getChildAt(i).findViewById(R.id.et_content)).setText(seasons[i]);
        }
        tap(edit, R.id.tv_right);
        waitFor(edit::isFinishing);

        JSONObject poll = lastThread();
        assertEquals("最喜欢哪一季？/POLL/2", poll.get("subject") + "/" + poll.get("ptype") + "/" + poll.get("fid"));
        assertEquals("都喜欢", poll.getJSONArray("options").getJSONObject(4).getString("polloption"));
        assertEquals(55, server.find("users", "uid", 3).getIntValue("integral"));
    }

    @Test
    public void aPollNeedsATitleEveryOptionAndACircle() {
        loginAs(3);
        PollEditActivty edit = start(PollEditActivty.class, new Intent().putExtras(new Bundle()));
        tap(edit, R.id.tv_right);
        assertEquals("标题不允许为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_title)).setText("选哪个？");
        ViewGroup options = (ViewGroup) edit.findViewById(R.id.ll_root);
        ((EditText) options.getChildAt(0).findViewById(R.id.et_content)).setText("这个");
        // With only the first option filled, the form refuses the poll, so every option row needs
        // text before the circle is checked.
        tap(edit, R.id.tv_right);
        assertEquals("投票类型不允许为空", ShadowToast.getTextOfLatestToast());
        ((EditText) options.getChildAt(1).findViewById(R.id.et_content)).setText("那个");
        tap(edit, R.id.tv_right);
        assertEquals("圈子不允许为空", ShadowToast.getTextOfLatestToast());
        assertEquals(9, server.list("threads").size());
    }
}
