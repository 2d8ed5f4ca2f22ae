/*
 * Carries one ReviewBean in data together with an integral count.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class DoreviewRes extends BaseEntity {
    /**
     * getIntegral and setIntegral override BaseEntity's, so they read and write this field.
     */
    int integral;

    @Override
    public int getIntegral() {
        return integral;
    }

    @Override
    public void setIntegral(int integral) {
        this.integral = integral;
    }



    private ReviewBean data;

    public ReviewBean getData() {
        return data;
    }

    public void setData(ReviewBean data) {
        this.data = data;
    }
}
