/*
 * Tests reading a topic, paging its replies, the authors-only tab, likes, favourites, deleting and
 * reporting replies, voting in a poll and writing replies. open starts a topic or poll screen with
 * a MyTopicItem that carries only the pid and waits for its content. manyReplies adds server
 * replies so that a topic needs more than one page. Reply editing goes through ReplyEditActivity,
 * whose result is handed back by hand, and each test then checks the stored records on the server.
 */
package com.lorvavo.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.MyTopicItem;
import com.lorvavo.cartoondetail.ui.MainPageActivity;
import com.lorvavo.cartoondetail.ui.PollDetailActivty;
import com.lorvavo.cartoondetail.ui.ReplyEditActivity;
import com.lorvavo.cartoondetail.ui.TopicDetailActivty;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Read a topic, vote in a poll, reply. */
public class TopicTest extends CommunityTestCase {

    /**
     * Only the pid is set on the item, so the screen must fetch everything else from the server.
     */
    private <T extends Activity> T open(Class<T> screen, int pid, String shows) {
        MyTopicItem item = new MyTopicItem();
        item.setPid(pid);
        T a = start(screen, new Intent().putExtra("data", item));
        waitFor(() -> text(a.findViewById(R.id.lrv_data)).contains(shows));
        return a;
    }

    /** Replies to topic 2 up to floor 24; every third one by its author, user 1. */
    private void manyReplies() {
        // Adds 22 replies, floors 3 to 24, with cid 100 + floor; the floors divisible by 3 (3, 6,
        // ..., 24) are user 1's, 8 in all.
        for (int floor = 3; floor <= 24; floor++) {
            JSONObject c = new JSONObject();
            c.put("cid", 100 + floor);
            c.put("pid", 2);
            c.put("uid", floor % 3 == 0 ? 1 : 2);
            c.put("floor", floor);
            c.put("message", "第" + floor + "楼的话");
            c.put("image", "");
            // The minute is 10 + floor, so floor 3 falls at minute 13 and floor 24 at minute 34,
            // in floor order.
            c.put("createTimeStamp", "2026-12-13 10:" + (10 + floor) + ":00");
            c.put("likes", new JSONArray());
            server.list("threadReplies").add(c);
        }
    }

    @Test
    public void readATopicByPagesOfRepliesAndTheAuthorsOnly() {
        manyReplies();
        MainPageActivity main = communityTab();
        tap(row(page(main, 0), "第二话的星港设定好细"));
        TopicDetailActivty topic = follow(main, TopicDetailActivty.class);
        View list = topic.findViewById(R.id.lrv_data);
        // The topic has 24 replies in all, so the first page shows 20.
        waitFor(() -> rows(list) == 20 && text(list).contains("第3楼的话"));
        // The header shows one like and 24 replies.
        assertTrue(text(list), text(list).contains("作者太用心了。 \n1\n24\n"));
        toBottom(list);
        // Load-more brings the last 4 replies.
        waitFor(() -> rows(list) == 24);

        tap(topic, R.id.iv_action);
        PopupWindow pages = shadowOf(app).getLatestPopupWindow();
        tap(pages.getContentView(), R.id.tv_end);
        // The end option in the page popup jumps to the last page, which holds only floors 21 to
        // 24.
        waitFor(() -> rows(list) == 4 && text(list).contains("第24楼的话"));

        tap(topic, R.id.rb_two);
        // Authors-only shows 9 replies: the 8 added for user 1 plus the seeded reply on floor 2.
        waitFor(() -> rows(list) == 9);
        ((RecyclerView) list).scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Floor 2 is the author's reply and is shown, while floors 1 and 4 belong to another user
        // and are not.
        assertTrue(text(list), text(list).contains("\n2楼\n") && !text(list).contains("\n1楼\n") && !text(list).contains("\n4楼\n"));
    }

    @Test
    public void theAuthorsOnlyTabOfATopicWithoutAuthorRepliesIsEmpty() {
        // Topic 3 has no replies by its author.
        TopicDetailActivty topic = open(TopicDetailActivty.class, 3, "叫旧梦号。");
        View list = topic.findViewById(R.id.lrv_data);
        tap(topic, R.id.rb_two);
        waitFor(() -> rows(list) == 0);
        assertFalse(text(list), text(list).contains("叫旧梦号。"));
    }

    @Test
    public void aMissingTopicLeavesReplyAndShareInert() {
        MyTopicItem item = new MyTopicItem();
        // No topic has pid 99 on the server.
        item.setPid(99);
        TopicDetailActivty topic = start(TopicDetailActivty.class, new Intent().putExtra("data", item));
        waitFor(() -> "帖子不存在".equals(ShadowToast.getTextOfLatestToast()));
        tap(topic, R.id.btn_pinglun);
        // With no topic loaded, the reply button starts no screen.
        assertNull(shadowOf(topic).getNextStartedActivity());
        tap(topic, R.id.btn_right);
        // Share gives no dialog text either.
        assertEquals("", dialogText());
    }

    @Test
    public void likeTheTopicAndAReplyFavouriteItDeleteAnOwnReplyAndReportAnother() {
        loginAs(1);
        TopicDetailActivty topic = open(TopicDetailActivty.class, 2, "同感！");
        View list = topic.findViewById(R.id.lrv_data);
        // The user's points before the likes, from the stored login.
        int points = UserUtils.getLoginInfo(app).getData().getIntegral();
        View header = row(list, "港口里每艘船都有编号");
        tap(header, R.id.ll_zan);
        // Liking the topic raises its count from 1 to 2.
        waitFor(() -> text(row(list, "港口里每艘船都有编号").findViewById(R.id.ll_zan)).equals("2\n"));
        assertTrue(thread("第二话的星港设定好细").getJSONArray("likes").contains(1));
        tap(row(list, "同感！"), R.id.ll_zan);
        waitFor(() -> text(row(list, "同感！").findViewById(R.id.ll_zan)).equals("1\n"));
        assertTrue(server.find("threadReplies", "cid", 2).getJSONArray("likes").contains(1));
        // Each like earns one point, so two likes add 2, both in the stored login and on the
        // server.
        assertEquals(points + 2, UserUtils.getLoginInfo(app).getData().getIntegral());
        assertEquals(server.find("users", "uid", 1).getIntValue("integral"), points + 2);

        tap(topic, R.id.iv_collection);
        ImageView star = (ImageView) topic.findViewById(R.id.iv_collection);
        // The star switches to the collected icon once the favourite is stored.
        waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.icon_collect_en);
        assertTrue(server.find("users", "uid", 1).getJSONArray("favorite_THREAD").contains(2));

        // the menu of an own reply offers delete, that of another's reply report
        tap(row(list, "同感！"), R.id.iv_arraw);
        menu("删除");
        waitFor(() -> !text(list).contains("同感！"));
        // The deleted reply is gone from the server too.
        assertNull(server.find("threadReplies", "cid", 2));
        tap(row(list, "确实，光影也很棒。"), R.id.iv_arraw);
        menu("举报");
        waitFor(() -> !text(list).contains("确实，光影也很棒。"));
        JSONObject report = server.list("reports").getJSONObject(0);
        // The report names reply 1 as a comment, filed by user 1.
        assertEquals("1/COMMENT/1", report.get("idvalue") + "/" + report.get("idtype") + "/" + report.get("uid"));
    }

    @Test
    public void voteInAPollAndTheCountsChange() {
        loginAs(1);
        // Topic 4 is a poll that already has one vote.
        PollDetailActivty poll = open(PollDetailActivty.class, 4, "机器人");
        assertTrue(text(poll.findViewById(R.id.lrv_data)).contains("总投票数 1"));
        tap(poll, R.id.poll_type_B);
        tap(poll, R.id.btn_confirm);
        waitFor(() -> text(poll.findViewById(R.id.lrv_data)).contains("总投票数 2"));
        String shown = text(poll.findViewById(R.id.lrv_data));
        // With 2 votes, the first two options have one each, or 50%, and the third none.
        assertTrue(shown, shown.contains("少年\n1票  50%\n") && shown.contains("机器人\n1票  50%\n") && shown.contains("船长\n0票  0%\n"));
        assertFalse(poll.findViewById(R.id.btn_confirm).isShown());
        // Option B is index 1; its voters now include user 1.
        assertTrue(thread("你最喜欢哪个角色？").getJSONArray("options").getJSONObject(1).getJSONArray("voters").contains(1));
    }

    @Test
    public void replyWithTextAnEmojiAndAnImage() throws Exception {
        loginAs(3);
        TopicDetailActivty topic = open(TopicDetailActivty.class, 2, "同感！");
        // Replying to the floor-1 reply, so the editor addresses that reply's author.
        tap(row(topic.findViewById(R.id.lrv_data), "确实，光影也很棒。"), R.id.ll_pinglun);
        Intent request = shadowOf(topic).peekNextStartedActivityForResult().intent;
        ReplyEditActivity edit = follow(topic, ReplyEditActivity.class);
        assertTrue(text(edit.getWindow().getDecorView()).contains("回复1楼: 北风"));

        EditText message = (EditText) edit.findViewById(R.id.et_emotion);
        message.setText("我也觉得");
        // The cursor goes after the four typed characters so the emoji is inserted at the end.
        message.setSelection(4);
        tap(edit, R.id.tv_emotion);
        GridView emojis = (GridView) edit.findViewById(R.id.gv_emotion);
        // Idling lets the emoji grid show and lay out.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(emojis.isShown());
        // The first emoji's text, to compare with the stored message.
        String emoji = (String) emojis.getItemAtPosition(0);
        emojis.performItemClick(emojis.getChildAt(0), 0, 0);
        tap(edit, R.id.iv_add_image);
        menu("相册");
        // The menu's album option opens the picker, which is answered with a picture of 200 by
        // 300.
        pickImage(edit, 200, 300);
        assertTrue(edit.findViewById(R.id.btn_delete).isShown());

        // The new reply lands at this index of the server's replies.
        int before = server.list("threadReplies").size();
        tap(edit, R.id.tv_right);
        waitFor(edit::isFinishing);
        JSONObject reply = server.list("threadReplies").getJSONObject(before);
        assertEquals("我也觉得" + emoji, reply.getString("message"));
        assertEquals("北风", reply.getString("replyName"));
        // The first five characters of the image field are dropped to get the key of the uploaded
        // image.
        assertTrue(server.images.get(reply.getString("image").substring(5)).length > 0);
        // Sending the reply brings user 3's points to 52 on the server and in the stored login
        // alike.
        assertEquals(52, server.find("users", "uid", 3).getIntValue("integral"));
        assertEquals(52, UserUtils.getLoginInfo(app).getData().getIntegral());

        shadowOf(topic).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor(() -> text(topic.findViewById(R.id.lrv_data)).contains("我也觉得" + emoji));
    }

    @Test
    public void aReplyNeedsTextAndAnImageTakenOffIsNotSent() throws Exception {
        loginAs(3);
        TopicDetailActivty topic = open(TopicDetailActivty.class, 3, "叫旧梦号。");
        tap(topic, R.id.btn_pinglun);
        ReplyEditActivity edit = follow(topic, ReplyEditActivity.class);
        // Replying from the bottom bar addresses the topic's author.
        assertTrue(text(edit.getWindow().getDecorView()).contains("回复楼主: 北风"));
        tap(edit, R.id.tv_right);
        // An empty reply is refused with a toast and not sent.
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_emotion)).setText("记得是旧梦号");
        tap(edit, R.id.iv_add_image);
        menu("相册");
        pickImage(edit, 200, 300);
        // The picked image is removed again before sending.
        tap(edit, R.id.btn_delete);
        tap(edit, R.id.tv_right);
        waitFor(edit::isFinishing);
        JSONArray replies = server.list("threadReplies");
        JSONObject reply = replies.getJSONObject(replies.size() - 1);
        // The reply is stored on topic 3 with no image.
        assertEquals("记得是旧梦号/3/", reply.get("message") + "/" + reply.get("pid") + "/" + reply.get("image"));
        // No image was uploaded at all.
        assertTrue(server.images.isEmpty());
    }
}
