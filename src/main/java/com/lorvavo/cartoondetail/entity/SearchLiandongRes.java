/*
 * Models search suggestions grouped into three lists, for circles, topics and users. All three
 * hold the same ConditionBean shape of an id and a name. Because the element type is shared, the
 * list an entry came from is the only sign of what its id refers to.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

/**
 * 搜索联想：圈子、话题、用户。
 */
public class SearchLiandongRes extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends BaseEntity {

        /**
         * Circle suggestions. Null when never set, independently of the other two lists.
         */
        private List<ConditionBean> forum;
        /**
         * Topic suggestions, in the same id-and-name shape.
         */
        private List<ConditionBean> thread;
        /**
         * User suggestions. The id here is an int, unlike FanFollowRes, where uid is a String.
         */
        private List<ConditionBean> user;

        public List<ConditionBean> getForum() {
            return forum;
        }

        public void setForum(List<ConditionBean> forum) {
            this.forum = forum;
        }

        public List<ConditionBean> getThread() {
            return thread;
        }

        public void setThread(List<ConditionBean> thread) {
            this.thread = thread;
        }

        public List<ConditionBean> getUser() {
            return user;
        }

        public void setUser(List<ConditionBean> user) {
            this.user = user;
        }
    }

    /**
     * One suggestion: an int id and a display name. For example, id 12 is a circle id when it sits
     * in forum and a user id when it sits in user.
     */
    public static class ConditionBean extends BaseEntity {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
