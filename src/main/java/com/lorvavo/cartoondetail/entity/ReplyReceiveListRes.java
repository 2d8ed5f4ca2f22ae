/*
 * Models the received-replies message list. Each entry reuses ZanListRes.DataBean and adds the
 * reply text, so fields added to that type appear here as well.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

/**
 * 消息：收到的回复。
 */
public class ReplyReceiveListRes extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 与赞消息同一结构，另有回复内容。
     */
    public static class DataBean extends ZanListRes.DataBean {

        /**
         * The reply's text, the only field this entry adds.
         */
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
