/*
 * Holds one reply under a post: its own id, the post it belongs to, the replier, the floor number,
 * the text, an optional image, the reply it quotes, the like count, the time and the current
 * user's like state. TopicDetailRes reply lists and the people-center reply lists both use it. The
 * quoted reply is flattened into replyId, replyName and replyMessage rather than nested, so this
 * type can hold only one level of quoting.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 帖子的一条回复（楼层）。integral 为点赞获得的积分，来自 BaseEntity。
 */
public class ReplyBean extends BaseEntity {

    /**
     * 回复 id
     */
    private int cid;
    /**
     * 所属帖子 id
     */
    private int pid;
    /**
     * 所属帖子类型 THREAD 或 POLL
     */
    private String ptype;
    /**
     * User id as an int here, while FanFollowRes keeps uid as a String. Converting between the two
     * is up to the caller.
     */
    private int uid;
    private String username;
    private String avatar;
    private String gender;
    /**
     * Floor number of the reply within its post. Zero when unset.
     */
    private int floor;
    private String message;
    private String image;
    /**
     * Id of the reply being answered. An unset value is zero, which this type cannot tell apart
     * from an actual id of zero.
     */
    private int replyId;
    /**
     * Name of the quoted replier. Null when never set.
     */
    private String replyName;
    /**
     * Text of the quoted reply, kept next to its id and name.
     */
    private String replyMessage;
    /**
     * Like count. Any int is accepted, including negatives.
     */
    private int clickGoodCount;
    private String createTimeStamp;
    /**
     * Unlike in MyTopicItem, only the isIsAppreciation/setIsAppreciation pair reaches this field.
     */
    private boolean isAppreciation;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getReplyMessage() {
        return replyMessage;
    }

    public void setReplyMessage(String replyMessage) {
        this.replyMessage = replyMessage;
    }

    public int getClickGoodCount() {
        return clickGoodCount;
    }

    public void setClickGoodCount(int clickGoodCount) {
        this.clickGoodCount = clickGoodCount;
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
}
