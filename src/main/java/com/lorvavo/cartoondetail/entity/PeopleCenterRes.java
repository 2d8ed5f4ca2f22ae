/*
 * Models another user's home page for published or favorited posts: a DataBean pairing the user's
 * profile with a list of MyTopicItem posts. PeopleCenterRes1 has the same layout but holds
 * ReplyBean entries in posts, so the class must be chosen by the list it is expected to hold.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.baselibrary.entity.User;
import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

/**
 * 他人主页（发布、收藏）：用户信息和帖子列表。
 */
public class PeopleCenterRes extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends BaseEntity {

        /**
         * Null until set. Its type is shared with PeopleCenterRes1.
         */
        private User userinfo;
        /**
         * Holds post entries, not replies, even though PeopleCenterRes1 uses the same field name.
         */
        private List<MyTopicItem> posts;

        public User getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(User userinfo) {
            this.userinfo = userinfo;
        }

        public List<MyTopicItem> getPosts() {
            return posts;
        }

        public void setPosts(List<MyTopicItem> posts) {
            this.posts = posts;
        }
    }
}
