package com.lorvavo.commonui.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 分享信息请求结果
 */
public class ShareInfoRes extends BaseEntity {
}
