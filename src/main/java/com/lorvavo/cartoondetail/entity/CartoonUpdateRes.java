/*
 * Groups cartoons by date: data is a list of DataBean entries, each pairing a date string with its
 * list of CartoonBean items. Both nested classes are static, so they can be created without an
 * enclosing CartoonUpdateRes. CartoonBean repeats a date of its own and adds isFirstRecord and
 * isLastRecord flags, which change only through their setters.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class CartoonUpdateRes extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One date group; cartoon is null, not an empty list, until setCartoon runs.
     */
    public static class DataBean extends BaseEntity {

        private String date;

        private List<CartoonBean> cartoon;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<CartoonBean> getCartoon() {
            return cartoon;
        }

        public void setCartoon(List<CartoonBean> cartoon) {
            this.cartoon = cartoon;
        }
    }

    /**
     * One cartoon entry inside a date group; anthology is held as a String, not a number.
     */
    public static class CartoonBean extends BaseEntity {

        private int cartoon_id;
        private String cartoon_name;
        private String cover;
        private String anthology;
        private String date;
        /**
         * Both flags default to false, and the accessor names isLastRecord/setLastRecord and
         * isFirstRecord/setFirstRecord give bean property names lastRecord and firstRecord.
         */
        private boolean isLastRecord;
        private boolean isFirstRecord;//首条记录

        public boolean isFirstRecord() {
            return isFirstRecord;
        }

        public void setFirstRecord(boolean firstRecord) {
            isFirstRecord = firstRecord;
        }

        public boolean isLastRecord() {
            return isLastRecord;
        }

        public void setLastRecord(boolean lastRecord) {
            isLastRecord = lastRecord;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getCartoon_id() {
            return cartoon_id;
        }

        public void setCartoon_id(int cartoon_id) {
            this.cartoon_id = cartoon_id;
        }

        public String getCartoon_name() {
            return cartoon_name;
        }

        public void setCartoon_name(String cartoon_name) {
            this.cartoon_name = cartoon_name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getAnthology() {
            return anthology;
        }

        public void setAnthology(String anthology) {
            this.anthology = anthology;
        }
    }

}
