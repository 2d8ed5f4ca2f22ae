package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 加入书架请求
 */
public class WantviewRes extends BaseEntity {
}
