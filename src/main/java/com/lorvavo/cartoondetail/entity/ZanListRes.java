/*
 * Response model for a list of DataBean entries. Each entry pairs the acting user (uid, username,
 * avatar) with the item acted on (dataId together with dataType and pType), plus a text and a
 * creation time. Values are only stored and returned; interpreting dataType and pType is left to
 * whoever reads the list.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

/**
 * 消息：收到的赞。
 */
public class ZanListRes extends BaseEntity {

    /**
     * Null until setData is called.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * dataType 为 COMMENT、POST、REVIEW 或 TAGS，dataId 为其 id；pType 为帖子类型 THREAD 或 POLL。
     */
    public static class DataBean extends BaseEntity {

        private int uid;
        private String username;
        private String avatar;
        /**
         * Meaningful only together with dataType, since the same number can refer to items of
         * different kinds.
         */
        private int dataId;
        private String dataType;
        private String pType;
        /**
         * 被赞的内容
         */
        private String content;
        /**
         * Stored as text and not parsed here.
         */
        private String createTimeStamp;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getDataId() {
            return dataId;
        }

        public void setDataId(int dataId) {
            this.dataId = dataId;
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        /**
         * The pType accessors use the capitalised PType form in their names.
         */
        public String getPType() {
            return pType;
        }

        public void setPType(String pType) {
            this.pType = pType;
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
