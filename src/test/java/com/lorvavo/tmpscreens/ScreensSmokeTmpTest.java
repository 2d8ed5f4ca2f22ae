package com.lorvavo.tmpscreens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.lorvavo.AppTestCase;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.ReviewBean;
import com.lorvavo.cartoondetail.ui.CommentEditActivty;
import com.lorvavo.cartoondetail.ui.GuiderActivity;
import com.lorvavo.cartoondetail.ui.MainPageActivity;
import com.lorvavo.commonui.usermoduleui.ImageVertifyActivity;
import com.lorvavo.commonui.usermoduleui.MsgCheckedAcitivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class ScreensSmokeTmpTest extends AppTestCase {
    @Test
    public void guider() {
        GuiderActivity a = start(GuiderActivity.class, null);
        assertEquals(3, ((android.view.ViewGroup) a.findViewById(R.id.guide_ll_point)).getChildCount());
        assertEquals(android.view.View.GONE, a.findViewById(R.id.guide_start).getVisibility());
        ((ViewPager) a.findViewById(R.id.guide_viewpager)).setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(a.getWindow().getDecorView(), R.id.guide_start);
        assertEquals(MainPageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void imageVertify() {
        Intent in = new Intent();
        in.putExtra("pageSign", 0);
        ImageVertifyActivity a = start(ImageVertifyActivity.class, in);
        System.out.println("SCREEN: " + text(a.getWindow().getDecorView()));
        idleUntil(() -> ((ImageView) a.findViewById(R.id.iv_image_code)).getDrawable() != null);
        assertEquals(1, server.imageCodes.size());
        String uuid = server.imageCodes.keySet().iterator().next();
        ((EditText) a.findViewById(R.id.et_mobile)).setText("13912345678");
        ((EditText) a.findViewById(R.id.et_vertifycode)).setText("0000x");
        click(a.getWindow().getDecorView(), R.id.btn_next);
        for (int i = 0; i < 20; i++) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); try { Thread.sleep(100); } catch (InterruptedException e) { } }
        System.out.println("CODES " + server.imageCodes + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        idleUntil(() -> !server.imageCodes.containsKey(uuid) && server.imageCodes.size() == 1);
        String uuid2 = server.imageCodes.keySet().iterator().next();
        ((EditText) a.findViewById(R.id.et_vertifycode)).setText(server.imageCodes.get(uuid2));
        try { Thread.sleep(600); } catch (InterruptedException e) { }
        click(a.getWindow().getDecorView(), R.id.btn_next);
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).peekNextStartedActivity();
        assertEquals(uuid2, next.getExtras().getString("uuid"));
        assertEquals("13912345678", next.getExtras().getString("mobile"));
        MsgCheckedAcitivity m = follow(a, MsgCheckedAcitivity.class);
        System.out.println("SCREEN2: " + text(m.getWindow().getDecorView()));
    }

    @Test
    public void commentEdit() {
        loginAs(1);
        Intent in = new Intent();
        in.putExtra("data", 1);
        CommentEditActivty a = start(CommentEditActivty.class, in);
        ((RatingBar) a.findViewById(R.id.bar_star_huafeng)).setRating(4);
        ((RatingBar) a.findViewById(R.id.bar_star_story)).setRating(3);
        ((EditText) a.findViewById(R.id.et_content)).setText("好看");
        System.out.println("SCREEN: " + text(a.getWindow().getDecorView()));
        click(a.getWindow().getDecorView(), R.id.btn_commit);
        for (int i = 0; i < 30 && !a.isFinishing(); i++) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); try { Thread.sleep(100); } catch (InterruptedException e) { } }
        System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        idleUntil(a::isFinishing);
        ShadowActivity sa = shadowOf(a);
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        ReviewBean rb = (ReviewBean) sa.getResultIntent().getSerializableExtra("data");
        assertEquals("好看", rb.getContent());
        System.out.println("STAR " + rb.getStar());
    }
}
