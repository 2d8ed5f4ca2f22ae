package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 圈子关注请求
 */
public class FollowRes extends BaseEntity {
}
