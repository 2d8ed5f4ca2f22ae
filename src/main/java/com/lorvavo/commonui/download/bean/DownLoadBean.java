/*
 * Holds one chapter download: ids, source url, title, cover, sizes, state, selection flag and the
 * list row showing it. getPath and getUzipPath build locations from cartoon_id and chapter_id
 * alone, so both must be set first; for cartoon 9, chapter 47 the zip is Down_Cartoon/9/47/47.zip
 * and the unzip folder is Down_Cartoon/9/47, under the directory FileUtils gives.
 */
package com.lorvavo.commonui.download.bean;

import android.support.v7.widget.RecyclerView;

import com.lorvavo.baselibrary.utils.FileUtils;
import com.lorvavo.httplibrary.model.BaseEntity;

import java.io.File;

/**
 * 下载实体类
 */

public class DownLoadBean extends BaseEntity {
    /**
     * cartoon_id : 9
     * chapter_id : 47
     * chapter_title : 第47话
     */

    public int cartoon_id;
    public int chapter_id;
    public String url;
    public String chapter_title;
    public String chapter_cover;
    /**
     * Total size and size fetched so far; both start at 0 until set.
     */
    public long totalSize = 0;
    public long currentSize = 0;
    public String uid;
    public int downloadState = 1;  //下载状态

    public boolean isChecked; //是否选中状态

    //数据下载ViewHolder
    RecyclerView.ViewHolder holder;

    public RecyclerView.ViewHolder getHolder() {
        return holder;
    }

    public void setHolder(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    private String path; //本地路径

    /**
     * 得到文件下载后的存储路径
     *
     * @return
     */
    public String getPath() {
        //得到SDCard的路径
        FileUtils fileUtils = new FileUtils();
        fileUtils.getSDPATH();
        //在SDCard上创建文件夹 Down_Cartoon/漫画ID/章节ID
        File file = fileUtils.createSDDir("Down_Cartoon/" + cartoon_id + "/" + chapter_id);
        // Recomputed on every call and cached in path; the zip sits inside the same folder
        // getUzipPath returns.
        path = file.getPath() + "/" + chapter_id + ".zip";
        return path;
    }

    /***
     * 得到下载文件解压后的路径
     *
     * @return
     */
    public String getUzipPath() {
        //得到SDCard的路径
        FileUtils fileUtils = new FileUtils();
        fileUtils.getSDPATH();
        //在SDCard上创建文件夹 Down_Cartoon/漫画ID/章节ID
        File file = fileUtils.createSDDir("Down_Cartoon/" + cartoon_id + "/" + chapter_id);
        return file.getPath();
    }
}
