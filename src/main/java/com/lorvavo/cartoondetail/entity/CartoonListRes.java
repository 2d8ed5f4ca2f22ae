/*
 * Wraps a list of CartoonItem objects in data, which stays null until setData is called.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class CartoonListRes extends BaseEntity {
    private List<CartoonItem> data;

    public List<CartoonItem> getData() {
        return data;
    }

    public void setData(List<CartoonItem> data) {
        this.data = data;
    }
}
