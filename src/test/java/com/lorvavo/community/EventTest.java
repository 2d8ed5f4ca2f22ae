/*
 * Tests the events list, an event's page, the sign-up form and posting in an online event. event
 * starts an event's page by its aid and waits for its content. Event 2 offers signing up, while
 * event 1 offers posting, so each test uses the event that fits. Screens started for a result are
 * answered by hand with receiveResult, after which the caller's page is checked for the change.
 */
package com.lorvavo.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.ui.ActionAttendEditActivity;
import com.lorvavo.cartoondetail.ui.ActionDetailActivity;
import com.lorvavo.cartoondetail.ui.ActionListActivity;
import com.lorvavo.cartoondetail.ui.MainPageActivity;
import com.lorvavo.cartoondetail.ui.TopicEditActivty;
import com.lorvavo.commonui.usermoduleui.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The events list, an event's page, signing up, posting in an online event. */
public class EventTest extends CommunityTestCase {

    /**
     * The event's aid goes in the "data" extra, and the page is returned once its list shows the
     * given text.
     */
    private ActionDetailActivity event(int aid, String shows) {
        ActionDetailActivity page = start(ActionDetailActivity.class, new Intent().putExtra("data", aid));
        waitFor(() -> text(page.findViewById(R.id.lrv_data)).contains(shows));
        return page;
    }

    @Test
    public void signUpForAnEventFromTheEventsList() {
        loginAs(1);
        MainPageActivity main = communityTab();
        tap(main.findViewById(R.id.rl_huodong));
        ActionListActivity events = follow(main, ActionListActivity.class);
        View list = events.findViewById(R.id.lrv_data);
        waitFor(() -> text(list).contains("星河同人绘画大赛"));
        // The offline event heads the list, with no participants yet.
        assertTrue(text(list), text(list).startsWith("茶馆物语线下茶会\n0人已经参加\n"));
        tap(row(list, "茶馆物语线下茶会"));
        ActionDetailActivity detail = follow(events, ActionDetailActivity.class);
        waitFor(() -> text(detail.findViewById(R.id.lrv_data)).contains("和作者一起品茶聊故事"));
        // This event offers signing up, so its post button is hidden.
        assertFalse(detail.findViewById(R.id.iv_edit).isShown());

        tap(detail, R.id.tv_join);
        // Peeking keeps the form request for follow and for the receiveResult below.
        Intent request = shadowOf(detail).peekNextStartedActivityForResult().intent;
        ActionAttendEditActivity form = follow(detail, ActionAttendEditActivity.class);
        tap(form, R.id.btn_submit);
        // The checks fire in this order: an empty name first, then a space in the name, then a
        // short mobile number.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        EditText name = (EditText) form.findViewById(R.id.et_user_name);
        EditText mobile = (EditText) form.findViewById(R.id.et_user_mobile);
        // The name has a space and the mobile number only seven digits; the name check comes
        // first, so its toast shows.
        name.setText("青 柠");
        mobile.setText("1380000");
        tap(form, R.id.btn_submit);
        assertEquals("姓名不允许包含空格", ShadowToast.getTextOfLatestToast());
        name.setText("青柠");
        tap(form, R.id.btn_submit);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // With eleven digits the mobile number passes, and the form sends and closes.
        mobile.setText("13800000001");
        tap(form, R.id.btn_submit);
        waitFor(form::isFinishing);
        JSONObject who = server.find("activities", "aid", 2).getJSONArray("attendees").getJSONObject(0);
        // The stored attendee holds the logged-in user's id with the entered name and number.
        assertEquals("1/青柠/13800000001", who.get("uid") + "/" + who.get("username") + "/" + who.get("mobile"));

        // Returning the form's result switches the page from the join button to the joined label.
        shadowOf(detail).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertTrue(detail.findViewById(R.id.tv_joined).isShown());
        assertFalse(detail.findViewById(R.id.tv_join).isShown());
        // back on the list
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(events);
        waitFor(() -> text(list).startsWith("茶馆物语线下茶会\n1人已经参加\n活动截止： 2027年01月10\n已参加\n"));
    }

    @Test
    public void signingUpAsksALoggedOutUserToLogIn() {
        ActionDetailActivity detail = event(2, "和作者一起品茶聊故事");
        tap(detail, R.id.tv_join);
        follow(detail, LoginActivity.class);
    }

    @Test
    public void anEventWithoutContentShowsItsPosts() {
        // Empties the event's content, so its page has only its posts to show.
        server.find("activities", "aid", 1).put("content", new JSONArray());
        ActionDetailActivity detail = event(1, "参赛：星河下的旧梦号");
        View list = detail.findViewById(R.id.lrv_data);
        assertEquals(1, rows(list));
        // With no content there is nothing to expand.
        assertFalse(text(list), text(list).contains("展开全文"));
    }

    @Test
    public void postInAnOnlineEvent() {
        loginAs(2);
        ActionDetailActivity detail = event(1, "参赛：星河下的旧梦号");
        // An online event has no sign-up; its edit button starts a post instead.
        assertFalse(detail.findViewById(R.id.tv_join).isShown());
        tap(detail, R.id.iv_edit);
        Intent request = shadowOf(detail).peekNextStartedActivityForResult().intent;
        TopicEditActivty edit = follow(detail, TopicEditActivty.class);
        // The post must be put in a circle before it is sent.
        pickCircle(edit, "同人绘画");
        ((EditText) edit.findViewById(R.id.et_title)).setText("参赛：茶馆的春天");
        ((EditText) edit.findViewById(R.id.et_content)).setText("画了春茶那一话。");
        tap(edit, R.id.tv_right);
        waitFor(edit::isFinishing);

        JSONArray threads = server.list("threads");
        // The new post is appended as the last thread on the server.
        JSONObject post = threads.getJSONObject(threads.size() - 1);
        // The post is tied to event 1 and to the chosen circle, whose fid is 3.
        assertEquals("参赛：茶馆的春天/1/3", post.get("subject") + "/" + post.get("aid") + "/" + post.get("fid"));
        // Returning the editor's result makes the event page reload and list the new post.
        shadowOf(detail).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor(() -> text(detail.findViewById(R.id.lrv_data)).contains("参赛：茶馆的春天"));
    }
}
