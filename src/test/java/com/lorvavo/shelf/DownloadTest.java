/*
 * Tests chapter downloads for comic 2: picking chapters, managing running, waiting, paused and
 * finished downloads, unzipping into per-chapter folders, resuming partial files and reading
 * offline. Picked chapters go to the download table and to a per-user chapter list, which the
 * download screen and the picker read back. Some tests hold the server's monitor so the first
 * request blocks, keeping one chapter in progress while the others are inspected and changed.
 * Files land under Down_Cartoon/comic/chapter, and each chapter's zip is removed once its pages
 * are extracted.
 */
package com.lorvavo.shelf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.lorvavo.baselibrary.ui.BaseListActivity;
import com.lorvavo.baselibrary.ui.ListBaseAdapter;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.AnthologyRes;
import com.lorvavo.cartoondetail.entity.CartoonItem;
import com.lorvavo.cartoondetail.ui.CartoonChapterSelectActivity;
import com.lorvavo.cartoondetail.ui.CartoonReadActivty;
import com.lorvavo.cartoondetail.ui.DownLoadActivity;
import com.lorvavo.commonui.download.bean.DownLoadBean;
import com.lorvavo.commonui.download.uitl.DataBaseUtil;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

public class DownloadTest extends ShelfTestCase {

    /**
     * Starts the picker with the given intent and waits until its chapter list has loaded from the
     * server, so row lookups find the rows.
     */
    private CartoonChapterSelectActivity openPicker(Intent extras) {
        CartoonChapterSelectActivity picker = start(CartoonChapterSelectActivity.class, extras);
        waitFor(() -> picker.mDataAdapter.getItemCount() > 0);
        return picker;
    }

    /** As the comic detail opens the picker for comic 2. */
    private CartoonChapterSelectActivity openPicker() {
        // Comic id 2 and its name later reach the download screen as data and title.
        return openPicker(new Intent().putExtra("id", 2).putExtra("cartoon_name", "茶馆物语").putExtra("cover", ""));
    }

    /**
     * Download paths are relative to external storage.
     */
    private static File file(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /**
     * Fetches raw bytes from the test server, to compare with the files the app wrote.
     */
    private byte[] get(String path) throws IOException {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void pickChaptersToDownload() {
        loginAs(1);
        // from the reader's download button
        CartoonItem comic = new CartoonItem();
        comic.setCartoon_id(2);
        comic.setCartoon_name("茶馆物语");
        CartoonReadActivty reader = start(CartoonReadActivty.class, new Intent().putExtra("data", comic));
        tap(reader.findViewById(R.id.btn_download));
        // The reader's button started the picker; that recorded intent is used to start it here.
        CartoonChapterSelectActivity picker = openPicker(shadowOf(reader).getNextStartedActivity());
        View cells = picker.findViewById(R.id.lrv_data);
        // Rows are found by their title text; the picker shows chapters as numbers.
        tap(row(cells, R.id.tv_title, "1"));
        tap(row(cells, R.id.tv_title, "3"));
        tap(picker.findViewById(R.id.ll_downall));
        // peek leaves the intent recorded; the picker opens the download screen with the name as
        // title and the comic id as data, then finishes.
        Intent next = shadowOf(picker).peekNextStartedActivity();
        assertEquals("茶馆物语", next.getStringExtra("title"));
        assertEquals(2, next.getIntExtra("data", 0));
        assertTrue(picker.isFinishing());
        DownLoadBean first = DataBaseUtil.getDownLoadById(2, 21);
        // Chapter 1 is chapter id 21, stored for user 1 with its title and state 1.
        assertEquals("1 第1话 春茶 1", first.uid + " " + first.chapter_title + " " + first.downloadState);
        assertEquals(2, DataBaseUtil.getCartoonDownLoad(2).size());
        // The user's chapter list keeps pick order as a JSON array.
        assertEquals("[21,23]", DataBaseUtil.getUserCartoonRelation("1", "2").chapterlist);
        assertEquals("茶馆物语", DataBaseUtil.getUserCartoonRelationByUID("1").get(0).cartoon_name);
        // picked chapters show as downloaded next time and check-all leaves them out
        CartoonChapterSelectActivity again = openPicker();
        tap(again.findViewById(R.id.ll_check_all));
        tap(again.findViewById(R.id.ll_downall));
        // Check-all leaves out the two already picked, so only 22 is appended after them.
        assertEquals("[21,23,22]", DataBaseUtil.getUserCartoonRelation("1", "2").chapterlist);
    }

    @Test
    public void manageOneComicsDownloadsThenReadOffline() throws Exception {
        loginAs(1);
        CartoonChapterSelectActivity picker = openPicker();
        tap(picker.findViewById(R.id.ll_check_all));
        tap(picker.findViewById(R.id.ll_downall));
        DownLoadActivity down;
        // Holding the server's monitor blocks its request handling, so the first chapter stays at
        // 0% until this block ends.
        synchronized (server) {
            // the server holds the first request: one chapter runs, the others wait
            down = follow(picker, DownLoadActivity.class);
            DownLoadActivity d = down;
            waitFor(() -> text(d.getWindow().getDecorView()).contains("下载中"));
            assertEquals("下载中 0%", state(down, "第1话 春茶"));
            assertEquals("等待中", state(down, "第2话 夏雨"));
            // The waiting chapter is stored with state 1; after the pause below it reads 3.
            assertEquals(1, DataBaseUtil.getDownLoadById(2, 23).downloadState);
            tap(row(down.findViewById(R.id.lrv_data), R.id.tv_title, "第2话 夏雨").findViewById(R.id.tv_pause));
            assertEquals("已暂停", state(down, "第2话 夏雨"));
            // Pause-all after the single pause; the chapter already downloading still finishes, as
            // the wait below shows.
            tap(down.findViewById(R.id.ll_all_pause));
        }
        // the chapter already on the wire ends; the paused ones stay
        DownLoadActivity d = down;
        waitFor(() -> state(d, "第1话 春茶").equals("已完成"));
        assertEquals("已暂停", state(down, "第3话 秋月"));
        assertEquals(3, DataBaseUtil.getDownLoadById(2, 23).downloadState);
        // Paused chapter 23 has no extracted pages yet.
        assertFalse(file("Down_Cartoon/2/23/1.png").exists());
        tap(row(down.findViewById(R.id.lrv_data), R.id.tv_title, "第2话 夏雨").findViewById(R.id.tv_start));
        waitFor(() -> state(d, "第2话 夏雨").equals("已完成"));
        tap(down.findViewById(R.id.ll_all_start));
        waitFor(() -> state(d, "第3话 秋月").equals("已完成"));
        // Extraction and zip removal can end after the row shows done, so the files are waited on
        // separately.
        waitFor(() -> file("Down_Cartoon/2/23/2.png").exists() && !file("Down_Cartoon/2/23/23.zip").exists());
        // downLoadedList is in finish order, here 21, 22, 23.
        assertEquals("[21,22,23]", DataBaseUtil.getUserCartoonRelation("1", "2").downLoadedList);

        // delete a checked chapter, then add it again through the picker
        tap(down.findViewById(R.id.tv_right));
        tap(row(down.findViewById(R.id.lrv_data), R.id.tv_title, "第3话 秋月"));
        tap(down.findViewById(R.id.ll_delete));
        assertFalse(text(down.findViewById(R.id.lrv_data)).contains("第3话"));
        // Deleting also drops the chapter from the user's chapter list.
        assertEquals("[21,22]", DataBaseUtil.getUserCartoonRelation("1", "2").chapterlist);
        tap(down.findViewById(R.id.tv_right));
        tap(down.findViewById(R.id.ll_add_more));
        Intent more = shadowOf(down).getNextStartedActivityForResult().intent;
        CartoonChapterSelectActivity adding = openPicker(more);
        // With the number lines stripped, 已下载 appears for exactly the two remaining chapters.
        assertEquals("已下载\n已下载\n", text(adding.findViewById(R.id.lrv_data)).replaceAll("[0-9]\n", ""));
        tap(row(adding.findViewById(R.id.lrv_data), R.id.tv_title, "3"));
        tap(adding.findViewById(R.id.ll_downall));
        // The picker's result is handed back to the download screen, which then adds chapter 23
        // and downloads it again.
        shadowOf(down).receiveResult(more, Activity.RESULT_OK, shadowOf(adding).getResultIntent());
        waitFor(() -> text(d.findViewById(R.id.lrv_data)).contains("第3话") && state(d, "第3话 秋月").equals("已完成"));

        // the reader shows the downloaded pages from the files: the chapter's own page images
        CartoonItem comic = new CartoonItem();
        comic.setCartoon_id(2);
        CartoonReadActivty reader = start(CartoonReadActivty.class, new Intent().putExtra("data", comic));
        ListBaseAdapter pages = ((BaseListActivity) reader).mDataAdapter;
        // The reader lists seven pages for the comic, built from the local files.
        waitFor(() -> pages.getItemCount() == 7);
        // Item 3 is page 2 of chapter 22, so its path points into the 22 folder and its bytes
        // match the server's image.
        AnthologyRes.ChapterBean page = (AnthologyRes.ChapterBean) pages.getmDataList().get(3);
        assertEquals(file("Down_Cartoon/2/22/2.png").getPath(), page.getLocalPath());
        assertArrayEquals(get("/img/page-22-2.png"), Files.readAllBytes(file("Down_Cartoon/2/22/2.png").toPath()));
    }

    @Test
    public void aChapterFinishingWithNoPageOpenIsRecordedAndUnzippedAndTheNextStarts() {
        loginAs(1);
        CartoonChapterSelectActivity picker = openPicker();
        tap(row(picker.findViewById(R.id.lrv_data), R.id.tv_title, "1"));
        tap(row(picker.findViewById(R.id.lrv_data), R.id.tv_title, "2"));
        tap(picker.findViewById(R.id.ll_downall));
        // The server blocks chapter 21 while the download screen, the only observer, finishes.
        synchronized (server) {
            // the server holds chapter 21 while the page, the only observer, goes away
            DownLoadActivity down = follow(picker, DownLoadActivity.class);
            waitFor(() -> text(down.getWindow().getDecorView()).contains("下载中"));
            down.finish();
        }
        // Both chapters are still recorded and unzipped after the screen is gone.
        waitFor(() -> "[21,22]".equals(DataBaseUtil.getUserCartoonRelation("1", "2").downLoadedList));
        waitFor(() -> file("Down_Cartoon/2/21/1.png").exists() && !file("Down_Cartoon/2/21/21.zip").exists()
                && file("Down_Cartoon/2/22/1.png").exists() && !file("Down_Cartoon/2/22/22.zip").exists());
    }

    @Test
    public void resumeAsksForTheRestAndAWrongLengthEndsInError() throws Exception {
        loginAs(1);
        // chapters 21 and 22 were paused half way; 22's stored length is not the file's
        for (int chapter : new int[]{21, 22}) {
            byte[] zip = get("/download/cartoon?anthology_id=" + chapter);
            DownLoadBean b = new DownLoadBean();
            b.uid = "1";
            b.cartoon_id = 2;
            b.chapter_id = chapter;
            b.chapter_title = "第" + (chapter - 20) + "话";
            b.downloadState = 3;
            // Half the bytes are written and recorded as the current size, so the resume continues
            // from that offset.
            b.currentSize = zip.length / 2;
            // Chapter 22's total is 10 bytes too long, so after resuming the length does not match
            // and it ends in error.
            b.totalSize = chapter == 21 ? zip.length : zip.length + 10;
            DataBaseUtil.insertDown(b);
            // The partial bytes go to the path the bean gives, where the resume reads them.
            try (FileOutputStream out = new FileOutputStream(b.getPath())) {
                out.write(Arrays.copyOf(zip, zip.length / 2));
            }
        }
        // The user's chapter list for comic 2, so the download screen lists both chapters.
        DataBaseUtil.insertUserCartoonRelation("1", "2", "茶馆物语", "", "[21,22]");
        DownLoadActivity down = start(DownLoadActivity.class, new Intent().putExtra("title", "茶馆物语").putExtra("data", 2));
        waitFor(() -> text(down.findViewById(R.id.lrv_data)).contains("第2话") && state(down, "第2话").equals("下载失败"));
        // Chapter 21 resumes from its half and completes.
        assertEquals("已完成", state(down, "第1话"));
        waitFor(() -> file("Down_Cartoon/2/21/2.png").exists() && !file("Down_Cartoon/2/21/21.zip").exists());
        assertArrayEquals(get("/img/page-21-2.png"), Files.readAllBytes(file("Down_Cartoon/2/21/2.png").toPath()));
        DownLoadBean failed = DataBaseUtil.getDownLoadById(2, 22);
        // The failed chapter ends in state 5, and its partial file is deleted.
        assertEquals(5, failed.downloadState);
        assertFalse(new File(failed.getPath()).exists());
    }
}
