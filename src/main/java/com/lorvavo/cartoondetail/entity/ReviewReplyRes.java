/*
 * Wraps a single ReviewReplyBean, the same element type that ReviewBean keeps in its replyList.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class ReviewReplyRes extends BaseEntity implements Cloneable {

    private ReviewReplyBean data;

    public ReviewReplyBean getData() {
        return data;
    }

    public void setData(ReviewReplyBean data) {
        this.data = data;
    }


}
