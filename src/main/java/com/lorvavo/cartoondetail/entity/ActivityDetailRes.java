/*
 * Maps the activity-detail response to one DataBean. That DataBean extends the ActivityRes list
 * entry with a start time, an online flag, a list of content blocks and a list of posts.
 * Everything the list entry carries (id, name, image, end time, user count, join flag) is
 * inherited, so a detail object can be used wherever that list entry type is expected.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

/**
 * 活动详情。
 */
public class ActivityDetailRes extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 活动条目加上开始时间、上线状态、图文内容和帖子。
     */
    public static class DataBean extends ActivityRes.DataBean {

        /**
         * Kept as the raw string; no parsing or format is applied here.
         */
        private String start_time;
        /**
         * 上线后可发帖
         */
        private boolean isOnline;
        /**
         * The list order is the order of the blocks. Either list may be null if it was never set.
         */
        private List<ContentBean> content;
        private List<MyTopicItem> posts;

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public boolean isIsOnline() {
            return isOnline;
        }

        public void setIsOnline(boolean isOnline) {
            this.isOnline = isOnline;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public List<MyTopicItem> getPosts() {
            return posts;
        }

        public void setPosts(List<MyTopicItem> posts) {
            this.posts = posts;
        }

        /**
         * 一段图文内容：type 为 image 时显示 imgurl（width x height），否则显示 content。
         */
        public static class ContentBean extends BaseEntity {

            private String type;
            private String content;
            private String imgurl;
            /**
             * Plain ints default to 0, so an image block without dimensions reports 0 x 0.
             * Anything that computes an aspect ratio from them has to handle a zero height.
             */
            private int width;
            private int height;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }
        }
    }
}
