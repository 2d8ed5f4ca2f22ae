/*
 * Carries a list of TagItem entries in data; the list stays null until setData is called.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class AddtagRes extends BaseEntity {

    private List<TagItem> data;


    public List<TagItem> getData() {
        return data;
    }

    public void setData(List<TagItem> data) {
        this.data = data;
    }
}
