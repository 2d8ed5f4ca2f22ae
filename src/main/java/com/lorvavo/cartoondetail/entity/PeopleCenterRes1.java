/*
 * Models another user's home page for replies. It has the same userinfo-plus-posts layout as
 * PeopleCenterRes, but each element of posts is a ReplyBean. OtherReplyRes extends this class
 * without changes, so both read identically.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.baselibrary.entity.User;
import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

/**
 * 他人主页（回复）：用户信息和回复列表。
 */
public class PeopleCenterRes1 extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends BaseEntity {

        private User userinfo;
        /**
         * Named posts but holds replies. Each ReplyBean carries the pid and ptype of the post it
         * answers.
         */
        private List<ReplyBean> posts;

        public User getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(User userinfo) {
            this.userinfo = userinfo;
        }

        public List<ReplyBean> getPosts() {
            return posts;
        }

        public void setPosts(List<ReplyBean> posts) {
            this.posts = posts;
        }
    }
}
