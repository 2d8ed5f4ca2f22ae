/*
 * Serializable data bean holding a user's identity, profile text, activity counters and
 * notification flags, each with a plain getter and setter and no validation. Instances start empty
 * and are filled field by field, either from JSON or through the setters. Every field stays at
 * null, zero or false until it is set, so a partial reply leaves the missing parts at those
 * defaults.
 */
package com.lorvavo.baselibrary.entity;

import java.io.Serializable;

/**
 * The logged-in user (LoginRes.data) and the user shown on a profile page. Field names are the
 * server's JSON keys. isFollow and isPush keep their names through the isIsFollow/setIsFollow
 * bean pair, so fastjson reads and writes them as "isFollow" and "isPush". The seven *By* flags
 * are the per-category message push settings.
 */
public class User implements Serializable {

    /**
     * Server identifier, kept as text.
     */
    private String uid;
    private String username;
    private String mobile;
    /**
     * Session token from the login reply. Being a field of this bean, it is saved along with the
     * rest of the user whenever the whole login reply is stored.
     */
    private String token;
    /**
     * Kept as a String, so this class enforces no set of allowed values.
     */
    private String gender;
    private String introduce;
    /**
     * The accessors keep the underscore, so bean-based mapping pairs them with this exact key.
     */
    private String profile_image_url;
    /**
     * The counters are primitive ints that default to 0, so a key missing from the JSON reads as 0
     * rather than as unknown.
     */
    private int integral;
    /**
     * Text, not a number, so it is shown as given.
     */
    private String level;
    private int followCount;
    private int fansCount;
    private int favoriteCount;
    private int postCount;
    private int replyCount;
    /**
     * Primitive boolean, so a missing key reads as false.
     */
    private boolean isFollow;
    private boolean isPush;
    /**
     * All seven push flags default to false, so a user object built without them reports every
     * category as off.
     */
    private boolean threadByReply;
    private boolean commentByReply;
    private boolean threadByAppreciation;
    private boolean commentByAppreciation;
    private boolean byFollow;
    private boolean reviewByReply;
    private boolean tagsByReply;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    /**
     * Renaming this to isFollow() would turn the bean property into follow, and the isFollow key
     * would no longer bind to this field.
     */
    public boolean isIsFollow() {
        return isFollow;
    }

    /**
     * The setter name has to match the getter's property so that reading JSON fills this field.
     */
    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    /**
     * Same naming rule as isIsFollow; keep the getter and setter in step.
     */
    public boolean isIsPush() {
        return isPush;
    }

    public void setIsPush(boolean isPush) {
        this.isPush = isPush;
    }

    public boolean isThreadByReply() {
        return threadByReply;
    }

    public void setThreadByReply(boolean threadByReply) {
        this.threadByReply = threadByReply;
    }

    public boolean isCommentByReply() {
        return commentByReply;
    }

    public void setCommentByReply(boolean commentByReply) {
        this.commentByReply = commentByReply;
    }

    public boolean isThreadByAppreciation() {
        return threadByAppreciation;
    }

    public void setThreadByAppreciation(boolean threadByAppreciation) {
        this.threadByAppreciation = threadByAppreciation;
    }

    public boolean isCommentByAppreciation() {
        return commentByAppreciation;
    }

    public void setCommentByAppreciation(boolean commentByAppreciation) {
        this.commentByAppreciation = commentByAppreciation;
    }

    public boolean isByFollow() {
        return byFollow;
    }

    public void setByFollow(boolean byFollow) {
        this.byFollow = byFollow;
    }

    public boolean isReviewByReply() {
        return reviewByReply;
    }

    public void setReviewByReply(boolean reviewByReply) {
        this.reviewByReply = reviewByReply;
    }

    public boolean isTagsByReply() {
        return tagsByReply;
    }

    public void setTagsByReply(boolean tagsByReply) {
        this.tagsByReply = tagsByReply;
    }
}
