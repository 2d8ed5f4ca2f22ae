/*
 * Models the cartoon detail response: a DataBean with the cartoon's entry fields, its description,
 * favorite state, authors and reviews, plus a separate ShareBean. Authors are nested two levels
 * deep. Each AuthorListBean names one role and holds the AuthorBean list for it, so a reader walks
 * data, then authorList, then author. Getters return the stored reference unchanged and setters
 * overwrite it. Nothing checks for null, so a missing group or list reads back as null, not as
 * empty.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

/**
 * 漫画详情。
 */
public class CartoonDetailRes extends BaseEntity {

    /**
     * Null when no detail was set. Check it before reading description or authorList.
     */
    private DataBean data;
    /**
     * Kept beside data rather than inside it, the same layout TopicDetailRes uses for its
     * ShareBean.
     */
    private ShareBean share;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    /**
     * 漫画条目加上简介、收藏状态、作者和评论。
     */
    public static class DataBean extends CartoonItem {

        private String description;
        /**
         * False by default, so an unset value reads as not favorited.
         */
        private boolean isFavorite;
        /**
         * Role order is the list's own order. Nothing here sorts or merges roles.
         */
        private List<AuthorListBean> authorList;
        /**
         * Stored and returned as the same reference. Null when never set.
         */
        private List<ReviewBean> reviewList;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isIsFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
        }

        public List<AuthorListBean> getAuthorList() {
            return authorList;
        }

        public void setAuthorList(List<AuthorListBean> authorList) {
            this.authorList = authorList;
        }

        public List<ReviewBean> getReviewList() {
            return reviewList;
        }

        public void setReviewList(List<ReviewBean> reviewList) {
            this.reviewList = reviewList;
        }

        /**
         * 一类作者（如编剧、绘画）。
         */
        public static class AuthorListBean extends BaseEntity {

            private String typeName;
            /**
             * The people in this role. For example, one typeName with two AuthorBean entries means
             * two people share that role.
             */
            private List<AuthorBean> author;

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public List<AuthorBean> getAuthor() {
                return author;
            }

            public void setAuthor(List<AuthorBean> author) {
                this.author = author;
            }

            /**
             * One person within a role, with only a display name and an avatar and no id. Two
             * authors with the same name cannot be told apart here.
             */
            public static class AuthorBean extends BaseEntity {

                private String name;
                private String avatar;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }
            }
        }
    }
}
