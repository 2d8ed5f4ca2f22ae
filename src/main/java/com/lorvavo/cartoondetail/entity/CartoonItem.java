/*
 * Holds one cartoon's listing data: id, name, cover, author, last chapter, update time, rating,
 * tag and view counts and an embedded ReviewBean. It also holds reading-position fields, an update
 * flag and a selection flag, and it can copy itself through clone. With Object.clone underneath,
 * that copy is shallow, so review points to the same ReviewBean in the original and the copy.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class CartoonItem extends BaseEntity implements Cloneable {

    private int cartoon_id;
    private String cartoon_name;
    private String cover;
    private String author;
    private int fid;
    private String lastChapter;
    private String updateTime;
    /**
     * Kept as a double, while ReviewBean keeps its star as a float, so copying ReviewBean's value
     * in needs no cast, but the reverse does.
     */
    private double star;
    private int tagsCount;
    private int viewsCount;
    private ReviewBean review;
    /**
     * Both reading-position fields default to 0 when never set, which cannot be told apart from a
     * real index or id of 0.
     */
    private int viewAnthologyIndex;
    private int viewAnthologyId;
    private boolean isUpdate;

    /**
     * The accessor names isIsUpdate and setIsUpdate make the bean property name isUpdate, not
     * update.
     */
    public boolean isIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(boolean update) {
        isUpdate = update;
    }

    public int getViewAnthologyIndex() {
        return viewAnthologyIndex;
    }

    public void setViewAnthologyIndex(int viewAnthologyIndex) {
        this.viewAnthologyIndex = viewAnthologyIndex;
    }

    public int getViewAnthologyId() {
        return viewAnthologyId;
    }

    public void setViewAnthologyId(int viewAnthologyId) {
        this.viewAnthologyId = viewAnthologyId;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public double getStar() {
        return star;
    }

    public void setStar(double star) {
        this.star = star;
    }

    public int getTagsCount() {
        return tagsCount;
    }

    public void setTagsCount(int tagsCount) {
        this.tagsCount = tagsCount;
    }

    public int getViewsCount() {
        return viewsCount;
    }

    public void setViewsCount(int viewsCount) {
        this.viewsCount = viewsCount;
    }

    public ReviewBean getReview() {
        return review;
    }

    public void setReview(ReviewBean review) {
        this.review = review;
    }

    @Override
    public CartoonItem clone() {
        try {
            CartoonItem item = (CartoonItem) super.clone();
            return item;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A public field with no accessors, defaulting to false; a clone carries over whatever value
     * it has at the time of copying.
     */
    public boolean isChecked;


}
