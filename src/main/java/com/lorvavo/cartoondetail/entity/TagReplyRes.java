/*
 * Carries one TagDetailRes.ReplyListBean in data together with an integral count.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class TagReplyRes extends BaseEntity implements Cloneable {
    /**
     * Private here, unlike in DoreviewRes and PollAddRes; the overridden getIntegral and
     * setIntegral read and write this field.
     */
    private int integral;

    @Override
    public int getIntegral() {
        return integral;
    }

    @Override
    public void setIntegral(int integral) {
        this.integral = integral;
    }

    private TagDetailRes.ReplyListBean data;

    public TagDetailRes.ReplyListBean getData() {
        return data;
    }

    public void setData(TagDetailRes.ReplyListBean data) {
        this.data = data;
    }
}
