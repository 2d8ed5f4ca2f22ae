/*
 * Robolectric tests cover another user's profile, its lists of replies and favourites, following
 * and unfollowing, and the following and fans lists, checked on screen and in the backend's users
 * and followLog data. profile opens the profile with the uid as a String extra and waits for the
 * posts count to show. pid reads the MyTopicItem that an opened screen carries, to tell which post
 * a row led to. Most tests log in as uid 1 first, and data is seeded by adding ids to a user's
 * arrays before any screen opens.
 */
package com.lorvavo.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.MyTopicItem;
import com.lorvavo.cartoondetail.ui.FensiListActivity;
import com.lorvavo.cartoondetail.ui.FollowListActivity;
import com.lorvavo.cartoondetail.ui.MainPageActivity;
import com.lorvavo.cartoondetail.ui.OtherPeopleCollectionListActivity;
import com.lorvavo.cartoondetail.ui.OtherPeopleReplyListActivity;
import com.lorvavo.cartoondetail.ui.PeopleCenterActivty;
import com.lorvavo.cartoondetail.ui.PollDetailActivty;
import com.lorvavo.cartoondetail.ui.TopicDetailActivty;

import org.junit.Test;

import server.CartoonServer;

/** A user's profile with their posts, replies and favourites; following; the following and fans lists. */
public class PeopleTest extends PeopleTestCase {

    /** The profile as a post's author tap opens it. */
    private PeopleCenterActivty profile(int uid, String name) {
        // The uid goes as a String under "data"; the posts count showing means the profile request
        // has returned.
        PeopleCenterActivty p = start(PeopleCenterActivty.class, new Intent().putExtra("data", String.valueOf(uid)).putExtra("username", name));
        waitFor(() -> p.findViewById(R.id.tv_topic_count).isShown());
        return p;
    }

    private static String shown(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int pid(android.app.Activity opened) {
        return ((MyTopicItem) opened.getIntent().getSerializableExtra("data")).getPid();
    }

    @Test
    public void aProfileShowsTheUsersPostsRepliesAndFavourites() {
        // Thread 7 is added to user 2's thread favourites before anything opens, so it is the one
        // favourite counted and listed.
        CartoonServer.set(server.find("users", "uid", 2), "favorite_THREAD").add(7);
        loginAs(1);
        PeopleCenterActivty p = profile(2, "北风");
        assertEquals("5", shown(p, R.id.tv_level));
        // The counts run in order: posts, following, fans, replies, favourites. Joining them in
        // one string shows every value when any one differs.
        assertEquals("4 2 1 2 1", shown(p, R.id.tv_topic_count) + " " + shown(p, R.id.tv_guanzhu_count) + " " + shown(p, R.id.tv_fensi_count)
                + " " + shown(p, R.id.tv_answer_count) + " " + shown(p, R.id.tv_collection_count));
        // The cancel-follow button shows because user 1 already follows user 2 in the seed data.
        assertTrue(p.findViewById(R.id.tv_guanzhu_cancel).isShown());
        tap(row(p, "下一季想看什么茶？"));
        assertEquals(6, pid(follow(p, TopicDetailActivty.class)));

        tap(p, R.id.ll_two);
        OtherPeopleReplyListActivity replies = follow(p, OtherPeopleReplyListActivity.class);
        waitForText(replies, "确实，光影也很棒。");
        assertTrue(screen(replies).contains("北风的回复"));
        tap(row(replies, "投了少年。"));
        // A reply made in a poll opens the poll screen, not a topic, with pid 4.
        assertEquals(4, pid(follow(replies, PollDetailActivty.class)));

        tap(p, R.id.ll_three);
        OtherPeopleCollectionListActivity favourites = follow(p, OtherPeopleCollectionListActivity.class);
        waitForText(favourites, "参赛：星河下的旧梦号");
        tap(row(favourites, "参赛：星河下的旧梦号"));
        assertEquals(7, pid(follow(favourites, TopicDetailActivty.class)));
    }

    @Test
    public void anotherUsersFavouritesKeepTheFirstPageWhenTheNextLoads() {
        JSONObject model = server.find("threads", "pid", 7);
        JSONArray favourites = CartoonServer.set(server.find("users", "uid", 2), "favorite_THREAD");
        // 22 copies of thread 7 get pids 100–121 and subjects 收藏0–收藏21, two more than a first page
        // of 20.
        for (int i = 0; i < 22; i++) {
            copyThread(model, 100 + i, "收藏" + i);
            favourites.add(100 + i);
        }
        OtherPeopleCollectionListActivity list = start(OtherPeopleCollectionListActivity.class, new Intent().putExtra("userid", "2").putExtra("username", "北风"));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.lrv_data);
        waitFor(() -> list.mDataAdapter.getItemCount() == 20);
        rows.smoothScrollToPosition(rows.getAdapter().getItemCount() - 1);
        // Scrolling to the last row starts the next page; waiting for the count to change and then
        // checking 22 shows the two rows were added to the 20 rather than replacing them.
        waitFor(() -> list.mDataAdapter.getItemCount() != 20);
        assertEquals(22, list.mDataAdapter.getItemCount());
        // The first row stays 收藏21, the last one added, so the list runs newest first and the
        // first page was kept.
        assertEquals("收藏21", ((MyTopicItem) list.mDataAdapter.getmDataList().get(0)).getSubject());
    }

    @Test
    public void followAndUnfollowFromAProfile() {
        loginAs(1);
        PeopleCenterActivty p = profile(3, "夜猫");
        tap(p, R.id.tv_guanzhu);
        waitFor(() -> p.findViewById(R.id.tv_guanzhu_cancel).isShown());
        assertTrue(server.find("users", "uid", 1).getJSONArray("follow").contains(3));
        // Exactly one followLog entry from uid 1 to uid 3 must be written.
        assertEquals(1, server.all("followLog", "followuid", 3).stream().filter(l -> l.getIntValue("uid") == 1).count());

        tap(p, R.id.tv_guanzhu_cancel);
        waitFor(() -> p.findViewById(R.id.tv_guanzhu).isShown());
        assertFalse(server.find("users", "uid", 1).getJSONArray("follow").contains(3));
    }

    @Test
    public void myFollowingAndFansListsUnfollowAndFollowBack() {
        loginAs(1);
        MainPageActivity main = start(MainPageActivity.class, null);
        View my = tab(main, "my");
        tap(my.findViewById(R.id.ll_guanzhu));
        FollowListActivity following = follow(main, FollowListActivity.class);
        waitForText(following, "北风");
        assertEquals(R.mipmap.icon_gender_male, shadowOf(((ImageView) row(following, "北风").findViewById(R.id.iv_gender)).getDrawable()).getCreatedFromResId());
        tap(row(following, "北风"));
        assertEquals("2", follow(following, PeopleCenterActivty.class).getIntent().getStringExtra("data"));
        // The followed-state button in a row unfollows: the row must leave the list and uid 2 must
        // leave user 1's follow array.
        tap(row(following, "北风").findViewById(R.id.tv_guanzhu_ed));
        waitFor(() -> !screen(following).contains("北风"));
        assertFalse(server.find("users", "uid", 1).getJSONArray("follow").contains(2));

        tap(my.findViewById(R.id.ll_fensi));
        FensiListActivity fans = follow(main, FensiListActivity.class);
        waitForText(fans, "北风");
        View fan = row(fans, "北风");
        assertEquals(R.mipmap.icon_gender_male, shadowOf(((ImageView) fan.findViewById(R.id.iv_gender)).getDrawable()).getCreatedFromResId());
        // Because the step above unfollowed uid 2, 北风 shows in the fans list with the follow
        // button; tapping it must flip the row to followed and put 2 back.
        tap(fan.findViewById(R.id.tv_guanzhu));
        waitFor(() -> fan.findViewById(R.id.tv_guanzhu_ed).isShown());
        assertTrue(server.find("users", "uid", 1).getJSONArray("follow").contains(2));
    }

    @Test
    public void anotherUsersListsOpenFromTheProfileCountsWithoutFollowButtons() {
        loginAs(1);
        PeopleCenterActivty p = profile(2, "北风");
        tap(p, R.id.ll_guanzhu_count);
        FollowListActivity following = follow(p, FollowListActivity.class);
        waitForText(following, "青柠");
        assertTrue(screen(following).contains("夜猫"));
        // Opened from another user's counts, the lists carry no followed-state labels.
        assertFalse(screen(following).contains("已关注"));

        tap(p, R.id.ll_fensi_count);
        FensiListActivity fans = follow(p, FensiListActivity.class);
        waitForText(fans, "青柠");
        // The profile owner's own name must not appear in their fans list.
        assertFalse(screen(fans).contains("北风"));
    }
}
