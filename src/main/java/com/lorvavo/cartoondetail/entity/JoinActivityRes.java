/*
 * Carries the result of joining an activity: a DataBean holding the participant count after
 * joining.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 活动报名结果。
 */
public class JoinActivityRes extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends BaseEntity {

        /**
         * 报名后的参加人数
         */
        private int userCount;

        /**
         * Zero both when never set and when set to zero. The two cases cannot be told apart.
         */
        public int getUserCount() {
            return userCount;
        }

        public void setUserCount(int userCount) {
            this.userCount = userCount;
        }
    }
}
