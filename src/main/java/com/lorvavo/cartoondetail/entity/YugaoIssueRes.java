/*
 * Response model holding a list of DataBean entries, filled and read only through setters and
 * getters, with no logic of its own. Each entry carries two integer ids, display text, a cover and
 * a link, a creation time kept as text, a number and a per-user boolean. The outer list and each
 * entry both extend BaseEntity, so either can pass wherever a BaseEntity is expected.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

/**
 * 预告：新作列表。
 */
public class YugaoIssueRes extends BaseEntity {

    /**
     * No initial value, so getData returns null until setData is called; check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so an entry can be created without an outer YugaoIssueRes instance.
     */
    public static class DataBean extends BaseEntity {

        private int id;
        private int fid;
        private String title;
        private String cover;
        private String description;
        private String url;
        /**
         * Kept as an unparsed String; any date arithmetic must convert it first.
         */
        private String createTimeStamp;
        /**
         * A plain stored number. Nothing here keeps it in step with wantView, so code that flips
         * the flag must adjust this count itself.
         */
        private int wantViewCount;
        /**
         * 当前用户是否点了想看
         */
        private boolean wantView;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCreateTimeStamp() {
            return createTimeStamp;
        }

        public void setCreateTimeStamp(String createTimeStamp) {
            this.createTimeStamp = createTimeStamp;
        }

        public int getWantViewCount() {
            return wantViewCount;
        }

        public void setWantViewCount(int wantViewCount) {
            this.wantViewCount = wantViewCount;
        }

        public boolean isWantView() {
            return wantView;
        }

        public void setWantView(boolean wantView) {
            this.wantView = wantView;
        }
    }
}
