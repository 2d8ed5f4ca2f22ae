/*
 * Models the points history response: one DataBean wrapping a list of DetailBean records. Both
 * levels extend BaseEntity, so the same inherited integral field is a total when read from
 * DataBean and a single change when read from DetailBean. Read it from the right object.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

/**
 * 积分明细。
 */
public class JifenDetailRes extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * integral（积分总数）来自 BaseEntity。
     */
    public static class DataBean extends BaseEntity {

        /**
         * Null when never set, so an absent history and an empty list are different states.
         */
        private List<DetailBean> detail;

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }
    }

    /**
     * 一条积分记录；integral（本次增减）来自 BaseEntity。
     */
    public static class DetailBean extends BaseEntity {

        private String title;
        /**
         * Kept as a String. Any parsing into a date or formatting for display happens outside this
         * class.
         */
        private String createTimeStamp;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreateTimeStamp() {
            return createTimeStamp;
        }

        public void setCreateTimeStamp(String createTimeStamp) {
            this.createTimeStamp = createTimeStamp;
        }
    }
}
