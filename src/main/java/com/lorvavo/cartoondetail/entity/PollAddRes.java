/*
 * Carries one MyTopicItem in data together with an integral count.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class PollAddRes extends BaseEntity {
    /**
     * getIntegral and setIntegral override the BaseEntity versions, so they read and write this
     * field.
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


    private MyTopicItem data;

    public MyTopicItem getData() {
        return data;
    }

    public void setData(MyTopicItem data) {
        this.data = data;
    }
}
