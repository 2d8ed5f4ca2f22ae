/*
 * Describes one tag on a cartoon chapter together with its replies. data is a DataBean with the
 * tag's id, name, cartoon and chapter ids, image, X and Y position, like count, author, creation
 * time, appreciation flag and a list of ReplyListBean entries. ReplyListBean is also the payload
 * type of TagReplyRes, so a reply received there has the same shape as the ones listed here.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class TagDetailRes extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested and extending BaseEntity, so it can be built on its own; every reference field
     * is null until its setter runs.
     */
    public static class DataBean extends BaseEntity{

        private int tagsId;
        private String tagsName;
        private int cartoon_id;
        private int chapter_id;
        private String tagsImage;
        /**
         * Both position fields are Strings, so any layout arithmetic must parse them first and
         * handle null when a position was never set.
         */
        private String tagsPositionX;
        private String tagsPositionY;
        /**
         * Only set from outside; nothing here changes the like count when isAppreciation changes.
         */
        private int clickGoodCount;
        private int authorid;
        /**
         * Field and accessors share the spelling anthorName, while ReplyListBean uses authorName,
         * so code reading both must call each class's own getter.
         */
        private String anthorName;
        private String avatar;
        /**
         * Held as text, not a number, so sorting by it orders characters rather than times.
         */
        private String createTimeStamp;
        /**
         * The accessor names isIsAppreciation and setIsAppreciation give the bean property name
         * isAppreciation.
         */
        private boolean isAppreciation;
        /**
         * Null until setReplyList runs; no count field is kept beside it, so its size is the reply
         * count.
         */
        private List<ReplyListBean> replyList;

        public int getTagsId() {
            return tagsId;
        }

        public void setTagsId(int tagsId) {
            this.tagsId = tagsId;
        }

        public String getTagsName() {
            return tagsName;
        }

        public void setTagsName(String tagsName) {
            this.tagsName = tagsName;
        }

        public int getCartoon_id() {
            return cartoon_id;
        }

        public void setCartoon_id(int cartoon_id) {
            this.cartoon_id = cartoon_id;
        }

        public int getChapter_id() {
            return chapter_id;
        }

        public void setChapter_id(int chapter_id) {
            this.chapter_id = chapter_id;
        }

        public String getTagsImage() {
            return tagsImage;
        }

        public void setTagsImage(String tagsImage) {
            this.tagsImage = tagsImage;
        }

        public String getTagsPositionX() {
            return tagsPositionX;
        }

        public void setTagsPositionX(String tagsPositionX) {
            this.tagsPositionX = tagsPositionX;
        }

        public String getTagsPositionY() {
            return tagsPositionY;
        }

        public void setTagsPositionY(String tagsPositionY) {
            this.tagsPositionY = tagsPositionY;
        }

        public int getClickGoodCount() {
            return clickGoodCount;
        }

        public void setClickGoodCount(int clickGoodCount) {
            this.clickGoodCount = clickGoodCount;
        }

        public int getAuthorid() {
            return authorid;
        }

        public void setAuthorid(int authorid) {
            this.authorid = authorid;
        }

        public String getAnthorName() {
            return anthorName;
        }

        public void setAnthorName(String anthorName) {
            this.anthorName = anthorName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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

        public List<ReplyListBean> getReplyList() {
            return replyList;
        }

        public void setReplyList(List<ReplyListBean> replyList) {
            this.replyList = replyList;
        }

    }
    /**
     * One reply under a tag. It is static nested so TagReplyRes can use it as its payload without
     * a TagDetailRes instance.
     */
    public static class ReplyListBean extends BaseEntity {

        private int replyId;
        /**
         * Repeats the owning tag's id; nothing here checks that it matches DataBean.tagsId.
         */
        private int tagsId;
        /**
         * authorId with authorName, and replyUid with replyUsername, form two separate id and name
         * pairs; this class does not keep either pair consistent.
         */
        private int authorId;
        private String authorName;
        private String message;
        private int replyUid;
        private String replyUsername;
        /**
         * A String like the tag's own timestamp, so it needs parsing before any comparison by
         * time.
         */
        private String createTimeStamp;

        public int getReplyId() {
            return replyId;
        }

        public void setReplyId(int replyId) {
            this.replyId = replyId;
        }

        public int getTagsId() {
            return tagsId;
        }

        public void setTagsId(int tagsId) {
            this.tagsId = tagsId;
        }

        public int getAuthorId() {
            return authorId;
        }

        public void setAuthorId(int authorId) {
            this.authorId = authorId;
        }

        public String getAuthorName() {
            return authorName;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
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

        public String getCreateTimeStamp() {
            return createTimeStamp;
        }

        public void setCreateTimeStamp(String createTimeStamp) {
            this.createTimeStamp = createTimeStamp;
        }
    }
}
