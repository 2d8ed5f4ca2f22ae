/*
 * Holds one reply under a cartoon review: an id, the replier, the text, and the user being
 * answered, if any.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 漫画评论下的一条回复；replyUid 为 0 表示直接回复评论。
 */
public class ReviewReplyBean extends BaseEntity {

    private int replyId;
    private int uid;
    private String username;
    private String message;
    /**
     * Zero is both the int default and the value meaning a direct reply to the review, so a
     * freshly created object reports the direct-reply case.
     */
    private int replyUid;
    /**
     * Set independently of replyUid. Nothing here keeps the two consistent.
     */
    private String replyUsername;

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getReplyUid() {
        return replyUid;
    }

    public void setReplyUid(int replyUid) {
        this.replyUid = replyUid;
    }

    public String getReplyUsername() {
        return replyUsername;
    }

    public void setReplyUsername(String replyUsername) {
        this.replyUsername = replyUsername;
    }
}
