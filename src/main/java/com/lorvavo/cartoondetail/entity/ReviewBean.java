/*
 * Holds one review of a cartoon: its id, the cartoon's id and name, star rating, text, author
 * details, like and reply counts, an appreciation flag and a list of ReviewReplyBean replies.
 * clone copies through super.clone. With Object.clone underneath, that copy is shallow, so
 * replyList is the same List object in both, and a reply added to one list shows up in the other.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class ReviewBean extends BaseEntity implements Cloneable {

    private int reviewId;
    private int cartoon_id;
    private String cartoon_name;
    /**
     * Kept as a float, whereas CartoonItem.star is a double, so passing CartoonItem's value to
     * setStar needs an explicit cast.
     */
    private float star;
    private String content;
    /**
     * Named authorid here; its accessors follow that spelling as getAuthorid and setAuthorid.
     */
    private int authorid;
    private boolean recommendation;
    /**
     * Plain counters set from outside; nothing in this class increments them.
     */
    private int clickGoodCount;
    /**
     * Not tied to replyList, so replyCount and replyList's size can differ unless callers update
     * both.
     */
    private int replyCount;
    private String username;
    private String profile_image_url;
    /**
     * Held as a String, so any numeric or date use needs parsing first.
     */
    private String createTimeStamp;
    /**
     * The accessor names isIsAppreciation and setIsAppreciation make the bean property name
     * isAppreciation.
     */
    private boolean isAppreciation;
    /**
     * Null until setReplyList runs, so callers must check for null before iterating.
     */
    private List<ReviewReplyBean> replyList;

    public List<ReviewReplyBean> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ReviewReplyBean> replyList) {
        this.replyList = replyList;
    }

    public boolean isIsAppreciation() {
        return isAppreciation;
    }

    public void setIsAppreciation(boolean appreciation) {
        isAppreciation = appreciation;
    }

    public int getReviewId() {
        return reviewId;
    }

    public void setReviewId(int reviewId) {
        this.reviewId = reviewId;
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

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAuthorid() {
        return authorid;
    }

    public void setAuthorid(int authorid) {
        this.authorid = authorid;
    }

    public boolean isRecommendation() {
        return recommendation;
    }

    public void setRecommendation(boolean recommendation) {
        this.recommendation = recommendation;
    }

    public int getClickGoodCount() {
        return clickGoodCount;
    }

    public void setClickGoodCount(int clickGoodCount) {
        this.clickGoodCount = clickGoodCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public String getCreateTimeStamp() {
        return createTimeStamp;
    }

    public void setCreateTimeStamp(String createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    @Override
    public ReviewBean clone() {
        try {
            ReviewBean clone = (ReviewBean) super.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
