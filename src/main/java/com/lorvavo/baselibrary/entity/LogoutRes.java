package com.lorvavo.baselibrary.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * Reply of user/logout; only code and msg are read.
 */
public class LogoutRes extends BaseEntity {
}
