/*
 * Carries one ReplyBean in data; that field is package-private and null until set.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 评论回复请求
 */
public class ReplyRes extends BaseEntity {

    ReplyBean data;

    public ReplyBean getData() {
        return data;
    }

    public void setData(ReplyBean data) {
        this.data = data;
    }

}
