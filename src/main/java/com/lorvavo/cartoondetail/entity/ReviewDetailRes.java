/*
 * Wraps one ReviewBean in data; the same bean type also sits in CartoonItem and DoreviewRes.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class ReviewDetailRes extends BaseEntity {
    private ReviewBean data;


    public ReviewBean getData() {
        return data;
    }

    public void setData(ReviewBean data) {
        this.data = data;
    }

}
