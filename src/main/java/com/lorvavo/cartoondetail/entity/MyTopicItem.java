/*
 * Holds one post as shown in post lists: ids, author, type, text, image, counters, time and the
 * current user's like flag. CircleDetailRes and PeopleCenterRes carry lists of it, and
 * TopicDetailRes.DataBean.AuthorBean extends it, so a field added here also appears in the post
 * detail body. Two accessor pairs share the like flag's single field, so a write through either
 * pair is seen through both.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 帖子（话题 THREAD 或投票 POLL），用于各帖子列表；pid 为帖子 id。
 */
public class MyTopicItem extends BaseEntity {

    private int pid;
    /**
     * Id of the circle the post belongs to. The circle's name is held separately in forumName.
     */
    private int fid;
    /**
     * 所属圈子名
     */
    private String forumName;
    /**
     * Author id as an int, while the name sits in author. The two are set independently, and
     * nothing here keeps them consistent.
     */
    private int authorid;
    private String author;
    private String avatar;
    /**
     * THREAD 或 POLL
     */
    private String ptype;
    private String subject;
    private String content;
    private String image;
    /**
     * Like count. The setter accepts any int, including negatives.
     */
    private int clickGoodCount;
    private int commentCount;
    /**
     * Present on every post regardless of ptype. Zero unless set.
     */
    private int pollCount;
    private String createTimeStamp;
    /**
     * Backs both isIsAppreciation/setIsAppreciation and isAppreciation/setAppreciation.
     */
    private boolean isAppreciation;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public int getAuthorid() {
        return authorid;
    }

    public void setAuthorid(int authorid) {
        this.authorid = authorid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getClickGoodCount() {
        return clickGoodCount;
    }

    public void setClickGoodCount(int clickGoodCount) {
        this.clickGoodCount = clickGoodCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPollCount() {
        return pollCount;
    }

    public void setPollCount(int pollCount) {
        this.pollCount = pollCount;
    }

    public String getCreateTimeStamp() {
        return createTimeStamp;
    }

    public void setCreateTimeStamp(String createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    public boolean isIsAppreciation() {
        return isAppreciation;
    }

    public void setIsAppreciation(boolean isAppreciation) {
        this.isAppreciation = isAppreciation;
    }

    /**
     * Same flag as isIsAppreciation; list screens use this pair when toggling a like.
     */
    public boolean isAppreciation() {
        return isAppreciation;
    }

    /**
     * Writes the same field as setIsAppreciation. For example, setIsAppreciation(true) followed by
     * setAppreciation(false) leaves isIsAppreciation() returning false.
     */
    public void setAppreciation(boolean appreciation) {
        isAppreciation = appreciation;
    }
}
