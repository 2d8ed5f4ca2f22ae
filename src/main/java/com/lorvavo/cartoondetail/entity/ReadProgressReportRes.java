package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 漫画阅读进度上报请求
 */
public class ReadProgressReportRes extends BaseEntity  implements Cloneable{
}
