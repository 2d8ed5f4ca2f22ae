/*
 * Holds the version-check response: a top-level isAndroidOnline string and a nested DataBean with
 * the upgrade flag, the force flag, the download address, and the title and content shown to the
 * user. These are plain fields with getters and setters, so unset booleans stay false and unset
 * strings stay null.
 */
package com.lorvavo.commonui.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 版本更新信息
 */
public class UpdateInfoRes extends BaseEntity {

    /**
     * Kept as a String rather than a boolean; its values are not checked here.
     */
    private String isAndroidOnline;
    private DataBean data;

    public String getIsAndroidOnline() {
        return isAndroidOnline;
    }

    public void setIsAndroidOnline(String isAndroidOnline) {
        this.isAndroidOnline = isAndroidOnline;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends BaseEntity {

        /**
         * 是否有新版本
         */
        private boolean upgrade;
        /**
         * 是否强制更新
         */
        private boolean force;
        private String appurl;
        private String title;
        private String content;

        public boolean isUpgrade() {
            return upgrade;
        }

        public void setUpgrade(boolean upgrade) {
            this.upgrade = upgrade;
        }

        public boolean isForce() {
            return force;
        }

        public void setForce(boolean force) {
            this.force = force;
        }

        public String getAppurl() {
            return appurl;
        }

        public void setAppurl(String appurl) {
            this.appurl = appurl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
