/*
 * Edits user 1's profile end to end. First comes a new avatar picked from the album, cropped and
 * uploaded; then name, signature and gender follow. Each change is checked on the server, on the
 * profile page and on the My tab. editText drives the shared text-entry page and hands its result
 * back. The avatar path delivers a generated PNG as the picker's result by hand.
 */
package com.lorvavo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.ui.PersionalInfoActivty;
import com.lorvavo.cartoondetail.ui.PickerListActivty;
import com.lorvavo.cartoondetail.ui.TextModifyActivity;
import com.lorvavo.commonui.clip.ClipActivity;
import com.lorvavo.imagepickerlibrary.MultiImageSelector;
import com.lorvavo.imagepickerlibrary.MultiImageSelectorActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import server.CartoonServer;

public class ProfileTest extends AccountTestCase {

    /**
     * The profile page, kept so that editText and the gender step can return results to it.
     */
    private PersionalInfoActivty info;

    /** Taps a row of the profile, types the value on the text page, saves, and hands the result back. */
    private void editText(int row, String value) {
        tap(info, row);
        TextModifyActivity page = open(info, TextModifyActivity.class);
        type(page, R.id.et_input, value);
        tap(page, R.id.tv_right);
        waitFor(page::isFinishing);
        // Robolectric doesn't route a finished child's result by itself, so it is handed back
        // here.
        returnResult(info, page);
    }

    @Test
    public void editProfile() throws IOException {
        loginAs(1);
        View my = myTab();
        tap(my, R.id.rl_online);
        info = follow(main, PersionalInfoActivty.class);

        // avatar: from the album, cropped, uploaded
        tap(info, R.id.ll_header);
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ViewGroup) menu.findViewById(R.id.ll_operation)).getChildAt(2).performClick();
        Intent toPicker = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), toPicker.getComponent().getClassName());
        File picture = new File(app.getCacheDir(), "picture.png");
        // A 400×300 PNG of colour 0x336699 is written to the cache, and its path is delivered as
        // the picker's single result.
        Files.write(picture.toPath(), CartoonServer.png(0x336699, 400, 300));
        shadowOf(info).receiveResult(toPicker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, new ArrayList<>(Collections.singletonList(picture.getPath()))));
        // The picked file goes on to the crop screen, whose confirm result is handed back like any
        // child's.
        ClipActivity clip = open(info, ClipActivity.class);
        tap(clip, R.id.btn_confirm);
        returnResult(info, clip);
        JSONObject user = server.find("users", "uid", 1);
        // The upload counts as done when the server record has an /img/upload- path and the
        // device's login info holds the same image as an absolute URL.
        idleUntil(() -> user.getString("profile_image_url").startsWith("/img/upload-")
                && server.abs(user.getString("profile_image_url")).equals(UserUtils.getLoginInfo(app).getData().getProfile_image_url()));
        // substring(5) drops the leading /img/, leaving the key under which the server keeps the
        // image.
        assertTrue(server.images.containsKey(user.getString("profile_image_url").substring(5)));

        editText(R.id.ll_name, "红豆");
        editText(R.id.ll_personal_sign, "只看完结的");
        tap(info, R.id.ll_gender);
        PickerListActivty picker = open(info, PickerListActivty.class);
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.lrv_data);
        // Only attached rows are children of the RecyclerView; the row whose whole text is the
        // single line 男 is tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).equals("男\n")) {
                tap(list.getChildAt(i));
            }
        }
        waitFor(picker::isFinishing);
        returnResult(info, picker);

        assertEquals("红豆", user.getString("username"));
        assertEquals("只看完结的", user.getString("introduce"));
        assertEquals("男", user.getString("gender"));
        String shown = text(info.getWindow().getDecorView());
        assertTrue(shown, shown.contains("红豆\n") && shown.contains("只看完结的\n") && shown.contains("男\n"));
        backToMain();
        assertTrue(text(my), text(my).contains("红豆\n"));
        // the header shows the picked picture (a JPEG of its colour now)
        ImageView header = (ImageView) my.findViewById(R.id.iv_header);
        // The header loads asynchronously, and a null loading URI means the load has ended.
        idleUntil(() -> ImageLoader.getInstance().getLoadingUriForView(header) == null);
        int pixel = ((BitmapDrawable) header.getDrawable()).getBitmap().getPixel(10, 10);
        // The summed channel differences from 0x33, 0x66 and 0x99 must stay under 12, allowing for
        // JPEG loss; the pixel in hex is the failure message.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - 0x33) + Math.abs(Color.green(pixel) - 0x66) + Math.abs(Color.blue(pixel) - 0x99) < 12);
    }
}
