/*
 * Models a list of followed users or followers, one DataBean per user.
 * MessageFensiFollowRes.DataBean extends this DataBean and adds a creation time, so any field
 * added here also reaches that message list. Every field is plain mutable state, null or false
 * until set.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

/**
 * 关注或粉丝列表。
 */
public class FanFollowRes extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One user row. uid is a String here, while ReplyBean and ReviewReplyBean hold user ids as
     * int.
     */
    public static class DataBean extends BaseEntity {

        private String uid;
        private String username;
        private String avatar;
        /**
         * A free-form string. Nothing here restricts it to fixed values.
         */
        private String gender;
        /**
         * 是否互相关注
         */
        private boolean mutual;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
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

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        /**
         * Returns the mutual-follow flag, which is false when never set.
         */
        public boolean isMutual() {
            return mutual;
        }

        public void setMutual(boolean mutual) {
            this.mutual = mutual;
        }
    }
}
