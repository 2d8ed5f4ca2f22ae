/*
 * Models the new-follower message list. Each entry reuses FanFollowRes.DataBean for the user
 * fields and adds when the follow happened.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

/**
 * 消息：新粉丝。
 */
public class MessageFensiFollowRes extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends FanFollowRes.DataBean {

        /**
         * Stored as a String, like the createTimeStamp fields of the other message types.
         */
        private String createTimeStamp;

        public String getCreateTimeStamp() {
            return createTimeStamp;
        }

        public void setCreateTimeStamp(String createTimeStamp) {
            this.createTimeStamp = createTimeStamp;
        }
    }
}
