/*
 * Holds what a share action needs: title, body text, link and image, each a plain String stored
 * and returned unchanged. CartoonDetailRes and TopicDetailRes each carry one beside their data.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 分享内容。
 */
public class ShareBean extends BaseEntity {

    private String title;
    private String content;
    /**
     * Stored as given. No format check is done here.
     */
    private String url;
    private String image;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
