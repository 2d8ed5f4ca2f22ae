/*
 * Tests a review's thread and the writing of a review under Robolectric against the fake server.
 * Replies and likes from a logged-in user add points that both the server and the locally stored
 * login show, and empty or logged-out replies are stopped. A new review with two star ratings must
 * reach the server and the comic's review list. openDetail and openFirstReview reach the thread
 * the way a user does, and storedPoints reads the points from the stored login.
 */
package com.lorvavo.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.CartoonItem;
import com.lorvavo.cartoondetail.ui.CartoonDetailActivity;
import com.lorvavo.cartoondetail.ui.CommentDetailActivty;
import com.lorvavo.cartoondetail.ui.CommentEditActivty;
import com.lorvavo.commonui.usermoduleui.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A review's thread (reply, like, points) and writing a review. */
public class ComicReviewTest extends ComicTestCase {

    private CartoonDetailActivity openDetail(int cartoonId) {
        CartoonItem item = new CartoonItem();
        item.setCartoon_id(cartoonId);
        CartoonDetailActivity detail = start(CartoonDetailActivity.class, new Intent().putExtra("data", item));
        // The name view exists and shows only once the detail's data has loaded.
        idleUntil(() -> detail.findViewById(R.id.tv_cartoon_name) != null && detail.findViewById(R.id.tv_cartoon_name).isShown());
        return detail;
    }

    /** Taps the first review of the detail (the newest) and opens its thread. */
    private CommentDetailActivty openFirstReview() {
        CartoonDetailActivity detail = openDetail(1);
        // Child 2 of the detail list is the first review, the one with id 2 that the tests below
        // check on the server.
        tap(((RecyclerView) detail.findViewById(R.id.lrv_data)).getChildAt(2));
        CommentDetailActivty thread = follow(detail, CommentDetailActivty.class);
        idleUntil(() -> text(thread.getWindow().getDecorView()).contains("第二话的星港太好看了！"));
        return thread;
    }

    private int storedPoints() {
        return UserUtils.getLoginInfo(app).getData().getIntegral();
    }

    @Test
    public void replyToAndLikeAReviewAddingThePointsToTheStoredLogin() {
        loginAs(2);
        JSONObject user = server.find("users", "uid", 2);
        // Points are read before replying. A reply adds 2 and a like adds 1 more, checked against
        // both the stored login and the server's user.
        int points = storedPoints();
        CommentDetailActivty thread = openFirstReview();
        View root = thread.getWindow().getDecorView();

        tap(root, R.id.ll_pinglun);
        typeAndSend(thread, (EditText) thread.findViewById(R.id.et_pinglun), "同意，星港那页我看了三遍", EditorInfo.IME_ACTION_SEND);
        JSONObject review = server.find("reviews", "reviewId", 2);
        idleUntil(() -> text(thread.findViewById(R.id.lrv_data)).contains("同意，星港那页我看了三遍"));
        // The server keeps the reply under the review's replyList.
        assertEquals("同意，星港那页我看了三遍", review.getJSONArray("replyList").getJSONObject(0).getString("message"));
        assertEquals(points + 2, storedPoints());

        tap(root, R.id.ll_zan);
        idleUntil(() -> storedPoints() == points + 3);
        assertTrue(review.getJSONArray("likes").contains(2));
        assertEquals(user.getIntValue("integral"), storedPoints());
        assertTrue(text(root.findViewById(R.id.ll_zan)).contains("1"));
    }

    @Test
    public void anEmptyReplyIsRefusedAndALoggedOutReplyGoesToLogin() {
        CommentDetailActivty thread = openFirstReview();
        EditText field = (EditText) thread.findViewById(R.id.et_pinglun);
        typeAndSend(thread, field, "", EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        typeAndSend(thread, field, "路过", EditorInfo.IME_ACTION_SEND);
        follow(thread, LoginActivity.class);
        // The like also needs a login, and neither attempt reaches the server, whose reply list
        // stays empty.
        tap(thread.getWindow().getDecorView(), R.id.ll_zan);
        follow(thread, LoginActivity.class);
        assertTrue(server.find("reviews", "reviewId", 2).getJSONArray("replyList").isEmpty());
    }

    @Test
    public void writeAReviewThatThenShowsInTheComicsReviews() {
        loginAs(1);
        CartoonDetailActivity detail = openDetail(2);
        tap(detail.getWindow().getDecorView(), R.id.tv_dianping_add);
        // Robolectric only records the intent started for result, so the edit screen is started
        // here from that intent and its result is handed back by hand below.
        Intent request = shadowOf(detail).getNextStartedActivityForResult().intent;
        CommentEditActivty edit = start(CommentEditActivty.class, request);
        ((RatingBar) edit.findViewById(R.id.bar_star_huafeng)).setRating(4);
        ((RatingBar) edit.findViewById(R.id.bar_star_story)).setRating(5);
        // With only the ratings set, submitting is refused for want of text.
        tap(edit.getWindow().getDecorView(), R.id.btn_commit);
        assertEquals("请输入点评内容", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_content)).setText("茶馆的光影太温柔了");
        tap(edit.getWindow().getDecorView(), R.id.btn_commit);
        idleUntil(() -> server.find("reviews", "content", "茶馆的光影太温柔了") != null);
        JSONObject review = server.find("reviews", "content", "茶馆的光影太温柔了");
        assertEquals(2, review.getIntValue("cartoon_id"));
        // The stored star is the mean of the two ratings: (4 + 5) / 2 = 4.5.
        assertEquals(4.5f, review.getFloatValue("star"), 0.01);
        // Each check advances the looper 100 ms, so a delayed finish after the save gets to run.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return edit.isFinishing();
        });

        // Delivers the edit screen's result to the detail, which must then list the new review.
        shadowOf(detail).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(text(detail.findViewById(R.id.lrv_data)).contains("茶馆的光影太温柔了"));
        // A newly opened detail loads its reviews from the server and must show the new review as
        // well.
        CartoonDetailActivity again = openDetail(2);
        assertTrue(text(again.findViewById(R.id.lrv_data)).contains("茶馆的光影太温柔了"));
    }
}
