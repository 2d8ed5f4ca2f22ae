package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 漫画收藏请求
 */
public class FavoriteRes extends BaseEntity {
}
