/*
 * Holds the community home page carousel as a list of entries, each pairing a type string with a
 * content object. ContentBean.url has to be read together with DataBean.type, because the same
 * field carries either a web address or an id. No field is validated. An unset reference stays
 * null and isOnline stays false until it is set.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

/**
 * 社区首页轮播图。
 */
public class BannerRes extends BaseEntity {

    /**
     * Null until set. getData returns the same list reference it was given, so a caller's later
     * changes to that list show through here.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * type 为 CARTOON、WEB、THREAD、FORUM 或 ACTIVITY。
     */
    public static class DataBean extends BaseEntity {

        /**
         * Stored as a plain string. A value outside the five listed kinds is kept unchanged.
         */
        private String type;
        /**
         * Null when never set, so reading image or url needs a null check first.
         */
        private ContentBean content;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }
    }

    /**
     * url 为网址，或按 type 为漫画、帖子、圈子、活动的 id。
     */
    public static class ContentBean extends BaseEntity {

        private String image;
        private String name;
        /**
         * One field serves two meanings, chosen by the owning DataBean's type.
         */
        private String url;
        /**
         * 帖子类型 THREAD 或 POLL
         */
        private String pType;
        /**
         * Defaults to false, so an unset value reads as offline. The accessors double the is
         * prefix of the field name.
         */
        private boolean isOnline;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPType() {
            return pType;
        }

        public void setPType(String pType) {
            this.pType = pType;
        }

        public boolean isIsOnline() {
            return isOnline;
        }

        public void setIsOnline(boolean isOnline) {
            this.isOnline = isOnline;
        }
    }
}
