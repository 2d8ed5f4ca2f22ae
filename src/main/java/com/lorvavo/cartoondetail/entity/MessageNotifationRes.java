/*
 * Models the system notification list, one DataBean per notice with a title, body text and a
 * timestamp string. Unlike the other message lists, its entries do not extend a user type, so they
 * carry no sender fields.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

/**
 * 消息：系统通知。
 */
public class MessageNotifationRes extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends BaseEntity {

        /**
         * Null when never set. No default title is supplied here.
         */
        private String title;
        /**
         * Body text stored unchanged. No length limit or escaping is applied here.
         */
        private String content;
        /**
         * Kept as a String, like every other createTimeStamp in these entities.
         */
        private String createTimeStamp;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTimeStamp() {
            return createTimeStamp;
        }

        public void setCreateTimeStamp(String createTimeStamp) {
            this.createTimeStamp = createTimeStamp;
        }
    }
}
