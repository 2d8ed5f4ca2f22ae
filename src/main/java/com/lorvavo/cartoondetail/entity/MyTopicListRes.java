/*
 * Carries a list of MyTopicItem entries; data is package-private, so same-package code can reach
 * it directly.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class MyTopicListRes extends BaseEntity {

    List<MyTopicItem> data;

    public List<MyTopicItem> getData() {
        return data;
    }

    public void setData(List<MyTopicItem> data) {
        this.data = data;
    }

}
