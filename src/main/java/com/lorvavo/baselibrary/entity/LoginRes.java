/*
 * Response wrapper that adds one user payload to the common fields of the base entity.
 */
package com.lorvavo.baselibrary.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * Reply of login, register, bind and profile changes: the user with its token. The whole object
 * is stored as JSON by UserUtils.saveLoginInfo.
 */
public class LoginRes extends BaseEntity {

    /**
     * Null until it is set or filled from JSON.
     */
    private User data;

    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }
}
