package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 话题修改请求
 */
public class ModifyRes extends BaseEntity {
}
