package com.lorvavo.people;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorvavo.AppTestCase;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.ui.*;

import org.junit.Test;

public class ScratchJ8Test extends AppTestCase {
    static void wait(int ms) { for (int i = 0; i < ms / 20; i++) { shadowOf(Looper.getMainLooper()).idle(); try { Thread.sleep(20);} catch (Exception e) {} } }
    void show(String label, android.app.Activity a) { wait(1500); System.out.println("TEXT " + label + ":\n" + text(a.getWindow().getDecorView())); }
    @Test
    public void scratch() {
        loginAs(1);
        MainPageActivity main = start(MainPageActivity.class, null);
        View root = main.getWindow().getDecorView();
        click(root, R.id.rl_my);
        wait(500);
        show("my", main);
        PeopleCenterActivty pc = start(PeopleCenterActivty.class, new Intent().putExtra("data", "2").putExtra("username", "北风"));
        show("people", pc);
        show("follow", start(FollowListActivity.class, new Intent().putExtra("isOwn", true)));
        show("fans", start(FensiListActivity.class, new Intent().putExtra("isOwn", true)));
        show("follow2", start(FollowListActivity.class, new Intent().putExtra("data", "2")));
        show("replies2", start(OtherPeopleReplyListActivity.class, new Intent().putExtra("userid", "2").putExtra("username", "北风")));
        show("coll2", start(OtherPeopleCollectionListActivity.class, new Intent().putExtra("userid", "2").putExtra("username", "北风")));
        show("msgtype", start(MessageTypeActivty.class, null));
        show("zan", start(MessageZanListActivity.class, null));
        show("reply", start(MessageReplyListActivity.class, null));
        show("fensimsg", start(MessageFensiFollowListActivity.class, null));
        show("notice", start(MessageNotificationListActivity.class, null));
        show("jifen", start(JIfenDetailActivity.class, null));
        show("mytopic", start(MyTopicListActivty.class, null));
        show("mypoll", start(MyPollListActivty.class, null));
        show("mycoll", start(MyCollectionListActivity.class, new Intent().putExtra("type", "favorite")));
    }
}
