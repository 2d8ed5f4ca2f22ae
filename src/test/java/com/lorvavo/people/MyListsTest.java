/*
 * Drives the My tab of MainPageActivity like a user does, against the fake CartoonServer data held
 * in the inherited server field. Each test logs in with loginAs, taps an entry and uses follow to
 * get the activity it starts. It then checks the text that activity shows and the intent extras
 * the next screen receives. The expected strings, ids and counts come from the server's seeded
 * records, sometimes changed first through CartoonServer.set. One test runs logged out and expects
 * every personal entry to lead to LoginActivity.
 */
package com.lorvavo.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.MyTopicItem;
import com.lorvavo.cartoondetail.entity.ReviewBean;
import com.lorvavo.cartoondetail.ui.CommentDetailActivty;
import com.lorvavo.cartoondetail.ui.JIfenDetailActivity;
import com.lorvavo.cartoondetail.ui.MainPageActivity;
import com.lorvavo.cartoondetail.ui.MessageFensiFollowListActivity;
import com.lorvavo.cartoondetail.ui.MessageNotificationListActivity;
import com.lorvavo.cartoondetail.ui.MessageReplyListActivity;
import com.lorvavo.cartoondetail.ui.MessageTypeActivty;
import com.lorvavo.cartoondetail.ui.MessageZanListActivity;
import com.lorvavo.cartoondetail.ui.MyCollectionListActivity;
import com.lorvavo.cartoondetail.ui.MyPollListActivty;
import com.lorvavo.cartoondetail.ui.MyTopicListActivty;
import com.lorvavo.cartoondetail.ui.PeopleCenterActivty;
import com.lorvavo.cartoondetail.ui.PollDetailActivty;
import com.lorvavo.cartoondetail.ui.TopicDetailActivty;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.cartoondetail.ui.SettingActivty;

import org.junit.Test;

import server.CartoonServer;

/** From the My tab: messages, points, my posts, polls and favourites; the login gate. */
public class MyListsTest extends PeopleTestCase {

    /**
     * The main page that open() follows from. It is set by myTab() or directly in the logged-out
     * test, so it must be set before open() is used.
     */
    private MainPageActivity main;

    /** The My tab of the main page, once the day's sign-in is done. */
    private View myTab() {
        main = start(MainPageActivity.class, null);
        View my = tab(main, "my");
        waitFor(() -> main.findViewById(R.id.fl_sign_update).isShown());
        return my;
    }

    /**
     * Only works for entries whose screen is started by main. Entries on other screens use tap and
     * follow directly.
     */
    private <T extends Activity> T open(View my, int entry, Class<T> screen) {
        tap(my.findViewById(entry));
        return follow(main, screen);
    }

    /**
     * Reads the MyTopicItem the opened screen received as its "data" extra. The cast fails if that
     * extra holds another type.
     */
    private static int pid(Activity opened) {
        return ((MyTopicItem) opened.getIntent().getSerializableExtra("data")).getPid();
    }

    @Test
    public void messagesOfEachKindOpenTheirTarget() {
        // Puts user 2 into the likes of review 2, so user 1's likes list also has a "liked your
        // comment" entry next to the post likes.
        CartoonServer.set(server.find("reviews", "reviewId", 2), "likes").add(2);
        loginAs(1);
        View my = myTab();
        tap(my.findViewById(R.id.btn_right));
        MessageTypeActivty messages = follow(main, MessageTypeActivty.class);

        tap(messages, R.id.ll_count_zan);
        MessageZanListActivity likes = follow(messages, MessageZanListActivity.class);
        waitForText(likes, "叫旧梦号。");
        assertTrue(screen(likes).contains("北风\n赞了你的帖子\n第二话的星港设定好细"));
        tap(row(likes, "叫旧梦号。"));
        assertEquals(3, pid(follow(likes, TopicDetailActivty.class)));
        // The comment like sits lower in the list. Scrolling to the last position brings it into
        // view, or loads it if it is on a later page.
        RecyclerView list = (RecyclerView) likes.findViewById(R.id.lrv_data);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitForText(likes, "赞了你的评论");
        tap(row(likes, "第二话的星港太好看了！"));
        // The review id matches the like seeded at the start of the test.
        assertEquals(2, ((ReviewBean) follow(likes, CommentDetailActivty.class).getIntent().getSerializableExtra("data")).getReviewId());

        tap(messages, R.id.ll_count_reply);
        MessageReplyListActivity replies = follow(messages, MessageReplyListActivity.class);
        waitForText(replies, "投了少年。");
        tap(row(replies, "投了少年。"));
        assertEquals(4, pid(follow(replies, PollDetailActivty.class)));

        tap(messages, R.id.ll_count_fensifollow);
        MessageFensiFollowListActivity fans = follow(messages, MessageFensiFollowListActivity.class);
        waitForText(fans, "关注了你");
        tap(row(fans, "北风"));
        // A fan row opens that user's profile, passing the uid as a String "data" extra.
        assertEquals("2", follow(fans, PeopleCenterActivty.class).getIntent().getStringExtra("data"));

        tap(messages, R.id.ll_count_notifation);
        MessageNotificationListActivity notices = follow(messages, MessageNotificationListActivity.class);
        waitForText(notices, "恭喜你升到 3 级。");
        assertTrue(screen(notices).contains("星河同人绘画大赛开始啦"));
    }

    @Test
    public void pointsShowTheTotalAndItsHistoryNewestFirst() {
        loginAs(1);
        JIfenDetailActivity points = open(myTab(), R.id.ll_jifen, JIfenDetailActivity.class);
        waitForText(points, "回复话题");
        // The shown total must equal the integral stored for user 1. The next line pins the seeded
        // value, 125.
        assertEquals(server.find("users", "uid", 1).getString("integral"), ((TextView) points.findViewById(R.id.tv_total)).getText().toString());
        assertEquals("125", ((TextView) points.findViewById(R.id.tv_total)).getText().toString());
        String shown = screen(points);
        // With the newest first, the 每日签到 entry must come before the older 回复话题 entry. The indexOf
        // comparison also fails if 每日签到 is missing, because it would return -1.
        assertTrue(shown, shown.indexOf("每日签到") < shown.indexOf("回复话题"));
    }

    @Test
    public void myTopicsRepliesPollsVotesAndFavourites() {
        // Gives user 2 a favourite, thread 7, so the favourites list has a row to open.
        CartoonServer.set(server.find("users", "uid", 2), "favorite_THREAD").add(7);
        loginAs(2);
        View my = myTab();
        MyTopicListActivty topics = open(my, R.id.ll_mytopic, MyTopicListActivty.class);
        waitForText(topics, "茶馆的四季画得真美");
        tap(row(topics, "主角的飞船叫什么名字？"));
        assertEquals(3, pid(follow(topics, TopicDetailActivty.class)));
        // rb_i_answer switches the list from topics the user started to the ones they replied to.
        // The same button does the same on the polls screen.
        tap(topics, R.id.rb_i_answer);
        waitForText(topics, "第二话的星港设定好细");
        assertTrue(screen(topics).contains("你最喜欢哪个角色？"));

        MyPollListActivty polls = open(my, R.id.ll_myvot, MyPollListActivty.class);
        waitForText(polls, "下一季想看什么茶？");
        tap(row(polls, "下一季想看什么茶？"));
        assertEquals(6, pid(follow(polls, PollDetailActivty.class)));
        tap(polls, R.id.rb_i_answer);
        waitForText(polls, "你最喜欢哪个角色？");

        MyCollectionListActivity favourites = open(my, R.id.ll_mycollection, MyCollectionListActivity.class);
        waitForText(favourites, "参赛：星河下的旧梦号");
        tap(row(favourites, "参赛：星河下的旧梦号"));
        assertEquals(7, pid(follow(favourites, TopicDetailActivty.class)));
    }

    @Test
    public void theMyEntriesAndFollowingSendALoggedOutUserToLogin() {
        main = start(MainPageActivity.class, null);
        View my = tab(main, "my");
        // For a logged-out user, each of these entries, including the messages button btn_right,
        // must start LoginActivity.
        for (int entry : new int[]{R.id.ll_jifen, R.id.ll_guanzhu, R.id.ll_fensi, R.id.ll_mytopic, R.id.ll_myvot, R.id.ll_mycollection, R.id.btn_right}) {
            open(my, entry, LoginActivity.class);
        }
        // Settings is the one My entry that opens without a login.
        open(my, R.id.ll_setting, SettingActivty.class);

        // Following from someone else's profile also sends a logged-out user to login.
        PeopleCenterActivty p = start(PeopleCenterActivty.class, new Intent().putExtra("data", "2").putExtra("username", "北风"));
        waitFor(() -> p.findViewById(R.id.tv_guanzhu).isShown());
        tap(p, R.id.tv_guanzhu);
        follow(p, LoginActivity.class);
    }

    @Test
    public void pointsHistoryPagesByTwentyToTheEnd() {
        // Adds 24 one-point entries for user 1, one per day so their order is fixed. With user 1's
        // seeded entries there are 28 rows in all. The first page shows 20, the next scroll adds
        // 8, and a further scroll finds nothing more and sets the footer to TheEnd. 点赞0 is the
        // oldest added entry, so it only shows once the last page has loaded.
        for (int i = 0; i < 24; i++) {
            JSONObject log = new JSONObject();
            log.put("uid", 1);
            log.put("integral", 1);
            log.put("name", "点赞" + i);
            log.put("createTime", String.format("2026-11-%02d 10:00:00", i + 1));
            server.list("integralLog").add(log);
        }
        loginAs(1);
        JIfenDetailActivity points = start(JIfenDetailActivity.class, null);
        LRecyclerView list = (LRecyclerView) points.findViewById(R.id.lrv_data);
        // rows() leaves out header and footer views, while the scroll target below uses the
        // wrapper's full count so it reaches the very last item.
        waitFor(() -> rows(list) == 20);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> rows(list) == 28);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> RecyclerViewStateUtils.getFooterViewState(list) == LoadingFooter.State.TheEnd);
        assertTrue(text(list).contains("点赞0"));
    }

    /**
     * Counts the wrapped adapter's items only, not the extra views LRecyclerViewAdapter adds
     * around them.
     */
    static int rows(RecyclerView list) {
        return ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }
}
