/*
 * Exercises the Community tab of the main page: the recommend feed with its banner, paging and
 * post order, the following feed, the circles list, the previews and the complaints list. Each
 * test opens a screen through communityTab or start, drives it with taps and swipes, and waits
 * until the expected text shows. It then checks both what the screen shows and what the test
 * server stored. Tests that start without loginAs run as a logged-out user and expect the login
 * screen to open.
 */
package com.lorvavo.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.ui.ActionDetailActivity;
import com.lorvavo.cartoondetail.ui.CartoonDetailActivity;
import com.lorvavo.cartoondetail.ui.CircleDetailActivty;
import com.lorvavo.cartoondetail.ui.MainPageActivity;
import com.lorvavo.cartoondetail.ui.PollDetailActivty;
import com.lorvavo.cartoondetail.ui.TopicDetailActivty;
import com.lorvavo.cartoondetail.ui.TucaoListActivity;
import com.lorvavo.cartoondetail.ui.YugaoListActivity;
import com.lorvavo.commonui.usermoduleui.AppWebViewActivity;
import com.lorvavo.commonui.usermoduleui.LoginActivity;

import org.junit.Test;

import java.time.Duration;

/** The Community tab's feeds, banner, circles, previews and complaints. */
public class CommunityFeedTest extends CommunityTestCase {

    @Test
    public void recommendFeedShowsNewestPostsAndEachBannerOpensItsScreen() {
        MainPageActivity main = communityTab();
        String feed = text(page(main, 0));
        // The feed's text is compared by position, so these three posts must appear in exactly
        // this order from the top.
        assertTrue(feed, feed.indexOf("吐槽：第三话太短了") < feed.indexOf("参赛：星河下的旧梦号")
                && feed.indexOf("参赛：星河下的旧梦号") < feed.indexOf("你最喜欢哪个角色？"));
        // text gives a row's labels one per line, so the trailing newline makes the circle's name
        // match a whole label rather than the start of a longer one.
        assertTrue(feed, text(row(page(main, 0), "下一季想看什么茶？")).contains("茶馆物语\n"));

        // The banner's first child is its ViewPager; its adapter fills in only after the banner
        // data arrives.
        ViewPager slides = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // Six slides are expected, one for each entry of opens below.
        waitFor(() -> slides.getAdapter() != null && slides.getAdapter().getCount() == 6);
        // Each pair gives the screen that slide i must open and a text that screen shows once
        // loaded.
        Object[][] opens = {{CartoonDetailActivity.class, "星河旅人"}, {AppWebViewActivity.class, "漫画节开幕"},
                {PollDetailActivty.class, "你最喜欢哪个角色？"}, {TopicDetailActivty.class, "第二话的星港设定好细"},
                {CircleDetailActivty.class, "茶馆物语"}, {ActionDetailActivity.class, "星河同人绘画大赛"}};
        for (int i = 0; i < opens.length; i++) {
            // Switching without smooth scrolling, then idling briefly, lets the pager lay out
            // slide i before the tap.
            slides.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (int c = 0; c < slides.getChildCount(); c++) {
                // The pager's children are not kept in slide order, but each is laid out at its
                // position times the pager width: slide 3 sits at left 3 * width. Only that child
                // is tapped.
                if (slides.getChildAt(c).getLeft() == i * slides.getWidth()) {
                    tap(slides.getChildAt(c));
                }
            }
            // The cast is unchecked because opens holds its classes as Object.
            @SuppressWarnings("unchecked")
            Activity screen = follow(main, (Class<Activity>) opens[i][0]);
            String shows = (String) opens[i][1];
            // The target screen loads its content after it starts, so the check waits for the
            // text.
            waitFor(() -> text(screen.getWindow().getDecorView()).contains(shows));
        }
    }

    @Test
    public void recommendFeedPagesByTwentyToTheEnd() {
        JSONObject model = thread("茶馆的四季画得真美");
        for (int i = 0; i < 25; i++) {
            // Adds 25 copies with ids 100 to 124, each one day later than the one before, so the
            // first copy is the oldest and sorts last.
            copyThread(model, 100 + i, "旧帖" + i).put("createTimeStamp", String.format("2026-11-%02d 10:00:00", i + 1));
        }
        MainPageActivity main = communityTab();
        LRecyclerView list = (LRecyclerView) page(main, 0);
        // Only the first page of 20 rows is loaded before any swipe.
        assertEquals(20, rows(list));
        toBottom(list);
        // Reaching the bottom triggers the next page; the list is complete once it holds every
        // thread the server has.
        waitFor(() -> rows(list) == server.list("threads").size());
        // A second swipe to the bottom finds no further page, so the footer switches to its end
        // state.
        toBottom(list);
        waitFor(() -> RecyclerViewStateUtils.getFooterViewState(list) == LoadingFooter.State.TheEnd);
        // The oldest copy on the list proves the final page was loaded.
        assertTrue(text(list).contains("旧帖0"));
    }

    @Test
    public void complaintsFollowingFeedAndJoiningACircleAskALoggedOutUserToLogIn() {
        MainPageActivity main = communityTab();
        // No one is logged in here, so each of the three actions below ends on the login screen.
        tap(main.findViewById(R.id.rl_tucao));
        TucaoListActivity tucao = follow(main, TucaoListActivity.class);
        tap(tucao.findViewById(R.id.tv_login));
        follow(tucao, LoginActivity.class);

        tap(main.findViewById(R.id.rb_follow));
        // The follow page's list stays hidden for a logged-out user; its login prompt sits beside
        // it in the list's parent.
        View follow = ((View) page(main, 1).getParent());
        assertFalse(page(main, 1).isShown());
        tap(follow, R.id.tv_login);
        follow(main, LoginActivity.class);

        tap(main.findViewById(R.id.rb_circle));
        // The circles page's fragment is created only once the tab is chosen, so page may be null
        // at first.
        waitFor(() -> page(main, 2) != null && text(page(main, 2)).contains("同人绘画"));
        tap(row(page(main, 2), "茶馆物语").findViewById(R.id.tv_join));
        follow(main, LoginActivity.class);
    }

    @Test
    public void followingFeedShowsPostsOfFollowedPeopleAndJoinedCircles() {
        loginAs(1);
        MainPageActivity main = communityTab();
        tap(main.findViewById(R.id.rb_follow));
        waitFor(() -> text(page(main, 1)).contains("茶馆的四季画得真美"));
        String feed = text(page(main, 1));
        // user 1 follows user 2 and is in 星河旅人; user 3's posts and their own in 茶馆物语 stay out
        assertTrue(feed, feed.contains("你最喜欢哪个角色？") && feed.contains("下一季想看什么茶？"));
        assertFalse(feed, feed.contains("参赛：星河下的旧梦号") || feed.contains("吐槽：第三话太短了"));
    }

    @Test
    public void circlesListMineAndAllAndJoinOne() {
        loginAs(1);
        MainPageActivity main = communityTab();
        tap(main.findViewById(R.id.rb_circle));
        waitFor(() -> page(main, 2) != null && text(page(main, 2)).contains("同人绘画"));
        View list = page(main, 2);
        // The list opens with the header counting one circle of the user's own, that circle with 2
        // members and 4 posts, and then the full list, which starts again with the same circle.
        assertTrue(text(list), text(list).startsWith("我的圈子（1）\n星河旅人\n成员 2\n帖子 4\n星河旅人\n"));
        tap(row(list, "茶馆物语").findViewById(R.id.tv_join));
        // After joining, the header counts 2, and the newly joined circle, with this user as its
        // only member, heads the user's own list.
        waitFor(() -> text(list).startsWith("我的圈子（2）\n茶馆物语\n成员 1\n"));
        // The join must also be stored on the server, not only shown.
        assertTrue(server.find("forums", "name", "茶馆物语").getJSONArray("members").contains(1));
        tap(row(list, "同人绘画"));
        CircleDetailActivty circle = follow(main, CircleDetailActivty.class);
        // The detail screen writes the member count with no space, unlike the list.
        waitFor(() -> text(circle.getWindow().getDecorView()).contains("成员2"));
    }

    @Test
    public void previewsWantToSeeAndUpcomingUpdatesByDate() {
        loginAs(1);
        MainPageActivity main = communityTab();
        tap(main.findViewById(R.id.rl_yugao));
        YugaoListActivity previews = follow(main, YugaoListActivity.class);
        View issues = previews.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lrv_data);
        // The seeded preview already has one user who wants to see it.
        waitFor(() -> text(issues).contains("共1人想看"));
        View row = row(issues, "深海回声");
        tap(row.findViewById(R.id.tv_want_view));
        // The row is looked up again because the list rebinds after the change, and the old row
        // view may now show another item.
        waitFor(() -> text(issues).contains("深海回声") && text(row(issues, "深海回声")).contains("共2人想看"));
        // Once the user has said they want to see it, the button is hidden.
        assertFalse(row(issues, "深海回声").findViewById(R.id.tv_want_view).isShown());
        assertTrue(server.find("issues", "id", 1).getJSONArray("wantView").contains(1));

        tap(previews.findViewById(R.id.rb_two));
        // The second tab's fragment is index 1 in the screen's fragment manager.
        View updates = previews.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lrv_data);
        waitFor(() -> text(updates).contains("第4话 冬雪"));
        String byDate = text(updates);
        // Episode 3, then 2, then 4: the order follows the update dates, not the episode numbers.
        assertTrue(byDate, byDate.indexOf("第3话 星门") < byDate.indexOf("第2话 初赛") && byDate.indexOf("第2话 初赛") < byDate.indexOf("第4话 冬雪"));
        tap(row(updates, "第4话 冬雪"));
        CartoonDetailActivity comic = follow(previews, CartoonDetailActivity.class);
        waitFor(() -> text(comic.getWindow().getDecorView()).contains("茶馆物语"));
    }

    @Test
    public void wantToSeeAsksALoggedOutUserToLogIn() {
        // Starts the previews screen directly with no extras and no login.
        YugaoListActivity previews = start(YugaoListActivity.class, null);
        View issues = previews.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lrv_data);
        waitFor(() -> text(issues).contains("深海回声"));
        tap(row(issues, "深海回声").findViewById(R.id.tv_want_view));
        follow(previews, LoginActivity.class);
        // The count stays at the seeded one entry, so nothing was stored for the logged-out tap.
        assertEquals(1, server.find("issues", "id", 1).getJSONArray("wantView").size());
    }

    @Test
    public void complaintsListShowsTheComplaintPosts() {
        loginAs(3);
        MainPageActivity main = communityTab();
        tap(main.findViewById(R.id.rl_tucao));
        TucaoListActivity tucao = follow(main, TucaoListActivity.class);
        View list = tucao.findViewById(R.id.lrv_data);
        waitFor(() -> text(list).contains("吐槽：机甲学园更新太慢了"));
        // Both complaint posts are listed, in this order.
        assertTrue(text(list), text(list).indexOf("吐槽：第三话太短了") < text(list).indexOf("吐槽：机甲学园更新太慢了"));
        // A post that is not a complaint stays out of this list.
        assertFalse(text(list).contains("茶馆的四季画得真美"));
        tap(row(list, "吐槽：第三话太短了"));
        TopicDetailActivty topic = follow(tucao, TopicDetailActivty.class);
        waitFor(() -> text(topic.getWindow().getDecorView()).contains("刚看得入迷就结束了。"));
    }
}
