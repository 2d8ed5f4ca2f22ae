package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 点赞评论请求
 */
public class ZanReplyRes extends BaseEntity {
}
