/*
 * Maps the activity-list response to a list of DataBean entries. ActivityDetailRes.DataBean
 * extends this entry, so fields added here also appear in the detail.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

/**
 * 活动列表。
 */
public class ActivityRes extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends BaseEntity {

        /**
         * aid is an int, so an unset value reads as 0.
         */
        private int aid;
        private String name;
        private String image;
        /**
         * Stored as the string received; no date parsing happens in this class.
         */
        private String end_time;
        private int userCount;
        /**
         * A boolean field defaults to false, so an entry whose flag was never set reads as false.
         */
        private boolean isJoin;

        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getUserCount() {
            return userCount;
        }

        public void setUserCount(int userCount) {
            this.userCount = userCount;
        }

        public boolean isIsJoin() {
            return isJoin;
        }

        public void setIsJoin(boolean isJoin) {
            this.isJoin = isJoin;
        }
    }
}
