/*
 * Holds a DataBean with two separate CircleItem lists, all and follow, which are never merged
 * here.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class CircleList extends BaseEntity {

    /**
     * Package-private, so other classes in this package can reach it without the getter.
     */
    DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Unlike CartoonUpdateRes.DataBean, it does not extend BaseEntity; either list is null until
     * set.
     */
    public static class DataBean {
        private List<CircleItem> all;
        private List<CircleItem> follow;

        public List<CircleItem> getAll() {
            return all;
        }

        public void setAll(List<CircleItem> all) {
            this.all = all;
        }

        public List<CircleItem> getFollow() {
            return follow;
        }

        public void setFollow(List<CircleItem> follow) {
            this.follow = follow;
        }
    }
}
