/*
 * Carries a list of CircleItem results in data, which is null until setData is called.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class CircleSearchRes extends BaseEntity {


    private List<CircleItem> data;

    public List<CircleItem> getData() {
        return data;
    }

    public void setData(List<CircleItem> data) {
        this.data = data;
    }
}
