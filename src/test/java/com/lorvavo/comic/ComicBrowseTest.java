/*
 * Drives the app's browsing screens under Robolectric against the fake server held by the base
 * class: the splash screen's push alias, permission request and delayed hand-off, and the main
 * page's card and list views of the seeded comics. It also covers a comic's detail with paged
 * reviews and authors, favouriting behind the login screen, sharing from three screens and a
 * banner opening a web page. Screens are started with start, moved between with follow and polled
 * with idleUntil, so each step waits for the main looper to run the work the previous tap posted.
 */
package com.lorvavo.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoon.SplashActivity;
import com.lorvavo.cartoondetail.ui.CartoonAuthorActivity;
import com.lorvavo.cartoondetail.entity.MyTopicItem;
import com.lorvavo.cartoondetail.ui.CartoonDetailActivity;
import com.lorvavo.cartoondetail.ui.CartoonReadActivty;
import com.lorvavo.cartoondetail.ui.TopicDetailActivty;
import com.lorvavo.cartoondetail.ui.MainPageActivity;
import com.lorvavo.commonui.usermoduleui.AppWebViewActivity;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.componentlibrary.view.ShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

/** Launch, the featured comics, a comic's detail, favourites, sharing, web pages. */
public class ComicBrowseTest extends ComicTestCase {

    @Test
    public void launchSetsThePushAliasOfTheLoggedInUserAndOpensTheMainPage() {
        // The alias is cleared first, so the assertion below can only pass if the splash screen
        // itself sets it for the logged-in user, here uid 2 giving u_2.
        JPushInterface.setAlias(app, null, null);
        loginAs(2);
        SplashActivity splash = start(SplashActivity.class, null);
        assertEquals("u_2", JPushInterface.getAlias(app));
        // The splash screen hands off after about two seconds. At 1900 ms nothing has been started
        // yet, and the further 100 ms, reaching 2000 ms, lets the main page start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        follow(splash, MainPageActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchLoggedOutSetsNoAlias() {
        // Cleared as in the logged-in test, so a null alias shows the splash screen set none
        // without a login.
        JPushInterface.setAlias(app, null, null);
        start(SplashActivity.class, null);
        assertNull(JPushInterface.getAlias(app));
    }

    @Test
    public void launchWithThePermissionsDeniedStillOpensTheMainPage() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Robolectric records the permission request as an activity started for result, and
        // nothing answers it on its own, so the lines below answer it by hand.
        SplashActivity splash = start(SplashActivity.class, null);
        // the system answers the request with both denied, as it does at once for "don't ask again"
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, shadowOf(splash).getLastRequestedPermission().requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}));
        // Even with both permissions refused, the splash screen keeps its two-second delay and
        // then opens the main page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        follow(splash, MainPageActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theMainPageRecreatedAsAfterARotationShowsItsMainTab() {
        ActivityController<MainPageActivity> control = Robolectric.buildActivity(MainPageActivity.class).setup();
        // recreate destroys and rebuilds the activity as a configuration change does, so the main
        // tab must come back from the saved fragment state tagged main and be visible rather than
        // hidden.
        control.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = control.get().getSupportFragmentManager().findFragmentByTag("main");
        assertTrue(tab != null && !tab.isHidden());
        assertTrue(mainTab(control.get()).findViewById(R.id.vp_main).isShown());
    }

    /** Opens the main tab and waits for its cards. */
    private View mainTab(MainPageActivity main) {
        View root = main.getWindow().getDecorView();
        ViewPager cards = (ViewPager) root.findViewById(R.id.vp_main);
        // The pager's adapter is set only once the comics arrive, so a non-null adapter marks the
        // tab as loaded.
        idleUntil(() -> cards.getAdapter() != null);
        return root;
    }

    @Test
    public void featuredComicsAsCardsAndAsAListSortedByUpdateTimeOrRating() {
        View root = mainTab(start(MainPageActivity.class, null));
        ViewPager cards = (ViewPager) root.findViewById(R.id.vp_main);
        // There is one card per entry in the server's comics list; the text checks cover a rating
        // and a review snippet shown on a card.
        assertEquals(server.list("comics").size(), cards.getAdapter().getCount());
        assertTrue(text(cards).contains("8.6\n") && text(cards).contains("第二话的星港太好看了！"));

        // btn_right swaps the card pager for the list, which sorts by update time by default, so
        // the first comic must come before the second.
        tap(root, R.id.btn_right);
        View list = root.findViewById(R.id.lrv_data);
        assertEquals(View.GONE, root.findViewById(R.id.pager_layout).getVisibility());
        String byTime = text(list);
        assertTrue(byTime, byTime.indexOf("机甲学园") < byTime.indexOf("星河旅人"));
        assertTrue(byTime, byTime.contains("更新至1话"));

        tap(root, R.id.ll_type_change);
        // The sort choice is a popup list. Item 1 is the rating sort, as the title and order
        // checked below show, and one comic listed by time no longer appears in the rating view.
        ListView types = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pagenum);
        types.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        String byRating = text(list);
        assertEquals("评分最高", ((TextView) root.findViewById(R.id.tv_title_list)).getText().toString());
        assertTrue(byRating, byRating.indexOf("茶馆物语") < byRating.indexOf("星河旅人"));
        assertFalse(byRating, byRating.contains("机甲学园"));

        // btn_right_list switches back, so the card pager's layout shows again.
        tap(root, R.id.btn_right_list);
        assertEquals(View.VISIBLE, root.findViewById(R.id.pager_layout).getVisibility());
    }

    /** Taps the first comic of the main tab's list (sorted by update time) and opens its detail. */
    private CartoonDetailActivity openFirstDetail() {
        MainPageActivity main = start(MainPageActivity.class, null);
        View root = mainTab(main);
        tap(root, R.id.btn_right);
        // Child 1 is tapped as the first comic by update time, the one whose description the
        // detail is awaited for; child 0 is another row.
        tap(((RecyclerView) root.findViewById(R.id.lrv_data)).getChildAt(1));
        CartoonDetailActivity detail = follow(main, CartoonDetailActivity.class);
        idleUntil(() -> text(detail.getWindow().getDecorView()).contains("学园里的机甲社团"));
        return detail;
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolls to the last row and then advances two seconds, enough for the smooth scroll and
        // any load-more request it triggers to finish.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    @Test
    public void comicDetailWithItsAuthorsAndReviewsPagedByTwenty() {
        // Seeds 22 reviews, ids 101 to 122, on comic 3, the comic openFirstDetail reaches. They
        // fill one page of 20 and leave two more rows.
        for (int i = 1; i <= 22; i++) {
            JSONObject r = new JSONObject();
            r.put("reviewId", 100 + i);
            r.put("cartoon_id", 3);
            r.put("authorid", 1);
            r.put("content", "点评" + i);
            server.list("reviews").add(r);
        }
        CartoonDetailActivity detail = openFirstDetail();
        View root = detail.getWindow().getDecorView();
        RecyclerView reviews = (RecyclerView) root.findViewById(R.id.lrv_data);
        assertTrue(text(root), text(root).contains("机甲学园\n评分 \n7.4\n    观看 \n2500"));
        // The newest seeded review shows first.
        assertTrue(text(root).contains("点评22"));

        // With 22 reviews, only the first page of 20 is loaded at first; reaching the end asks for
        // the next page, bringing the count to 22.
        assertEquals(20, detail.mDataAdapter.getItemCount());
        scrollToEnd(reviews);
        idleUntil(() -> detail.mDataAdapter.getItemCount() == 22);
        scrollToEnd(reviews);
        // The trailing newline keeps this from matching reviews 10 to 19, so it proves the oldest
        // review is shown.
        assertTrue(text(reviews).contains("点评1\n"));
        scrollToEnd(reviews);
        // A third scroll past the last page shows the list's end footer instead.
        assertTrue(text(reviews).contains("没有更多了"));

        // Scrolled back to the top so the author entry is on screen again before it is tapped.
        reviews.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        tap(root, R.id.ll_author);
        String authors = text(follow(detail, CartoonAuthorActivity.class).getWindow().getDecorView());
        assertTrue(authors, authors.contains("作者") && authors.contains("铁匠"));
    }

    @Test
    public void favouriteAndUnfavouriteAComicBehindTheLoginGate() {
        CartoonDetailActivity detail = openFirstDetail();
        View root = detail.getWindow().getDecorView();
        // Logged out, the favourite button leads to the login screen instead of changing anything.
        tap(root, R.id.iv_collection);
        follow(detail, LoginActivity.class);

        // loginAs then works on the same detail screen. The user object found next is the server's
        // stored record, so the polls below see its favourites change as the app's requests land.
        loginAs(1);
        JSONObject user = server.find("users", "uid", 1);
        tap(root, R.id.iv_collection);
        idleUntil(() -> user.getJSONArray("favorite_CARTOON") != null && user.getJSONArray("favorite_CARTOON").contains(3));
        // The icon's resource tells the on-screen state: the en icon once favourited, and the un
        // icon after the second tap removes comic 3.
        idleUntil(() -> shadowOf(((android.widget.ImageView) root.findViewById(R.id.iv_collection)).getDrawable())
                .getCreatedFromResId() == R.mipmap.icon_cartoon_collection_en);
        tap(root, R.id.iv_collection);
        idleUntil(() -> !user.getJSONArray("favorite_CARTOON").contains(3));
        idleUntil(() -> shadowOf(((android.widget.ImageView) root.findViewById(R.id.iv_collection)).getDrawable())
                .getCreatedFromResId() == R.mipmap.icon_cartoon_collection_un);
    }

    /** Picks 微信 in the share dialog now shown and answers the toast the share callback shows. */
    static String shareToWeixin() {
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's content view holds one child whose first child is the row of share targets;
        // the first target in that row is the one tapped.
        ViewGroup types = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        tap(((ViewGroup) ((ViewGroup) types).getChildAt(0)).getChildAt(0));
        // Picking a target closes the dialog, and the share callback's toast text is returned for
        // the caller to check.
        assertFalse(dialog.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void shareAComicAChapterAndAPost() {
        CartoonDetailActivity detail = openFirstDetail();
        tap(detail.getWindow().getDecorView(), R.id.iv_share);
        assertEquals("WEIXIN 分享成功啦", shareToWeixin());

        // ll_read opens the reader for the same comic. Its pager having an adapter means the pages
        // have loaded, after which its share button is used.
        tap(detail.getWindow().getDecorView(), R.id.ll_read);
        CartoonReadActivty reader = follow(detail, CartoonReadActivty.class);
        idleUntil(() -> ((ViewPager) reader.findViewById(R.id.vp_main)).getAdapter() != null);
        tap(reader.getWindow().getDecorView(), R.id.btn_share);
        assertEquals("WEIXIN 分享成功啦", shareToWeixin());

        MyTopicItem post = new MyTopicItem();
        post.setPid(2);
        // A post is opened directly by pid 2, passed as the data extra.
        TopicDetailActivty topic = start(TopicDetailActivty.class, new android.content.Intent().putExtra("data", post));
        idleUntil(() -> text(topic.getWindow().getDecorView()).contains("第二话的星港设定好细"));
        tap(topic.getWindow().getDecorView(), R.id.btn_right);
        assertEquals("WEIXIN 分享成功啦", shareToWeixin());
    }

    @Test
    public void aWebBannerOpensItsPageInTheWebView() {
        MainPageActivity main = start(MainPageActivity.class, null);
        View root = main.getWindow().getDecorView();
        // rl_community switches to the community tab, which holds the banner.
        tap(root, R.id.rl_community);
        // The banner's first child is its ViewPager. The wait also needs the pager shown, so that
        // taps reach it.
        ViewPager slides = (ViewPager) ((ViewGroup) root.findViewById(R.id.banner)).getChildAt(0);
        idleUntil(() -> slides.getAdapter() != null && slides.getAdapter().getCount() == server.list("banners").size()
                && slides.isShown());
        // Passing false jumps to slide 1 without animation, so one idle settles it.
        slides.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // ViewPager keeps neighbouring slides attached in no fixed child order, so the slide on
        // screen is the child whose left edge equals the pager's scroll offset.
        for (int i = 0; i < slides.getChildCount(); i++) {
            if (slides.getChildAt(i).getLeft() == slides.getScrollX()) {
                tap(slides.getChildAt(i));
            }
        }
        AppWebViewActivity web = follow(main, AppWebViewActivity.class);
        // The banner's link must reach the web view as its loaded address, and the page text must
        // then show.
        assertEquals("https://www.example.com/festival", shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(text(web.getWindow().getDecorView()).contains("漫画节开幕"));
    }
}
