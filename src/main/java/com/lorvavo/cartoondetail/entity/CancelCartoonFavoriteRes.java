package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 取消漫画收藏请求
 */
public class CancelCartoonFavoriteRes extends BaseEntity {
}
