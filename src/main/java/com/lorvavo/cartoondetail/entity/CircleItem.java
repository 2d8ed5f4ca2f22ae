/*
 * Holds one circle's id, display fields, counters and the current user's membership flag.
 * CircleDetailRes.DataBean extends it, so any field added here also appears in circle detail.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 圈子：列表、搜索结果和圈子详情共用。
 */
public class CircleItem extends BaseEntity {

    /**
     * Circle id. Zero when never set, which cannot be told apart from a real id of zero.
     */
    private int fid;
    private String name;
    private String cover;
    /**
     * 成员数
     */
    private int members;
    /**
     * 话题数
     */
    private int posts;
    /**
     * 当前用户是否已加入
     */
    private boolean isJoin;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getMembers() {
        return members;
    }

    public void setMembers(int members) {
        this.members = members;
    }

    public int getPosts() {
        return posts;
    }

    public void setPosts(int posts) {
        this.posts = posts;
    }

    /**
     * Defaults to false, so an unset flag reads as not joined. The accessor names double the is
     * prefix.
     */
    public boolean isIsJoin() {
        return isJoin;
    }

    public void setIsJoin(boolean isJoin) {
        this.isJoin = isJoin;
    }
}
