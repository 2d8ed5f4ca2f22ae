/*
 * Links a user (uid) to one cartoon with its name and cover, keeping chapter ids as
 * comma-separated strings: chapterlist for all chapters, e.g. "1,2,3", and downLoadedList for
 * finished ones. Fields are public and also reachable through the getters and setters, which only
 * read or assign them without checks or parsing.
 */
package com.lorvavo.commonui.download.bean;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * UserCartoonRelationBean 用户与漫画等关系实体
 */

public class UserCartoonRelationBean extends BaseEntity {
    /**
     * cartoon_id : 9
     * cartoon_name : 变身美女
     * cover : HTTP://xxxxxxx.jpg
     * chapterlist : 1,2,3
     */
    public String uid;
    public int cartoon_id;
    public String cartoon_name;
    public String cover;
    /**
     * Its name matches DataBaseConfig.CHAPTERLIST; kept as one raw string, so splitting on commas
     * is left to callers.
     */
    public String chapterlist; //所有章节ID,以,分开

    public String downLoadedList;  //下载完成的章节 ID列表，以，号分隔

    public String getDownLoadedList() {
        return downLoadedList;
    }

    public void setDownLoadedList(String downLoadedList) {
        this.downLoadedList = downLoadedList;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getCartoon_id() {
        return cartoon_id;
    }

    public void setCartoon_id(int cartoon_id) {
        this.cartoon_id = cartoon_id;
    }

    public String getCartoon_name() {
        return cartoon_name;
    }

    public void setCartoon_name(String cartoon_name) {
        this.cartoon_name = cartoon_name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getChapterlist() {
        return chapterlist;
    }

    public void setChapterlist(String chapterlist) {
        this.chapterlist = chapterlist;
    }

    /**
     * Public flag that isChecked() and setChecked read and write directly.
     */
    public boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
