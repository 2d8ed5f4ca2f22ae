package com.lorvavo.commonui.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 短信验证码校验结果
 */
public class ChecksmsverifycodeRes extends BaseEntity {
}
