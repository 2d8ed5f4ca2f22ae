/*
 * Holds the points granted by a sign-in response.
 */
package com.lorvavo.commonui.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 用户签到结果实体
 */

public class SignInRes extends BaseEntity {
    private int integral;// 获得的积分

    /**
     * Overrides the BaseEntity accessor so that reads use this class's own field.
     */
    @Override
    public int getIntegral() {
        return integral;
    }

    @Override
    public void setIntegral(int integral) {
        this.integral = integral;
    }

}
