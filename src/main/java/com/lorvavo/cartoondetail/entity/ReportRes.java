package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 举报请求
 */
public class ReportRes extends BaseEntity {
}
